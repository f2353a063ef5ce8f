package com.calretro.iface.misc;

import com.calretro.iface.impl.WSResponse;
import com.calretro.iface.types.GenericResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnvBase;

import org.apache.logging.log4j.Logger;

/**
 * A query over one of the PACS's tables (TableType). init() prepares the broker, the table descriptor and its parameters,
 * checkQuery() may refuse the query, getResult() builds the result over the table. Both methods answer an error response to
 * refuse, or null to go on.
 */
public abstract class QueryTable<T extends GenericResponse> {
    protected TableType table;
    protected Session session;
    protected Logger logger;
    protected WSResponse<T> wsResponse;

    protected TableBrokerFacade tb;
    protected TableDescriptor tdesc;
    protected TableParams tparams;
    protected FieldManager fm;
    protected boolean includeDeleted = false;

    public QueryTable(TableType _table, Session _session, Logger _logger, WSResponse<T> _wsResponse) {
        this.table = _table;
        this.session = _session;
        this.logger = _logger;
        this.wsResponse = _wsResponse;
    }

    public T init() {
        tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        tdesc = tb.getTableDescriptor();
        tparams = tb.getTableParams();
        tdesc.setTableParams(tparams);
        return null;
    }

    /** Whether the table's rows come from its own database tables (TableType.getTables()). */
    protected boolean hasRealTable() {
        return table.getTables() != null;
    }

    /** The result over the table's own database tables; null for a table without them. */
    public Result getResult() {
        if (!hasRealTable()) {
            return null;
        }
        fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), table.getTables());
        tdesc.setFieldManager(fm);
        Result result = tb.getSQLResult(tdesc);
        tdesc.setResult(result);
        return result;
    }

    public T checkQuery(boolean restrictedQuery) {
        return null;
    }
}
