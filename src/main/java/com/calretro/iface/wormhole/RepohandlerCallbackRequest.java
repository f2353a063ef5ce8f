/*
 * Binds the RepohandlerCallbackRequest root element: an optional Transaction followed by the
 * Repository, Study and RepoMount strings, read through getters after unmarshalling.
 */
package com.calretro.iface.wormhole;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB does not enforce required on unmarshal, so RepohandlerCallback checks Repository and Study
 * itself. RepoMount is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "repository",
    "study",
    "repoMount"
})
@XmlRootElement(name = "RepohandlerCallbackRequest")
public class RepohandlerCallbackRequest {

    // Null when the Transaction element is absent. No adapter applies to any of these strings, so
    // their whitespace is kept as sent.
    @XmlElement(name = "Transaction")
    protected String transaction;
    @XmlElement(name = "Repository", required = true)
    protected String repository;
    @XmlElement(name = "Study", required = true)
    protected String study;
    @XmlElement(name = "RepoMount")
    protected String repoMount;

    public String getTransaction() {
        return transaction;
    }

    public String getRepository() {
        return repository;
    }

    public String getStudy() {
        return study;
    }

    // Returns null when RepoMount was not sent.
    public String getRepoMount() {
        return repoMount;
    }

}
