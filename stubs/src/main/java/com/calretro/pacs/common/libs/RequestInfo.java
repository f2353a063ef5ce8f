// Stand-in for the PACS host (not part of this module): what the host knows about an HTTP request, e.g. the address clients reach this server under.
package com.calretro.pacs.common.libs;

import javax.servlet.http.HttpServletRequest;

public class RequestInfo
{
    private final HttpServletRequest request;

    public RequestInfo(HttpServletRequest request)
    {
        this.request = request;
    }

    /** Scheme, host and port the request came in on, e.g. "http://pacs:8080" (the port left out when it is the scheme's default). */
    public String getHttpxHost()
    {
        String scheme = request.getScheme();
        int port = request.getServerPort();
        boolean defaultPort = ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        return scheme + "://" + request.getServerName() + (defaultPort ? "" : ":" + port);
    }
}
