// Stand-in for the PACS host (not part of this module): the non-DICOM attachments (documents, photos) of an order or study, kept in Dcattach.
package imagemed.jsputil;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class AttachmentManager
{
    public enum TYPE
    {
        PDF, IMAGE
    }

    /** One frame (page) of an image attachment, numbered from 1. */
    public static class Frame
    {
        private final int num;

        Frame(int num)
        {
            this.num = num;
        }

        public int getNum()
        {
            return num;
        }
    }

    public static class SchedulerAttachment
    {
        private final String name;
        private final String docType;
        private final TYPE type;
        private final Vector<Frame> frames = new Vector<>();

        SchedulerAttachment(String name, String docType, TYPE type, int frameCount)
        {
            this.name = name;
            this.docType = docType;
            this.type = type;
            for (int i = 1; i <= frameCount; i++)
                frames.add(new Frame(i));
        }

        public String getName()
        {
            return name;
        }

        public String getDocType()
        {
            return docType;
        }

        public TYPE getType()
        {
            return type;
        }

        public Vector<Frame> getFrames()
        {
            return frames;
        }
    }

    /** The attachments of the order (or study) orderId, in the order they were added. */
    public static Vector<SchedulerAttachment> listAttachments(String orderId)
    {
        Vector<SchedulerAttachment> list = new Vector<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select NAME, DOCTYPE, ATTTYPE, FRAMES from Dcattach where STYIUID=? order by ATTID"))
        {
            ps.setString(1, orderId);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    list.add(new SchedulerAttachment(rs.getString(1), rs.getString(2), TYPE.valueOf(rs.getString(3)), rs.getInt(4)));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Listing the attachments failed: " + e.getMessage(), e);
        }
        return list;
    }
}
