/*
 * Registry that JAXB uses to create this package's elements. PingResponse is created directly,
 * while PingRequest is a JAXBElement wrapping a bare string, because that element has no class of
 * its own. The null scope makes PingRequest a global element.
 */
package com.calretro.iface.epws;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _PingRequest_QNAME = new QName("http://iface.calretro.com/epws/", "PingRequest");

    public PingResponse createPingResponse() {
        return new PingResponse();
    }

    @XmlElementDecl(namespace = "http://iface.calretro.com/epws/", name = "PingRequest")
    public JAXBElement<String> createPingRequest(String value) {
        return new JAXBElement<String>(_PingRequest_QNAME, String.class, null, value);
    }

}
