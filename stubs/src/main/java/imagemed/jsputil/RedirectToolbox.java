// Stand-in for the PACS host (not part of this module): finds the server of the PACS tree that holds a study; this server is the only one, so it holds every study.
package imagemed.jsputil;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.util.Helper;

import javax.servlet.http.HttpServletRequest;

public class RedirectToolbox
{
    /** The base URL of the server a request for the study must go to; null when this server holds it (always, here). */
    public static String getRedirectForStudy(Session session, String study)
    {
        return null;
    }

    /** The request's parameters as the query to pass on to the other server. */
    public static String getRedirectParams(Session session, HttpServletRequest request)
    {
        return Helper.passParamsExcept(request, new String[0]);
    }

    /** The base URL of media server mcs for a client at ip (internal: its address inside the PACS network). This server is the only one. */
    public static String getMediaURLFor(String mcs, String ip, boolean internal)
    {
        if (imagemed.dotcom.DotcomConfig.selfId().equals(mcs))
            return "";
        throw new IllegalArgumentException("Unknown media server: " + mcs);
    }
}
