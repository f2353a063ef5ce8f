/*
 * Creates JAX-WS client proxies for the outbound notification port. A static initializer looks up
 * the bundled WSDL once and records either its URL or a WebServiceException. The no-argument and
 * features-only constructors then depend on that lookup, while the URL-taking constructors ignore
 * it. Each getOutboundPort call asks the Service for an OutboundPortType proxy bound to the
 * OutboundPort entry of the WSDL.
 */
package com.calretro.iface.epoutbound;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * The WSDL actually used by default comes from the classpath resource in the static block, not
 * from the location written here.
 */
@WebServiceClient(name = "OutboundService", 
                  wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epoutbound.wsdl",
                  targetNamespace = "http://iface.calretro.com/epoutbound/") 
public class OutboundService extends Service {

    private final static URL OUTBOUNDSERVICE_WSDL_LOCATION;
    /**
     * Null when the WSDL was found; otherwise the failure that default-location constructors
     * rethrow.
     */
    private final static WebServiceException OUTBOUNDSERVICE_EXCEPTION;
    private final static QName OUTBOUNDSERVICE_QNAME = new QName("http://iface.calretro.com/epoutbound/", "OutboundService");

    static {
        // Resolved from the classpath root. A null result is recorded below instead of thrown, so
        // loading this class never fails over a missing WSDL.
        URL url = OutboundService.class.getResource("/wsdl/epoutbound.wsdl");
        WebServiceException e = null;
        if (url == null) {
            e = new WebServiceException("WSDL file was not found");
        }
        OUTBOUNDSERVICE_WSDL_LOCATION = url;
        OUTBOUNDSERVICE_EXCEPTION = e;
    }

    /**
     * Fails with the recorded exception if the bundled WSDL could not be found.
     */
    public OutboundService() {
        super(__getWsdlLocation(), OUTBOUNDSERVICE_QNAME);
    }

    public OutboundService(WebServiceFeature... features) {
        super(__getWsdlLocation(), OUTBOUNDSERVICE_QNAME, features);
    }

    /**
     * Caller-supplied WSDL, so the classpath lookup result is never consulted.
     */
    public OutboundService(URL wsdlLocation) {
        super(wsdlLocation, OUTBOUNDSERVICE_QNAME);
    }

    public OutboundService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, OUTBOUNDSERVICE_QNAME, features);
    }

    public OutboundService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public OutboundService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns OutboundPortType
     */
    @WebEndpoint(name = "OutboundPort")
    public OutboundPortType getOutboundPort() {
        // The port QName must name a port of this service in the WSDL.
        return super.getPort(new QName("http://iface.calretro.com/epoutbound/", "OutboundPort"), OutboundPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to
     *            configure on the proxy. Supported features not in the
     *            <code>features</code> parameter will have their default
     *            values.
     * @return returns OutboundPortType
     */
    @WebEndpoint(name = "OutboundPort")
    public OutboundPortType getOutboundPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://iface.calretro.com/epoutbound/", "OutboundPort"), OutboundPortType.class,
                features);
    }

    /**
     * Gatekeeper for the default-WSDL constructors: it rethrows the recorded failure, and
     * otherwise returns the classpath URL.
     */
    private static URL __getWsdlLocation() {
        if (OUTBOUNDSERVICE_EXCEPTION != null) {
            throw OUTBOUNDSERVICE_EXCEPTION;
        }
        return OUTBOUNDSERVICE_WSDL_LOCATION;
    }

}
