/*
 * Redirects a browser to the web viewer or the worklist for studies named by the 'Study', 'Accno'
 * and 'Patient' parameters. initLink must run first: it requires the Open right, keeps the
 * request's host, and builds the viewer and EPV URLs from it. process then takes one of three
 * paths: a direct redirect for exactly one study UID in ERROR mode, a worklist redirect carrying
 * filters in LIST mode, or a viewer redirect listing every study the StudyFinder returns. Missing
 * identifiers, no match and multiple matches are answered with HTTP errors instead of a redirect.
 */
package com.calretro.iface.link;

import com.calretro.pacs.common.libs.RequestInfo;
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
  /**
   * Each of these paths is prefixed with the request host: the viewer and EPV paths in initLink,
   * worklistPath at redirect time in process. epvWebPath ends in '?' so query parameters can
   * follow directly.
   */
  static String webViewerPath = "/Evo/#webviewer:IFACE";
  static String worklistPath = "/Evo/#list:worklist";
  static String epvWebPath = "/EPVWeb/epvweb/epv?";

  String httpXHost;
  String webViewerURL;
  String epvWebURL;

  protected void initLink (HttpServletRequest request, HttpServletResponse response) throws SessionException {
    super.initLink(request, response);
 	  if (!session.getRights().hasRight(PacsRight.Open)) {
	    // Insufficient rights
	    throw new SessionException("Insufficient rights");
	  }
    // Build 'base' URL
    RequestInfo rinfo = new RequestInfo(request);
    httpXHost=rinfo.getHttpxHost();
    webViewerURL = httpXHost + webViewerPath;
    epvWebURL = httpXHost + epvWebPath;
  }

  public void process() throws IOException {
    String parSeries;
    String parNum;
    String accnoList;
    String patient;
    String studyList;

    // Look for single study mode, which allows to redirect user without any table lookup
	  String[] syuiList = (String[])request.getParameterMap().get("Study");

    MultipleMode mode = MultipleMode.fromString(request.getParameter("MultipleMatch"));

	  // This fast path handles one Study value with MultipleMode ERROR and skips the StudyFinder
	  // lookup, so the UID is not checked against the database before the redirect.
	  if ( (syuiList != null) && (syuiList.length == 1) && (mode == MultipleMode.ERROR) ) {
      // Single study mode
      StringBuilder sbUrl = new StringBuilder(1024);
      sbUrl.append(webViewerURL).append(epvWebURL).append("cStudy=").append(Helper.URLEncodeUTF8(syuiList[0]));
      // Series
      parSeries = request.getParameter("Series");
      // ImageNumber is read only when Series is present; on its own it is ignored.
      if (parSeries != null) {
        sbUrl.append("&cSeries=").append(Helper.URLEncodeUTF8(parSeries));
        // Image Number
        parNum = request.getParameter("ImageNumber");
        if (parNum != null) {
          sbUrl.append("&cImageNumber=").append(Helper.URLEncodeUTF8(parNum));
        }
      }
      // Session ID
      if (session.getSessionId() != null) {
        // The session ID is appended without URL encoding, unlike the other values.
        sbUrl.append("&sessionid=").append(session.getSessionId());
      }
      // Response
      response.sendRedirect(sbUrl.toString());
      return;
    }

    studyList = toStrLst(request.getParameterValues("Study"));
    accnoList = toStrLst(request.getParameterValues("Accno"));
    if ( (accnoList == null) && (studyList == null) ) {
        // Error: missing study identifier parameters
        printError(400, "Missing study identifier parameters");
        return;
    }

    patient = request.getParameter("Patient");

    try {

	    StudyFinder sf = new StudyFinder(
          session,
          true,
          false,
          accnoList,
          studyList,
          patient
        );

      // The first flag is true only in ERROR mode. An IMMultipleMatchException thrown here is
      // answered with 400 by the catch below.
      Vector<String> studySet = sf.collectStudyList(session, (mode == MultipleMode.ERROR), false);
      if (studySet.isEmpty()) {
        // Error: no matching studies were found
        printError(404, "The requested study was not found");
        return;
      }

      StringBuilder sbUrl = new StringBuilder(1024);
      if (mode == MultipleMode.LIST) {
        // Show list of matching studies
        StringBuilder redirectParams = new StringBuilder(1024);
        // Every '|' in each filter value is turned into '|$' before encoding, so Accno 'A1|A2' is
        // sent as 'A1|$A2' after the '||ACCN=' key.
        redirectParams.append("||FILTERS");
        if (accnoList != null) {
          redirectParams.append("||ACCN=").append(Helper.URLEncodeUTF8(accnoList.replaceAll("\\|", "|\\$")));
        }
        if (patient != null) {
          redirectParams.append("||PAID=").append(Helper.URLEncodeUTF8(patient.replaceAll("\\|", "|\\$")));
        }
        if (studyList != null) {
          redirectParams.append("||SYUI=").append(Helper.URLEncodeUTF8(studyList.replaceAll("\\|", "|\\$")));
        }

        response.sendRedirect(httpXHost + worklistPath + redirectParams);
        return;
      }
      else {
        // Open all matching studies in the web viewer

        StringBuilder sbPart = new StringBuilder(256);
        // Each study gets its own EPV URL with the session ID. That URL is URL-encoded whole and
        // added as '&cStudyUrl='. sbPart is cleared and reused for each study.
        for (String study : studySet) {
          sbPart.setLength(0);
          sbPart.append(epvWebURL).append("cStudy=").append(Helper.URLEncodeUTF8(study));
          // Session ID
          if (session.getSessionId() != null) {
            sbPart.append("&sessionid=").append(session.getSessionId());
          }
          sbUrl.append("&cStudyUrl=").append(Helper.URLEncodeUTF8(sbPart.toString()));
        }
        // substring(1) drops the leading '&' of the first entry, so two studies give
        // 'cStudyUrl=<u1>&cStudyUrl=<u2>'. studySet is non-empty here, so sbUrl always holds at
        // least one entry.
        response.sendRedirect(webViewerURL + epvWebURL + sbUrl.substring(1));
        return;
      }

	  }
    catch ( IMMultipleMatchException e ) {
      // Error: multiple studies match the specified identifiers
		  printError(400, "Multiple studies match to a study identifier");
		  return;
	  }
    catch ( IMIfaceException e ) {
        // Error: missing study identifier parameters
        printError(400, "Missing Parameters");
      return;
    }

  }
}
