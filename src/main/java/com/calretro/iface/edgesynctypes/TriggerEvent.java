/*
 * Base type for trigger events, each holding a required eventType, and the subclasses add a list
 * of values. @XmlSeeAlso registers those subclasses with the JAXB context, so an element carrying
 * xsi:type for one of them unmarshals into that subclass.
 */
package com.calretro.iface.edgesynctypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TriggerEvent", propOrder = {
    "eventType"
})
@XmlSeeAlso({
    // A new subclass must be added to this list, or JAXB will not recognise it when unmarshalling.
    StudyAcquisitionTriggerEvent.class,
    StudyStatusTriggerEvent.class,
    StudyCorrectedTriggerEvent.class,
    DerivationTriggerEvent.class,
    StudyDeletedTriggerEvent.class,
    ReportAcquisitionTriggerEvent.class,
    StudyUpdateTriggerEvent.class
})
public class TriggerEvent {

    @XmlElement(required = true)
    protected WSEventType eventType;

    public WSEventType getEventType() {
        return eventType;
    }

}
