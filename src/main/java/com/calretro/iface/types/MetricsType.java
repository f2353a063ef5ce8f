/*
 * Pairs a metric name with a numeric value for marshalling; it has setters only.
 */
package com.calretro.iface.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetricsType", propOrder = {
    "metricName",
    "metricValue"
})
public class MetricsType {

    @XmlElement(name = "MetricName", required = true)
    protected String metricName;
    // The boxed Double lets an unset value be left out of the output even though the schema marks
    // it required, where a primitive would always write a number.
    @XmlElement(name = "MetricValue", required = true)
    protected Double metricValue;

    public void setMetricName(String value) {
        this.metricName = value;
    }

    public void setMetricValue(Double value) {
        this.metricValue = value;
    }

}
