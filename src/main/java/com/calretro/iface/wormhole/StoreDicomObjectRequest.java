package com.calretro.iface.wormhole;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB does not enforce required on unmarshal, so StoreDicomObject checks Study, Object and
 * RepoMount itself. Object is the object's path on the repository mount.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transaction",
    "study",
    "object",
    "repoMount"
})
@XmlRootElement(name = "StoreDicomObjectRequest")
public class StoreDicomObjectRequest {

    @XmlElement(name = "Transaction")
    protected String transaction;
    @XmlElement(name = "Study", required = true)
    protected String study;
    @XmlElement(name = "Object", required = true)
    protected String object;
    @XmlElement(name = "RepoMount", required = true)
    protected String repoMount;

    public String getTransaction() {
        return transaction;
    }

    public String getStudy() {
        return study;
    }

    public String getObject() {
        return object;
    }

    public String getRepoMount() {
        return repoMount;
    }

}
