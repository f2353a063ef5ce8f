/*
 * Reports the state of one DICOM media session, named by the session ID in the request, to a
 * web-service caller. process() logs the request and checks the client, then opens the session and
 * returns one of three results. A missing session or a failed run gives a permanent error. A
 * finished run gives DONE with a download URL built from the incoming HTTP request. A running
 * session gives IN-PROGRESS with a whole percentage. isPermitted ties the call to the
 * ForwardExport right, and getOptionValue offers a case-insensitive option lookup.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dicom.DicomMediaSession;
import imagemed.util.UserPreferences;

import java.io.IOException;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CheckDicomMedia extends WSOperation<CheckDicomMediaResponse>
{
    private static final Logger logger = 
        LogManager.getLogger("com.calretro.epws.checkdicommedia");

    /**
     * Set once by the constructor; process() reads only the media session ID from it.
     */
    CheckDicomMediaRequest m_request;

    public CheckDicomMedia(WebServiceContext wsContext,
                        CheckDicomMediaRequest request)
    {
        // m_messageID, m_clientIP, m_wsResponse, m_session and httpRequest are not declared here
        // and come from the WSOperation base, which is given the request's context and the
        // response class.
        super(wsContext, request.getContext(), CheckDicomMediaResponse.class);
        m_request = request;
    }

    void logRequest()
    {
        logger.debug("CheckDicomMedia Request");

        if (m_messageID != null) logger.debug(" Message ID: " + m_messageID);
        else logger.debug(" Message ID is [NULL]");

        if (m_request.getMediaSessionID() != null) 
            logger.debug(" Media Session ID: "+m_request.getMediaSessionID());
        else logger.debug(" Media Session ID is [NULL]");

    } // void logRequest()

    public CheckDicomMediaResponse process() 
    {
        logger.info("CheckDicomMedia request was received from "+m_clientIP);
        logRequest();
        // A failed client check returns whatever error the base response object already holds,
        // before any session lookup.
        if (!checkClient()) return (CheckDicomMediaResponse)m_wsResponse.error();

        DicomMediaSession dms = new DicomMediaSession(m_request.getMediaSessionID());
        // An unknown session ID is reported as PERMANENT, because retrying the same ID cannot
        // succeed.
        if (!dms.doesSessionExist())
            return (CheckDicomMediaResponse)m_wsResponse.error
                (WSResponse.ErrorType.PERMANENT, "Media session doesn't exist", logger);
        // Only a completed session carries a result, so success or failure is decided here and the
        // progress code below is reached only while the session still runs.
        if (dms.isCompleted()) {
            DicomMediaSession.Result result = dms.getResult();
            String fileName = dms.getFileName();
            if (result.isOK()) {
                CheckDicomMediaResponse iso = (CheckDicomMediaResponse)m_wsResponse.ok();
                iso.setStatus("DONE");
                iso.setDownloadURL(httpRequest.getScheme()+
                                   "://"+httpRequest.getServerName()+
                                   "/cd/getiso.cgi/"+fileName);
                return iso;
            } else {
                return (CheckDicomMediaResponse)m_wsResponse.error
                    (WSResponse.ErrorType.PERMANENT, result.getErrorMessage(), logger);
            }
        }
        // Starts at 0 so that a failed progress read still yields an IN-PROGRESS reply, with a
        // warning added, rather than an error.
        int progressPercent = 0;
        try {
            // The cast drops the fraction, so 42.9 percent is reported as 42.
            progressPercent = (int)dms.calcProgress().getTotalPercent();
        } catch (IOException e) {
            m_wsResponse.addWarning("Couldn't get Dicom Media Progress Percentage");
        }
        CheckDicomMediaResponse iso = (CheckDicomMediaResponse)m_wsResponse.ok();
        iso.setStatus("IN-PROGRESS");
        iso.setProgress(progressPercent);

        return iso;
    }

    /** Get option value as string for localized option lable
     @param paramValue the option lable 
     @param options the options list to search through
     @return the matching value or null
     */
    public String getOptionValue(String paramValue, UserPreferences.Option options[]) 
    {
        // Both sides are lowercased before comparing, so "cd" matches an option "CD", and the
        // option's own spelling is what gets returned.
        if (paramValue == null)
            return null;
        for (int i= 0; i< options.length; i++) {
            if (paramValue.toLowerCase().equals((options[i]).getValue().toLowerCase())) {
                return (options[i]).getValue();
            }
        }
        return null;
    }

    @Override
    protected boolean isPermitted()
    {
       return m_session.getRights().hasRight(PacsRight.ForwardExport);   
    }
} // public class CheckDicomMedia extends WSOperation
