/*
 * Resolves studies from the Study, Accno and Patient parameters and opens them in the viewer.
 * openStudies stores in the user's SessionStore a ViewerOpenContext with a random id, the study
 * list, the priors flag and the request parameters. It then redirects to a viewer URL carrying
 * that same id. MultipleMatch sets the flag passed to collectStudyList. When the lookup throws a
 * multiple-match exception, LIST mode redirects to a worklist with filters filled in; any other
 * mode reports an error.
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

import imagemed.exception.IMIfaceException;
import imagemed.exception.IMMultipleMatchException;
import imagemed.jsputil.StudyFinder;
import imagemed.util.Helper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenViewer
		extends EPWLink
{
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.OpenViewer");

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

	public void openStudies(List<String> studies, boolean includePriors) throws IOException
	{
		SessionStore store = SessionStore.getInstance(session);

		ViewerOpenContext viewerContext = new ViewerOpenContext();
		// Each call gets a new id, and the same id goes into the redirect URL below, tying the URL
		// to this stored context.
		viewerContext.setContextId(UUID.randomUUID().toString());
		viewerContext.setStudyList(studies);
		viewerContext.setPrevNext(false);
		viewerContext.setOpenWithRelevants(includePriors);

		if (request.getParameterMap() != null)
		{
			HashMap<String, String[]> parameterMap = new HashMap<>(request.getParameterMap());
			viewerContext.setParameterMap(parameterMap);
		}

		store.setViewerOpenContext(viewerContext);

		String vcid = viewerContext.getContextId();

		SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);

		String version = settings.getViewerVersion(session, session.getUser().getUserId(), session.getUser().getPrimaryGroupId(), false);

		StringBuilder url = new StringBuilder(256);
		String xhost = new RequestInfo(request).getHttpxHost();
		url.append(xhost.replaceFirst("^http", "eradw")).append("/");
		url.append("?cversion=").append(Helper.URLEncodeUTF8(version));
		url.append("&cuser=").append(Helper.URLEncodeUTF8(session.getUser().getUserId()));
		url.append("&authtoken=").append(Helper.URLEncodeUTF8(session.getSessionId()));
		url.append("&cviewercontextid=").append(Helper.URLEncodeUTF8(vcid));

		// Masks the token in the log: everything after authtoken= up to the next & becomes ***.
		logger.info("Open URL: " + url.toString().replaceFirst("authtoken=[^&]*", "authtoken=***"));
		response.sendRedirect(url.toString());
	}

	public void process() throws Exception
	{
		logger.debug("Process");
		// parameters
		String    studyList = toStrLst(request.getParameterValues("Study"));
		String    accnoList = toStrLst(request.getParameterValues("Accno"));
		String    patient   = request.getParameter("Patient");
		// Priors is compared ignoring case, while StudyManager must be exactly "true".
		boolean   includePriors = "true".equalsIgnoreCase(request.getParameter("Priors"));
		boolean   needOpenMan = "true".equals(request.getParameter("StudyManager"));
		MultipleMode mode   = MultipleMode.fromString(request.getParameter("MultipleMatch"));

		try
		{
			StudyFinder sf = new StudyFinder(session, true, false, accnoList, studyList, patient, false);
			// The second argument is true for every mode except OPEN.
			Vector<String> studySet = sf.collectStudyList(session, mode != MultipleMode.OPEN, needOpenMan);

			// With StudyManager=true, an empty result still goes on to open the viewer with an
			// empty list.
			if (studySet.isEmpty() && !needOpenMan)
			{
				printError(HttpServletResponse.SC_NOT_FOUND, "Study not found");
				return;
			}

			openStudies(studySet, includePriors);
		}
		catch (IMMultipleMatchException mmex)
		{
			if (mode == MultipleMode.LIST)
			{
				StringBuilder redirectParams = new StringBuilder(1024);
				// Each filter value has "|" replaced by "|$" before URL encoding. For example,
				// Accno "A1|A2" becomes "A1|$A2", then "A1%7C%24A2", so a bar inside a value is
				// not read as a "||" separator.
				redirectParams.append("||FILTERS");

				if (accnoList != null)
					redirectParams.append("||ACCN=").append(Helper.URLEncodeUTF8(accnoList.replaceAll("\\|", "\\|\\$")));

				if (patient != null)
					redirectParams.append("||PAID=").append(Helper.URLEncodeUTF8(patient.replaceAll("\\|", "\\|\\$")));

				if (studyList != null)
					redirectParams.append("||SYUI=").append(Helper.URLEncodeUTF8(studyList.replaceAll("\\|", "\\|\\$")));

				RequestInfo requestInfo = new RequestInfo(request);
				response.sendRedirect(requestInfo.getHttpxHost() + worklistPath + redirectParams);
			}
			else
			{
				// A message is reported as 400. Without one, the RuntimeException reaches the
				// servlet's generic handler, which prints "Exception caught: null".
				if (mmex.getMessage() != null)
					printError(HttpServletResponse.SC_BAD_REQUEST, mmex.getMessage());
				else
					throw new RuntimeException();
			}
		}
		catch (IMIfaceException ex)
		{
			// Errors from the study lookup are shown through the default printError. A
			// message-less one goes to the servlet's generic handler, as above.
			if (ex.getMessage() != null)
				printError(ex.getMessage());
			else
				throw new RuntimeException();
		}
	}

}
