// Stand-in for the PACS host (not part of this module): the configuration of a DICOM device (here only its boolean setting type).
package imagemed.util;

public class DeviceConfig
{
    public enum DcBool
    {
        TRUE, FALSE
    }
}
