/*
 * Holds the optional Context element shared by request types, which JAXB binds through the field.
 * Through XmlSeeAlso, a context built from this class can also bind the five listed media request
 * classes.
 */
package com.calretro.iface.types;

import com.calretro.iface.mctypes.CreateMediaRequest;
import com.calretro.iface.mctypes.DeleteMediaRequest;
import com.calretro.iface.mctypes.MediaInfoRequest;
import com.calretro.iface.mctypes.MediaQueryRequest;
import com.calretro.iface.mctypes.ProgressInfoRequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestBase", propOrder = {
    "context"
})
@XmlSeeAlso({
    CreateMediaRequest.class,
    ProgressInfoRequest.class,
    MediaInfoRequest.class,
    DeleteMediaRequest.class,
    MediaQueryRequest.class
})

public class RequestBase {

    // A null value leaves the Context element out of the marshalled request.
    @XmlElement(name = "Context")
    protected MessageContextType context;

    public MessageContextType getContext() {
        return context;
    }
    
    public void setContext(MessageContextType value) {
        this.context = value;
    }
}
