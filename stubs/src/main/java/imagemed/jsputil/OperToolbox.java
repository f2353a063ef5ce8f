// Stand-in for the PACS host (not part of this module): checks before study operations (which studies can be forwarded), on STUDYTBL.
package imagemed.jsputil;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OperToolbox
{
    public static class CheckedStudies extends com.calretro.rmisubstitute.param.CheckedStudies
    {
        private static final long serialVersionUID = 1L;
    }

    /** autotest: a study can be deleted when the PACS holds it (deleted ones too: an immediate delete removes them). */
    public static boolean canDeleteStudy(String study)
    {
        try
        {
            return IMEnv.exists("SELECT STYIUID FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?", study);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** autotest: a forward target has to be a DICOM device (TARGETTBL type D). */
    public static void checkforwardHost(String target) throws IMException, SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT TYPE FROM " + IMEnvBase.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, target);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next() || !"D".equals(rs.getString(1)))
                    throw new IMException("Not a DICOM device to forward to: " + target);
            }
        }
    }

    /** A study can be forwarded when it is stored, not deleted and not an order (an order has no objects yet). */
    public static CheckedStudies getForwardableStudies(Session session, String[] studies)
    {
        CheckedStudies checked = new CheckedStudies();
        for (String study : studies)
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT MAINST, DELETED FROM " + IMEnvBase.getEnv("STUDYTBL") + " WHERE STYIUID=?"))
            {
                ps.setString(1, study);
                try (ResultSet rs = ps.executeQuery())
                {
                    checked.add(study, rs.next() && rs.getInt(1) >= 0 && !"yes".equals(rs.getString(2)));
                }
            }
            catch (SQLException e)
            {
                throw new IllegalStateException(e.getMessage(), e);
            }
        return checked;
    }
}
