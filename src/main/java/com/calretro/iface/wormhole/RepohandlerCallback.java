/*
 * Handles the repository-handler callback operation inside the shared process() flow of
 * WormholeOperation. processParams copies and checks the request fields, and doJob passes them,
 * with the device found by checkClient, to the Wormhole singleton. The two transaction-answer
 * methods turn a response into a stored string and back, so a repeated transaction can be answered
 * without running the job again.
 */
package com.calretro.iface.wormhole;

import com.calretro.pacs.wormhole.Wormhole;
import com.calretro.pacs.wormhole.mounts.MountException;
import com.calretro.pacs.wormhole.mounts.RemoteMountPoint;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepohandlerCallback
extends WormholeOperation<RepohandlerCallbackResponse>
{
    private static final Logger logger = LogManager.getLogger(RepohandlerCallback.class);

    RepohandlerCallbackRequest request;

    String repoPath;
    String mount;
    String study;

    public RepohandlerCallback(WebServiceContext wsContext, RepohandlerCallbackRequest request)
    {
        super(wsContext, request.getTransaction(), RepohandlerCallbackResponse.class);

        this.request = request;
    }

    @Override
    RepohandlerCallbackResponse processParams()
    {
        logger.info("RepohandlerCallback request was received from " + clientIP);

        logParam(logger, transactionID, "Transaction ID");

        repoPath = request.getRepository();
        mount = request.getRepoMount();
        study = request.getStudy();

        logParam(logger, repoPath, "Repository");
        logParam(logger, mount, "Repo Mount");
        logParam(logger, study, "Study");

        // Only study and repository are required; a null repo mount is allowed and gives doJob a
        // null mount point. A non-null return here makes process() stop before the client check.
        if (study == null || repoPath == null)
            return responseBuilder.error("A mandatory parameter is missing (Study, Repopath or hashedPath)", logger);

        return null;
    }

    @Override
    RepohandlerCallbackResponse doJob()
    {
        // Stays false if building the mount point throws, so an error response carrying the
        // exception message is returned; a null result from the Wormhole call also counts as
        // failure.
        Boolean result = false;

        try {
            RemoteMountPoint mountPoint = (mount == null) ? null : new RemoteMountPoint(device, mount);
            result = Wormhole.getWormhole().repohandlerCallback(device, repoPath, mountPoint, study);
        } catch (MountException e) {
            responseBuilder.addError(e.getMessage());
        }

        return ((result != null) && result) ? responseBuilder.ok() : responseBuilder.error();
    }

    @Override
    RepohandlerCallbackResponse fromTransactionAnswer(String answer)
    {
        // Only an answer equal to the OK code's name is replayed; any other stored answer yields
        // null, which makes process() run the job again.
        if (WormholeResponse.ResultCode.OK.name().equals(answer))
            return responseBuilder.ok();

        return null;
    }

    @Override
    String toTransactionAnswer(RepohandlerCallbackResponse result)
    {
        return result.getResult();
    }
}
