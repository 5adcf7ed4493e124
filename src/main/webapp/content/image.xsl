<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The image form of the editor (ContentService.renderImageComposition). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1"/>
  <xsl:param name="docRef"/>
  <xsl:param name="base_site_url"/>
  <xsl:param name="base_edit_url"/>
  <xsl:variable name="editor" select="concat($base_edit_url, 'admin/siteupdate')"/>

  <xsl:template match="/image/image_content">
    <h1>Image of <xsl:value-of select="$docRef"/></h1>
    <xsl:if test="string(art_image)">
      <p><img src="{$base_site_url}media?xmlDocumentId={art_image}" alt="{art_image_alt}"/></p>
    </xsl:if>
    <form method="post" enctype="multipart/form-data" action="{$editor}">
      <input type="hidden" name="action" value="imageSave"/>
      <input type="hidden" name="xmlDocumentId" value="{$docRef}"/>
      <p>File<br/><input type="file" name="imageUpload"/></p>
      <p>Link<br/><input name="imageLink" size="80" value="{art_image_link}"/></p>
      <p>Position<br/>
        <select name="imagePosition">
          <option value="art_begin">begin</option>
          <option value="art_body"><xsl:if test="art_image_position = 'art_body'"><xsl:attribute name="selected">selected</xsl:attribute></xsl:if>body</option>
        </select>
      </p>
      <p>Align<br/><input name="imageAlign" value="{art_image_align}"/></p>
      <p>Alt text<br/><input name="imageAlt" size="80" value="{art_image_alt}"/></p>
      <p>Footer<br/><textarea name="imageFooter" rows="3" cols="80"><xsl:value-of select="art_image_footer"/></textarea></p>
      <p><input type="submit" value="Save image"/></p>
    </form>
    <form method="post" action="{$editor}">
      <input type="hidden" name="action" value="imageDelete"/>
      <input type="hidden" name="xmlDocumentId" value="{$docRef}"/>
      <p><input type="submit" value="Delete image"/></p>
    </form>
    <p><a href="{$editor}?action=articleEdit&amp;xmlDocumentId={$docRef}">Back to the article</a></p>
  </xsl:template>
</xsl:stylesheet>
