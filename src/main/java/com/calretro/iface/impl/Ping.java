/*
 * Answers a ping request by echoing the given parameter with status OK. If an error message has
 * been recorded, it instead returns ERROR along with the first of those messages.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epws.PingResponse;
import com.calretro.iface.types.ErrorList;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Ping extends WSOperation {
    private static final Logger logger = LogManager.getLogger("com.calretro.epws.ping");

    String m_parameter;
    /**
     * Declaring this field hides the inherited list of the same name, so hasError and process read
     * only this list.
     */
    ErrorList m_errorMessages = new ErrorList();
    boolean hasError() { return !m_errorMessages.getErrorMessage().isEmpty(); }

    Ping(WebServiceContext wsContext, String parameter) {
        // Passes null for the remaining base-class arguments, so no request context is supplied to
        // WSOperation.
        super(wsContext, null, null);
        m_parameter = parameter;
        logger.debug("Ping constructor END");
    }

    PingResponse process() {
        logger.debug("Ping process BEGIN");
        PingResponse rsp = new PingResponse();
        if (hasError())  {
            logger.error(m_errorMessages.getErrorMessage().get(0));
            rsp.setStatus("ERROR");
            rsp.setResponse(m_errorMessages.getErrorMessage().get(0));
        } else {
            logger.info("ping('"+m_parameter+"') request was received from " + m_clientIP);
            rsp.setStatus("OK");
            rsp.setResponse(m_parameter);
        }
        return rsp;
    }

    @Override
    protected boolean isPermitted() {
        // Ping needs no session right, so every caller is permitted.
        return true;
    }
}
