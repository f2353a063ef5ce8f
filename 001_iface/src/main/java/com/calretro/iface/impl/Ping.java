/*
 * Answers a ping by echoing the caller's parameter with status OK. If the base operation already
 * holds an error, it instead returns status ERROR with the first recorded error message as the
 * response text and logs that message.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epws.PingResponse;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Ping extends WSOperation {
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.ping");

	String m_parameter;
	
	Ping (WebServiceContext wsContext, String parameter) {
		super (wsContext);
		m_parameter = parameter;
	}
	
	PingResponse process () {
		PingResponse rsp = new PingResponse();
		
		if (hasError()) {
			logger.error(m_errorMessages.getErrorMessage().get(0));
			rsp.setStatus("ERROR");
			rsp.setResponse(m_errorMessages.getErrorMessage().get(0));
			return rsp;
		}
		logger.info("ping('" + m_parameter + "') request was received from " + m_device.getId());
		rsp.setStatus("OK");
		rsp.setResponse(m_parameter);
		return rsp;
	}
}
