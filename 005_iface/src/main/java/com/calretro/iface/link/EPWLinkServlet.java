/*
 * Dispatches GET and POST requests by servlet path to a handler class taken from a static path
 * table, creating a new handler instance for each request. Each handler is driven through
 * initLink, log and process in that order, so the handler is set up with the request and response
 * before anything is logged or processed. An unknown path gets a 404 response. A SessionException
 * from any of the three steps is reported through the handler as a 403 "Authorization failed". Any
 * other failure is reported through the handler's printError with the exception message.
 */
package com.calretro.iface.link;

import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EPWLinkServlet extends HttpServlet {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.Servlet");
	private static final long serialVersionUID = 1L;
	
	/**
	 * Maps an exact, case-sensitive servlet path, including its leading slash, to the handler
	 * class instantiated for it. It is filled once at class load by the static block below, and
	 * doWork only reads it.
	 */
	static Map<String, Class<?>> registry = new HashMap<String, Class<?>>();
	
	static {
		registry.put("/correctionsPage.epw",	Corrections.class);				
		registry.put("/getDictation.epw",		GetDictation.class);			
		registry.put("/getFrame.epw",			GetFrame.class);				
		registry.put("/mediaImportPage.epw",	MediaImport.class);	
		registry.put("/openViewer.epw",		    OpenViewer.class);	
		registry.put("/getOpenInfo.epw",        OpenInfo.class);
		registry.put("/openWebViewer.epw",      OpenWebViewer.class);
		registry.put("/techViewPage.epw",		TechView.class);						
	}
	
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doWork(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doWork(request, response);
    }

    /**
     * Both HTTP methods share this method, so a handler sees GET and POST requests alike.
     */
    private void doWork(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	EPWLink link = null;

    	String path = request.getServletPath();
    	try {
        	// For a path not in the table, c is null and newInstance throws NullPointerException.
        	// The catch below answers 404 for that, for a class without an accessible no-arg
        	// constructor, and for a class that is not an EPWLink (ClassCastException) alike.
        	Class<?> c = registry.get(path);
        	link = (EPWLink) c.newInstance();
    	} catch (Throwable th) {
    		logger.error("No service found for '" + path + "'");
    		response.sendError(404);
    		return;
    	}
		// link is non-null from here on, so both handlers below can report through it. Because
		// initLink runs inside this try, a failure during setup also stops log and process from
		// running.
		try {
			link.initLink(request, response);
			link.log(path);
			link.process();
		} catch (SessionException ex) {
			logger.error("Authorization to '" + path + "' failed: " + ex.getMessage());
			link.printError(403, String.format("Authorization failed"));
		} catch (Throwable th) {
			logger.catching(th);
			link.printError(String.format("Exception caught: %s", th.getMessage()));
		}
    }
}
