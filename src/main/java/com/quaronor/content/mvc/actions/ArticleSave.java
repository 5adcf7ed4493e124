/*
 * Saves edited article text and records the new revision on the compose page: the submitted title,
 * subtitle, begin and body replace those of the article loaded by reference, saveArticle returns
 * the new revision id, the compose page is pointed at that revision, and the article composition
 * is re-rendered.
 */
package com.quaronor.content.mvc.actions;

import com.quaronor.content.mvc.ContentService;
import com.quaronor.content.mvc.Fields;
import com.quaronor.content.mvc.Targets;
import com.quaronor.content.mvc.XmlArticle;
import com.quaronor.content.mvc.XmlPage;
import com.quaronor.core.mvc.ui.ActionBase;
import com.quaronor.core.mvc.ui.ActionTarget;

import java.io.StringWriter;

public class ArticleSave extends ActionBase {

    // Passed inputs
    public Fields.XmlDocumentId xmlDocumentId;
    public Fields.ArtLead artLead;
    public Fields.ArtTitle artTitle;
    public Fields.ArtSubTitle artSubTitle;
    public Fields.ArtBegin artBegin;
    public Fields.ArtBody artBody;

    // Returned outputs
    public Fields.Html html;

    @Override
    public ActionTarget perform() {

        // The id field must be set, because unlike ArticleEdit this code calls getValue on it
        // without a null check.
        String docRef = (String) xmlDocumentId.getValue();
        ContentService cm = ContentService.getInstance(docRef);
        // Update XmlPage revisions
        XmlPage contentPage = cm.getXmlComposePage();
        // Get existing Article
        XmlArticle article = cm.getXmlArticle(docRef);
        // Update Article with submitted content
        article.setArticleTitle(artTitle.getAsText());
        article.setArticleSubTitle(artSubTitle.getAsText());
        article.setArticleBegin(artBegin.getAsText());
        article.setArticleBody(artBody.getAsText());
        // Save content which returns the id of the new latest rev
        Fields.XmlDocumentId docRevision = article.saveArticle();
        // Update the latest revision in ContentPage
        contentPage.setArticleRevision(docRevision);
        // The service is looked up again using the reference the article reports after saving, so
        // the composition is rendered for that reference rather than the submitted one.
        docRef = article.getDocRef();
        cm = ContentService.getInstance(docRef);
        StringWriter stringWriter = cm.renderArticleComposition();
        this.html = new Fields.Html();
        this.html.setValue(stringWriter.toString());
        return Targets.CONTENT;
    }

}
