// Stand-in for the PACS host (not part of this module): a field type of the table broker (Dctypes: VR and kind), with its display rules.
package imagemed.types;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.filters.IMFilterString;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IMType
{
    private final String id;
    private final String vr;
    private final String kind;

    public IMType(String id, String vr, String kind)
    {
        this.id = id;
        this.vr = vr;
        this.kind = kind;
    }

    /** The type typeId of TYPESTBL; IllegalArgumentException for an unknown one. */
    public static IMType getTypeFor(String typeId)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select TYPEID, VR, KIND from " + IMEnvBase.getEnv("TYPESTBL") + " where TYPEID=?"))
        {
            ps.setString(1, typeId);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new IllegalArgumentException("Unknown field type: " + typeId);
                return new IMType(rs.getString(1), rs.getString(2), rs.getString(3));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The type of colid (its first entry in FIELDSTBL); IllegalArgumentException for an unknown colid. */
    public static IMType getTypeForColid(String colid)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select TYPEID from " + IMEnvBase.getEnv("FIELDSTBL") + " where COLID=?"))
        {
            ps.setString(1, colid);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new IllegalArgumentException("Unknown field: " + colid);
                return getTypeFor(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public String getId()
    {
        return id;
    }

    public String getVR()
    {
        return vr;
    }

    /** uid, text, name, code, date, int or yesno. */
    public String getKind()
    {
        return kind;
    }

    /** The filter the type's column is searched with. */
    public Object getFilter(int index)
    {
        return new IMFilterString();
    }

    /**
     * value as shown to the user: int without padding ("007" -> "7"), a name with '^' as spaces, a date YYYYMMDD[hhmmss] as
     * YYYY-MM-DD[ hh:mm:ss]; others as stored; null -> "".
     */
    public String displayFieldText(Session session, String value, String colid, String format)
    {
        if (value == null)
            return "";
        String v = value.trim();
        switch (kind)
        {
        case "int":
            return v.isEmpty() ? v : Long.toString(Long.parseLong(v));
        case "name":
            return v.replace('^', ' ').trim();
        case "date":
            if (v.length() >= 8 && v.chars().allMatch(Character::isDigit))
            {
                String d = v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6, 8);
                return v.length() >= 14 ? d + " " + v.substring(8, 10) + ":" + v.substring(10, 12) + ":" + v.substring(12, 14) : d;
            }
            return v;
        default:
            return v;
        }
    }
}
