// Stand-in for the PACS host (not part of this module): the DICOM server's system configuration, the record file $DICOM_VAR/system.cfg.
package imagemed.util;

import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;

public class SystemConfig
{
    private final IMProperties config = new IMProperties();

    public SystemConfig()
    {
        config.recRead(getFile().getPath());
    }

    private static File getFile()
    {
        return new File(IMEnvBase.getEnv("DICOM_VAR"), "system.cfg");
    }

    /** Whether the DICOM server accepts associations from unknown AE titles. */
    public DeviceConfig.DcBool getPromiscuousMode()
    {
        return "TRUE".equals(config.getProperty("PROMISCUOUS", "FALSE")) ? DeviceConfig.DcBool.TRUE : DeviceConfig.DcBool.FALSE;
    }

    public void setPromiscuousMode(DeviceConfig.DcBool mode)
    {
        config.setProperty("PROMISCUOUS", mode.name());
    }

    public void save() throws IOException
    {
        config.recWrite(getFile().getPath());
    }
}
