// Stand-in for the PACS host (not part of this module): one entry of the operation log (who did what to which object), written to a Syslog channel.
package imagemed.util;

import com.calretro.pacs.services.usermanager.client.Session;

import java.util.EnumMap;
import java.util.Map;

public class OperLogEntry
{
    public enum LEVEL
    {
        STUDY
    }

    public enum FIELD
    {
        USER, MESSAGE
    }

    private final LEVEL level;
    private final String operation;
    private final Map<FIELD, String> fields = new EnumMap<>(FIELD.class);

    public OperLogEntry(LEVEL level, String operation)
    {
        this.level = level;
        this.operation = operation;
    }

    public void setField(FIELD field, String value)
    {
        fields.put(field, value);
    }

    /** Writes the entry, with the session's id and client address, to slog with the given priority. */
    public void log(Session session, Syslog slog, int priority)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(level).append(' ').append(operation);
        if (session != null)
        {
            sb.append(" SESSION=").append(session.getSessionId());
            if (session.getClientAddress() != null)
                sb.append(" CLIENT=").append(session.getClientAddress().getHostAddress());
        }
        for (Map.Entry<FIELD, String> field : fields.entrySet())
            sb.append(' ').append(field.getKey()).append("=\"").append(field.getValue()).append('"');
        slog.log(priority, sb.toString());
    }
}
