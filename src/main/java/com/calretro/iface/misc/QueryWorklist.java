/*
 * Runs worklist queries for the web service. init fetches the table broker and sets this session's
 * worklist table params on the broker's table descriptor. It must therefore run before getResult
 * and checkQuery, which read tb, tdesc and tparams. checkQuery refuses queries whose filters are
 * too weak, and getResult builds the field manager and asks the broker for the worklist result.
 */
package com.calretro.iface.misc;

import com.calretro.iface.impl.WSResponse;
import com.calretro.iface.types.GenericResponse;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.app.broker.table.internals.imtables.IMSQLFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.lists.ListDescriptorImpl;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.imtables.queryqualifier.QueryQualifier;

import org.apache.logging.log4j.Logger;

public class QueryWorklist<T extends GenericResponse> extends QueryTable<T> {

    public QueryWorklist(TableType _table, Session _session, Logger _logger, WSResponse<T> _wsResponse) {
        super(_table, _session, _logger, _wsResponse);
    }

    @Override
    public T init() {
        tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        tdesc = tb.getTableDescriptor();
        this.tparams = tb.getWorklistTableParams(new ListDescriptorImpl(), this.session);
        tdesc.setTableParams(tparams);
        return null;
    }

    @Override
    public Result getResult() {
        try {
            String[] SQLtables = imagemed.dotcom.DotcomConfig.selfDevice().isNoObjectTable()? new String[]{"Dcstudy","CacheState"}:new String[]{"Dcstudy","Dcobject","CacheState"};
            fm = new IMSQLFieldManagerImpl("Dcfields", "Dctypes", SQLtables);
        } catch (IMException e) {
        	e.printStackTrace();
        }

        // This field manager, built over table.getTables(), is the one stored on the descriptor
        // and used for the result.
        fm = tb.getIMSQLFieldManager("Dcfields", "Dctypes",table.getTables());
        tdesc.setFieldManager(fm);
        // A negative page size asks the broker for the unpaged result; deleted entries are
        // excluded unless includeDeleted is set.
        Result result = tb.getWorklistResult(this.session, tdesc, tparams.getPageSize() < 0, !this.includeDeleted);
        tdesc.setResult(result);
        return result;
    }

    @Override
    public T checkQuery(boolean restrictedQuery) {
        boolean hasRestrictedQueryRight = this.session.getRights().hasRight(PacsRight.RestrictedQuery);
        logger.debug("Restricted Query requested: " + restrictedQuery + "; has right: " + hasRestrictedQueryRight);

        // Filters are graded only when the caller did not ask for a restricted query or lacks the
        // right for one; a holder of RestrictedQuery who asks for it skips the check.
        if (!restrictedQuery || !hasRestrictedQueryRight) {
            QueryQualifier qq = new QueryQualifier();
            String queryResult = qq.qualifyFilters(this.session, (WorklistTableParams)this.tparams, true, false);
            logger.debug("Query category: " + queryResult);

            // Groups as (medium and not restricted) or bad. For example, an unrestricted medium
            // query is refused, a restricted medium query from a user without the right passes,
            // and a bad query is refused in every case.
            if ("medium".equals(queryResult) && !restrictedQuery || "bad".equals(queryResult)) {
                logger.error("The query has insufficient filters");
                StringBuilder msg = new StringBuilder(1024);
                msg.append("This query has insufficient filters, executing the query is prohibited.");
                msg.append("\nImprove the filters to allow executing the query.");
                String help = qq.getTextHelp();
                if (help != null) {
                    msg.append(help);
                }
                return this.wsResponse.error(msg.toString());
            }
        }
        return null;
    }
}
