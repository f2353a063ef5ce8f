/*
 * Dispatches every GET and POST to a link object chosen by the servlet path. The static registry
 * maps paths to EPWLink subclasses. A new instance is built for each request through its
 * no-argument constructor, then initLink, log and process run in that order. Failures become
 * responses: an unknown path gives 404, InsufficientRightsException gives 403, SessionException
 * redirects to the login page with the original URI as target, and any other Throwable produces an
 * error page showing the exception message.
 */
package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import imagemed.util.Helper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@MultipartConfig
public class EPWLinkServlet
	extends HttpServlet
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.Servlet");
	private static final long serialVersionUID = 1L;

	/**
	 * Filled once in the static block and only read afterwards. Keys must equal getServletPath()
	 * exactly, including the leading slash and the .epw suffix.
	 */
	static Map<String, Class<?>> registry = new HashMap<String, Class<?>>();

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws
			ServletException,
			IOException
	{
		doWork(request, response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws
			ServletException,
			IOException
	{
		doWork(request, response);
	}

	private void doWork(HttpServletRequest request, HttpServletResponse response)
		throws
			ServletException,
			IOException
	{
		EPWLink link = null;
		String  path = request.getServletPath();

		try
		{
			Class<?> c = registry.get(path);
			// An unregistered path gives null from the map, and the resulting NullPointerException
			// is caught below and answered with 404, as is any constructor failure.
			link = (EPWLink)c.getDeclaredConstructor().newInstance();
		}
		catch (Throwable th)
		{
			logger.error("No service found for '" + path + "'");
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		try
		{
			// initLink must come first because it sets request, response and, for links that call
			// the base version, session, which log and process then use.
			link.initLink(request, response);
			link.log(path);
			link.process();
		}
		catch (InsufficientRightsException e)
		{
			logger.error("Authorization to '" + path + "' failed: No rigths");
			link.printError(HttpServletResponse.SC_FORBIDDEN, String.format("Authorization failed"));
		}
		catch (SessionException ex)
		{
			logger.error("Authorization to '" + path + "' failed: " + ex.getMessage());

			logger.debug("Redirect to the login page");
			// Builds a login target such as "/Evo/#login:TARGET/app/openViewer.epw?Study=1.2",
			// with the query produced by Helper.passParamsExcept given EPWLink.sessionParams.
			String redirect = "/Evo/#login:TARGET" + request.getRequestURI() + "?" + Helper.passParamsExcept(request, EPWLink.sessionParams);
			response.sendRedirect(redirect);
		}
		catch (Throwable th)
		{
			logger.catching(th);
			// Catches everything not handled above, including failures in process, and reports the
			// message through the link's own error output.
			link.printError(String.format("Exception caught: %s", th.getMessage()));
		}
	}

	/**
	 * Adding a link means registering its path and class here; without an entry the path is
	 * answered with 404.
	 */
	static
	{
		registry.put("/correctionsPage.epw",     Corrections.class);
		registry.put("/downloadDesktopApps.epw", DownloadDesktopApps.class);
		registry.put("/getDictation.epw",        GetDictation.class);
		registry.put("/getFrame.epw",            GetFrame.class);
		registry.put("/login.epw",               Login.class);
		registry.put("/mediaImport.epw",         MediaImport.class);
		registry.put("/mergeStudiesPage.epw",    MergeStudies.class);
		registry.put("/openViewer.epw",          OpenViewer.class);
		registry.put("/closeViewer.epw",         CloseViewer.class);
		registry.put("/getOpenInfo.epw",         OpenInfo.class);
		registry.put("/getServerForStudy.epw",   GetServerForStudy.class);
		registry.put("/openWebViewer.epw",       OpenWebViewer.class);
		registry.put("/splitStudyPage.epw",      SplitStudy.class);
		registry.put("/techViewPage.epw",        TechView.class);
		registry.put("/fileUpload.epw",          FileUpload.class);
		registry.put("/debug.epw",               Debug.class);

		// Setup special callback handlers
		registry.put("/callbackhook.epw", CallBackHook.class);
	}
}
