// Stand-in for the PACS host (not part of this module): the password policy of one user (table PASSWORDOPTIONS).
package imagemed.util;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasswordManager
{
    private static final List<String> EXPIRATION_MODES = Arrays.asList("never", "days", "logins");
    private static final List<String> REVALIDATE_MODES = Arrays.asList("never", "once", "always");

    private final String userId;

    public PasswordManager(String userId)
    {
        this.userId = userId;
    }

    /**
     * Sets the options given (null leaves one as it is): expiration mode (never, days, logins), expiration count
     * (a positive number), change at first login (true/false) and revalidation mode (never, once, always).
     * Invalid values are not stored; returns their warnings, or null when all given values were stored.
     */
    public String modifyFromAPI(String expire, String count, String change, String revalidate)
    {
        List<String> warnings = new ArrayList<>();
        if (expire != null && !EXPIRATION_MODES.contains(expire.toLowerCase()))
        {
            warnings.add("invalid expiration mode '" + expire + "'");
            expire = null;
        }
        if (count != null)
        {
            try
            {
                if (Integer.parseInt(count) < 1)
                    throw new NumberFormatException();
            }
            catch (NumberFormatException e)
            {
                warnings.add("invalid expiration count '" + count + "'");
                count = null;
            }
        }
        if (change != null && !change.equals("true") && !change.equals("false"))
        {
            warnings.add("invalid change-first value '" + change + "'");
            change = null;
        }
        if (revalidate != null && !REVALIDATE_MODES.contains(revalidate.toLowerCase()))
        {
            warnings.add("invalid revalidation mode '" + revalidate + "'");
            revalidate = null;
        }

        try
        {
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT USERID FROM USERS WHERE USERID=?"))
            {
                ps.setString(1, userId);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (!rs.next())
                    {
                        warnings.add("unknown user '" + userId + "'");
                        return String.join("; ", warnings);
                    }
                }
            }
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "MERGE INTO PASSWORDOPTIONS T USING (SELECT CAST(? AS VARCHAR(64)) USERID) S ON T.USERID=S.USERID"
                    + " WHEN MATCHED THEN UPDATE SET EXPIRATIONMODE=COALESCE(?, T.EXPIRATIONMODE), EXPIRATIONCOUNT=COALESCE(?, T.EXPIRATIONCOUNT),"
                    + " CHANGEFIRST=COALESCE(?, T.CHANGEFIRST), REVALIDATE=COALESCE(?, T.REVALIDATE)"
                    + " WHEN NOT MATCHED THEN INSERT (USERID, EXPIRATIONMODE, EXPIRATIONCOUNT, CHANGEFIRST, REVALIDATE) VALUES (S.USERID, ?, ?, ?, ?)"))
            {
                Object[] values = { expire == null ? null : expire.toLowerCase(), count == null ? null : Integer.valueOf(count),
                        change == null ? null : Boolean.valueOf(change), revalidate == null ? null : revalidate.toLowerCase() };
                ps.setString(1, userId);
                for (int i = 0; i < values.length; i++)
                {
                    ps.setObject(2 + i, values[i]);
                    ps.setObject(6 + i, values[i]);
                }
                ps.executeUpdate();
            }
        }
        catch (SQLException e)
        {
            warnings.add(e.getMessage());
        }
        return warnings.isEmpty() ? null : String.join("; ", warnings);
    }
}
