// Stand-in for the PACS host (not part of this module): a DICOM sequence, a list of items.
package imagemed.dicom;

import java.util.Vector;

public class DicomSequence
{
    private final Vector<DicomItem> items = new Vector<>();

    public Vector<DicomItem> getItems()
    {
        return items;
    }

    public void addItem(DicomItem item)
    {
        items.add(item);
    }
}
