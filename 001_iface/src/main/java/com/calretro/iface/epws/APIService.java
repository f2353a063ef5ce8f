/*
 * A JAX-WS client for the APIService SOAP service that hands out APIPortType proxies bound to the
 * APISoapPort port. The default WSDL is looked up once, on the classpath, when the class loads.
 * Constructors that take no URL use that copy rather than the file path in the annotation, and
 * they fail if it was absent.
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

    private final static URL WSDL_LOCATION;
    private final static WebServiceException WSDL_EXCEPTION;

    private final static QName SERVICE = new QName("http://iface.calretro.com/epws/", "APIService");
    private final static QName APISoapPort = new QName("http://iface.calretro.com/epws/", "APISoapPort");

    // The default WSDL is loaded from the classpath; a missing file is reported when a default constructor is used.
    static {
        // The leading slash makes this an absolute classpath path rather than one relative to this
        // package.
        URL url = APIService.class.getResource("/wsdl/epws.wsdl");
        WebServiceException e = null;
        if (url == null) {
            e = new WebServiceException("WSDL file was not found");
        }
        // A missing WSDL is stored instead of thrown, so the class still loads and the URL
        // constructors keep working.
        WSDL_LOCATION = url;
        WSDL_EXCEPTION = e;
    }

    public APIService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public APIService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Throws WebServiceException if /wsdl/epws.wsdl was not on the classpath.
     */
    public APIService() {
        super(getWsdlLocation(), SERVICE);
    }
    
    public APIService(WebServiceFeature ... features) {
        super(getWsdlLocation(), SERVICE, features);
    }

    public APIService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public APIService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     *
     * @return
     *     returns APIPortType
     */
    @WebEndpoint(name = "APISoapPort")
    public APIPortType getAPISoapPort() {
        // The APISoapPort name must match a port declared under the service name in the WSDL in
        // use.
        return super.getPort(APISoapPort, APIPortType.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns APIPortType
     */
    @WebEndpoint(name = "APISoapPort")
    public APIPortType getAPISoapPort(WebServiceFeature... features) {
        return super.getPort(APISoapPort, APIPortType.class, features);
    }

    private static URL getWsdlLocation() {
        // Every call throws the same stored exception instance.
        if (WSDL_EXCEPTION != null) {
            throw WSDL_EXCEPTION;
        }
        return WSDL_LOCATION;
    }

}
