<?xml version="1.0" encoding="ISO-8859-1"?>
<!-- The news category: with mode "compose" the editor's compose page; without a mode
     the page, or one article, as the public site shows it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="ISO-8859-1"/>
  <xsl:param name="mode"/>
  <xsl:param name="base_site_url"/>
  <xsl:param name="base_edit_url"/>
  <xsl:variable name="category" select="'/news'"/>
  <xsl:variable name="editor" select="concat($base_edit_url, 'admin/siteupdate?action=')"/>

  <xsl:template match="/">
    <xsl:choose>
      <xsl:when test="$mode = 'compose'">
        <h1>News: compose page</h1>
        <ol>
          <xsl:for-each select="*/docContent/article">
            <li>
              <b><xsl:value-of select="content/art_title/text()"/></b>
              <xsl:text> </xsl:text>
              <a href="{$editor}articleEdit&amp;xmlDocumentId={docID}">edit</a> |
              <a href="{$editor}imageEdit&amp;xmlDocumentId={docID}">image</a> |
              <a href="{$editor}articleRaise&amp;xmlDocumentId={docID}">raise</a> |
              <a href="{$editor}articleLower&amp;xmlDocumentId={docID}">lower</a> |
              <a href="{$editor}articleDelete&amp;xmlDocumentId={docID}">delete</a>
            </li>
          </xsl:for-each>
        </ol>
        <p>
          <a href="{$editor}articleEdit&amp;xmlDocumentId={$category}">New article</a> |
          <a href="{$editor}articlePublish&amp;xmlDocumentId={$category}">Publish</a>
        </p>
      </xsl:when>
      <xsl:otherwise>
        <xsl:apply-templates select="//article"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="article">
    <div class="article">
      <h2><a href="{$base_site_url}article?xmlDocumentId={docID}"><xsl:value-of select="content/art_title/text()"/></a></h2>
      <h3><xsl:value-of select="content/art_subtitle/text()"/></h3>
      <xsl:apply-templates select="content/art_begin | content/art_body"/>
    </div>
  </xsl:template>

  <!-- begin and body hold HTML (their newlines are <br>), and may hold the image -->
  <xsl:template match="art_begin | art_body">
    <div class="{name()}">
      <xsl:apply-templates select="image/image_content[string(art_image)]"/>
      <xsl:for-each select="text()">
        <xsl:value-of select="." disable-output-escaping="yes"/>
      </xsl:for-each>
    </div>
  </xsl:template>

  <xsl:template match="image_content">
    <xsl:variable name="img">
      <img src="{$base_site_url}media?xmlDocumentId={art_image}" alt="{art_image_alt}" align="{art_image_align}"/>
    </xsl:variable>
    <div class="image">
      <xsl:choose>
        <xsl:when test="string(art_image_link)"><a href="{art_image_link}"><xsl:copy-of select="$img"/></a></xsl:when>
        <xsl:otherwise><xsl:copy-of select="$img"/></xsl:otherwise>
      </xsl:choose>
      <div class="footer"><xsl:value-of select="art_image_footer" disable-output-escaping="yes"/></div>
    </div>
  </xsl:template>
</xsl:stylesheet>
