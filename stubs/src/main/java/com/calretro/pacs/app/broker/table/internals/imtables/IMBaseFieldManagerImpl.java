// Stand-in for the PACS host (not part of this module): field manager over the catalogue (FIELDSTBL/TYPESTBL/Dcjoins) that also builds and runs the SQL of a table query.
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.filters.IMFilterString;
import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.types.IMType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class IMBaseFieldManagerImpl implements FieldManager
{
    /** One colid of the catalogue, in the table of this field manager that holds it. */
    static class Field
    {
        final String colid;
        final String table;
        final String dbName;
        final IMType type;
        final String qualifier;

        Field(String colid, String table, String dbName, IMType type, String qualifier)
        {
            this.colid = colid;
            this.table = table;
            this.dbName = dbName;
            this.type = type;
            this.qualifier = qualifier;
        }

        String column()
        {
            return table + "." + dbName;
        }
    }

    protected final String[] tables;
    private final Map<String, Field> fields = new LinkedHashMap<>();

    /**
     * The colids of tables (first table wins for a colid that several have), read from fieldsTable and typesTable. null or no tables:
     * STUDYTBL and every table Dcjoins joins to it.
     */
    public IMBaseFieldManagerImpl(String fieldsTable, String typesTable, String... tables)
    {
        this.tables = tables == null || tables.length == 0 ? studyTables() : tables;
        String sql = "select f.COLID, f.DBNAME, f.QUALIFIER, t.TYPEID, t.VR, t.KIND from " + fieldsTable + " f left join " + typesTable
                + " t on f.TYPEID=t.TYPEID where upper(f.TBLNAME)=upper(?) order by f.COLID";
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql))
        {
            for (String table : this.tables)
            {
                ps.setString(1, table);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                    {
                        IMType type = new IMType(rs.getString(4), rs.getString(5), rs.getString(6) == null ? "text" : rs.getString(6));
                        fields.putIfAbsent(rs.getString(1), new Field(rs.getString(1), table, rs.getString(2), type, rs.getString(3)));
                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Reading the field catalogue failed: " + e.getMessage(), e);
        }
    }

    /** STUDYTBL and the tables Dcjoins joins to it. */
    private static String[] studyTables()
    {
        List<String> list = new ArrayList<>();
        list.add(IMEnvBase.getEnv("STUDYTBL"));
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select RIGHTTBL from Dcjoins where upper(LEFTTBL)=upper(?) order by RIGHTTBL"))
        {
            ps.setString(1, list.get(0));
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    list.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
        return list.toArray(new String[0]);
    }

    @Override
    public String[] getTables()
    {
        return tables;
    }

    @Override
    public boolean hasField(String colid)
    {
        return fields.containsKey(colid);
    }

    Field field(String colid) throws IMException
    {
        Field f = colid == null ? null : fields.get(colid);
        if (f == null)
            throw new IMException("Unknown field: " + colid);
        return f;
    }

    @Override
    public IMType getType(String colid) throws IMException
    {
        return field(colid).type;
    }

    /** The colids of the tables, each once. */
    public Set<String> getColids()
    {
        return fields.keySet();
    }

    /** The query-qualifier weight of colid: "good", "medium" or null. */
    public String getQualifier(String colid)
    {
        Field f = fields.get(colid);
        return f == null ? null : f.qualifier;
    }

    @Override
    public String mkExactMatchingFilter(Session session, String colid, String value) throws IMException
    {
        field(colid);
        return IMFilterStringPart.mkExactMatchingFilter(value, false);
    }

    /**
     * SELECT DISTINCT of colids over the first table, LEFT JOINed (Dcjoins) with the other tables that a colid, filter or sort needs. All
     * filter sets are ANDed; sorts are "a_COLID"/"d_COLID"; maxRows <= 0 = all. Each row maps colid to its value (as text).
     */
    public List<Map<String, String>> select(Set<String> colids, List<Properties> filterSets, String[] sorts, int maxRows)
            throws IMException, SQLException
    {
        Set<String> used = new LinkedHashSet<>();
        used.add(tables[0]);
        List<String> columns = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String colid : colids)
        {
            Field f = field(colid);
            columns.add(f.column());
            names.add(colid);
            used.add(f.table);
        }
        List<String> where = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Properties filters : filterSets)
            for (String colid : new TreeSet<>(filters.stringPropertyNames()))
            {
                String filter = filters.getProperty(colid);
                if (filter == null || filter.isBlank())
                    continue;
                Field f = field(colid);
                String cond = condition(f, filter, args);
                if (cond != null)
                {
                    where.add(cond);
                    used.add(f.table);
                }
            }
        List<String> order = new ArrayList<>();
        for (String sort : sorts == null ? new String[0] : sorts)
        {
            boolean descending = sort.startsWith("d_");
            Field f = field(sort.startsWith("a_") || descending ? sort.substring(2) : sort);
            if (!columns.contains(f.column()))
            {
                // DISTINCT needs the sort columns among the selected ones
                columns.add(f.column());
                names.add(null);
            }
            order.add(f.column() + (descending ? " DESC" : " ASC"));
            used.add(f.table);
        }
        StringBuilder sql = new StringBuilder("SELECT DISTINCT ");
        for (int i = 0; i < columns.size(); i++)
            sql.append(i > 0 ? ", " : "").append(columns.get(i)).append(" AS C").append(i);
        if (columns.isEmpty())
            sql.append("1");
        sql.append(" FROM ").append(tables[0]);
        for (String table : used)
            if (!table.equals(tables[0]))
                sql.append(join(tables[0], table));
        if (!where.isEmpty())
            sql.append(" WHERE ").append(String.join(" AND ", where));
        if (!order.isEmpty())
            sql.append(" ORDER BY ").append(String.join(", ", order));
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(sql.toString()))
        {
            for (int i = 0; i < args.size(); i++)
                ps.setObject(i + 1, args.get(i));
            if (maxRows > 0)
                ps.setMaxRows(maxRows);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    Map<String, String> row = new HashMap<>();
                    for (int i = 0; i < names.size(); i++)
                        if (names.get(i) != null)
                            row.put(names.get(i), rs.getString(i + 1));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static String join(String main, String table) throws IMException, SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "select LEFTCOL, RIGHTCOL from Dcjoins where upper(LEFTTBL)=upper(?) and upper(RIGHTTBL)=upper(?)"))
        {
            ps.setString(1, main);
            ps.setString(2, table);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new IMException("Table " + table + " cannot be joined to " + main);
                return " LEFT JOIN " + table + " ON " + main + "." + rs.getString(1) + "=" + table + "." + rs.getString(2);
            }
        }
    }

    /** The SQL condition of filter on f (its values appended to args); null when the filter has no parts. */
    private static String condition(Field f, String filter, List<Object> args) throws IMException
    {
        IMFilterString fs = new IMFilterString();
        fs.parseFilterString(filter);
        List<String> positive = new ArrayList<>();
        List<String> negative = new ArrayList<>();
        for (IMFilterStringPart part : fs.getFilterStringParts())
        {
            String cond = partCondition(f, part, args);
            if (part.isNegate())
                negative.add("(" + f.column() + " IS NULL OR NOT (" + cond + "))");
            else
                positive.add(cond);
        }
        if (positive.isEmpty() && negative.isEmpty())
            return null;
        List<String> all = new ArrayList<>();
        if (!positive.isEmpty())
            all.add("(" + String.join(" OR ", positive) + ")");
        all.addAll(negative);
        return "(" + String.join(" AND ", all) + ")";
    }

    private static String partCondition(Field f, IMFilterStringPart part, List<Object> args) throws IMException
    {
        String kind = f.type.getKind();
        String value = part.getContent(false, true);
        boolean number = "int".equals(kind);
        boolean caseless = !number && !"uid".equals(kind) && !"date".equals(kind);
        String col = number ? "CAST(" + f.column() + " AS VARCHAR)" : caseless ? "UPPER(" + f.column() + ")" : f.column();
        String like = col + " LIKE ? ESCAPE '\\'";
        switch (part.getMode())
        {
        case IS:
            if (number)
            {
                args.add(toNumber(f, value));
                return f.column() + " = ?";
            }
            if ("date".equals(kind))
            {
                args.add(escapeLike(value) + "%");
                return like;
            }
            args.add(caseless ? value.toUpperCase() : value);
            return col + " = ?";
        case BEGINSWITH:
            args.add(escapeLike(caseless ? value.toUpperCase() : value) + "%");
            return like;
        case CONTAINS:
            args.add("%" + escapeLike(caseless ? value.toUpperCase() : value) + "%");
            return like;
        case WILDCARD:
            args.add(escapeLike(caseless ? value.toUpperCase() : value).replace('*', '%').replace('?', '_'));
            return like;
        default: // RANGE
            List<String> bounds = new ArrayList<>();
            String from = part.getFrom();
            String to = part.getTo();
            if (!from.isEmpty())
                bounds.add(bound(f, number, caseless, from, ">=", args));
            if (!to.isEmpty())
                bounds.add(bound(f, number, caseless, to, "<=", args));
            return bounds.isEmpty() ? "1=1" : String.join(" AND ", bounds);
        }
    }

    private static String bound(Field f, boolean number, boolean caseless, String value, String op, List<Object> args) throws IMException
    {
        if (number)
        {
            args.add(toNumber(f, value));
            return f.column() + " " + op + " ?";
        }
        args.add(caseless ? value.toUpperCase() : value);
        // a shorter bound compares with the same-length start of the value: "20240115" covers that whole day
        return "SUBSTR(" + (caseless ? "UPPER(" + f.column() + ")" : f.column()) + ", 1, " + value.length() + ") " + op + " ?";
    }

    private static Long toNumber(Field f, String value) throws IMException
    {
        try
        {
            return Long.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            throw new IMException("Not a number for field " + f.colid + ": " + value);
        }
    }

    private static String escapeLike(String value)
    {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /** The colids of a table in FIELDSTBL. */
    public static Set<String> getColidSet(String tableName)
    {
        Set<String> colids = new TreeSet<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "select COLID from " + IMEnvBase.getEnv("FIELDSTBL") + " where upper(TBLNAME)=upper(?)"))
        {
            ps.setString(1, tableName);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    colids.add(rs.getString(1));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
        return colids;
    }

    /** One column (f. = FIELDSTBL, t. = TYPESTBL) of colid's first catalogue entry; null for an unknown colid. */
    private static String catalogue(String column, String colid)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select " + column + " from " + IMEnvBase.getEnv("FIELDSTBL")
                + " f left join " + IMEnvBase.getEnv("TYPESTBL") + " t on f.TYPEID=t.TYPEID where f.COLID=?"))
        {
            ps.setString(1, colid);
            try (ResultSet rs = ps.executeQuery())
            {
                return rs.next() ? rs.getString(1) : null;
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static String staticGetUiName(String colid)
    {
        return catalogue("f.UINAME", colid);
    }

    public static String staticGetVR(String colid)
    {
        return catalogue("t.VR", colid);
    }

    public static String staticGetModFlag(String colid)
    {
        return catalogue("f.MODFLAG", colid);
    }
}
