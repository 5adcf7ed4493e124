/*
 * Compiles XSL stylesheets for one category of XML content and renders its pages, articles and
 * images to strings. getInstance builds a fresh service per document reference: the reference is
 * split into a category path and a document path, then the category's index stylesheet and the
 * shared editor and image stylesheets are compiled. The content path and the two base URLs are
 * static and shared by every instance. So setContentPath must run before getInstance, and the URL
 * setters before any render call. Each render method loads a DOM through XmlPage or XmlArticle,
 * sets stylesheet parameters and hands both to render.
 */
package com.quaronor.content.mvc;

import com.quaronor.content.config.AlmAdminConfig;
import com.quaronor.util.system.Log;

import java.io.File;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class ContentService 
{
    public static String CONTENT_PATH = AlmAdminConfig.XML_CONTENT_PATH;
    public static String INDEX_XML    = "/index.xml";
    public static String COMPOSE_XML  = "/compose.xml";    
    public static String INDEX_XSL    = "/index.xsl";
    public static String ARTICLE_XSL  = "/editor.xsl";
    public static String IMAGES_XSL   = "/image.xsl";

    private static String contentPath;
    private static String baseSiteUrl;
    private static String baseEditUrl;

    /**
     * Category segment wrapped in slashes, for example /news/, set by decodeDocRef.
     */
    private String categoryPath;
    /**
     * Remaining path after the category, or null when the reference has a single segment.
     */
    private String documentPath;
    
    private Templates indexTemplate;
    private Templates articleTemplate;
    private Templates imagesTemplate;

    private ContentService(String docRef)
    {
        TransformerFactory tFactory = TransformerFactory.newInstance();
    
        decodeDocRef(docRef);
        
        try {
            // XSL stylesheets
            Source indexXslSource = new StreamSource( new File(contentPath + categoryPath + INDEX_XSL) );
            // The index stylesheet is looked up inside the category directory, while the editor
            // and image stylesheets below sit directly under the content path.
            indexTemplate = tFactory.newTemplates(indexXslSource);
        
            Source articleXslSource = new StreamSource( new File(contentPath + ARTICLE_XSL) );
            articleTemplate = tFactory.newTemplates(articleXslSource);
        
            Source imagesXslSource = new StreamSource( new File(contentPath + IMAGES_XSL) );
            imagesTemplate = tFactory.newTemplates(imagesXslSource);
        }
        catch (TransformerConfigurationException e) {
            // On a stylesheet error only a log entry is written; the template that failed and the
            // ones after it stay null.
            Log.error(this,e);
        }
    }

    public static void setBaseSiteURL(String baseSiteUrl) {
        ContentService.baseSiteUrl = baseSiteUrl;
    }

    public static void setBaseEditURL(String baseEditUrl) {
        ContentService.baseEditUrl = baseEditUrl;
    }

    public static void setContentPath(String contentRealPath) {
        contentPath = contentRealPath;
    }

    /**
     * Returns a new instance on every call; nothing is cached, so stylesheets are recompiled for
     * each reference.
     */
    public static ContentService getInstance(String docRef)
    {
        return new ContentService(docRef);
    }

    public XmlPage getXmlComposePage() {
        return new XmlPage(contentPath, categoryPath, COMPOSE_XML);
    }
    
    public XmlArticle getXmlArticle(String docRef)
    {
        String articleId = docRef;
        // Strips everything up to and including the category path: with category /news/,
        // /news/a/b.xml becomes a/b.xml; a reference not containing /news/ is passed on unchanged.
        int i = docRef.indexOf(categoryPath);
        if (i > -1) {
            articleId = articleId.substring(i+categoryPath.length());
        }
        
        return new XmlArticle(contentPath, categoryPath, articleId);
    }
    
    public XmlImage getXmlImage()
    {
        return new XmlImage(contentPath, categoryPath, documentPath);
    }

    public XmlPage getXmlIndexPage() {
        return new XmlPage(contentPath, categoryPath, INDEX_XML);
    }

    public StringWriter renderPageComposition()
    {
        try
        {
            // get index page
            Document indexDom = new XmlPage(contentPath, categoryPath, COMPOSE_XML).expandArticles();

            // stylesheet for page composition
            Transformer t = indexTemplate.newTransformer();
            // The compose mode parameter is what separates this output from renderPagePreview,
            // which transforms the same compose.xml without it.
            t.setParameter("mode", "compose");
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,indexDom);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        // Returns null only when a transformer cannot be created; errors inside the transformation
        // itself are handled by render.
        return null;
    }
    
    public StringWriter renderPagePreview()
    {
        try
        {
            // get index page
            Document indexDom = new XmlPage(contentPath, categoryPath, COMPOSE_XML).expandArticles();

            // standard index.xsl stylesheet
            Transformer t = indexTemplate.newTransformer();
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,indexDom);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        return null;    
    }

    public StringWriter renderPagePresentation()
    {
        try
        {
            // get index page
            Document indexDom = new XmlPage(contentPath, categoryPath, INDEX_XML).expandArticles();
            
            // stylesheet for page presentation
            Transformer t = indexTemplate.newTransformer();
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,indexDom);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        return null;
    }

    public StringWriter renderArticleComposition()
    {
        try
        {
            // A null documentPath makes XmlArticle generate a new reference and an empty article,
            // so this also renders a brand-new article for editing.
            XmlArticle article = new XmlArticle(contentPath, categoryPath, documentPath);
            Document articleDom = article.getDom();

            // stylesheet for article edit on an index page
            Transformer t = articleTemplate.newTransformer();
            t.setParameter("mode", "compose");
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,articleDom);
       }
       catch (TransformerException e) {
            Log.error(this,e);
        }
        return null;
    }

    public StringWriter renderArticlePresentation()
    {
        try
        {
            if (documentPath == null) {
                // With no document in the reference, falls back to the first article listed in
                // index.xml and keeps it in documentPath for later calls on this instance.
                documentPath = getXmlIndexPage().getArticleId(0);
            }
            
            // transform article as part of index
            XmlArticle article = new XmlArticle(contentPath, categoryPath, documentPath);
            // Turns newlines in the summary and body into br tags before the transform.
            article.formatForOutput();
            Document articleDom = article.getDom();
            
            Transformer t = indexTemplate.newTransformer();
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,articleDom);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        return null;
    }
        
    public StringWriter renderImageComposition()
    {
        try
        {
            XmlArticle article = new XmlArticle(contentPath, categoryPath, documentPath);
            Document imageDom = article.getImageDom();
            
            Transformer t = imagesTemplate.newTransformer();
            // Passes the full reference including the category, for example /news/a/b.xml.
            t.setParameter("docRef", categoryPath+documentPath);
            t.setParameter("base_site_url", baseSiteUrl);
            t.setParameter("base_edit_url", baseEditUrl);
            return render(t,imageDom);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        return null;
    }

    
    /*         
     * Support Utility methods
     */
     
    private StringWriter render(Transformer xslTransformer, Document xmlDom)
    {
        //Output
        StringWriter stringWriter = new StringWriter();
        try
        {
            Source xmlSource = new DOMSource(xmlDom);
            StreamResult streamResult = new StreamResult();
            streamResult.setWriter(stringWriter);
            
            // On a transform error the error is logged and the writer is still returned, holding
            // whatever output was written before the failure.
            xslTransformer.transform(xmlSource, streamResult);
        }
        catch (TransformerException e) {
            Log.error(this,e);
        }
        return stringWriter;
    }
    

    /**
     * Splits a reference such as news/a/b.xml or /news/a/b.xml into categoryPath /news/ and
     * documentPath a/b.xml, cut from the original string at the first occurrence of the second
     * token; with a single segment documentPath stays null, and with none both stay null.
     */
    private void decodeDocRef(String docRef)
    {
        StringTokenizer st = new StringTokenizer(docRef, "/");
        
        //category sub-dir (first path segment)
        if (st.hasMoreElements()) categoryPath = "/" + st.nextToken() + "/";
        //document name (rest of the path, eg. year/month/day/time.xml)
        if (st.hasMoreElements()) documentPath = docRef.substring(docRef.indexOf(st.nextToken()));
    }
}
