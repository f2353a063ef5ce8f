/*
 * Handles the store-DICOM-object operation within WormholeOperation's process() flow. The
 * request's study, object and repo mount are copied into fields by processParams. doJob then hands
 * them, with the resolved client device, to the Wormhole singleton. The stored transaction answer
 * is the response's result, and only an OK answer is replayed on a repeated transaction.
 */
package com.calretro.iface.wormhole;

import com.calretro.pacs.wormhole.Wormhole;
import com.calretro.pacs.wormhole.mounts.MountException;
import com.calretro.pacs.wormhole.mounts.RemoteMountPoint;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StoreDicomObject
extends WormholeOperation<StoreDicomObjectResponse>
{
    private static final Logger logger = LogManager.getLogger(StoreDicomObject.class);

    StoreDicomObjectRequest request;

    String study;
    String object;
    String mount;

    public StoreDicomObject(WebServiceContext wsContext, StoreDicomObjectRequest request)
    {
        super(wsContext, request.getTransaction(), StoreDicomObjectResponse.class);
        this.request = request;
    }

    @Override
    StoreDicomObjectResponse processParams()
    {
        logger.info("StoreDicomObject request was received from " + clientIP);

        logParam(logger, transactionID, "Transaction ID");

        study = request.getStudy();
        object = request.getObject();
        mount = request.getRepoMount();

        logParam(logger, study, "Study");
        logParam(logger, object, "Object");
        logParam(logger, mount, "Repo Mount");

        // The repo mount is mandatory here because doJob always builds a RemoteMountPoint from it;
        // a non-null return makes process() skip the client check and the job.
        if (study == null || object == null || mount == null)
            return responseBuilder.error("A mandatory parameter is missing (Study, Object or RepoMount)", logger);

        return null;
    }

    @Override
    StoreDicomObjectResponse doJob()
    {
        // Remains false when the mount point cannot be built, so the response is an error carrying
        // the MountException message; a null Wormhole result is treated the same way.
        Boolean result = false;

        try {
            RemoteMountPoint mountPoint = new RemoteMountPoint(device, mount);
            result = Wormhole.getWormhole().storeDicomObject(device, mountPoint, study, object);
        } catch (MountException e) {
            responseBuilder.addError(e.getMessage());
        }

        return ((result != null) && result) ? responseBuilder.ok() : responseBuilder.error();
    }

    @Override
    StoreDicomObjectResponse fromTransactionAnswer(String answer)
    {
        // Any answer other than the OK code's name returns null, and process() then reruns the job
        // instead of replaying it.
        if (WormholeResponse.ResultCode.OK.name().equals(answer))
            return responseBuilder.ok();

        return null;
    }

    @Override
    String toTransactionAnswer(StoreDicomObjectResponse result)
    {
        return result.getResult();
    }
}
