/*
 * Answers a poll about a DICOM media session by looking it up by the request's ID and reporting
 * one of three outcomes. A missing session, or a completed one whose result is not OK, gives a
 * permanent error. A completed OK session gives status DONE with a download URL built from the
 * request's host and the session's file name. Any other session gives IN-PROGRESS with a
 * percentage.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.pacs.common.libs.RequestInfo;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dicom.DicomMediaSession;
import imagemed.util.UserPreferences;

import java.io.IOException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CheckDicomMedia extends WSOperation<CheckDicomMediaResponse> {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.checkdicommedia");

	CheckDicomMediaRequest m_request;
	/**
	 * Built at construction from the inherited httpRequest; used only for the host prefix of the
	 * download URL.
	 */
	RequestInfo ri = new RequestInfo(httpRequest);

	public CheckDicomMedia(WebServiceContext wsContext, CheckDicomMediaRequest request) {
		super(wsContext, request.getContext(), CheckDicomMediaResponse.class);
		m_request = request;
	}

	void logRequest() {
		logger.debug("CheckDicomMedia Request");
		if (m_messageID != null)
			logger.debug(" Message ID: " + m_messageID);
		else
			logger.debug(" Message ID is [NULL]");

		if (m_request.getMediaSessionID() != null)
			logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
		else
			logger.debug(" Media Session ID is [NULL]");
	}

	public CheckDicomMediaResponse process() {
		logger.info("CheckDicomMedia request was received from " + m_clientIP);
		logRequest();

		// A rejected client gets the generic error before any session is looked up.
		if (!checkClient())
			return m_wsResponse.error();

		// Get a hold of the DicomMediaSession
		DicomMediaSession dms = new DicomMediaSession(m_request.getMediaSessionID());

		// Check if it exists, then whether it's completed, and handle appropriately
		if (!dms.doesSessionExist())
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Media session doesn't exist", logger);

		if (dms.isCompleted()) {
			// If it's completed, check errors and return the download URL
			DicomMediaSession.Result result = dms.getResult();
			String fileName = dms.getFileName();

			if (result.isOK()) {
				// if OK send the DONE response with the url
				CheckDicomMediaResponse okResponse = m_wsResponse.ok();
				okResponse.setStatus("DONE");

				logger.debug("httpxHost: " + ri.getHttpxHost());

				okResponse.setDownloadURL(ri.getHttpxHost() + "/cd/getiso.cgi/" + fileName);

				return okResponse;
			}

			// If not OK, return the permanent error with the error message
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, result.getErrorMessage(), logger);
		}
		else {
			// Stays 0 if progress can't be read, so the poll still answers IN-PROGRESS with a
			// warning instead of failing.
			int progressPercent = 0;
			// If it's not completed, return the progress percentage
			try{
				// Handle the IOException if one is thrown
				progressPercent = (int)dms.calcProgress().getTotalPercent();
			} catch (IOException e) {
				m_wsResponse.addWarning("Couldn't get Dicom Media Progress Percentage");
			}

			CheckDicomMediaResponse okResponse = m_wsResponse.ok();
			okResponse.setStatus("IN-PROGRESS");
			okResponse.setProgress(progressPercent);
			return okResponse;
		}
	}

	/**
	 * Case-insensitive match of paramValue against the options' values, returning the option's own
	 * spelling: "yes" against an option "Yes" returns "Yes". Null input or no match gives null.
	 */
	public String getOptionValue(String paramValue, UserPreferences.Option[] options){
		if (paramValue == null)
			return null;

		for (int i=0; i< options.length; i++) {
			if ( paramValue.toLowerCase().equals(options[i].getValue().toLowerCase()) ) {
				return options[i].getValue();
			}
		}
		return null;
	}

	@Override
	protected boolean isPermitted() {
		// Only sessions holding the ForwardExport right may run this operation.
		return m_session.getRights().hasRight(PacsRight.ForwardExport);
	}

}
