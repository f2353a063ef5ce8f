package com.calretro.iface.edgesynctypes;

import com.calretro.iface.types.RequestBase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes sopUid directly and does not go through getSopUid. An
 * empty list and an absent list therefore marshal the same way, with no sopUid elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sopUid"
})
@XmlRootElement(name = "CommitmentNotificationRequest")
public class CommitmentNotificationRequest
    extends RequestBase
{

    // This field stays null until getSopUid is first called or unmarshalling fills it. Code in
    // this class should use the getter rather than read the field.
    protected List<String> sopUid;

    /**
     * Gets the value of the sopUid property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the sopUid property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSopUid().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSopUid() {
        // Lazy creation guarantees callers never get null. A request with no sopUid elements
        // yields an empty, modifiable list.
        if (sopUid == null) {
            sopUid = new ArrayList<String>();
        }
        // The live list is returned, so adding or removing entries changes what is sent. Duplicate
        // values are kept as given.
        return this.sopUid;
    }

}
