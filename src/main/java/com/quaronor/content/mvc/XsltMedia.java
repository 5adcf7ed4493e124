/*
 * Serves a media file from the content folder. init sets up ContentService's static paths and
 * keeps the content context. service joins the requested reference onto editorXmlPath and answers
 * 404 if the normalized result lands outside that folder. Otherwise it forwards the request
 * through the content context's dispatcher.
 */
package com.quaronor.content.mvc;

import com.quaronor.content.config.AlmAdminConfig;
import com.quaronor.core.mvc.ui.HttpAdapter;
import com.quaronor.util.log.Traceable;
import com.quaronor.util.system.Log;

import java.io.IOException;
import java.nio.file.Paths;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XsltMedia
	extends HttpAdapter
	implements Traceable {


	public XsltMedia(){
		super();
	}

 	public ServletContext servletContext;
 	public ServletContext contentContext;
 	public String contentRealPath;
 	public String editorXmlPath;
 	public String editorContext;

   /** 
	 * Initializes the servlet and sets up the content paths of the ContentService
    */
	@Override
	public void init( ServletConfig config ) throws ServletException { 
		super.init(config);

		try{
			Log.info(this, "Loading Field mapping" );
			new Fields();
			Log.info(this, "Loading Action mapping" );
			new Actions();

			editorXmlPath = "/"+ AlmAdminConfig.XML_CONTENT_PATH +"/";
			editorContext = "/"+ AlmAdminConfig.ROOT_EDITOR_CONTEXT +"/";

			servletContext =  config.getServletContext();
			contentContext = servletContext.getContext( editorContext );
			
			// When the editor context can't be reached, media forwards go through this servlet's
			// own context instead.
			if (contentContext==null){
				contentContext=servletContext;
			}
			contentRealPath = contentContext.getRealPath(editorXmlPath); 

			Log.trace(this, this);

			ContentService.setContentPath(contentRealPath+"/");
			ContentService.setBaseSiteURL("/"+AlmAdminConfig.ROOT_WEBSITE_CONTEXT+"/");
			ContentService.setBaseEditURL("/"+AlmAdminConfig.ROOT_EDITOR_CONTEXT+"/");
			Log.info(this, config.getServletName());
		}catch(Exception e){
			Log.error(this, e);
		}
	}

    public void service(HttpServletRequest req, HttpServletResponse res)
			   throws ServletException,IOException {

		String docRef 					= req.getParameter(Fields.xmlDocumentId.getKey());
		if (docRef == null) { //try from HTTPAdapter
			docRef = (String)req.getAttribute(Fields.xmlDocumentId.getKey());
		}			
		
		// normalize resolves "." and ".." and drops a trailing slash. A docRef of "../x.jpg"
		// therefore yields a path beside the folder, and an empty docRef yields the folder name
		// without its slash; both fail the prefix test below. A null docRef is joined as the text
		// "null".
		String mediaPath = Paths.get(editorXmlPath+docRef).normalize().toString();
		if (!mediaPath.startsWith(editorXmlPath)) { //keep the path inside the content folder
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The dispatcher comes from contentContext, so mediaPath resolves against the editor
		// context's root, not this servlet's.
		RequestDispatcher mediaDispatcher = contentContext.getRequestDispatcher(mediaPath);
		mediaDispatcher.forward( req, res );		
		
	}

	protected boolean isUserAuthenticated(HttpServletRequest request) {
		// use this to test authentication only
		return true;
	}
}
