/*
 * Builds the log list result for the web service from one of two sources: logs collected from this
 * node's child nodes, or logs read from the local database. getResult decides the collect mode and
 * builds the default field manager for the logs layout. It then creates the matching result
 * object, stores the field manager and the result on the shared table descriptor, and returns the
 * result.
 */
package com.calretro.iface.misc;

import com.calretro.iface.impl.WSResponse;
import com.calretro.iface.types.GenericResponse;
import com.calretro.pacs.app.broker.table.internals.imtables.CollectedLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.DBLogsResultImpl;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.modules.gwt.descriptors.list.params.LogsListParams;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.filters.IMFilterString;
import imagemed.filters.IMFilterStringPart;
import imagemed.layout.datasource.EntryLayoutFactory;

import org.apache.logging.log4j.Logger;

public class QueryLogs<T extends GenericResponse> extends QueryTable<T> {
    public QueryLogs(TableType _table, Session _session, Logger _logger, WSResponse<T> _wsResponse) {
        super(_table, _session, _logger, _wsResponse);
    }

    @Override
    protected boolean hasRealTable() {
        return false;
    }

    @Override
    public Result getResult() {
        LogsListParams logsListParams = new LogsListParams();
        boolean collect = true;
        try {
        	// Collecting applies only when this node has an id and at least one child; otherwise
        	// logs are read locally. With children, a 0LLS filter made of exactly one part equal
        	// to this node's id also keeps the query local. For example, a filter naming only this
        	// node gives collect false, while two parts or another node's id give collect true.
        	if ((imagemed.dotcom.DotcomConfig.selfId() == null) || (imagemed.dotcom.DotcomConfig.selfChildren() == null) || (imagemed.dotcom.DotcomConfig.selfChildren().length == 0)) {
        		collect = false;
        	} else {
        		IMFilterString fs = new IMFilterString();
        		fs.parseFilterString(tparams.getFilters().getProperty("0LLS"));
        		IMFilterStringPart[] parts = fs.getFilterStringParts();
        		if ((parts.length == 1) && parts[0].getContent(true, true).equals(imagemed.dotcom.DotcomConfig.selfId())) {
        			collect = false;
        		}
        	}
        } catch (IMException e) {
            logger.debug("Exception when calculating 'collect' mode");
            collect = false;
        }
        logger.info("collect " + Boolean.toString(collect));
        logsListParams.setCollect(collect);
        fm = EntryLayoutFactory.getDefaultFieldManager(session, logsListParams.getLayout());
        tdesc.setFieldManager(fm);
        Object result = null;
        if (collect) {
            result = new CollectedLogsResultImpl(fm, tparams, new String[] { "0LLD", "0LID", "0LTP", "0LTD" }, session, false);
        } else {
            try {
                result = new DBLogsResultImpl(tdesc, session, new String[] { "0LID", "0LOI", "0LED" }, false, false);
            } catch (IMException e) {
                logger.error("Exception when creating logs result", e);
                throw new IllegalStateException(e);
            }
        }
        tdesc.setResult((Result) result);
        return (Result) result;
    }
}
