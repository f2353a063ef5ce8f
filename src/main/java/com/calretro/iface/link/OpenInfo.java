package com.calretro.iface.link;

import com.calretro.pacs.common.libs.SessionStore;
import com.calretro.pacs.common.libs.ViewerOpenContext;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import com.google.gson.Gson;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getOpenInfo.epw: the desktop viewer, started by openViewer.epw or closeViewer.epw with an authtoken (the session id) and a
 * cviewercontextid, reads here (sessionid, cviewercontextid) what it is to open, as JSON. closeViewer.epw stores a context
 * without an id; it is read with cviewercontextid=0.
 */
public class OpenInfo extends RightLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.OpenInfo");

	public OpenInfo()
	{
		super(PacsRight.Open);
	}

	@Override
	public void process() throws IOException
	{
		ViewerOpenContext viewerContext = SessionStore.getInstance(session).getViewerOpenContext();
		String contextId = request.getParameter("cviewercontextid");

		if (viewerContext == null)
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "No viewer context stored for this session");
			return;
		}

		String storedId = viewerContext.getContextId() == null ? "0" : viewerContext.getContextId();

		if (contextId != null && !contextId.equals(storedId))
		{
			printError(HttpServletResponse.SC_NOT_FOUND, "The viewer context '" + contextId + "' is not the current one");
			return;
		}

		logger.debug("Viewer context " + storedId + " read");
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(new Gson().toJson(viewerContext));
	}
}
