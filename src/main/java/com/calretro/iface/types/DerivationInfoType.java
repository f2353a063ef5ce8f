/*
 * Named schema type recording one derivation step: a required DerivationOperation token followed
 * by any number of OriginalUid and NewUid elements, in that order; the operation is set directly
 * and both lists are filled through their getters.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DerivationInfoType", propOrder = {
    "derivationOperation",
    "originalUid",
    "newUid"
})
public class DerivationInfoType {

    // As an xs:token it passes through CollapsedStringAdapter, which on unmarshal trims leading
    // and trailing whitespace and collapses inner runs to one space, e.g. " copy  op " becomes
    // "copy op".
    @XmlElement(name = "DerivationOperation", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String derivationOperation;
    // Each list is a repeated element; null until its getter first runs, and a null or empty list
    // writes no elements.
    @XmlElement(name = "OriginalUid")
    protected List<String> originalUid;
    @XmlElement(name = "NewUid")
    protected List<String> newUid;

    public void setDerivationOperation(String value) {
        this.derivationOperation = value;
    }

    // Returns the live list, created empty on first call, so adding to it changes what marshals.
    public List<String> getOriginalUid() {
        if (originalUid == null) {
            originalUid = new ArrayList<String>();
        }
        return this.originalUid;
    }

    public List<String> getNewUid() {
        if (newUid == null) {
            newUid = new ArrayList<String>();
        }
        return this.newUid;
    }

}
