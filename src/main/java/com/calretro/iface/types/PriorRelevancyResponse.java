/*
 * Builds a reply that lists, for each study, prior studies with an integer relevancy score. Each
 * Study holds one Identifier record and any number of Prior entries, and each Prior holds its own
 * Identifier and Relevancy. None of the lists has a setter, so all of them are created lazily and
 * filled in place through their getters.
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
    "study"
})
@XmlRootElement(name = "PriorRelevancyResponse")
public class PriorRelevancyResponse extends NotificationResponseType {

    // Holds one entry per study, written in the order the entries were added.
    @XmlElement(name = "Study")
    protected List<Study> study;

    public List<Study> getStudy() {
        if (study == null) {
            study = new ArrayList<Study>();
        }
        return this.study;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "identifier",
        "prior"
    })
    public static class Study {

        @XmlElement(name = "Identifier", required = true)
        protected RecordType identifier;
        @XmlElement(name = "Prior")
        protected List<Prior> prior;

        public RecordType getIdentifier() {
            return identifier;
        }

        public void setIdentifier(RecordType value) {
            this.identifier = value;
        }

        // Returns the live list of priors for this study, so entries added to it appear under this
        // Study when marshalled.
        public List<Prior> getPrior() {
            if (prior == null) {
                prior = new ArrayList<Prior>();
            }
            return this.prior;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "identifier",
            "relevancy"
        })
        public static class Prior {

            @XmlElement(name = "Identifier", required = true)
            protected RecordType identifier;
            // A primitive int, so a Prior whose relevancy was never set writes 0, and an absent
            // element reads back as 0, not null.
            @XmlElement(name = "Relevancy")
            protected int relevancy;

            public RecordType getIdentifier() {
                return identifier;
            }

            public void setIdentifier(RecordType value) {
                this.identifier = value;
            }

            public int getRelevancy() {
                return relevancy;
            }

            public void setRelevancy(int value) {
                this.relevancy = value;
            }

        }

    }

}
