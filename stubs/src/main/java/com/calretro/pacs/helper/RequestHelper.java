// Stand-in for the PACS host (not part of this module): facts about an HTTP request.
package com.calretro.pacs.helper;

import javax.servlet.http.HttpServletRequest;

public class RequestHelper
{
    /** The client's address. */
    public static String getIp(HttpServletRequest request)
    {
        return request.getRemoteAddr();
    }
}
