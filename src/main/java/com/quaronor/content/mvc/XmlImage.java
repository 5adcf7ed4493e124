package com.quaronor.content.mvc;

import com.quaronor.core.mvc.ui.MultipartRequest;
import com.quaronor.util.system.Log;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Object representation of an Image xml
 * <br>
 * Standard format of an image is as follows<br>
 * <pre><br>
 * &nbsp;<bold>&lt;image&gt;</bold><br>
 * &nbsp;&nbsp;Must have one <bold>&lt;image_content&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;Must contain the following elements<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;the filename<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image_position&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;position in article<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image_position&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image_align&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;align direction from content area<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image_align&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image_link&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;!CDATA</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;optional link href<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</bold>&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image_link&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image_alt&gt;</bold>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;!CDATA</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;alt text<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</bold>&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image_alt&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;art_image_footer&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<bold>&lt;!CDATA</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;image footer HTML<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</bold>&gt;</bold><br>
 * &nbsp;&nbsp;&nbsp;&nbsp;</bold>&lt;/art_image_footer&gt;</bold><br>
 * &nbsp;&nbsp;<bold>&lt;/image_content&gt;</bold><br>
 * &nbsp;<bold>&lt;/image&gt;</bold><br>
 *
 * </pre>
 * 
 * @see com.quaronor.content.mvc.Fields
 */
public class XmlImage {

	/**
	 * Absolute path of content directory where documents are stored
	 */
	private String contentPath;

	/**
	 * Local path within content directory
	 */
	private String categoryPath;
		
	/**
	 * Document path within category directory
	 */
	private String docPath;
	
	/**
	 * DOM representation of the image
	 */
	protected Document xmlDom;
		
	/**
	 * Constructor for type XmlImage
	 * 
	 * @param contentPath	Absolute path of content directory where documents are stored
	 * @param categoryPath 	Local path within content directory
	 * @param docPath 	  	Document path within category directory
	 */
	public XmlImage(String contentPath, String categoryPath, String docPath){
		// The paths are only stored; the constructor always builds a fresh empty skeleton and
		// never reads an existing file. A failure is logged, which can leave xmlDom null.
		this.contentPath	= contentPath;
		this.categoryPath	= categoryPath;
		this.docPath		= docPath;
		try{
			createImage();
		}catch (Exception e) {
			Log.error(this, e);
		}
	}

	/**
	 * Returns DOM representation of the image
	 * 
	 * @return DOM representation of the image
	 */
	public Document getDom(){
		return xmlDom;
	}
	
	/**
	 * Builds the skeleton shown in the class comment. Every leaf gets exactly one child so setNode
	 * can update it in place. art_image, position and align hold text nodes; link, alt and footer
	 * hold CDATA sections.
	 */
	private void createImage(){
		xmlDom = new DocumentImpl();
		
		Node image = xmlDom.createElement("image");
		Node image_content = xmlDom.createElement("image_content");
		Node art_image = xmlDom.createElement("art_image");
		Node art_image_position = xmlDom.createElement("art_image_position");
		Node art_image_align = xmlDom.createElement("art_image_align");
		Node art_image_link = xmlDom.createElement("art_image_link");
		Node art_image_alt = xmlDom.createElement("art_image_alt");
		Node art_image_footer = xmlDom.createElement("art_image_footer");

		//set text nodes
		art_image.appendChild(xmlDom.createTextNode(""));
		art_image_position.appendChild(xmlDom.createTextNode(""));
		art_image_align.appendChild(xmlDom.createTextNode(""));
		art_image_link.appendChild(xmlDom.createCDATASection(""));
		art_image_alt.appendChild(xmlDom.createCDATASection(""));
		art_image_footer.appendChild(xmlDom.createCDATASection(""));
		
		xmlDom.appendChild(image);
		image.appendChild(image_content);
		image_content.appendChild(art_image);
		image_content.appendChild(art_image_position);
		image_content.appendChild(art_image_align);
		image_content.appendChild(art_image_link);
		image_content.appendChild(art_image_alt);
		image_content.appendChild(art_image_footer);
	}
		
	/**
	 * Sets the value of a named element
	 * e.g.
	 * &lt;name&gt;value &lt;/name&gt;
	 * 
	 * @param nodeName  Name of the element to set
	 * @param value     Value to set the element to
	 */
	private void setNode(String nodeName, String value){
		// Only the first element with this name changes. The name must exist in the skeleton, or
		// item(0) is null and this throws.
		Node node = xmlDom.getElementsByTagName(nodeName).item(0);
		Node cdata = node.getFirstChild();
		// A null value clears the element instead of leaving the old content.
		value = value!=null?value:"";
		// Reached only if the element has no child; the new child is then always CDATA, whatever
		// the element held before.
		if (cdata == null) {
			node.appendChild(xmlDom.createCDATASection(value));
		} else {
			cdata.setNodeValue(value);
		}
	}
	
	/**
	 * Sets the image source node on the xml tree
	 * 
	 * @param   file 	file object to upload
	 */
	
	public void setImgSource(MultipartRequest.File file){
		// Any failure, including a failed rename, is logged and the node keeps its old value.
		try{
			if (file!=null){
				String name = file.getName();
				String imgPath = "";
				// The image goes in the document's own folder. E.g. docPath "news/item.xml" gives
				// imgPath "news/". A docPath with no slash, or only a leading one, gives "".
				int ipath = docPath.lastIndexOf('/');
				if (ipath > 0) imgPath = docPath.substring(0,ipath+1);
				// An empty name means no file was chosen, so neither the file nor the node
				// changes.
				if (name.length() > 0){
					//remove windows or unix style path
					name = imgPath + name.substring(Math.max(name.lastIndexOf("\\"), name.lastIndexOf('/'))+1); 
					// E.g. a client name "C:\pics\a.jpg" becomes "news/a.jpg". The file lands
					// under contentPath, not contentPath plus categoryPath.
					file.renameFile(contentPath+name);
					setNode("art_image", name);
				}
			}
		}catch (Exception e){
			Log.error(this, e);			
		}
	}

	/**
	 * Sets the image position node on the xml tree
	 * 
	 * @param   value 	value to set
	 */
	
	public void setImgPosition(String value){
			setNode("art_image_position", value);
	}

	/**
	 * Sets the image align node on the xml tree
	 * 
	 * @param   value 	value to set
	 */
	
	public void setImgAlign(String value){
			setNode("art_image_align", value);
	}

	/**
	 * Sets the link node on the xml tree
	 * 
	 * @param   value 	value to set
	 */
	
	public void setImgLink(String value){
			setNode("art_image_link", value);
	}

	/**
	 * Sets the ALT node on the xml tree
	 * 
	 * @param   value 	value to set
	 */
	
	public void setImgAlt(String value){
			setNode("art_image_alt", value);
	}

	/**
	 * Sets the image footer node on the xml tree
	 * 
	 * @param   value 	value to set
	 */
	
	public void setImgFooter(String value){
			setNode("art_image_footer", value);
	}
	 
}
