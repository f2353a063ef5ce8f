// Stand-in for the PACS host (not part of this module): DICOM server administration; here the router's subscription to its cloud messages (${CONF}/router-subscription.rec, written when the router is linked).
package imagemed.jsputil;

import imagemed.imsession.IMEnvBase;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DicomSrvToolbox
{
    private static final Logger logger = LogManager.getLogger(DicomSrvToolbox.class);

    /** Ends the router's subscription to its cloud messages; no messages are received any more. */
    public static void deleteRouterSubscription()
    {
        File subscription = new File(IMEnvBase.getEnv("CONF"), "router-subscription.rec");
        if (subscription.delete())
            logger.info("Router subscription deleted");
        else
            logger.warn("Router subscription not deleted: " + subscription + " does not exist");
    }
}
