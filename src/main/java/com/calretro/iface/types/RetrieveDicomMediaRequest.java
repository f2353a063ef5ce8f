/*
 * Binds the RetrieveDicomMediaRequest root element. On top of what it inherits from RequestBase,
 * it carries one required MediaSessionID token, which identifies the media session to retrieve.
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
@XmlRootElement(name = "RetrieveDicomMediaRequest")
public class RetrieveDicomMediaRequest extends RequestBase {

    // CollapsedStringAdapter trims and collapses whitespace when reading, so " abc  123 " becomes
    // "abc 123". Values set in Java are written unchanged.
    @XmlElement(name = "MediaSessionID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String mediaSessionID;

    public String getMediaSessionID() {
        return mediaSessionID;
    }

    public void setMediaSessionID(String value) {
        this.mediaSessionID = value;
    }

}
