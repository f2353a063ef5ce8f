// Stand-in for the PACS host (not part of this module): forwards a study to devices; each forward is recorded against the device (table FORWARDS) and in the operation log.
package com.calretro.rmisubstitute.call.studybatch;

import com.calretro.rmisubstitute.RMIContext;

import imagemed.imsession.IMEnv;
import imagemed.jsputil.StudyToolbox;
import imagemed.types.date.TimeStamp;

import java.sql.SQLException;
import java.util.Map;

public class StudyForwarderExecutable extends StudyBatchExecutable
{
    private static final long serialVersionUID = 1L;

    private final String[] devices;
    private final String user;
    private final Map<String, Boolean> keepSendingUpdates;
    private final Map<String, Boolean> reportOnly;

    /** Forwards to the devices; per device whether the study's later updates are sent too, and whether only its reports are sent. */
    public StudyForwarderExecutable(String[] devices, String user, Map<String, Boolean> keepSendingUpdates, Map<String, Boolean> reportOnly)
    {
        this.devices = devices;
        this.user = user;
        this.keepSendingUpdates = keepSendingUpdates;
        this.reportOnly = reportOnly;
    }

    @Override
    protected void runLocal(RMIContext context, String study) throws SQLException
    {
        for (String device : devices)
            record(study, device, user, Boolean.TRUE.equals(keepSendingUpdates.get(device)), Boolean.TRUE.equals(reportOnly.get(device)));
    }

    /** Records one forward of the study to the device. */
    public static void record(String study, String device, String user, boolean keepSendingUpdates, boolean reportOnly) throws SQLException
    {
        IMEnv.update("INSERT INTO FORWARDS (STYIUID, DEVICE, USERID, KEEPUPDATES, REPORTONLY, FORWARDED) VALUES (?, ?, ?, ?, ?, ?)",
                study, device, user, keepSendingUpdates ? "yes" : "no", reportOnly ? "yes" : "no", new TimeStamp(false, null).getDA_TM());
        StudyToolbox.operLog(user, study, "Study forwarded to " + device + (reportOnly ? " (reports only)" : "")
                + (keepSendingUpdates ? ", updates follow" : ""));
    }
}
