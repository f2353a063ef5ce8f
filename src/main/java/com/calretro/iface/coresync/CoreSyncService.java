/*
 * Client-side JAX-WS service for the coresync port. The static block looks up /wsdl/coresync.wsdl
 * on the classpath once. If the file is missing, it stores an exception instead of failing class
 * loading. Constructors without a URL call __getWsdlLocation, which throws that stored exception,
 * so a missing WSDL shows up only when one of those constructors runs. Constructors that take a
 * URL skip the lookup. getCoreSyncPort returns a proxy typed as CoreSyncPortType.
 */
package com.calretro.iface.coresync;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "CoreSyncService", targetNamespace = "http://iface.calretro.com/coresync/", wsdlLocation = "/wsdl/coresync.wsdl")
public class CoreSyncService extends Service {

	private final static URL CORESYNCSERVICE_WSDL_LOCATION;
	private final static WebServiceException CORESYNCSERVICE_EXCEPTION;
	private final static QName CORESYNCSERVICE_QNAME = new QName(
			"http://iface.calretro.com/coresync/", "CoreSyncService");

	static {
		CORESYNCSERVICE_WSDL_LOCATION = CoreSyncService.class
				.getResource("/wsdl/coresync.wsdl");
		WebServiceException e = null;
		// getResource returns null when the resource is absent from the classpath.
		if (CORESYNCSERVICE_WSDL_LOCATION == null) {
			e = new WebServiceException(
					"Cannot find '/wsdl/coresync.wsdl' wsdl. Place the resource correctly in the classpath.");
		}
		CORESYNCSERVICE_EXCEPTION = e;
	}

	public CoreSyncService() {
		super(__getWsdlLocation(), CORESYNCSERVICE_QNAME);
	}

	public CoreSyncService(WebServiceFeature... features) {
		super(__getWsdlLocation(), CORESYNCSERVICE_QNAME, features);
	}

	public CoreSyncService(URL wsdlLocation) {
		super(wsdlLocation, CORESYNCSERVICE_QNAME);
	}

	public CoreSyncService(URL wsdlLocation, WebServiceFeature... features) {
		super(wsdlLocation, CORESYNCSERVICE_QNAME, features);
	}

	/**
	 * These constructors let a caller replace both the WSDL and the service QName; all others fix
	 * the name to CORESYNCSERVICE_QNAME.
	 */
	public CoreSyncService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public CoreSyncService(URL wsdlLocation, QName serviceName,
			WebServiceFeature... features) {
		super(wsdlLocation, serviceName, features);
	}

	/**
	 * 
	 * @return returns CoreSyncPortType
	 */
	@WebEndpoint(name = "CoreSyncPort")
	public CoreSyncPortType getCoreSyncPort() {
		// The namespace and port name match those published by CoreSyncPortTypeImpl.
		return super.getPort(new QName("http://iface.calretro.com/coresync/",
				"CoreSyncPort"), CoreSyncPortType.class);
	}

	@WebEndpoint(name = "CoreSyncPort")
	public CoreSyncPortType getCoreSyncPort(WebServiceFeature... features) {
		return super.getPort(new QName("http://iface.calretro.com/coresync/",
				"CoreSyncPort"), CoreSyncPortType.class, features);
	}

	private static URL __getWsdlLocation() {
		if (CORESYNCSERVICE_EXCEPTION != null) {
			throw CORESYNCSERVICE_EXCEPTION;
		}
		return CORESYNCSERVICE_WSDL_LOCATION;
	}

}
