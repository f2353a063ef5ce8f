// Stand-in for the PACS host (not part of this module): what the forward dialog offers for some studies: the devices they can be forwarded to.
package com.calretro.pacs.modules.gwt.descriptors.widgetdata.forward;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForwardWidgetData implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** A device the studies can be forwarded to; updates = by default the study's later updates are sent there too. */
    public static class DevicesRecordRow implements Serializable
    {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final boolean updates;

        public DevicesRecordRow(String name, boolean updates)
        {
            this.name = name;
            this.updates = updates;
        }

        public String getName()
        {
            return name;
        }

        public boolean isUpdates()
        {
            return updates;
        }
    }

    private final List<DevicesRecordRow> devicesTable = new ArrayList<>();

    public List<DevicesRecordRow> getDevicesTable()
    {
        return devicesTable;
    }
}
