/*
 * Handles the close-viewer link for users holding the Open right. It stores in the user's
 * SessionStore a viewer context that carries only the request parameters, with no study list and
 * no context id. It then redirects to the viewer URL with the context id fixed at "0". process()
 * falls back to a worklist redirect only if the response is still uncommitted after closeStudies.
 */
package com.calretro.iface.link;

import com.calretro.pacs.common.libs.RequestInfo;
import com.calretro.pacs.common.libs.SessionStore;
import com.calretro.pacs.common.libs.ViewerOpenContext;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;

import imagemed.util.Helper;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CloseViewer
		extends EPWLink
{
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.CloseViewer");

	/**
	 * Hash fragment appended to the request's host for the fallback redirect.
	 */
	static String worklistPath = "/Evo/#list:worklist";

	@Override
	protected void initLink(
			HttpServletRequest request,
			HttpServletResponse response)
		throws
			SessionException,
			InsufficientRightsException
	{
		super.initLink(request, response);

		// session is set by super.initLink, so this check must follow that call.
		if (!session.getRights().hasRight(PacsRight.Open))
			throw new InsufficientRightsException();
	}

	public void closeStudies() throws IOException
	{
		SessionStore store = SessionStore.getInstance(session);


		ViewerOpenContext viewerContext = new ViewerOpenContext();

		if (request.getParameterMap() != null)
		{
			// A new map is built from the request's parameters, so the context holds its own map
			// instance.
			HashMap<String, String[]> parameterMap = new HashMap<>(request.getParameterMap());
			viewerContext.setParameterMap(parameterMap);
		}

		store.setViewerOpenContext(viewerContext);


		SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);

		String version = settings.getViewerVersion(session, session.getUser().getUserId(), session.getUser().getPrimaryGroupId(), false);

		StringBuilder url = new StringBuilder(256);
		String xhost = new RequestInfo(request).getHttpxHost();
		url.append(xhost.replaceFirst("^http", "eradw")).append("/");
		url.append("?cversion=").append(Helper.URLEncodeUTF8(version));
		url.append("&cuser=").append(Helper.URLEncodeUTF8(session.getUser().getUserId()));
		url.append("&authtoken=").append(Helper.URLEncodeUTF8(session.getSessionId()));
		// A fixed context id of "0" is sent, unlike the random id used when opening studies.
		url.append("&cviewercontextid=").append(Helper.URLEncodeUTF8("0"));

		// Masks the token in the log: everything after authtoken= up to the next & becomes ***.
		logger.info("Open URL: " + url.toString().replaceFirst("authtoken=[^&]*", "authtoken=***"));
		response.sendRedirect(url.toString());
	}

	public void process() throws Exception
	{
		logger.debug("Process");

		closeStudies();

		RequestInfo requestInfo = new RequestInfo(request);
		// sendRedirect commits the response, so this guard stops a second redirect from throwing
		// IllegalStateException.
		if (!response.isCommitted())
			response.sendRedirect(requestInfo.getHttpxHost() + worklistPath);

	}
}
