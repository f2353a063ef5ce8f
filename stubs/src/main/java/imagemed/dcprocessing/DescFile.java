// Stand-in for the PACS host (not part of this module): the frame descriptions of one stored object of a study, kept in Dcframe.
package imagemed.dcprocessing;

import imagemed.imsession.IMEnv;

import java.io.FileNotFoundException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class DescFile extends Vector<DescEntry>
{
    private final String study;
    private final String fileName;

    public DescFile(String study, String fileName)
    {
        this.study = study;
        this.fileName = fileName;
    }

    /** Reads the object's frames in order; FileNotFoundException when the object has no description. */
    public void load() throws FileNotFoundException, SQLException
    {
        clear();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select FRAMENUM, NCOLS, NROWS, IMGTYPE, DEPTH, ACTUAL, RINTERCEPT, RSLOPE,"
                + " WWIDTH, WCENTER from Dcframe where STYIUID=? and FNAME=? order by FRAMENUM"))
        {
            ps.setString(1, study);
            ps.setString(2, fileName);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    add(new DescEntry(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getString(4), rs.getInt(5), rs.getInt(6), rs.getDouble(7),
                            rs.getDouble(8), rs.getInt(9), rs.getInt(10)));
            }
        }
        if (isEmpty())
            throw new FileNotFoundException("No description of " + study + "/" + fileName);
    }
}
