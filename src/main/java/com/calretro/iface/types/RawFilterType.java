/*
 * Carries one Pattern string, read only from unmarshalled XML.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RawFilterType", propOrder = {
    "pattern"
})
public class RawFilterType {

    // No whitespace collapsing is applied, so the pattern keeps its spaces as sent. Required is
    // not enforced, so the value can be null.
    @XmlElement(name = "Pattern", required = true)
    protected String pattern;

    public String getPattern() {
        return pattern;
    }

}
