/*
 * Binds a list of Field elements, each holding its text content as value and an optional colid
 * attribute. For example, <Field colid="3">abc</Field> reads as colid "3" and value "abc".
 * getField() creates the list on first call and returns it live.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordTest", propOrder = {"field"})
public class RecordTest {

    @XmlElement(name = "Field")
    protected List<RecordTest.Field> field;

    public List<RecordTest.Field> getField() {
        if (field == null) {
            field = new ArrayList<RecordTest.Field>();
        }
        return this.field;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class Field {

        // @XmlValue makes this the element's text rather than a child element, which is why Field
        // can have no child elements.
        @XmlValue
        protected String value;
        // Stays null when the attribute is absent. No default is applied.
        @XmlAttribute(name = "colid")
        protected String colid;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColid() {
            return colid;
        }

        public void setColid(String value) {
            this.colid = value;
        }

    }

}
