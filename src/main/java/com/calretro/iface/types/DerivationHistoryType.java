/*
 * Named schema type DerivationHistoryType: a repeated DerivationInfo element held as one list.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DerivationHistoryType", propOrder = {
    "derivationInfo"
})
public class DerivationHistoryType {

    @XmlElement(name = "DerivationInfo")
    protected List<DerivationInfoType> derivationInfo;

    // With no setter, the getter creates the list on first call and returns the live list, so
    // callers add entries directly; an empty list marshals no DerivationInfo elements.
    public List<DerivationInfoType> getDerivationInfo() {
        if (derivationInfo == null) {
            derivationInfo = new ArrayList<DerivationInfoType>();
        }
        return this.derivationInfo;
    }

}
