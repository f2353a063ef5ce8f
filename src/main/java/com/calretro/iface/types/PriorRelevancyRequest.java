/*
 * Binds the PriorRelevancyRequest root element as a list of identifier records, each a repeated
 * Identifier element; it extends no base type.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "identifier"
})
@XmlRootElement(name = "PriorRelevancyRequest")
public class PriorRelevancyRequest {

    @XmlElement(name = "Identifier", required = true)
    protected List<RecordType> identifier;

    // Creates the list lazily and returns it live, so an unmarshalled request with no Identifier
    // elements reads as empty rather than null.
    public List<RecordType> getIdentifier() {
        if (identifier == null) {
            identifier = new ArrayList<RecordType>();
        }
        return this.identifier;
    }

}
