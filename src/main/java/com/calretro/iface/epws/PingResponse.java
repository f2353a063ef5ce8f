/*
 * Root element PingResponse, with a required Status and an optional Response, both under
 * capitalised element names. Status is a schema token. CollapsedStringAdapter trims it and
 * collapses inner whitespace only when reading, so a value set here is written out unchanged.
 * There are only setters, so callers fill this object for marshalling.
 */
package com.calretro.iface.epws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "status",
    "response"
})
@XmlRootElement(name = "PingResponse")
public class PingResponse {

    @XmlElement(name = "Status", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String status;
    @XmlElement(name = "Response")
    protected String response;

    public void setStatus(String value) {
        this.status = value;
    }

    public void setResponse(String value) {
        this.response = value;
    }

}
