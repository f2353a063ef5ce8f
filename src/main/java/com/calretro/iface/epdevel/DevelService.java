/*
 * Builds JAX-WS client proxies for the development port and resolves the bundled WSDL from the
 * classpath once, when the class loads. A failed lookup is stored rather than thrown, so only the
 * constructors that depend on the default WSDL fail; the ones given a URL still work.
 */
package com.calretro.iface.epdevel;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * The wsdlLocation in this annotation is not what gets loaded; the static block resolves the WSDL
 * from the classpath instead.
 */
@WebServiceClient(name = "DevelService",
                  wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epdevel.wsdl",
                  targetNamespace = "http://iface.calretro.com/epdevel/")
public class DevelService
    extends Service
{

    private final static URL DEVELSERVICE_WSDL_LOCATION;
    /**
     * Holds the lookup failure, or null when the WSDL resource was found.
     */
    private final static WebServiceException DEVELSERVICE_EXCEPTION;
    /**
     * Must match the service name declared in the WSDL.
     */
    private final static QName DEVELSERVICE_QNAME = new QName("http://iface.calretro.com/epdevel/", "DevelService");

    static {
        URL url = null;
        WebServiceException e = null;
        // The leading slash makes the lookup start at the classpath root. The result is null when
        // the resource is absent.
        url = DevelService.class.getResource("/wsdl/epdevel.wsdl");
        if (url == null) {
            e = new WebServiceException("WSDL file was not found");
        }
        DEVELSERVICE_WSDL_LOCATION = url;
        DEVELSERVICE_EXCEPTION = e;
    }

    /**
     * When the WSDL was not found, the stored exception is thrown while the super arguments are
     * evaluated, before any Service state exists.
     */
    public DevelService() {
        super(__getWsdlLocation(), DEVELSERVICE_QNAME);
    }

    public DevelService(WebServiceFeature ... features) {
        super(__getWsdlLocation(), DEVELSERVICE_QNAME, features);
    }

    /**
     * Bypasses the classpath lookup, so this works even when the bundled WSDL is missing.
     */
    public DevelService(URL wsdlLocation) {
        super(wsdlLocation, DEVELSERVICE_QNAME);
    }

    public DevelService(URL wsdlLocation, WebServiceFeature ... features) {
        super(wsdlLocation, DEVELSERVICE_QNAME, features);
    }

    public DevelService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public DevelService(URL wsdlLocation, QName serviceName, WebServiceFeature ... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns DevelPortType
     */
    @WebEndpoint(name = "DevelPort")
    public DevelPortType getDevelPort() {
        return super.getPort(new QName("http://iface.calretro.com/epdevel/", "DevelPort"), DevelPortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns DevelPortType
     */
    @WebEndpoint(name = "DevelPort")
    public DevelPortType getDevelPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://iface.calretro.com/epdevel/", "DevelPort"), DevelPortType.class, features);
    }

    /**
     * Throws the same stored exception instance on every call after a failed lookup; otherwise
     * returns the resolved URL.
     */
    private static URL __getWsdlLocation() {
        if (DEVELSERVICE_EXCEPTION!= null) {
            throw DEVELSERVICE_EXCEPTION;
        }
        return DEVELSERVICE_WSDL_LOCATION;
    }

}
