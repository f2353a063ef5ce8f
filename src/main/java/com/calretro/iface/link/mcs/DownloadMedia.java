/*
 * Serves a finished media file (ISO or ZIP) as an HTTP attachment. initLink first tries the
 * caller's own session through the parent link. If that throws a SessionException, it falls back
 * to one shared session that getSession creates on first use from the keystore login, and it also
 * records the client IP. process then checks the Media parameter and redirects when the Mcs
 * parameter names another node. Otherwise it looks the media up, checks that it is DONE and that
 * its file exists, sets the type headers, sends the requested range of the file and finally
 * records the download.
 */
package com.calretro.iface.link.mcs;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.helper.RequestHelper;
import com.calretro.pacs.mcs.creator.Media;
import com.calretro.pacs.mcs.creator.Status;
import com.calretro.pacs.mcs.iface.McsKeystoreParam;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.dotcom.DotcomConfig;
import imagemed.http.Range;
import imagemed.jsputil.RedirectToolbox;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;

@SuppressWarnings("serial")
public class DownloadMedia extends MCSLink {

    /**
     * Filled lazily by getSession and then kept for the life of the class, so every request that
     * falls back to the default session shares it.
     */
    private static Session downloadSession = null;
    static Logger logger = LogManager.getLogger(DownloadMedia.class);
    private String clientIp;


    /**
     * Logs in with the keystore parameters and turns the signed envelope into a session through
     * the user manager. Any of the listed failures, keystore and signature ones included, is
     * reported as a plain SessionException without its cause. Once the session is set, later calls
     * return it without logging in again.
     */
    static Session getSession() throws SessionException{
        if (downloadSession == null) {
            try {
                UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
                Envelope envelope = LoginServiceToolbox.loginService(userManager, new McsKeystoreParam(), null);
                downloadSession = userManager.sessionSignatureCheck(envelope);
            } catch (InvalidKeyException | SessionException | KeyStoreException | NoSuchAlgorithmException
                     | CertificateException | UnrecoverableEntryException | SignatureException | IOException e) {
                throw new SessionException();
            }
        }
        return downloadSession;
    }


    @Override
    protected void initLink(HttpServletRequest _request, HttpServletResponse _response) throws SessionException, InsufficientRightsException {
        try {
            super.initLink(_request, _response);
        } catch (SessionException se) {
            logger.debug("DownloadMedia.initLink() - use default session ");
            // Requests without a valid user session are served under the shared download session
            // rather than rejected; InsufficientRightsException from the parent still propagates.
            session = getSession();
        }
        // Used below to choose the redirect target URL and to record who downloaded the media.
        clientIp = RequestHelper.getIp(_request);
    }

    @Override
    public void process() throws Exception {

        String mediaId = request.getParameter("Media");
        String mcs = request.getParameter("Mcs");

        if (mediaId == null) {
            logger.error("Missing parameter: Media");
                printError(HttpServletResponse.SC_BAD_REQUEST, "Missing parameter: Media");
                return;
        }

        // A missing Mcs parameter means this node. For example, Mcs=B on node A redirects to B's
        // media URL with the same path and query string, so B handles the identical request.
        if (mcs != null && !mcs.equals(imagemed.dotcom.DotcomConfig.selfId())) {
            StringBuilder _redirectUrl = new StringBuilder(256);
            _redirectUrl.append(RedirectToolbox.getMediaURLFor(mcs, clientIp, false));
            _redirectUrl.append(request.getRequestURI()).append("?").append(request.getQueryString());
            logger.error("Redirect to: " + _redirectUrl.toString());
            response.sendRedirect(_redirectUrl.toString());
            return;
        }

        logger.info("Download media: "+mediaId);

        // Tags this request's log lines with the media id; the finally block removes the tag so
        // the thread does not carry it into later work.
        ThreadContext.put("mcsid", mediaId);
        try {
            Media media = Media.get(this.session, mediaId);
            if (media == null) {
                logger.error("The requested media was not found.");
                printError(HttpServletResponse.SC_NOT_FOUND, "The requested media was not found.");
                return;
            }

            // Media that is still being built is answered with 404, the same status as media that
            // does not exist.
            if (Status.DONE != media.getStatus()) {
                logger.error("The requested media is not yet available.");
                printError(HttpServletResponse.SC_NOT_FOUND, "The requested media is not yet available.");
                return;
            }

            Path mediaFile = media.getMediaFile();
            if (!Files.isRegularFile(mediaFile)) {
                logger.error("The requested media file was not found.");
                printError(HttpServletResponse.SC_NOT_FOUND, "The requested media file was not found.");
                return;
            }
            String fileName = null;
            // The label becomes the download name; for example, label Study1 with ZIP format gives
            // Study1.zip.
            switch (media.getType().getMediaFormat()) {
            case ISO:
                fileName = media.getLabel() + ".iso";
                response.setContentType("application/x-iso-image");
                break;
            case ZIP:
                fileName = media.getLabel() + ".zip";
                response.setContentType("application/x-zip");
                break;
            }
            response.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");

            logger.info("Download " + mediaId + " (" + fileName + ") by " + session.getUser().getUserId()
                            + " from " + session.getClientAddress());

            // Range is built from both the request and the response, and it writes the part of the
            // file that the request asks for.
            Range range = new Range(request, response);
            range.sendRequestedRange(mediaFile.toString());

            logger.info("media was downloaded");
            // Reached only when sending returned without throwing, so a failed transfer is not
            // recorded as downloaded.
            media.setDownloaded(this.session, clientIp, logger);

        } catch (Throwable th) {
            logger.catching(th);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } finally {
            ThreadContext.remove("mcsid");
        }
    }
}
