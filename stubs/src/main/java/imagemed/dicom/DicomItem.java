// Stand-in for the PACS host (not part of this module): one item of a DICOM sequence, its elements' values by (group, element) tag.
package imagemed.dicom;

import java.util.LinkedHashMap;
import java.util.Map;

public class DicomItem
{
    private final Map<Integer, String> elements = new LinkedHashMap<>();

    /** The element's value (several values separated by backslashes), or null when the item lacks it. */
    public String getElementValue(int group, int element)
    {
        return elements.get(group << 16 | element);
    }

    public void setElementValue(int group, int element, String value)
    {
        elements.put(group << 16 | element, value);
    }
}
