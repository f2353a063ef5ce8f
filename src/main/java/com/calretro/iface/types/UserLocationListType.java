/*
 * Binds a change to a user's locations in two optional forms read through getters. Replace is a
 * full list of Location items, each with an optional SetDefault flag. Incremental is a list of
 * items that pair an Operation token with a Location and carry no flag. Each form nests its own
 * Item class, so Item names a different type inside each.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserLocationListType", propOrder = {
    "replace",
    "incremental"
})
public class UserLocationListType {

    // This field is null when the message had no Replace element, so check it before calling
    // getItem; incremental behaves the same way.
    @XmlElement(name = "Replace")
    protected Replace replace;
    @XmlElement(name = "Incremental")
    protected Incremental incremental;

    public Replace getReplace() {
        return replace;
    }

    public Incremental getIncremental() {
        return incremental;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class Replace {

        // Item here resolves to Replace.Item, the only one of the two Item classes with
        // SetDefault.
        @XmlElement(name = "Item", required = true)
        protected List<Item> item;

        // Creates the list on first call, so it never returns null and an empty Replace yields an
        // empty list.
        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "location",
            "setDefault"
        })
        public static class Item {

            @XmlElement(name = "Location", required = true)
            protected String location;
            // A Boolean, so null means SetDefault was absent, and unboxing that null into a
            // boolean throws NullPointerException.
            @XmlElement(name = "SetDefault")
            protected Boolean setDefault;

            public String getLocation() {
                return location;
            }

            public Boolean isSetDefault() {
                return setDefault;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class Incremental {

        @XmlElement(name = "Item", required = true)
        protected List<Item> item;

        // Like the Replace getter, it stores and returns the live list and never returns null.
        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "operation",
            "location"
        })
        public static class Item {

            // Operation is collapsed on unmarshal, so " x  y " becomes "x y", while Location has
            // no adapter and is kept as sent.
            @XmlElement(name = "Operation", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "token")
            protected String operation;
            @XmlElement(name = "Location", required = true)
            protected String location;

            public String getOperation() {
                return operation;
            }

            public String getLocation() {
                return location;
            }

        }

    }

}
