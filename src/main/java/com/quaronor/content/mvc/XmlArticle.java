/*
 * Holds one article as a DOM, loaded from its file or built as an empty skeleton, and edits and
 * saves it. Setters write CDATA text into the skeleton's elements, the image methods manage
 * embedded image elements, and getDom and getImageDom return copies for the transforms in
 * ContentService. saveArticle serializes the DOM back to disk, moving to a new revision name when
 * the file exists. The stored reference is appended directly to the content path to form the file
 * path, while getDocRef and getDom prefix it with the category path.
 */
package com.quaronor.content.mvc;

import com.quaronor.content.util.FileAccess;
import com.quaronor.util.StringFormat;
import com.quaronor.util.system.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlArticle 
{
    private String contentPath;
    private String categoryPath;
    private String docRef;

    /**
     * Working document; the setters and formatForOutput change it in place, and saveArticle writes
     * it out.
     */
    private Document xmlDom;

    public XmlArticle(String contentPath, String categoryPath, String docRef)
    {
        this.contentPath  = contentPath;
        this.categoryPath = categoryPath;
        this.docRef       = docRef;
        
        try
        {
            // Without a reference a new date-based one is generated and only the empty skeleton is
            // used.
            if (docRef == null)
            {
                this.docRef = createDocRef();
                xmlDom = createArticle(this.docRef);
            }
            else
            {
                // The skeleton is built first so that it remains the document when the file is
                // missing or cannot be parsed.
                xmlDom = createArticle(docRef);

                DOMParser parser = new DOMParser();
                parser.parse(contentPath+docRef);
                xmlDom = parser.getDocument();
            }
        }
        catch (IOException ignore) {
        }
        catch (Exception e) {
            Log.error(this,e);
        }
    }

    public String getDocRef() {
        return categoryPath + docRef;
    }

    /**
     * Works on a deep copy of the root, so prefixing docID with the category, as in a/b.xml to
     * /news/a/b.xml, leaves xmlDom unchanged.
     */
    public Document getDom()
    {
        Document dom = new DocumentImpl();
        dom.appendChild( dom.importNode(xmlDom.getDocumentElement(), true) );

        // add category path to docId
        Node docRef = dom.getElementsByTagName("docID").item(0).getFirstChild();
        String docRefValue = docRef.getNodeValue();
        docRef.setNodeValue(categoryPath + docRefValue);

        return dom;
    }

    /**
     * Each content child starts with an empty CDATA section, which setNode and formatForOutput
     * later reuse as the element's first child.
     */
    private DocumentImpl createArticle(String docRef)
    {
        DocumentImpl xmlDom = new DocumentImpl();

        // Create elements
        Node article      = xmlDom.createElement("article");
        Node docId        = xmlDom.createElement("docID");
        Node content      = xmlDom.createElement("content");
        Node art_title    = xmlDom.createElement("art_title");
        Node art_subtitle = xmlDom.createElement("art_subtitle");
        Node art_begin    = xmlDom.createElement("art_begin");
        Node art_body     = xmlDom.createElement("art_body");

        // Create text nodes
        docId.appendChild(xmlDom.createTextNode(docRef));
        art_title.appendChild(xmlDom.createCDATASection(""));
        art_subtitle.appendChild(xmlDom.createCDATASection(""));
        art_begin.appendChild(xmlDom.createCDATASection(""));
        art_body.appendChild(xmlDom.createCDATASection(""));

        // Build document
        xmlDom.appendChild(article);
          article.appendChild(docId);
          article.appendChild(content);
            content.appendChild(art_title);
            content.appendChild(art_subtitle);
            content.appendChild(art_begin);
            content.appendChild(art_body);

        return xmlDom;
    }

    /**
     * Rewrites the first art_begin and art_body in place, so a line break between one and two
     * becomes one<br>two; a second call changes nothing because no newline is left.
     */
    public void formatForOutput()
    {
        // transform these CDATA sections
        String[] formatFields = { "art_begin", "art_body" };
        
        for (int i=0; i < formatFields.length; i++)
        {
            // replace newlines with HTML BR tags
            Node node = xmlDom.getElementsByTagName(formatFields[i]).item(0);
            Node cdata = node.getFirstChild();
            if (cdata != null)
            {
                String value = cdata.getNodeValue();
                if (value != null) {
                    value = StringFormat.replaceString(value, "\n", "<br>");
                    cdata.setNodeValue(value);
                }               
            }
        }
    }

    /**
     * Produces year/month/day/millis.xml; Calendar months start at zero, hence the +1, and month
     * and day are not zero-padded.
     */
    private String createDocRef()
    {
        String docRef = null;

        Date myDate = new Date();
        Calendar cal = Calendar.getInstance();

        docRef = "" + cal.get(Calendar.YEAR);
        docRef += "/" + (cal.get(Calendar.MONTH)+1);
        docRef += "/" + cal.get(Calendar.DAY_OF_MONTH);

        docRef += "/" + myDate.getTime() + ".xml";

        return docRef;
    }
        
    /**
     * Keeps the field and the docID text in step, so the saved XML names the revision being
     * written.
     */
    private void setDocRef(String docRef)
    {
    	this.docRef = docRef;
        // Set docRef in nodelist (for multiple revisions)
        NodeList docIds = xmlDom.getElementsByTagName("docID");
        for(int i=0; i < docIds.getLength(); i++)
        {
			Node docId = docIds.item(0).getFirstChild();
			docId.setNodeValue(docRef);
		} 
    }

    /**
     * Writes value into the first element with this name, adding a CDATA section when the element
     * is empty; null is stored as an empty string.
     */
    private void setNode(String nodeName, String value)
    {
        Node node = xmlDom.getElementsByTagName(nodeName).item(0);
        
        Node cdata = node.getFirstChild();
        value = (value != null) ? value : "";

        if (cdata == null) {
            node.appendChild(xmlDom.createCDATASection(value));
        } else {
            cdata.setNodeValue(value);
        }
    }

    public void setArticleTitle(String value) {
        setNode("art_title", value);
    }
    
    public void setArticleSubTitle(String value) {
        setNode("art_subtitle", value);
    }

    public void setArticleBegin(String value) {
        setNode("art_begin", value);
    }

    public void setArticleBody(String value) {
        setNode("art_body", value);
    }

    /**
     * Falls back to art_body for an unknown section; the CDATA is ensured first so text stays the
     * first child and the image comes after it.
     */
    public void createArticleImg(Document imageDom, String articleSection)
    {
        // remove all images from this article
        deleteImages();
        
        // locate article section - use body if not found
        Node node = xmlDom.getElementsByTagName(articleSection).item(0);
        if (node == null) {
            node = xmlDom.getElementsByTagName("art_body").item(0);
        }
        
        // ensure there is a CDATA section
        Node cdata = node.getFirstChild();
        if (cdata == null) {
            node.appendChild(xmlDom.createCDATASection(""));
        }
        
        // append image node
        Node image = xmlDom.importNode(imageDom.getDocumentElement(), true);
        node.appendChild(image);
    }

    /**
     * Returns a standalone copy of the first image element, or of the default image XmlImage
     * builds for this reference when the article has none.
     */
    public Document getImageDom()
    {
        Document imageDom = new DocumentImpl();
    
        Node imageNode = xmlDom.getElementsByTagName("image").item(0);
        if (imageNode == null)    // no image provided for this article
        {
            XmlImage image = new XmlImage(contentPath, categoryPath, docRef);
            imageNode = image.xmlDom.getDocumentElement();
        }

        // add image part of dom
        imageDom.appendChild( imageDom.importNode(imageNode, true) );
        
        return imageDom;
    }

    public void deleteImages()
    {
        NodeList images = xmlDom.getElementsByTagName("image");
        for(int i=0; i < images.getLength(); i++)
        {
            Node image = images.item(i);
            Node parent = image.getParentNode();

            parent.removeChild(image);
        }
    }

    public Fields.XmlDocumentId saveArticle()
    {
    	Fields.XmlDocumentId docRevision = new Fields.XmlDocumentId();
        try
        {
			docRevision.setAsText(docRef);
            FileAccess fileHandler = new FileAccess();
			String filePath = contentPath + docRef;

	     	// create new sub-dir if necessary
			fileHandler.createDocDir(docRef, contentPath);

	     	// check if file already exists
			File fd = new File(filePath);
	        // If the file exists the revision is bumped once, for example x/108.xml to
	        // x/108.1.xml; a file already holding that name is deleted and replaced.
	        if (fd.exists())
	        {
				// write a new revision of article!
				docRevision.updateRevision();
				// Writes the new name into docID before serializing, so the stored XML matches its
				// file name.
				setDocRef(docRevision.getAsText());
				filePath = contentPath + docRef;

 	        	// delete existing file
	        	fd = new File(filePath);
	        	if (fd.exists()) {
					fd.delete();
				}
			}
				
		    // using xerces' output formatting utility
			OutputFormat format = new OutputFormat(xmlDom, "ISO-8859-1", true);
			format.setIndent(2);
			format.setLineWidth(0);
			format.setPreserveSpace(false);                
			
			StringWriter stringOut = new StringWriter();
			XMLSerializer serial = new XMLSerializer(stringOut, format);
			
			serial.asDOMSerializer();
			serial.serialize( xmlDom.getDocumentElement() );
			
        	RandomAccessFile file = new RandomAccessFile(filePath, "rw");
			// bytes must match the encoding declared by the serializer
			file.write(stringOut.toString().getBytes("ISO-8859-1"));
			file.close();
        }
        catch (Exception  e) {
			// Any failure, including an I/O error, is rethrown unchecked with the reference in the
			// message, so callers get no revision id for an unsaved article.
			throw new IllegalStateException("Article not saved: " + docRef, e);
        }
		return docRevision;
	}
}
