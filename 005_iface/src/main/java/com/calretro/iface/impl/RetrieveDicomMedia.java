/*
 * Serves a web-service request for a finished DICOM media package by returning the package's ISO
 * or ZIP file as an attachment, once the inherited client, session and rights checks pass.
 * process() is the entry point. It logs the request and calls the base class's checkClient(),
 * which in turn calls isPermitted() here. It then looks up the media session named in the request.
 * Any failure returns a response from errorResponse() carrying the accumulated error list. Both
 * error and success responses echo the message context, which checkClient() may have created or
 * filled with a session ID.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.RetrieveDicomMediaRequest;
import com.calretro.iface.types.RetrieveDicomMediaResponse;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import imagemed.dicom.DicomMediaSession;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RetrieveDicomMedia extends WSOperation {

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.retrievedicommedia");
    
    /**
     * Request given at construction; process() reads its media session ID for the lookup and for
     * logging.
     */
    RetrieveDicomMediaRequest m_request;
    
    public RetrieveDicomMedia( WebServiceContext wsContext, RetrieveDicomMediaRequest request) {
        // The base constructor receives the request's message context, so the response can echo it
        // and a session ID inside it can be used for authentication.
        super(wsContext, request.getContext());
        m_request = request;
    }
    
            
    /**
     * Builds an "ERROR" response from whatever messages are already in m_errorMessages, so
     * failures recorded by checkClient() in the base class reach the caller; each message is also
     * logged at error level.
     */
    RetrieveDicomMediaResponse errorResponse() {
        RetrieveDicomMediaResponse response = new RetrieveDicomMediaResponse();
        
        if (m_messageContext != null) {
           response.setContext(m_messageContext);
        }
        response.setResult("ERROR");
        response.setErrors(m_errorMessages);
        
        for(String errorMsg: m_errorMessages.getErrorMessage()) {
            logger.error("Error Response: " + errorMsg);
        }
        
        return response;        
    }
    
    /**
     * Appends one message before building the response, so any earlier errors stay ahead of it in
     * the list.
     */
    RetrieveDicomMediaResponse errorResponse(String errorMessage) {
        m_errorMessages.getErrorMessage().add(errorMessage);
        return errorResponse();
    }
    
    /**
     * Debug trace only; the null branches print an explicit [NULL] marker instead of concatenating
     * a null value.
     */
    void logRequest()
    {
        
        logger.debug("RetrieveDicomMedia Request");
        
        if(m_messageID != null) {
            logger.debug(" Message ID: " + m_messageID);
        } else {
             logger.debug(" Message ID is [NULL]");
        }
        
        if(m_request.getMediaSessionID() != null) {
            logger.debug(" Media Session ID: " + m_request.getMediaSessionID());
        } else {
             logger.debug(" Media Session ID is [NULL]");
        }
        
    }
 
    
    public RetrieveDicomMediaResponse process() {
        
        logger.info("RetrieveDicomMedia request was received from "+ m_clientIP);
        logRequest();
        
        // checkClient() has already filled m_errorMessages on failure, so the no-argument variant
        // is enough here.
        if(!checkClient())
            return errorResponse();
        
        RetrieveDicomMediaResponse response = new RetrieveDicomMediaResponse();
        
        if (m_messageContext != null) {
           response.setContext(m_messageContext);
        }
        
        // Existence and completion are checked before any file is touched, so an unknown or
        // still-building session gets an error response rather than a file.
        DicomMediaSession dms = new DicomMediaSession(m_request.getMediaSessionID());
        if(!dms.doesSessionExist()) {
            return errorResponse("Media Session ID doesn't exist");
        }
        
        if(!dms.isCompleted()) {
            return errorResponse("Dicom Media still in creating progress");
        }
        
        // The last three characters of the stored file name choose which file the session hands
        // out; e.g. "study.ISO" gives "ISO", lower-cased to "iso", so getISOFile() is used. Any
        // other ending throws a RuntimeException instead of returning an error response.
        String dmsExtension = dms.getFileName().substring(dms.getFileName().length()-3);
        String fileName = null;
        
        if(dmsExtension.toLowerCase().equals("iso")) {
             fileName = dms.getISOFile().getAbsolutePath();
        }
        else if(dmsExtension.toLowerCase().equals("zip")) {
            fileName = dms.getZIPFile().getAbsolutePath();
       }
       else
            throw new RuntimeException("Invalid extension file");
        
        logger.info("retrieveDicomMedia - local file name:" + fileName);
        
        // The attachment is backed by the local absolute path, while the name reported to the
        // client is the session's file name.
        DataHandler dh = new DataHandler(new FileDataSource(fileName));
        response.setFileContent(dh);
        response.setFileName(dms.getFileName());
        response.setResult("OK");
        logger.info("retrieveDicomMedia - successfully retrieved dicom media from session: "+m_request.getMediaSessionID());
        
        return response;
    }

    /**
     * Retrieving media requires the ForwardExport right on the session that checkClient()
     * established.
     */
    @Override
    protected boolean isPermitted() {
        return m_session.getRights().hasRight(PacsRight.ForwardExport);
    }
    
}
