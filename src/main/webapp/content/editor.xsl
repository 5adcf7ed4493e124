<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The article form of the editor (ContentService.renderArticleComposition). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1"/>
  <xsl:param name="base_edit_url"/>
  <xsl:variable name="editor" select="concat($base_edit_url, 'admin/siteupdate')"/>

  <xsl:template match="/article">
    <xsl:variable name="category" select="concat('/', substring-before(substring(docID, 2), '/'))"/>
    <h1>Article <xsl:value-of select="docID"/></h1>
    <form method="post" action="{$editor}">
      <input type="hidden" name="action" value="articleSave"/>
      <input type="hidden" name="xmlDocumentId" value="{docID}"/>
      <p>Title<br/><input name="artTitle" size="80" value="{content/art_title}"/></p>
      <p>Subtitle<br/><input name="artSubTitle" size="80" value="{content/art_subtitle}"/></p>
      <p>Begin<br/><textarea name="artBegin" rows="5" cols="80"><xsl:value-of select="content/art_begin/text()"/></textarea></p>
      <p>Body<br/><textarea name="artBody" rows="15" cols="80"><xsl:value-of select="content/art_body/text()"/></textarea></p>
      <p><input type="submit" value="Save"/></p>
    </form>
    <p>
      <a href="{$editor}?action=imageEdit&amp;xmlDocumentId={docID}">Image</a> |
      <a href="{$editor}?action=pageComposition&amp;xmlDocumentId={$category}">Back to the page</a>
    </p>
  </xsl:template>
</xsl:stylesheet>
