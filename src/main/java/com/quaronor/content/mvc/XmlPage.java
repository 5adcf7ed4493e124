package com.quaronor.content.mvc;

import com.quaronor.content.util.FileAccess;
import com.quaronor.util.system.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.StringWriter;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps one page file at contentPath+categoryPath+docPath. Its root carries a "size" attribute and
 * "document" children. Each child's first child is the article reference, and its "order"
 * attribute runs 1..n. The editing methods keep that order and write the file back.
 */
public class XmlPage {
	private String contentPath;
	private String categoryPath;
	private String docPath;
	private Document xmlDom;
	
	/**
	 * Constructor
	 * 
	 * @param contentPath	Absolute path of content directory where documents are stored
	 * @param categoryPath 	Local path within content directory
	 * @param docPath 	  	Document path within category directory
	 */
	public XmlPage(String contentPath, String categoryPath, String docPath){
		this.contentPath 	= contentPath;
		this.categoryPath	= categoryPath;
		this.docPath		= docPath;
		// Parses the file now. If parsing fails, xmlDom stays null and every later method fails
		// inside its own try and only logs.
		this.xmlDom			= getDom();
	}
	
	/**
	 * Returns DOM representation of the contents of page
	 * 
	 * @return DOM representation of the contents of page
	 */
	public Document getDom(){
		// Parsed once and cached. setDom replaces the cache, and saveFile writes whatever is
		// cached.
		if (xmlDom != null) return xmlDom;
		try{
			DOMParser parser = new DOMParser();
			parser.parse(contentPath+categoryPath+docPath);
			xmlDom = parser.getDocument();
		}catch (Exception e){
			Log.error(this, e);
		}
		
		return xmlDom;
	}
	
	/**
	 * Sets DOM representation of the contents of page
	 * 
	 * @param xmlDom		DOM representation of the page
	 * 
	 * @return void
	 */
	public void setDom(Document xmlDom){
		this.xmlDom = xmlDom;
	}
	
	/**
	 * Returns DOM representation of the contents of article
	 * 
	 * @return DOM representation of the contents of article
	 */
	public Document getArticleDom(String documentPath){
		// Returns null if the article cannot be loaded or formatted.
		Document doc = null;
		try{
			XmlArticle article = new XmlArticle(contentPath,categoryPath,documentPath);
			article.formatForOutput();
			doc = article.getDom();
		}catch (Exception e){
			Log.error(this, e);
		}
		
		return doc;
	}

	
/**
 * Gets the id of the article within a given position of the articles list
 * 
 * @param 	i		current article index position
 *      
 * @return  String  value of docId
 */
	public String getArticleId(int i){
		String docRef = null;
		try{
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			// An index out of range returns null instead of throwing.
			if ( docNodes.getLength() > i) {
				docRef = docNodes.item(i).getFirstChild().getNodeValue();
			}
		}catch(Exception e){
			Log.error(this, e);
		}
		return docRef;
	}
	


	/**
	 * Sets the value of xmlDocumentId node on the xml tree
	 * This is the reference to the article within the page
	 * 
	 * @param docRef	value to set the node to
	 * @return void
	 */
	public void setArticleRevision(Fields.XmlDocumentId docRef){
		try{
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			for ( int i = 0; i<docNodes.getLength(); i++){
				Node docId = docNodes.item(i).getFirstChild();
				String currdocRef = docId.getNodeValue();
				// Matches on a substring of the base, so the first reference containing it is
				// replaced, and the file is saved at once.
				if (currdocRef.indexOf( docRef.getBase() )>= 0 ) {
					docId.setNodeValue( docRef.getAsText() );
					saveFile();
					return;
				}
			}
			//somehow didn't find it then insert into the xml
			insertDoc(docRef.getAsText());
		}catch (Exception e){
			Log.error(this, e);
		}
	}
/**
 * Expands all the different Articles of the page into one document
 * 
 * @return Document with the content of each article
 */
	public Document expandArticles(){
		DocumentImpl expandedDoc	= null;
		Document doc				= getDom();
		
		try{
			Element root					= doc.getDocumentElement();
			String rootTag					= root.getTagName();
			// item(0) is the root itself, so only the root's direct children are scanned.
			NodeList list					= doc.getElementsByTagName(rootTag).item(0).getChildNodes();
			DocumentType docType			= doc.getDoctype();
			expandedDoc 					= new DocumentImpl(docType);
			
			Element expandedRoot			= expandedDoc.createElement(rootTag);
			// The root must carry "size". Without it this throws, the error is logged and an empty
			// document is returned.
			String size						= root.getAttributes().getNamedItem("size").getNodeValue();
			expandedRoot.setAttribute("size", size);
			for(int i=0;i<list.getLength();i++) {
				Node node = list.item(i);
				//get the text node at the current position
				if (node.getNodeName().equals("document")){	
					String order 			= node.getAttributes().getNamedItem("order").getNodeValue();
					String articleFile 		= node.getFirstChild().getNodeValue();
					// A null article makes the next lines throw. The remaining articles are
					// skipped and the root is never appended.
					Document articleDoc		= this.getArticleDom(articleFile);
					
					Element item = expandedDoc.createElement("docContent");
					item.setAttribute("order", order);
					item.appendChild(expandedDoc.importNode(articleDoc.getDocumentElement(),true));
					//Append element to expanded root
					expandedRoot.appendChild(item);
				}
			}
			//append root to expanded doc
			expandedDoc.appendChild(expandedRoot);	
		}catch (Exception e){
			Log.error(this, e);
		}
		
		return expandedDoc;	
	}
	

	/**
	 * insertDoc reference
	 * 
	 * @param docRef		docRef to insert
	 * @return void
	 */
	public void insertDoc(String docRef){
		try {
			// Strips everything up to and including categoryPath, so stored references are
			// relative to the category. E.g. categoryPath "news/" turns "x/news/a.xml" into
			// "a.xml".
			int i=docRef.indexOf(this.categoryPath);
			if (i > -1) {
			   docRef=docRef.substring(i + this.categoryPath.length());
			}
			//Create newNode
			Element newNode = xmlDom.createElement("document");
			newNode.setAttribute("order","1"); //will get renumbered below
			newNode.appendChild(xmlDom.createTextNode(docRef));
			
			//insert before the first existing doc, if any
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			Node topNode 	= docNodes.item(0);
			// The new reference becomes first. With no documents, topNode is null and DOM appends
			// it instead. Document elements are assumed to be direct children of the root.
			xmlDom.getDocumentElement().insertBefore(newNode, topNode );
			//renumber to correct it
			renumberNodes();

		}catch (Exception e){
			Log.error(this, e);
		}
		
	}

	/**
	 * removeDoc docRef
	 * 
	 * @param docRef		docRef to remove
	 * @return void
	 */
	public void removeDoc(String docRef){
		try {
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			for ( int i = 0; i<docNodes.getLength(); i++){
				String currdocRef = docNodes.item(i).getFirstChild().getNodeValue();
				if ( docRef.endsWith(currdocRef)){
					Node currNode = docNodes.item(i);
					xmlDom.getDocumentElement().removeChild( currNode );
				}
				saveFile();
			}
			//renumber to correct it
			renumberNodes();
			
		}catch (Exception e){
			Log.error(this, e);
		}
		
	}

	/**
	 * lower Document Position
	 * 
	 * @param docRef		docRef position to inc from
	 * @return void
	 */
	public void lowerDoc(String docRef){
		try {
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			for ( int i = 0; i<docNodes.getLength(); i++){
				String currdocRef = docNodes.item(i).getFirstChild().getNodeValue();
				// Moving down needs a following document, so the last one stays put. E.g. i=0
				// gives the next node order 1 and this one order 2.
				if ( docRef.endsWith(currdocRef) && i<docNodes.getLength()-1 ){
					Node currNode = docNodes.item(i);
					Node nextNode = docNodes.item(i+1);
					((Element)nextNode).setAttribute("order", String.valueOf(i+1));
					((Element)currNode).setAttribute("order", String.valueOf(i+2));
					// insertBefore moves the existing node, so the two swap places without
					// copying.
					xmlDom.getDocumentElement().insertBefore( nextNode, currNode);					
					//save
					saveFile();
					return;
				}
			}
		}catch (Exception e){
			Log.error(this, e);
		}
		
	}

	/**
	 * raise Document Position
	 * 
	 * @param docRef		docRef position to inc from
	 * @return void
	 */
	public void raiseDoc(String docRef){
		try {
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			for ( int i = 0; i<docNodes.getLength(); i++){
				String currdocRef = docNodes.item(i).getFirstChild().getNodeValue();
				// The first document cannot move up. E.g. i=1 gives the previous node order 2 and
				// this one order 1.
				if ( docRef.endsWith(currdocRef) && i>0 ){
					Node prevNode = docNodes.item(i-1);
					Node currNode = docNodes.item(i);
					((Element)prevNode).setAttribute("order", String.valueOf(i+1));
					((Element)currNode).setAttribute("order", String.valueOf(i));
					xmlDom.getDocumentElement().insertBefore( currNode, prevNode );
					//save
					saveFile();
					return;
				}
			}
		}catch (Exception e){
			Log.error(this, e);
		}
		
	}
	
	/* renumber the document nodes on the page
	 * 
	 * @return void
	 */

	protected void renumberNodes(){
		// Sets size to the document count and order to 1..n in document order, then saves. Inserts
		// leave order stale until this runs.
		try {
			NodeList docNodes = xmlDom.getElementsByTagName("document");
			Element root	= xmlDom.getDocumentElement();			
		 	root.setAttribute("size", String.valueOf(docNodes.getLength()));
			for ( int i = 0; i<docNodes.getLength(); i++){
				Node currNode = docNodes.item(i);
				( (Element) currNode ).setAttribute("order", String.valueOf(i + 1));
			}
			saveFile();
		}catch (Exception e){
			Log.error(this, e);
		}
	}
	
/**
 * Creates a file with the contents of DOM
 * 
 * @return void
 */
	
	public void saveFile(){
		
		FileAccess fileHandler;
		String filePath;
		
		try{
		  StringWriter stringOut=new StringWriter();
		  fileHandler = new FileAccess();
		  // Serialize DOM
		  OutputFormat    format  = new OutputFormat( xmlDom,"ISO-8859-1",true);
		  // as a String
		  
		  format.setIndent(2);
		  // Zero turns off line wrapping, so long text is not broken.
		  format.setLineWidth(0);
		  format.setPreserveSpace(false);
		  XMLSerializer serial = new XMLSerializer( stringOut, format );
		  serial.asDOMSerializer();
		  serial.serialize( xmlDom.getDocumentElement() );
		  filePath=contentPath+categoryPath+docPath;
		  fileHandler.createDocDir(this.docPath ,contentPath+categoryPath);
		  File fd = new File(filePath);
		  // A "rw" RandomAccessFile does not truncate. Deleting first keeps a shorter document
		  // from keeping the old file's tail.
		  if (fd.exists()) fd.delete();
		  RandomAccessFile file = new RandomAccessFile( filePath, "rw");
		  // Encoded with the same charset the serializer declared, so the bytes match the header.
		  file.write(stringOut. toString().getBytes("ISO-8859-1"));
		  file.close();
		} catch(Exception e){
			e.printStackTrace();
		}

	}

}
