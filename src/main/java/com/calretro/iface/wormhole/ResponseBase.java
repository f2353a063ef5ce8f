/*
 * Binds the Result and Errors parts that wormhole responses inherit. The result is set and read as
 * a string, and error messages are added to the list that getErrors returns.
 */
package com.calretro.iface.wormhole;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * Common part of every wormhole response: Result (WormholeResponse.ResultCode) and the error
 * messages, if any.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseBase", propOrder = {
    "result",
    "errors"
})
public class ResponseBase {

    @XmlElement(name = "Result", required = true)
    protected String result;
    // The wrapper puts all messages inside one Errors element, each as an ErrorMessage. A null
    // list leaves Errors out, but an empty list writes an empty Errors element, so merely calling
    // getErrors changes the output.
    @XmlElementWrapper(name = "Errors")
    @XmlElement(name = "ErrorMessage")
    protected List<String> errors;

    public String getResult() {
        return result;
    }

    public void setResult(String value) {
        this.result = value;
    }

    // Creates the list lazily, so it never returns null.
    public List<String> getErrors() {
        if (errors == null) {
            errors = new ArrayList<String>();
        }
        return this.errors;
    }

}
