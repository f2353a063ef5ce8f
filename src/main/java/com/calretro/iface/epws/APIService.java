/*
 * Creates JAX-WS client proxies for the main API port. A static initializer resolves the bundled
 * WSDL from the classpath once and keeps either its URL or a WebServiceException. Constructors
 * without a URL depend on that result and throw the saved exception when the lookup failed.
 * getAPISoapPort asks the Service for an APIPortType proxy bound to the APISoapPort entry.
 */
package com.calretro.iface.epws;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "APIService", 
                  wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epws.wsdl",
                  targetNamespace = "http://iface.calretro.com/epws/") 
public class APIService extends Service {

    private final static URL APISERVICE_WSDL_LOCATION;
    private final static WebServiceException APISERVICE_EXCEPTION;
    /**
     * Must match the service name in the WSDL for the default-name constructors.
     */
    private final static QName APISERVICE_QNAME = new QName("http://iface.calretro.com/epws/", "APIService");

    static {
        // Classpath-root lookup; null if the resource is missing, which is recorded rather than
        // thrown.
        URL url = APIService.class.getResource("/wsdl/epws.wsdl");
        WebServiceException e = null;
        if (url == null) {
            e = new WebServiceException("WSDL file was not found");
        }
        APISERVICE_WSDL_LOCATION = url;
        APISERVICE_EXCEPTION = e;
    }

    public APIService() {
        super(__getWsdlLocation(), APISERVICE_QNAME);
    }

    /**
     * Uses the classpath WSDL, so it throws the recorded exception when that lookup failed.
     */
    public APIService(WebServiceFeature... features) {
        super(__getWsdlLocation(), APISERVICE_QNAME, features);
    }

    /**
     * Supplying the WSDL URL directly skips the classpath lookup entirely.
     */
    public APIService(URL wsdlLocation) {
        super(wsdlLocation, APISERVICE_QNAME);
    }

    public APIService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, APISERVICE_QNAME, features);
    }

    public APIService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public APIService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns APIPortType
     */
    @WebEndpoint(name = "APISoapPort")
    public APIPortType getAPISoapPort() {
        // The port QName must name a port of this service in the WSDL in use.
        return super.getPort(new QName("http://iface.calretro.com/epws/", "APISoapPort"), APIPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to
     *            configure on the proxy. Supported features not in the
     *            <code>features</code> parameter will have their default
     *            values.
     * @return returns APIPortType
     */
    @WebEndpoint(name = "APISoapPort")
    public APIPortType getAPISoapPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://iface.calretro.com/epws/", "APISoapPort"), APIPortType.class, features);
    }

    /**
     * Returns the classpath URL, or throws the single recorded exception instance on every call
     * once the lookup has failed.
     */
    private static URL __getWsdlLocation() {
        if (APISERVICE_EXCEPTION != null) {
            throw APISERVICE_EXCEPTION;
        }
        return APISERVICE_WSDL_LOCATION;
    }

}
