// Stand-in for the PACS host (not part of this module): measures the PACS monitor's metrics (database counts, queues, JVM and disk), sampled at most once a minute unless forced.
package com.calretro.pacs.services.settings.service.monitor;

import com.calretro.pacs.modules.gwt.descriptors.settings.monitor.SettingMonitorEnum;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingMonitorToolbox
{
    private static final long MAX_AGE_MILLIS = 60000;
    private static final Map<String, double[]> SAMPLES = new HashMap<>(); // id -> {value, sampled at}

    /**
     * The current value of each known metric id (unknown ids are left out), in the order asked. A value sampled less than a minute
     * ago is reused unless forced.
     */
    public static synchronized Map<String, Double> getCurrentStats(List<String> ids, boolean forced)
    {
        Map<String, Double> values = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        for (String id : ids)
            for (SettingMonitorEnum stat : SettingMonitorEnum.values())
                if (stat.getId().equals(id))
                {
                    double[] sample = SAMPLES.get(id);
                    if (forced || sample == null || now - sample[1] > MAX_AGE_MILLIS)
                    {
                        sample = new double[] { measure(stat), now };
                        SAMPLES.put(id, sample);
                    }
                    values.put(id, sample[0]);
                }
        return values;
    }

    private static double measure(SettingMonitorEnum stat)
    {
        Runtime rt = Runtime.getRuntime();
        switch (stat)
        {
        case STUDIES:
            return count("select count(*) from " + IMEnvBase.getEnv("STUDYTBL") + " where MAINST >= 0 and DELETED <> 'yes'");
        case ORDERS:
            return count("select count(*) from " + IMEnvBase.getEnv("STUDYTBL") + " where MAINST < 0 and DELETED <> 'yes'");
        case DELETED_STUDIES:
            return count("select count(*) from " + IMEnvBase.getEnv("STUDYTBL") + " where DELETED = 'yes'");
        case OBJECTS:
            return count("select count(*) from " + IMEnvBase.getEnv("OBJECTTBL"));
        case TASK_QUEUE:
            return count("select count(*) from " + IMEnvBase.getEnv("TASKQUEUETBL") + " where TQSTATE in ('QUEUED', 'RUNNING')");
        case MEDIA_QUEUE:
            return count("select count(*) from " + IMEnvBase.getEnv("MCSMEDIATBL") + " where STATUS in ('QUEUED', 'RUNNING')");
        case HEAP_USED_MB:
            return (rt.totalMemory() - rt.freeMemory()) / 1048576.0;
        case HEAP_MAX_MB:
            return rt.maxMemory() / 1048576.0;
        case DISK_FREE_GB:
            return new File(IMEnvBase.getHome()).getUsableSpace() / 1073741824.0;
        default: // SYSTEM_LOAD
            return ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
        }
    }

    private static double count(String sql)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql); ResultSet rs = ps.executeQuery())
        {
            return rs.next() ? rs.getLong(1) : 0;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Measuring failed: " + e.getMessage(), e);
        }
    }
}
