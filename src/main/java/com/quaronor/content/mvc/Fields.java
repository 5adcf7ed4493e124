/*
 * Declares the request-scoped form fields of the content editor, each a FieldMap wrapping a
 * prototype property class nested here. Most are plain string properties, the image upload is an
 * object property, and XmlDocumentId also splits an article file name into a base name and a
 * numeric revision that saveArticle uses to version saved articles.
 */
package com.quaronor.content.mvc;

import com.quaronor.core.mvc.FieldBase;
import com.quaronor.core.mvc.ui.FieldMap;

public class Fields {

	/**
	 * HTML form value.
	 */
	public static FieldMap html = new FieldMap.DefaultFieldMap(new Html(), FieldMap.Scope.REQUEST);
            
	public static class Html extends FieldBase.StringProperty {}
	
    /**
     * XML document id for article and image. 
     */
    public static FieldMap xmlDocumentId = new FieldMap.DefaultFieldMap(new XmlDocumentId(), FieldMap.Scope.REQUEST);

	public static class XmlDocumentId extends FieldBase.StringProperty {
	
		/**
		 * File name without the .xml extension and without any revision suffix.
		 */
		private String base;
		/**
		 * Numeric revision suffix, 0 when absent or not a number.
		 */
		private int revision;
		
		/**
		 * Parses a/108.3.xml into base a/108 and revision 3, and a/108.xml into base a/108 and
		 * revision 0; a dotted suffix that is not a number, as in a/108.x.xml, is still cut off
		 * but leaves revision 0.
		 */
		public void setAsText(String docId) throws IllegalArgumentException {
			super.setAsText(docId);
			
			base = docId;
			revision = 0;
			
			// Tests greater than zero rather than not negative, so an id that begins with .xml
			// keeps its extension in base.
			int ext = docId.lastIndexOf(".xml");
			if(ext > 0) {
				base = docId.substring(0, ext);	
			}
			
			int dot = base.lastIndexOf('.');
			if(dot > 0) {
				try {
					revision = Integer.parseInt(base.substring(dot + 1));					
				} catch (NumberFormatException ignore) {}

				// Cuts from docId rather than base; both share the same prefix up to dot, so the
				// result is the same.
				base = docId.substring(0, dot);	
			}					
		}
			
	    public String getBase() {
	    	return base;
		}
			
	    public int getRevision() {
	    	return revision;
	    }
		
		/**
		 * Moves to the next revision and re-parses the new name: a/108.xml becomes a/108.1.xml,
		 * and a/108.3.xml becomes a/108.4.xml.
		 */
		public void updateRevision() {
			revision++;
			setAsText(base+'.'+revision+".xml");			
		}
	}

    /**
     * Article summary field. 
     */
    public static FieldMap artBegin = new FieldMap.DefaultFieldMap(new ArtBegin(), FieldMap.Scope.REQUEST);
	    
    public static class ArtBegin extends FieldBase.StringProperty {}
	    
    /**
     * Article lead field. 
     */
    public static FieldMap artLead = new FieldMap.DefaultFieldMap(new ArtLead(), FieldMap.Scope.REQUEST);
	    
    public static class ArtLead extends FieldBase.StringProperty {}
	    
    /**
     * Article title field. 
     */
    public static FieldMap artTitle = new FieldMap.DefaultFieldMap(new ArtTitle(), FieldMap.Scope.REQUEST);
	    
    public static class ArtTitle extends FieldBase.StringProperty {}
	    
    /**
     * Article subtitle field. 
     */
    public static FieldMap artSubTitle = new FieldMap.DefaultFieldMap(new ArtSubTitle(), FieldMap.Scope.REQUEST);
	    
    public static class ArtSubTitle extends FieldBase.StringProperty {}
	    
    /**
     * Article body field. 
     */
    public static FieldMap artBody = new FieldMap.DefaultFieldMap(new ArtBody(), FieldMap.Scope.REQUEST);
	    
    public static class ArtBody extends FieldBase.StringProperty {}
     
	/**
	 * Image upload field.
	 */
	public static FieldMap imageUpload = new FieldMap.DefaultFieldMap(new ImageUpload(), FieldMap.Scope.REQUEST);

	public static class ImageUpload extends FieldBase.ObjectProperty {}

	/**
	 * Image reference field.
	 */
	public static FieldMap imageLink = new FieldMap.DefaultFieldMap(new ImageLink(), FieldMap.Scope.REQUEST);

	public static class ImageLink extends FieldBase.StringProperty {}
	
	/**
	 * Image position field.
	 */
	public static FieldMap imagePosition = new FieldMap.DefaultFieldMap(new ImagePosition(), FieldMap.Scope.REQUEST);

	public static class ImagePosition extends FieldBase.StringProperty {}
	
	/**
	 * Image alignment field.
	 */
	public static FieldMap imageAlign = new FieldMap.DefaultFieldMap(new ImageAlign(), FieldMap.Scope.REQUEST);

	public static class ImageAlign extends FieldBase.StringProperty {}
	
	/**
	 * Image alt text field.
	 */
	public static FieldMap imageAlt = new FieldMap.DefaultFieldMap(new ImageAlt(), FieldMap.Scope.REQUEST);

	public static class ImageAlt extends FieldBase.StringProperty {}
	
	/**
	 * Image footer field.
	 */
	public static FieldMap imageFooter = new FieldMap.DefaultFieldMap(new ImageFooter(), FieldMap.Scope.REQUEST);

	public static class ImageFooter extends FieldBase.StringProperty {}
	
}
