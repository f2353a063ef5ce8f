/*
 * Binding for the root element DeleteNotification. It names a study together with its Source,
 * Patient and Accno values, a mode, an optional KeepReports flag and an optional context. JAXB
 * sets the fields directly, and the accessors only read or replace them.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "DeleteNotification")
public class DeleteNotification {
    // Study is a token and Mode also uses the collapsing adapter, so their whitespace is collapsed
    // on unmarshal, while Source, Patient and Accno keep theirs. Required only marks the schema,
    // so without validation an absent element leaves its field null.
    @XmlElement(name = "Study", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String study;
    @XmlElement(name = "Source", required = true)
    protected String source;
    @XmlElement(name = "Patient", required = true)
    protected String patient;
    @XmlElement(name = "Accno", required = true)
    protected String accno;
    @XmlElement(name = "Mode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String mode;
    // KeepReports and Context are optional and stay null when their elements are absent.
    @XmlElement(name = "KeepReports")
    protected Boolean keepReports;
    @XmlElement(name = "Context")
    protected NotificationContextType context;

    public String getStudy() {
        return this.study;
    }

    public void setStudy(String value) {
        this.study = value;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getPatient() {
        return this.patient;
    }

    public void setPatient(String value) {
        this.patient = value;
    }

    public String getAccno() {
        return this.accno;
    }

    public void setAccno(String value) {
        this.accno = value;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String value) {
        this.mode = value;
    }

    // Returns the boxed value, which is null when KeepReports was absent, so if
    // (n.isKeepReports()) throws NullPointerException. Use Boolean.TRUE.equals(n.isKeepReports())
    // where absence should count as false.
    public Boolean isKeepReports() {
        return this.keepReports;
    }

    public void setKeepReports(Boolean value) {
        this.keepReports = value;
    }

    public NotificationContextType getContext() {
        return this.context;
    }

    public void setContext(NotificationContextType value) {
        this.context = value;
    }
}
