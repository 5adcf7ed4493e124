/*
 * Escapes single quotes with a backslash in strings and in the text of a DOM document, and
 * reverses that escaping for strings. escapeDoc runs addSlashes over the root element's direct
 * children.
 */
package com.quaronor.content.util;

import org.apache.regexp.RE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EscapeChars{

  public EscapeChars(){
  }
  
  
  /**
   * Replaces every single quote with backslash-quote, so it's becomes it\'s; returns null if the
   * regular expression step throws.
   */
  public String addSlashes(String in){
    String out = null;
    try{
      RE r = new RE("'");
      out = r.subst(in, "\\'");
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return out;    
  }


  public String removeSlashes(String in){
    String out = null;
    try{
      // matches a backslash followed by a single quote
      RE r = new RE("\\\\'");
      out = r.subst(in, "'");
    }
    catch(Exception e){
      e.printStackTrace();
    }
    return out;    
  }

  public Document escapeDoc(Document doc){
     String rootTag = null;
     String tagName = null;
     String tagValue = null;
     Element root = doc.getDocumentElement();

     rootTag = root.getTagName();
     // The first element carrying the root's tag name in document order is the root itself.
     NodeList list = doc.getElementsByTagName(rootTag).item(0).getChildNodes();
     
         for(int i=0; i< list.getLength(); i++){

            Node source = list.item(i);         
            // Children without child nodes are skipped; for the rest only the last child's value
            // is escaped, in place.
            if (source.getLastChild() == null) continue;
            tagValue= source.getLastChild().getNodeValue();
            source.getLastChild().setNodeValue(addSlashes(tagValue));            
         }
      return doc;
  }

  
}
