/*
 * Binds a change to a user's rights in one of two optional forms. Replace is a full list of items
 * that each hold one Right. Incremental is a list of items that each pair an Operation token with
 * a Right. The getters for both forms return null when the element is absent, and each form nests
 * its own Item class.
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
@XmlType(name = "UserRightListType", propOrder = {
    "replace",
    "incremental"
})
public class UserRightListType {

    // This field is null without a Replace element, so check it before calling getItem;
    // incremental behaves the same way.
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

        // Item here resolves to Replace.Item, which carries only Right.
        @XmlElement(name = "Item", required = true)
        protected List<Item> item;

        // Creates the list on first call, so it never returns null; the returned list is the
        // stored field.
        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "right"
        })
        public static class Item {

            @XmlElement(name = "Right", required = true)
            protected String right;

            public String getRight() {
                return right;
            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "item"
    })
    public static class Incremental {

        // Item here resolves to Incremental.Item, which adds Operation before Right.
        @XmlElement(name = "Item", required = true)
        protected List<Item> item;

        public List<Item> getItem() {
            if (item == null) {
                item = new ArrayList<Item>();
            }
            return this.item;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "operation",
            "right"
        })
        public static class Item {

            // Operation is collapsed on unmarshal, so " x  y " reads back as "x y", while Right
            // has no adapter and keeps its whitespace.
            @XmlElement(name = "Operation", required = true)
            @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
            @XmlSchemaType(name = "token")
            protected String operation;
            @XmlElement(name = "Right", required = true)
            protected String right;

            public String getOperation() {
                return operation;
            }

            public String getRight() {
                return right;
            }

        }

    }

}
