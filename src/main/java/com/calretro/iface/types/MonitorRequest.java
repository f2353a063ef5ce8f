/*
 * Binds the MonitorRequest root element, which carries an optional list of metric names and an
 * optional Options block holding a Forced flag, after the RequestBase content.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "metrics",
    "options"
})
@XmlRootElement(name = "MonitorRequest")
public class MonitorRequest extends RequestBase {

    @XmlElement(name = "Metrics")
    protected MonitorMetrics metrics;
    @XmlElement(name = "Options")
    protected Options options;

    // Returns null when the request has no Metrics element, so callers must check before calling
    // getMetric.
    public MonitorMetrics getMetrics() {
        return metrics;
    }

    /** Options is optional in the schema: an absent one reads as the defaults (Forced false). */
    public Options getOptions() {
        // The fallback is a new instance on every call and is never stored, so changes made to it
        // are lost and the field stays null.
        return options == null ? new Options() : options;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "forced"
    })
    public static class Options {

        // A primitive boolean, so an absent Forced element reads as false.
        @XmlElement(name = "Forced")
        protected boolean forced;

        public boolean isForced() {
            return forced;
        }

    }

}
