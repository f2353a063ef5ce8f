/*
 * Lists metric names as repeated Metric elements and is used as the Metrics block of
 * MonitorRequest.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MonitorMetrics", propOrder = {
    "metric"
})
public class MonitorMetrics {

    @XmlElement(name = "Metric")
    protected List<String> metric;

    // Creates the list on the first call and returns it live, so a Metrics element with no Metric
    // children reads as empty rather than null.
    public List<String> getMetric() {
        if (metric == null) {
            metric = new ArrayList<String>();
        }
        return this.metric;
    }

}
