/*
 * Removes a document from the compose page and returns the updated composition: the submitted
 * reference selects the content service, the compose page drops that reference, and the page
 * composition is rendered into the html output.
 */
package com.quaronor.content.mvc.actions;

import com.quaronor.content.mvc.ContentService;
import com.quaronor.content.mvc.Fields;
import com.quaronor.content.mvc.Targets;
import com.quaronor.content.mvc.XmlPage;
import com.quaronor.core.mvc.ui.ActionBase;
import com.quaronor.core.mvc.ui.ActionTarget;

import java.io.StringWriter;

public class ArticleDelete extends ActionBase {

    // Passed inputs
    public Fields.XmlDocumentId xmlDocumentId;

    // Returned outputs
    public Fields.Html html;

    @Override
    public ActionTarget perform() {

        String docRef = (String) xmlDocumentId.getValue();
        ContentService cm = ContentService.getInstance(docRef);
        // Remove doc from XmlPage
        XmlPage contentPage = cm.getXmlComposePage();
        contentPage.removeDoc(docRef);
        // Rendering runs after removeDoc so that the returned HTML reflects the removal.
        StringWriter stringWriter = cm.renderPageComposition();
        this.html = new Fields.Html();
        this.html.setValue(stringWriter.toString());
        return Targets.CONTENT;
    }

}
