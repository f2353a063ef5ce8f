// Stand-in for the PACS host (not part of this module): the table broker facade: field managers, table descriptors and parameters, worklist and SQL results over the PACS tables.
package com.calretro.pacs.app.broker.table;

import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.app.broker.table.internals.TableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMSQLFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistTableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.lists.ListDescriptorImpl;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TableBrokerFacade
{
    public static final Connector.Caller<TableBrokerFacade> Caller = new Connector.Caller<>(TableBrokerFacade::new);

    public ListDescriptor getListDescriptor()
    {
        return new ListDescriptorImpl();
    }

    public IMFieldManager getIMFieldManager(String fieldsTable, String typesTable, String... tables)
    {
        return new IMFieldManagerImpl(fieldsTable, typesTable, tables);
    }

    /** null or no tables: STUDYTBL and every table Dcjoins joins to it. An unknown table: IllegalArgumentException. */
    public FieldManager getIMSQLFieldManager(String fieldsTable, String typesTable, String... tables)
    {
        try
        {
            return new IMSQLFieldManagerImpl(fieldsTable, typesTable, tables);
        }
        catch (IMException e)
        {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public TableDescriptor getTableDescriptor()
    {
        return new TableDescriptorImpl();
    }

    /** The flags set how the host's list views select, sort, edit and export; a query does not depend on them. */
    public TableDescriptor getTableDescriptor(boolean selectable, boolean sortable, boolean editable, boolean exportable)
    {
        return new TableDescriptorImpl();
    }

    public TableParams getTableParams()
    {
        return new TableParamsImpl();
    }

    public WorklistTableParams getWorklistTableParams(ListDescriptor listDescriptor, Session session)
    {
        return new WorklistTableParamsImpl(listDescriptor, session);
    }

    public SQLResult getSQLResult(TableDescriptor tdesc)
    {
        return new SQLResultImpl(tdesc);
    }

    /** unlimited: all rows, else at most the page size; excludeDeleted: deleted studies are left out unless STDE is filtered. */
    public WorklistResult getWorklistResult(Session session, TableDescriptor tdesc, boolean unlimited, boolean excludeDeleted)
    {
        return new WorklistResultImpl(session, tdesc, unlimited, excludeDeleted);
    }

    /** The database column of colid (its first catalogue entry); SQLException for an unknown colid. */
    public String getDbName(String colid) throws SQLException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select DBNAME from " + IMEnvBase.getEnv("FIELDSTBL") + " where COLID=?"))
        {
            ps.setString(1, colid);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new SQLException("Unknown field: " + colid);
                return rs.getString(1);
            }
        }
    }
}
