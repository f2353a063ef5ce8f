// Stand-in for the PACS host (not part of this module): the categories of the PACS monitor's metrics.
package com.calretro.pacs.modules.gwt.descriptors.settings.monitor;

import java.util.ArrayList;
import java.util.List;

public enum SettingMonitorCategoryEnum
{
    STUDIES, QUEUES, SYSTEM;

    /** The metrics of this category. */
    public List<SettingMonitorEnum> getStats()
    {
        List<SettingMonitorEnum> stats = new ArrayList<>();
        for (SettingMonitorEnum stat : SettingMonitorEnum.values())
            if (stat.getCategory() == this)
                stats.add(stat);
        return stats;
    }
}
