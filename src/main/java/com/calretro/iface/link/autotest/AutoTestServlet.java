package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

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

/**
 * Runs the autotest link named by the path: /autotest/&lt;ClassName&gt; (mapped at /autotest/*).
 */
@MultipartConfig
public class AutoTestServlet
	extends HttpServlet
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.autotest.Servlet");
	private static final long serialVersionUID = 1L;

	static Map<String, Class<? extends AutoTestLink>> registry = new HashMap<String, Class<? extends AutoTestLink>>();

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
		AutoTestLink link = null;
		String path = request.getPathInfo();

		try
		{
			// For an unknown path, registry.get returns null and the call on it throws. That
			// exception, like a failing constructor, is caught below and answered 404.
			link = registry.get(path).getDeclaredConstructor().newInstance();
		}
		catch (Throwable th)
		{
			logger.error("No autotest link found for '" + path + "'");
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}

		try
		{
			link.initAutotestLink(request, response);
			// Logged only after initAutotestLink succeeds, so link.user is set by then.
			logger.info(request.getRemoteAddr() + " " + link.user + " " + path);
			link.process();
		}
		catch (InsufficientRightsException | SessionException ex)
		{
			logger.error("Authorization to '" + path + "' failed: " + ex.getMessage());
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			// The writer is null when initAutotestLink failed before getWriter, and then only the
			// 403 status goes out.
			if (link.out != null)
				link.printError("Authorization failed");
		}
		catch (Throwable th)
		{
			logger.catching(th);
			if (link.out != null)
				link.printError(String.format("Exception caught: %s", th.getMessage()));
			else
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		if (link.out != null)
			link.out.flush();
	}

	/**
	 * Keys are path infos with their leading slash. MergeStudies and SplitStudy resolve to the
	 * classes in this package, not the link package's classes of the same name.
	 */
	static
	{
		registry.put("/DeviceInfo",       DeviceInfo.class);
		registry.put("/DeviceOper",       DeviceOper.class);
		registry.put("/FolderOper",       FolderOper.class);
		registry.put("/GetDotcomConfig",  GetDotcomConfig.class);
		registry.put("/GetStoreState",    GetStoreState.class);
		registry.put("/GetTimezoneInfo",  GetTimezoneInfo.class);
		registry.put("/ListAction",       ListAction.class);
		registry.put("/ListOper",         ListOper.class);
		registry.put("/Md5",              Md5.class);
		registry.put("/Md5ArchivedStudy", Md5ArchivedStudy.class);
		registry.put("/MergeStudies",     MergeStudies.class);
		registry.put("/MoveStudy",        MoveStudy.class);
		registry.put("/OperStudy",        OperStudy.class);
		registry.put("/Q3",               Q3.class);
		registry.put("/SplitStudy",       SplitStudy.class);
		registry.put("/TaskdResource",    TaskdResource.class);
		registry.put("/UserOper",         UserOper.class);
		registry.put("/WaitForQueue",     WaitForQueue.class);
	}
}
