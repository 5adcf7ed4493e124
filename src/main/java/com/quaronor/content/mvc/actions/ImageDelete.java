package com.quaronor.content.mvc.actions;

import com.quaronor.content.mvc.ContentService;
import com.quaronor.content.mvc.Fields;
import com.quaronor.content.mvc.Targets;
import com.quaronor.content.mvc.XmlArticle;
import com.quaronor.content.mvc.XmlPage;
import com.quaronor.core.mvc.ui.ActionBase;
import com.quaronor.core.mvc.ui.ActionTarget;

import java.io.StringWriter;

/**
 * Deletes the article's images, saves a new revision, records it on the compose page and renders
 * the image composition.
 */
public class ImageDelete extends ActionBase {

    // Passed inputs
    public Fields.XmlDocumentId xmlDocumentId;

    // Returned outputs
    public Fields.Html html;

    @Override
    public ActionTarget perform() {

        // No null check here: xmlDocumentId must be bound.
        String docRef = (String) xmlDocumentId.getValue();
        // Update XmlPage revisions
        ContentService cm = ContentService.getInstance(docRef);
        XmlPage contentPage = cm.getXmlComposePage();
        // Remove image from article source
        XmlArticle article = cm.getXmlArticle(docRef);
        // Must run before saveArticle, or the saved revision still contains the images.
        article.deleteImages();
        // Save content which returns the id of the new latest rev
        Fields.XmlDocumentId docRevision = article.saveArticle();
        // Update to latest revision in XmlPage
        contentPage.setArticleRevision(docRevision);

        // Read again after saving so the service used for rendering matches the article's current
        // ref.
        docRef = article.getDocRef();
        cm = ContentService.getInstance(docRef);
        StringWriter stringWriter = cm.renderImageComposition();
        this.html = new Fields.Html();
        this.html.setValue(stringWriter.toString());
        return Targets.CONTENT;
    }

}
