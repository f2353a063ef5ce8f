/*
 * Named schema type ErrorList: a repeated ErrorMessage element kept as a list of strings.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorList", propOrder = {
    "errorMessage"
})
public class ErrorList {

    @XmlElement(name = "ErrorMessage")
    protected List<String> errorMessage;

    // No setter: the list is created on first call and returned live, so callers append messages
    // to it; if none are added, no ErrorMessage element is written.
    public List<String> getErrorMessage() {
        if (errorMessage == null) {
            errorMessage = new ArrayList<String>();
        }
        return this.errorMessage;
    }

}
