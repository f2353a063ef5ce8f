// Stand-in for the PACS host (not part of this module): the person-name field type (DICOM PN, components separated by '^').
package imagemed.types.string;

import com.calretro.pacs.services.usermanager.client.Session;

import java.io.IOException;

public class IMTypePN
{
    /** A person name as read in text: "SMITH^JOHN" -> "SMITH, JOHN"; null -> "". */
    public static String displayOrdinaryText(Session session, String name) throws IOException
    {
        if (name == null)
            return "";
        String[] parts = name.split("\\^");
        StringBuilder sb = new StringBuilder(parts[0].trim());
        for (int i = 1; i < parts.length; i++)
            if (!parts[i].isBlank())
                sb.append(i == 1 ? ", " : " ").append(parts[i].trim());
        return sb.toString();
    }
}
