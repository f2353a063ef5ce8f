/*
 * Binds a list of Plugin entries, each carrying an on/off switch as its text and a name attribute.
 * The outer getter creates the list lazily. For example, <Plugin name="x">off</Plugin> reads as
 * name "x" with value OFF.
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
@XmlType(name = "PluginsListType", propOrder = {"plugin"})
public class PluginsListType {

    @XmlElement(name = "Plugin")
    protected List<Plugin> plugin;

    public List<Plugin> getPlugin() {
        if (plugin == null) {
            plugin = new ArrayList<Plugin>();
        }
        return this.plugin;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"value"})
    public static class Plugin {

        // The text content is converted through OnOffEnum. A value outside "on" and "off" cannot
        // be mapped to a constant.
        @XmlValue
        protected OnOffEnum value;
        @XmlAttribute(name = "name")
        protected String name;

        public OnOffEnum getValue() {
            return value;
        }

        public void setValue(OnOffEnum value) {
            this.value = value;
        }

        // Without a name attribute this returns "on", so unnamed and named entries both give a
        // non-null string. The stored field itself stays null.
        public String getName() {
            if (name == null) {
                return "on";
            } else {
                return name;
            }
        }

        public void setName(String value) {
            this.name = value;
        }

    }

}
