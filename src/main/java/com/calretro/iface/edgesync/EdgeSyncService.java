/*
 * Builds JAX-WS proxies for the EdgeSync port. The static block looks up the WSDL on the classpath
 * once. If the file is missing, the resulting exception is stored rather than thrown, so the class
 * still loads and each constructor call fails instead. The constructor hands the WSDL URL and the
 * service QName to Service, and getEdgeSyncPort asks Service for a proxy typed as
 * EdgeSyncPortType.
 */
package com.calretro.iface.edgesync;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

/**
 * Client of the cloud's EdgeSync service. The WSDL is loaded from the classpath; callers set each
 * call's endpoint address.
 */
@WebServiceClient(name = "EdgeSyncService",
                  wsdlLocation = "/wsdl/edgesync.wsdl",
                  targetNamespace = "http://iface.calretro.com/edgesync/")
public class EdgeSyncService extends Service {

    private final static URL EDGESYNCSERVICE_WSDL_LOCATION;
    private final static WebServiceException EDGESYNCSERVICE_EXCEPTION;
    private final static QName EDGESYNCSERVICE_QNAME = new QName("http://iface.calretro.com/edgesync/", "EdgeSyncService");

    static {
        URL url = EdgeSyncService.class.getResource("/wsdl/edgesync.wsdl");
        WebServiceException e = null;
        // A null URL means the resource was absent, and the kept exception is what
        // __getWsdlLocation throws on every later construction.
        if (url == null) {
            e = new WebServiceException("WSDL file was not found");
        }
        EDGESYNCSERVICE_WSDL_LOCATION = url;
        EDGESYNCSERVICE_EXCEPTION = e;
    }

    public EdgeSyncService() {
        super(__getWsdlLocation(), EDGESYNCSERVICE_QNAME);
    }

    /**
     *
     * @return
     *     returns EdgeSyncPortType
     */
    @WebEndpoint(name = "EdgeSyncPort")
    public EdgeSyncPortType getEdgeSyncPort() {
        // The port QName must match a port in the loaded WSDL, or Service cannot create the proxy.
        return super.getPort(new QName("http://iface.calretro.com/edgesync/", "EdgeSyncPort"), EdgeSyncPortType.class);
    }

    private static URL __getWsdlLocation() {
        if (EDGESYNCSERVICE_EXCEPTION != null) {
            throw EDGESYNCSERVICE_EXCEPTION;
        }
        return EDGESYNCSERVICE_WSDL_LOCATION;
    }

}
