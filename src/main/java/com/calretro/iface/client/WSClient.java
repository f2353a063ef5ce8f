/*
 * Holds the endpoint URL and the timeouts of a configured web-service device, and builds a JAX-WS
 * port for the outbound service from them. The device can be looked up by name through
 * `SettingsFacade` or passed in directly. Both constructors reject a device with no URL.
 * `getOutboundPort` builds a new service and port on each call.
 */
package com.calretro.iface.client;

import com.calretro.iface.epoutbound.OutboundPortType;
import com.calretro.iface.epoutbound.OutboundService;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;

import javax.xml.ws.BindingProvider;

public class WSClient
{
	String m_url;
	int m_connectTimeout;
	int m_responseTimeout;

	/**
	 * A `UserlandException` from the lookup is treated the same as an unknown device. A device
	 * that is not a `WebserviceDevice` is also rejected.
	 */
	public WSClient(String device) throws WSClientException
	{
		SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
		BaseDevice baseDevice = null;
		try {
			baseDevice = settings.getDevice(device);
		} catch (UserlandException e) {
			;
		}
		if (baseDevice == null)
			throw new WSClientException("Unrecognized device: " + device);
		if (!(baseDevice instanceof WebserviceDevice))
			throw new WSClientException("Not a Web Service device: " + device);
		WebserviceDevice wsDevice = (WebserviceDevice) baseDevice;
		m_url = wsDevice.getUrl();
		if (m_url == null || "".equals(m_url))
			throw new WSClientException(
					"No Endpoint URL is configured for Web Service device '"
							+ device + "'");
		m_connectTimeout = wsDevice.getConnectTimeout();
		m_responseTimeout = wsDevice.getResponseTimeout();
	}

	public WSClient(WebserviceDevice wsDevice) throws WSClientException
	{
		m_url = wsDevice.getUrl();
		if (m_url == null || "".equals(m_url))
			throw new WSClientException(
					"No Endpoint URL is configured for Web Service device '"
							+ wsDevice.getId() + "'");
		m_connectTimeout = wsDevice.getConnectTimeout();
		m_responseTimeout = wsDevice.getResponseTimeout();
	}

	/**
	 * The timeouts are stored in seconds and set in milliseconds on the JAX-WS RI request context;
	 * for example, 30 becomes 30000.
	 */
	public OutboundPortType getOutboundPort()
	{
		OutboundService service = new OutboundService();
		OutboundPortType port = service.getOutboundPort();
		BindingProvider bp = (BindingProvider) port;
		bp.getRequestContext().put("javax.xml.ws.service.endpoint.address",
				m_url);
		bp.getRequestContext().put("com.sun.xml.ws.connect.timeout",
				m_connectTimeout * 1000);
		bp.getRequestContext().put("com.sun.xml.ws.request.timeout",
				m_responseTimeout * 1000);
		return port;
	}
	
	public String toString()
	{
	    return "Endpoint URL: " + m_url + "; Timeouts: " + m_connectTimeout + "/" + m_responseTimeout + " (seconds)";
	}
}
