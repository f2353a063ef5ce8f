/*
 * Deletes a DICOM media session identified by the request's media session ID. process checks the
 * client and rejects a null or empty ID. If DicomMediaSession reports that the session exists, it
 * is deleted under the current session user's ID and the reply is OK; otherwise the reply is
 * ERROR. Only sessions holding the ForwardExport right are permitted.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.DeleteDicomMediaRequest;
import com.calretro.iface.types.DeleteDicomMediaResponse;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.dicom.DicomMediaSession;

import java.io.IOException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DeleteDicomMedia extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.deletedicommedia");

    DeleteDicomMediaRequest
	m_request;

    public DeleteDicomMedia(WebServiceContext wsContext, DeleteDicomMediaRequest request) {
	// !!@ fill in Params for WTRequired and checking
	super(wsContext, request.getContext());
	m_request = request;
    }

    /**
     * Adds no message itself; the reply carries only what is already queued in m_errorMessages.
     */
    DeleteDicomMediaResponse errorResponse() {
	DeleteDicomMediaResponse response = new DeleteDicomMediaResponse();
	if (m_messageContext != null) {
	    response.setContext(m_messageContext);
	}
	response.setResult("ERROR");
	response.setErrors(m_errorMessages);

	for (String errorMsg : m_errorMessages.getErrorMessage()) {
	    logger.error("Error Response: " + errorMsg);
	}

	return response;
    }

    DeleteDicomMediaResponse errorResponse(String errorMessage) {
	m_errorMessages.getErrorMessage().add(errorMessage);
	return errorResponse();
    }

    void logRequest() {
	logger.debug("DeleteDicomMedia Request");
	/* Process comnProcessMessageContext fields */
	if (m_messageID != null) {
	    logger.debug(" Message ID: " + m_messageID);
	} else {
	    logger.debug(" Message ID is [NULL]");
	}

	/* Logging Request */
	if (m_request.getMediaSessionID() != null) {
	    logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
	} else {
	    logger.debug(" Media Session ID is [NULL]");
	}
    }

    public DeleteDicomMediaResponse process() {
	logger.info("DeleteDicomMedia request was received from " + m_clientIP);
	logRequest();

	if (!checkClient()) {
	    return errorResponse();
	}

	DeleteDicomMediaResponse response = new DeleteDicomMediaResponse();
	if (m_messageContext != null) {
	    response.setContext(m_messageContext);
	}

	String id = m_request.getMediaSessionID();

	// Only null or "" is rejected; an ID of spaces goes on to DicomMediaSession.
	if (id == null || id.equals("")) {
	    return errorResponse("Missing parameter: media creation process ID");
	}

	DicomMediaSession dms = new DicomMediaSession(id);
        if (dms.doesSessionExist()) {
            try
            {
                // The deleting user's ID comes from the authenticated session, not from the
                // request.
                dms.delete(m_session.getUser().getUserId());
            }
	        catch (IOException e)
	        {
	            // An IOException is wrapped and thrown out of process, so this failure does not
	            // produce an ERROR reply.
	            throw new RuntimeException("Couldn't delete Dicom Media",e);
	        }

	        response.setResult("OK");
	        logger.info("deleteDicomMedia; Successfully deleted dicom media " + m_request.getMediaSessionID());
	        return response;
        } else {
	    	return errorResponse("Dicom Media doesn't exist");
	}

    }

    /**
     * Grants this operation only to sessions whose rights include PacsRight.ForwardExport.
     */
    @Override
    protected boolean isPermitted () {
      return m_session.getRights().hasRight(PacsRight.ForwardExport);
    }
}
