// Stand-in for the PACS host (not part of this module): one record of an LDS (layout data source) entry, the values of one row of a PACS table (a study, a report) as loaded and as changed.
package imagemed.layout.datasource;

import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.layout.datasource.pointer.FieldInstancePointer;
import imagemed.layout.datasource.pointer.RecPointer;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LDSRecord
{
    private static final Logger logger = LogManager.getLogger(LDSRecord.class);

    /** Per database table: colid -> {column, MODFLAG}, from the field catalogue (FIELDSTBL). */
    private static final Map<String, Map<String, String[]>> CATALOGUE = new HashMap<>();

    protected final String m_table;
    protected final String m_dbTable;
    protected final String m_keyColid;
    protected final LDSRecord m_parent;
    protected final List<LDSRecord> m_children = new ArrayList<>();
    protected final Map<String, String> m_oldValues = new HashMap<>();
    protected final Map<String, String> m_newValues = new LinkedHashMap<>();
    protected final RecPointer m_recPointer = new RecPointer();
    /** A stored row stands behind the record (loaded or committed). */
    protected boolean m_stored;
    /** Commit inserts a row (nothing was loaded, or the record was re-cast as new). */
    protected boolean m_new = true;

    protected LDSRecord(String table, String dbTable, String keyColid, LDSRecord parent)
    {
        m_table = table;
        m_dbTable = dbTable;
        m_keyColid = keyColid;
        m_parent = parent;
        if (parent != null)
            parent.m_children.add(this);
    }

    /** The colids of the record's table (field catalogue), colid -> {column, MODFLAG}. */
    protected Map<String, String[]> fields()
    {
        synchronized (CATALOGUE)
        {
            Map<String, String[]> fields = CATALOGUE.get(m_dbTable);
            if (fields != null)
                return fields;
            fields = new LinkedHashMap<>();
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                    "SELECT COLID, DBNAME, MODFLAG FROM " + IMEnvBase.getEnv("FIELDSTBL") + " WHERE UPPER(TBLNAME)=UPPER(?) ORDER BY COLID"))
            {
                ps.setString(1, m_dbTable);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        fields.put(rs.getString(1), new String[] { rs.getString(2), rs.getString(3) });
                }
            }
            catch (SQLException e)
            {
                throw new IllegalStateException("Field catalogue of " + m_dbTable + " cannot be read: " + e.getMessage(), e);
            }
            CATALOGUE.put(m_dbTable, fields);
            return fields;
        }
    }

    /** A new UID, in the 2.25 (UUID) form. */
    protected static String newUid()
    {
        UUID uuid = UUID.randomUUID();
        ByteBuffer bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        return "2.25." + new BigInteger(1, bytes.array());
    }

    public RecPointer getRecPointer()
    {
        return m_recPointer;
    }

    public List<LDSRecord> getChildList(String table)
    {
        List<LDSRecord> list = new ArrayList<>();
        for (LDSRecord child : m_children)
            if (child.m_table.equals(table))
                list.add(child);
        return list;
    }

    public Set<String> getColidSet()
    {
        return new LinkedHashSet<>(fields().keySet());
    }

    public String getCurrentValue(String colid, String defaultValue)
    {
        if (m_newValues.containsKey(colid))
            return m_newValues.get(colid) != null ? m_newValues.get(colid) : defaultValue;
        return getOldValue(colid, defaultValue);
    }

    public String getOldValue(String colid, String defaultValue)
    {
        String value = m_oldValues.get(colid);
        return value != null ? value : defaultValue;
    }

    public void setNewValue(String colid, String value)
    {
        m_newValues.put(colid, value);
    }

    /** Takes the values of the record's own colids from the map; other colids are left out. */
    public void initFromMap(Map<String, String> values)
    {
        Map<String, String[]> fields = fields();
        for (Map.Entry<String, String> e : values.entrySet())
            if (fields.containsKey(e.getKey()))
                m_newValues.put(e.getKey(), e.getValue());
    }

    /** Loads the row with the given id; a missing row leaves the record empty (isDeleted()). */
    public void initFromExisting(List<String> rowIds) throws IMException
    {
        m_recPointer.m_rowIDs.clear();
        m_recPointer.m_rowIDs.addAll(rowIds);
        m_new = false;
        load(rowIds.get(0));
    }

    private void load(String key) throws IMException
    {
        m_oldValues.clear();
        m_newValues.clear();
        m_stored = false;
        Map<String, String[]> fields = fields();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT * FROM " + m_dbTable + " WHERE " + fields.get(m_keyColid)[0] + "=?"))
        {
            ps.setString(1, key);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                {
                    logger.debug("No " + m_dbTable + " row " + key);
                    return;
                }
                for (Map.Entry<String, String[]> f : fields.entrySet())
                    m_oldValues.put(f.getKey(), rs.getString(f.getValue()[0]));
                m_stored = true;
            }
        }
        catch (SQLException e)
        {
            throw new IMException("Loading " + m_dbTable + " row " + key + " failed: " + e.getMessage(), e);
        }
    }

    /** Makes the record a new one under the given row id, keeping its current values: commit inserts it. */
    public void reCastAsNew(List<String> rowIds)
    {
        Map<String, String> values = new HashMap<>(m_oldValues);
        values.putAll(m_newValues);
        m_oldValues.clear();
        m_newValues.clear();
        m_newValues.putAll(values);
        m_newValues.put(m_keyColid, rowIds.get(0));
        m_recPointer.m_rowIDs.clear();
        m_recPointer.m_rowIDs.addAll(rowIds);
        m_new = true;
        m_stored = false;
    }

    /** True when no stored row stands behind the record. */
    public boolean isDeleted()
    {
        return !m_stored;
    }

    boolean isNew()
    {
        return m_new;
    }

    /** Fills in the values a new row needs besides those set (its key at least). */
    protected void completeNewRow(Session session)
    {
        if (getCurrentValue(m_keyColid, null) == null || getCurrentValue(m_keyColid, null).isEmpty())
            m_newValues.put(m_keyColid, newUid());
    }

    /** Writes the record: inserts a new row, or updates the changed modifiable columns; returns the changed fields. */
    protected Set<FieldInstancePointer> write(Session session) throws IMException
    {
        Set<FieldInstancePointer> changes = new LinkedHashSet<>();
        Map<String, String[]> fields = fields();
        try
        {
            if (m_new)
            {
                completeNewRow(session);
                List<String> colids = new ArrayList<>();
                for (Map.Entry<String, String> e : m_newValues.entrySet())
                    if (e.getValue() != null && fields.containsKey(e.getKey()))
                        colids.add(e.getKey());
                StringBuilder cols = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                for (String colid : colids)
                {
                    cols.append(cols.length() > 0 ? ", " : "").append(fields.get(colid)[0]);
                    marks.append(marks.length() > 0 ? ", ?" : "?");
                }
                try (PreparedStatement ps = IMEnv.getDB().prepareStatement("INSERT INTO " + m_dbTable + " (" + cols + ") VALUES (" + marks + ")"))
                {
                    int i = 1;
                    for (String colid : colids)
                        ps.setString(i++, m_newValues.get(colid));
                    ps.executeUpdate();
                }
                String key = m_newValues.get(m_keyColid);
                for (String colid : colids)
                    changes.add(new FieldInstancePointer(colid, key));
                m_recPointer.m_rowIDs.clear();
                m_recPointer.m_rowIDs.add(key);
            }
            else
            {
                if (!m_stored)
                    throw new IMException("No " + m_dbTable + " row " + m_recPointer.m_rowIDs + " to update");
                String key = m_recPointer.m_rowIDs.get(0);
                List<String> colids = new ArrayList<>();
                for (Map.Entry<String, String> e : m_newValues.entrySet())
                {
                    String[] field = fields.get(e.getKey());
                    if (field == null || java.util.Objects.equals(e.getValue(), m_oldValues.get(e.getKey())))
                        continue;
                    if (!"Y".equals(field[1]))
                    {
                        logger.info("Field " + e.getKey() + " of " + m_dbTable + " cannot be modified; left as it is");
                        continue;
                    }
                    colids.add(e.getKey());
                }
                if (!colids.isEmpty())
                {
                    StringBuilder sets = new StringBuilder();
                    for (String colid : colids)
                        sets.append(sets.length() > 0 ? ", " : "").append(fields.get(colid)[0]).append("=?");
                    try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                            "UPDATE " + m_dbTable + " SET " + sets + " WHERE " + fields.get(m_keyColid)[0] + "=?"))
                    {
                        int i = 1;
                        for (String colid : colids)
                            ps.setString(i++, m_newValues.get(colid));
                        ps.setString(i, key);
                        ps.executeUpdate();
                    }
                }
                for (String colid : colids)
                    changes.add(new FieldInstancePointer(colid, key));
            }
        }
        catch (SQLException e)
        {
            throw new IMException("Saving " + m_dbTable + " row failed: " + e.getMessage(), e);
        }
        // the record now stands for the stored row
        m_new = false;
        load(m_recPointer.m_rowIDs.get(0));
        return changes;
    }
}
