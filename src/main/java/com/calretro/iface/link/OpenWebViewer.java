/*
 * Turns a link request into a redirect to a web viewer or a worklist. initLink checks the Open
 * right and builds the base URLs from the request's host, which process then relies on. A single
 * Study with ERROR mode is redirected at once. Otherwise StudyFinder resolves the identifiers, and
 * the result becomes either worklist filters or one encoded cStudyUrl per study. Failures are
 * answered with printError and an HTTP status.
 */
package com.calretro.iface.link;

import com.calretro.pacs.common.libs.RequestInfo;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.exception.IMIfaceException;
import imagemed.exception.IMMultipleMatchException;
import imagemed.jsputil.StudyFinder;
import imagemed.util.Helper;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OpenWebViewer extends EPWLink {

	static String webViewerPath = "/Evo/#webviewer:IFACE";  //Link to the EvoPACS URL
	static String worklistPath = "/Evo/#list:worklist";  	//Link to Worklist in EvoPACS
	static String epvWebPath = "/EPVWeb/epvweb/epv?";	// Link to EPVWeb URL

	String httpXHost;
	String webViewerURL;
	String epvWebURL;

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException {
		super.initLink(request, response);
		
		// The rights check comes before any URL is built, so a caller without Open gets
		// InsufficientRightsException and no fields are set.
		if (!session.getRights().hasRight(PacsRight.Open)) {
			throw new InsufficientRightsException();
		}

		RequestInfo rinfo = new RequestInfo(request);
		this.httpXHost = rinfo.getHttpxHost();
		webViewerURL = httpXHost + webViewerPath;
		epvWebURL = httpXHost + epvWebPath;
		
	}

	@Override
	public void process() throws IOException {
		
		// Single study is requested.
		String[] syuiList = request.getParameterMap().get("Study");
		MultipleMode mode = MultipleMode.fromString(request.getParameter("MultipleMatch"));
		// The shortcut needs exactly one Study value and ERROR mode, and it skips the StudyFinder
		// lookup.
		if(syuiList != null && syuiList.length == 1 && mode == MultipleMode.ERROR) {
			StringBuilder sbUrl = new StringBuilder(1024);
			sbUrl.append(webViewerURL).append(epvWebURL).append("cStudy=").append(Helper.URLEncodeUTF8(syuiList[0]));
			// Keys are passed per study under a name that embeds the study id, e.g. "cKey_1.2.3".
			String key = request.getParameter("cKey_" + syuiList[0]);
			if (key != null && !key.isBlank()) {
				sbUrl.append("&cKey="+Helper.URLEncodeUTF8(key));			
				}

			String parSeries = request.getParameter("Series");
			if(parSeries != null) {
				sbUrl.append("&cSeries=").append(Helper.URLEncodeUTF8(parSeries));
				// ImageNumber is only read when Series is present.
				String parNum = request.getParameter("ImageNumber");
				if(parNum != null) sbUrl.append("&cImageNumber=").append(Helper.URLEncodeUTF8(parNum));
			}
			if(session.getSessionId() != null) {
				sbUrl.append("&sessionid=").append(session.getSessionId());
			}
			response.sendRedirect(sbUrl.toString());
			return;
	}
	
		String studyList = toStrLst(request.getParameterValues("Study"));
		String accnoList = toStrLst(request.getParameterValues("Accno"));
		// Neither identifier was usable, so the request is answered with 400.
		if(accnoList == null && studyList == null) {
			printError(HttpServletResponse.SC_BAD_REQUEST,
					"Missing study identifier parameters");
			return;
		}
		String patient = request.getParameter("Patient");
		try {
			StudyFinder sf = new StudyFinder(session, true, false, accnoList,
					studyList, patient, false);
			// The second argument tells the finder whether ERROR mode is active.
			Vector<String> studySet = sf.collectStudyList(session, mode == MultipleMode.ERROR, false);
			if(studySet.isEmpty()) {
				printError(HttpServletResponse.SC_NOT_FOUND,
						"The requested study was not found");
				return;
			}

			StringBuilder sbUrl = new StringBuilder(1024);
			if(mode == MultipleMode.LIST) {
				// Only the list container should be invoked. The list itself
				// should see the parameters and filter the results accordingly.
				StringBuilder redirectParams = new StringBuilder(1024);
				redirectParams.append("||FILTERS");
				if(accnoList != null) {
					redirectParams.append("||ACCN=")
							.append(Helper.URLEncodeUTF8(accnoList.replaceAll("\\|", "\\|\\$")));
				}
				if(patient != null) {
					redirectParams.append("||PAID=")
							.append(Helper.URLEncodeUTF8(patient.replaceAll("\\|", "\\|\\$")));
				}
				if(studyList != null) {
					redirectParams.append("||SYUI=")
							.append(Helper.URLEncodeUTF8(studyList.replaceAll("\\|", "\\|\\$")));
				}
				response.sendRedirect(httpXHost + worklistPath + redirectParams);
				return;
			} else {
				StringBuilder sbPart = new StringBuilder(256);
				for (String study : studySet) {
					// The buffer is reused, so it is cleared for each study.
					sbPart.setLength(0);
					sbPart.append(epvWebURL)
						.append("cStudy=").append(Helper.URLEncodeUTF8(study));
					String key = request.getParameter("cKey_" + study);
					if (key != null && !key.isBlank()) {
						sbPart.append("&cKey="+Helper.URLEncodeUTF8(key));			
						}
					if(session.getSessionId() != null) {
						sbPart.append("&sessionid=").append(session.getSessionId());
						}
					// Each study's whole EPVWeb URL is encoded into its own cStudyUrl parameter.
					sbUrl.append("&cStudyUrl=").append(Helper.URLEncodeUTF8(sbPart.toString()));
				}

				// substring(1) drops the "&" in front of the first cStudyUrl. The earlier isEmpty
				// check guarantees there is at least one.
				response.sendRedirect(webViewerURL + epvWebURL + sbUrl.substring(1));
			}
		} catch (IMMultipleMatchException e) {
			printError(HttpServletResponse.SC_BAD_REQUEST,
					"Multiple studies match to a study identifier");
		} catch (IMIfaceException e) {
			printError(HttpServletResponse.SC_BAD_REQUEST, "Missing Parameters");
		}
	}
}
