/*
 * Groups metric results under a server identifier. The caller sets ServerID and adds MetricsType
 * entries to the live list from getMetrics before marshalling.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MonitorMetricsList", propOrder = {
    "serverID",
    "metrics"
})
public class MonitorMetricsList {

    @XmlElement(name = "ServerID", required = true)
    protected String serverID;
    @XmlElement(name = "Metrics")
    protected List<MetricsType> metrics;

    public void setServerID(String value) {
        this.serverID = value;
    }

    // There is no setter, so entries are added in place, and they are written in the order they
    // were added.
    public List<MetricsType> getMetrics() {
        if (metrics == null) {
            metrics = new ArrayList<MetricsType>();
        }
        return this.metrics;
    }

}
