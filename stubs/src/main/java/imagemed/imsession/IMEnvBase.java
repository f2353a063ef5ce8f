// Stand-in for the PACS host (not part of this module): the PACS environment, read from system properties, defaults or environment variables, else a folder under one work folder.
package imagemed.imsession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IMEnvBase
{
    private static final Map<String, String> DEFAULTS = new HashMap<>();
    // one work folder per process unless PACS_HOME names one, so its files start as fresh as the in-memory database
    private static final String HOME = System.getProperty("PACS_HOME", System.getenv("PACS_HOME") != null ? System.getenv("PACS_HOME")
            : new File(System.getProperty("java.io.tmpdir"), "pacs-" + ProcessHandle.current().pid()).getPath());

    static
    {
        // table names of the stand-in's database (stubs/src/main/resources/pacs.sql)
        String[] tables = { "STUDYTBL", "Dcstudy", "OBJECTTBL", "Dcobject", "TARGETTBL", "TARGETTBL", "DEVSERVTBL", "DEVSERVTBL",
                "ARCHIVETBL", "ARCHIVETBL", "TASKQUEUETBL", "TASKQUEUETBL", "MCSMEDIATBL", "MCSMEDIATBL",
                "MCSWARNINGTBL", "MCSWARNINGTBL", "DOCTYPETBL", "DOCTYPETBL", "FIELDSTBL", "Dcfields", "TYPESTBL", "Dctypes",
                "LOCATIONTBL", "LOCATIONTBL", "ACCESSTBL", "ACCESSTBL", "REPORTTBL", "REPORTTBL",
                "WSOUTBOUNDTBL", "WSOUTBOUNDTBL" };
        for (int i = 0; i < tables.length; i += 2)
            DEFAULTS.put(tables[i], tables[i + 1]);
        DEFAULTS.put("SERVERNAME", "localhost");
        DEFAULTS.put("PBREPORT_SOPCLASS", "1.2.840.10008.5.1.4.1.1.88.11");
        DEFAULTS.put("PBDICTATION_SOPCLASS", "1.2.840.10008.5.1.4.1.1.9.4.1");
        DEFAULTS.put("LOG_FACILITY", "local0");
        DEFAULTS.put("LOG_OPER_FACILITY", "local1");
        // the host's programs (objdiff.sh under DICOM_HOME/bin, getstates.sh and waitForQueueTask.sh under TOOLS_HOME): stubs/bin
        DEFAULTS.put("DICOM_HOME", new File("stubs").getAbsolutePath());
        DEFAULTS.put("TOOLS_HOME", new File("stubs/bin").getAbsolutePath());
        // the store programs (whstore under SR_HOME/bin): stubs/bin
        DEFAULTS.put("SR_HOME", new File("stubs").getAbsolutePath());
        // the installation's home (DeviceOper's component/dicom/ctrl): stubs/bin, not the login's HOME
        DEFAULTS.put("HOME", new File("stubs/bin").getAbsolutePath());
        // the installation's configuration folder (taskd's resources.cfg)
        new File(getEnv("VAR"), "conf").mkdirs();
    }

    /** The work folder all default paths lie under: setting PACS_HOME, else ${java.io.tmpdir}/pacs-<process id>. */
    public static String getHome()
    {
        return HOME;
    }

    /** A system property first, then the defaults above, then an environment variable. */
    public static String getEnv(String key)
    {
        String value = System.getProperty(key);
        if (value == null)
            value = DEFAULTS.get(key);
        if (value == null)
            value = System.getenv(key);
        if (value != null)
            return value;
        // any other key names a folder of the PACS installation
        File dir = new File(getHome(), key.toLowerCase());
        dir.mkdirs();
        return dir.getPath();
    }
}
