/*
 * Response root element that holds one Server entry per MonitorMetricsList, each a server
 * identifier with its metrics, after the inherited GenericResponse content.
 */
package com.calretro.iface.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "server"
})
@XmlRootElement(name = "MonitorResponse")
public class MonitorResponse extends GenericResponse {

    @XmlElement(name = "Server")
    protected List<MonitorMetricsList> server;

    // Creates the list lazily; callers append MonitorMetricsList entries to the returned live
    // list, which has no setter.
    public List<MonitorMetricsList> getServer() {
        if (server == null) {
            server = new ArrayList<MonitorMetricsList>();
        }
        return this.server;
    }

}
