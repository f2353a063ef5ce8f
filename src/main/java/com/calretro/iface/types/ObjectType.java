/*
 * Groups stored objects by kind into six lists, each mapped to repeated child elements. Because
 * the fields carry no @XmlElement, JAXB names each element after its field, such as "image" and
 * "pbreport". The propOrder writes every image entry first and rawdata entries last. Only the
 * image list holds ObjTypeImage. The other five hold ObjTypeNonImage. Each getter creates its list
 * on first call and returns the live list.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectType", propOrder = {"image", "mammocad", "pbdictation", "pbreport", "presentationstate", "rawdata"})
public class ObjectType {

    // Holds the only image-typed entries. All the other lists share ObjTypeNonImage, so their
    // element name is what tells the entries apart.
    protected List<ObjTypeImage> image;
    protected List<ObjTypeNonImage> mammocad;
    protected List<ObjTypeNonImage> pbdictation;
    protected List<ObjTypeNonImage> pbreport;
    protected List<ObjTypeNonImage> presentationstate;
    protected List<ObjTypeNonImage> rawdata;

    // Returns the list kept in this field rather than a copy, so entries added through it are
    // marshalled.
    public List<ObjTypeImage> getImage() {
        if (image == null) {
            image = new ArrayList<ObjTypeImage>();
        }
        return this.image;
    }

    public List<ObjTypeNonImage> getMammocad() {
        if (mammocad == null) {
            mammocad = new ArrayList<ObjTypeNonImage>();
        }
        return this.mammocad;
    }

    public List<ObjTypeNonImage> getPbdictation() {
        if (pbdictation == null) {
            pbdictation = new ArrayList<ObjTypeNonImage>();
        }
        return this.pbdictation;
    }

    public List<ObjTypeNonImage> getPbreport() {
        if (pbreport == null) {
            pbreport = new ArrayList<ObjTypeNonImage>();
        }
        return this.pbreport;
    }

    public List<ObjTypeNonImage> getPresentationstate() {
        if (presentationstate == null) {
            presentationstate = new ArrayList<ObjTypeNonImage>();
        }
        return this.presentationstate;
    }

    public List<ObjTypeNonImage> getRawdata() {
        if (rawdata == null) {
            rawdata = new ArrayList<ObjTypeNonImage>();
        }
        return this.rawdata;
    }

}
