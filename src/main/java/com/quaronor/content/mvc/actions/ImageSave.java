/*
 * Adds an uploaded image to an article and records the resulting revision: an image built from the
 * upload and from the position, alignment, link, alt and footer fields is inserted into the
 * article loaded by reference, saveArticle returns the new revision id, the compose page is
 * pointed at it, and the image composition is re-rendered.
 */
package com.quaronor.content.mvc.actions;

import com.quaronor.content.mvc.ContentService;
import com.quaronor.content.mvc.Fields;
import com.quaronor.content.mvc.Targets;
import com.quaronor.content.mvc.XmlArticle;
import com.quaronor.content.mvc.XmlImage;
import com.quaronor.content.mvc.XmlPage;
import com.quaronor.core.mvc.ui.ActionBase;
import com.quaronor.core.mvc.ui.ActionTarget;
import com.quaronor.core.mvc.ui.MultipartRequest;

import java.io.StringWriter;

public class ImageSave extends ActionBase {

    // Passed inputs
    public Fields.XmlDocumentId xmlDocumentId;
    public Fields.ImageUpload imgUpload;
    public Fields.ImageLink imgLink;
    public Fields.ImagePosition imgPosition;
    public Fields.ImageAlign imgAlign;
    public Fields.ImageAlt imgAlt;
    public Fields.ImageFooter imgFooter;
    // Returned outputs
    public Fields.Html html;

    @Override
    public ActionTarget perform() {

        String docRef = (String) xmlDocumentId.getValue();
        // Update XmlPage revisions
        ContentService cm = ContentService.getInstance(docRef);
        XmlPage contentPage = cm.getXmlComposePage();
        XmlArticle article = cm.getXmlArticle(docRef);
        // Now XmlImage
        XmlImage image = cm.getXmlImage();
        // The upload field's value is cast to MultipartRequest.File, so a value of any other type
        // throws a ClassCastException here.
        image.setImgSource((MultipartRequest.File)imgUpload.getValue());
        // The position text is read twice: here for the image itself, and again when the image is
        // placed into the article.
        image.setImgPosition(imgPosition.getAsText());
        image.setImgAlign(imgAlign.getAsText());
        image.setImgLink(imgLink.getAsText());
        image.setImgAlt(imgAlt.getAsText());
        image.setImgFooter(imgFooter.getAsText());
        // Add new image to XmlArticle
        article.createArticleImg(image.getDom(), imgPosition.getAsText());
        // Save content which returns the id of the new revision
        Fields.XmlDocumentId docRevision = article.saveArticle();
        // Update to latest revision in ContentPage
        contentPage.setArticleRevision(docRevision);

        // The service is looked up again using the reference the article reports after saving, so
        // the image composition is rendered for that reference.
        docRef = article.getDocRef();
        cm = ContentService.getInstance(docRef);
        StringWriter stringWriter = cm.renderImageComposition();
        this.html = new Fields.Html();
        this.html.setValue(stringWriter.toString());
        return Targets.CONTENT;
    }

}
