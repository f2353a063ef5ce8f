/*
 * Returns a finished DICOM media file for a media session ID as a binary attachment. The
 * constructor passes the request's message context to WSOperation. process logs the request and
 * runs checkClient for the device, session and right check. It then looks up the media session,
 * picks the ISO or ZIP file by extension and wraps it in a DataHandler. Each failure returns an
 * error response instead of throwing. A missing session is marked permanent, while a session that
 * is still being built is marked transient, so the client can retry later.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.RetrieveDicomMediaRequest;
import com.calretro.iface.types.RetrieveDicomMediaResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dicom.DicomMediaSession;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Retrieve DICOM media web service operation
 */
public class RetrieveDicomMedia extends WSOperation<RetrieveDicomMediaResponse> {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.retrievedicommedia");

    /**
     * Kept for process and logRequest; its context has already been handed to the superclass.
     */
    RetrieveDicomMediaRequest m_request;

    public RetrieveDicomMedia(WebServiceContext wsContext, RetrieveDicomMediaRequest request) {
        // The superclass reads the client IP and servlet request and response from wsContext
        // before any check runs.
        super(wsContext, request.getContext(), RetrieveDicomMediaResponse.class);
        m_request = request;
    }

    void logRequest() {
        logger.debug("RetrieveDicomMedia Request");
        if (m_messageID != null) {
            logger.debug(" Message ID: " + m_messageID);
        } else {
            logger.debug(" Message ID is [NULL]");
        }
        if (m_request.getMediaSessionID() != null) {
            logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
        } else {
            logger.debug(" Media Session ID is [NULL]");
        }
    }


    public RetrieveDicomMediaResponse process() {
        logger.info("RetrieveDicomMedia request was received from " + m_clientIP);

        logRequest();

        //
        // Check that this client is allowed and acquire a valid session.
        //
        if (!checkClient()) {
            // checkClient has already added the error text to m_wsResponse.
            return m_wsResponse.error();
        }

        //
        //	Look up the DicomMediaSession.
        //
        DicomMediaSession dms = new DicomMediaSession(m_request.getMediaSessionID());
        if (!dms.doesSessionExist()) {
            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Media Session ID doesn't exist", logger);
        }
        // A session that exists but is not completed is transient, unlike the permanent
        // missing-session case above.
        if (!dms.isCompleted()) {
            return m_wsResponse.error(WSResponse.ErrorType.TRANSIENT, "Dicom Media still in creating progress", logger);
        }

        //	Determine file format based on extension
        String dmsExtension = dms.getFileName().substring(dms.getFileName().length() - 3);
        String fileName = null;
        // The extension is the last three characters of the name, compared case-insensitively;
        // e.g. "media.ZIP" yields "ZIP" and takes the ZIP branch; any other ending is a permanent
        // error.
        if (dmsExtension.toLowerCase().equals("iso")) {
            fileName = dms.getISOFile().getAbsolutePath();
        } else if (dmsExtension.toLowerCase().equals("zip")) {
            fileName = dms.getZIPFile().getAbsolutePath();
        } else {
            return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid file extension", logger);
        }
        logger.info("retrieveDicomMedia - local file name:" + fileName);

        //
        // Create the DataHandler for the response
        //
        DataHandler dh = new DataHandler(new FileDataSource(fileName));
        // The success response is built first, then filled with the attachment and name.
        RetrieveDicomMediaResponse okResponse = m_wsResponse.ok();
        okResponse.setFileContent(dh);
        // The client receives the media session's file name, not the local absolute path.
        okResponse.setFileName(dms.getFileName());

        //
        //	Done.
        //
        logger.info("retrieveDicomMedia - successfully retrieved dicom media from session: " + m_request.getMediaSessionID());
        return okResponse;
    }

    @Override
    protected boolean isPermitted() {
        // m_session is set here because checkClient calls isPermitted only after checkSession
        // succeeds; the ForwardExport right is required.
        return m_session.getRights().hasRight(PacsRight.ForwardExport);
    }
}
