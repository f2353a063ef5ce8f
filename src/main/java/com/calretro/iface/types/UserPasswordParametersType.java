/*
 * Binds a user's password settings: ExpirationMode and Revalidate tokens, an ExpirationCount and a
 * ChangeFirst flag. All four are optional and are read through getters after unmarshalling.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserPasswordParametersType", propOrder = {
    "expirationMode",
    "expirationCount",
    "changeFirst",
    "revalidate"
})
public class UserPasswordParametersType {

    // Collapsed on unmarshal, as Revalidate is, so surrounding and repeated whitespace is
    // squeezed.
    @XmlElement(name = "ExpirationMode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String expirationMode;
    // An Integer rather than an int, so null tells an absent ExpirationCount apart from an
    // explicit 0.
    @XmlElement(name = "ExpirationCount")
    protected Integer expirationCount;
    // Null when ChangeFirst is absent. isChangeFirst returns that null, and unboxing it into a
    // boolean throws NullPointerException.
    @XmlElement(name = "ChangeFirst")
    protected Boolean changeFirst;
    @XmlElement(name = "Revalidate")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String revalidate;

    public String getExpirationMode() {
        return expirationMode;
    }

    public Integer getExpirationCount() {
        return expirationCount;
    }

    public Boolean isChangeFirst() {
        return changeFirst;
    }

    public String getRevalidate() {
        return revalidate;
    }

}
