/*
 * Answers a web-service query against one of four named tables and returns the matching rows as
 * field/value records. The constructor resolves the requested table name to a Table constant, and
 * isPermitted rejects unknown names and checks the table's required right against the session.
 * process turns the request's fields, sorts, filters and result limit into table parameters. It
 * then picks a field manager and a result source for the chosen table, reads the rows through
 * TableImpl, and pairs each cell with a requested field id by position. Missing fields, invalid
 * sort or search modes and failures while building the source return an error response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.FieldIDFilterChoicePairType;
import com.calretro.iface.types.FieldIDSortModePairType;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.QueryRequest;
import com.calretro.iface.types.QueryResponse;
import com.calretro.iface.types.RecordListType;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.app.broker.table.internals.TableImpl;
import com.calretro.pacs.app.broker.table.internals.TableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.CollectedLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.DBLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMSQLFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistTableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.lists.ListDescriptorImpl;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.modules.gwt.descriptors.list.params.LogsListParams;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.filters.IMFilterString;
import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnvBase;
import imagemed.imtables.queryqualifier.QueryQualifier;
import imagemed.layout.datasource.EntryLayoutFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Query extends WSOperation<QueryResponse> {
	private final static Logger logger = LogManager.getLogger("com.calretro.epws.query");

	QueryRequest    	m_request;
	/**
	 * Stays null when the request names no table or an unrecognized one; isPermitted relies on
	 * that null to reject the request.
	 */
	Table table;
	
	/**
	 * Each constant carries the right a session must hold to query it; null means no right is
	 * needed.
	 */
	enum Table {
		Worklist(null),
		Logs(PacsRight.Admin),
		Devices(PacsRight.Admin),
		Locations(PacsRight.Admin);

		PacsRight right;
		Table(PacsRight right) {
			this.right = right;
		}
		PacsRight getRight() {
			return right;
		}
		/**
		 * Matching ignores case, so "worklist" and "WORKLIST" both give Worklist; a null or
		 * unmatched name gives null.
		 */
		static Table fromString(String n) {
			if(n==null) {
				return null;
			}
			for(Table t: Table.values()) {
				if(n.equalsIgnoreCase(t.name())) {
					return t;
				}
			}
			return null;
		}

	};

	public Query(WebServiceContext wsContext, QueryRequest  request) {
		super(wsContext, request.getContext(), QueryResponse.class);

		this.m_request = request;

		table = Table.fromString(m_request.getTableName());
	}

	/**
	 * Writes only at debug level, and prints explicit [NULL] markers so an absent message ID or
	 * table name is visible in the log.
	 */
	void	logRequest() {
		logger.debug("Query Request");
		if(m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}

		if(m_request.getTableName() != null) {
			logger.debug(" Table Name: " + m_request.getTableName());
		} else {
			logger.debug(" Table Name is [NULL]");
		}
	}

	/**
	 * Steps run in a fixed order: client check, parameter building, per-table source selection,
	 * then reading and mapping rows. Each validation failure returns early, before any query runs.
	 */
	public QueryResponse process() {
		// Process the request
		logger.info("Query request was received from " + m_clientIP);
		logRequest();

		// Check if client is allowed to proceed with this opaeration
		if(!checkClient()) {
			// Returns before any table parameters are built, so a rejected client costs no query
			// work.
			return m_wsResponse.<QueryResponse>error();
		}

		TableDescriptorImpl tdesc = new TableDescriptorImpl();

		// The worklist needs WorklistTableParamsImpl because the query qualifier below casts
		// tableParams to WorklistTableParams; the other tables use plain parameters.
		TableParamsImpl tableParams = (this.table == Table.Worklist) ? 
				new WorklistTableParamsImpl(new ListDescriptorImpl(), m_session) : new TableParamsImpl();  

		// Only a null field list is rejected here; an empty colid list passes this check.
		if(m_request.getFields() == null) {
			return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, "Field list cannot be empty", logger);
		}

		// The order of this array matters, since result cells are later named by their position in
		// it.
		String [] fields = m_request.getFields().getColid().parallelStream().toArray(String[]::new);
		tableParams.setDefaultFields(fields );

		if(m_request.getSorts() != null) {
			List<String> requestedSorts = new ArrayList<>();
			for(FieldIDSortModePairType f: m_request.getSorts().getSort()) {
				// Modes must match exactly and case-sensitively; "ascending" on column X becomes
				// "a_X". Any other value, including null, rejects the whole request.
				if("ascending".equals(f.getSortMode())) {
					requestedSorts.add("a_" + f.getColid());
				} else if("descending".equals(f.getSortMode())) {
					requestedSorts.add("d_" + f.getColid());
				} else {
					return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, "Invalid Sort Mode: " + f.getSortMode(), logger);
				}
			}
			String [] sorts  = requestedSorts.parallelStream().toArray(String[]::new);
			tableParams.setDefaultSort(sorts);
		}

		if(m_request.getFilters() != null) {
			// Filters are keyed by column id, so a later filter on the same column replaces an
			// earlier one.
			Properties filtersProp = new Properties();
			for(FieldIDFilterChoicePairType filter: m_request.getFilters().getFilter()) {
				// Only the first non-null filter kind (raw, search, range) is used, and a raw
				// pattern is passed through unchanged. A filter with none of the three is skipped
				// without an error.
				if(filter.getFilterType().getRawFilter() != null) {
					logger.info("Rawfilter: " + filter.getColid() + " => " + filter.getFilterType().getRawFilter().getPattern());
					filtersProp.setProperty(filter.getColid(), filter.getFilterType().getRawFilter().getPattern());
				} else if(filter.getFilterType().getSearchFilter() != null) {
					String modeTag = "";
					String negateTag = "";
					
					logger.info("Searchfilter: " + filter.getColid() + ", Mode: " + filter.getFilterType().getSearchFilter().getMode() + ", Negate: " + Boolean.toString(filter.getFilterType().getSearchFilter().isNegate()));
					
					// An unknown search mode leaves modeTag empty, so it behaves like "is". A null
					// mode rejects the whole request.
					if(filter.getFilterType().getSearchFilter().getMode() == null) {
						return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, "Invalid Search Mode: null", logger);
					}
					switch(filter.getFilterType().getSearchFilter().getMode()) {
					case "beginswith":
						modeTag = "^";
						break;
					case "contains":
						modeTag = "~";
						break;
					case "is":
						modeTag = "";
						break;
					}
					// The negate and mode tags go in this order inside the opening tag, for
					// example "<searchfilter!~>" for a negated "contains".
					negateTag = filter.getFilterType().getSearchFilter().isNegate() ? "!" : "";

					StringBuilder sbFilters = new StringBuilder(256);
					for(String patternpart: filter.getFilterType().getSearchFilter().getPattern()) { 
						sbFilters.append(";\"").append(patternpart).append("\"");
					}
					
					// substring(1) drops the leading semicolon. For example, patterns A and B with
					// mode "beginswith" give <searchfilter^>"A";"B"</searchfilter>, and no
					// patterns give an empty body.
					String filterStr = "<searchfilter" + negateTag + modeTag + ">" + (sbFilters.length() == 0 ? "" : sbFilters.substring(1)) + "</searchfilter>";
					logger.debug("Filter string: " + filterStr);
					filtersProp.setProperty(filter.getColid(), filterStr);
				} else if(filter.getFilterType().getRangeFilter() != null) {
					// Either bound may be absent and is left empty, so from 5 with no upper bound
					// gives "5:".
					String from = (filter.getFilterType().getRangeFilter().getFrom() != null) ? Integer.toString(filter.getFilterType().getRangeFilter().getFrom()) : "";
					String to = (filter.getFilterType().getRangeFilter().getTo() != null) ? Integer.toString(filter.getFilterType().getRangeFilter().getTo()) : "";

					logger.debug("Rangefilter: " + filter.getColid() + " from: " + from + " to: " + to);
					filtersProp.setProperty(filter.getColid(), from  + ":" + to);
				}
			}
			tableParams.setFilters(filtersProp);
		}

		if(m_request.getLimitResults() != null) {
			logger.debug("Setting limit records to: " + m_request.getLimitResults());
			// A negative limit is not an error: it adds a warning and falls back to -1, the same
			// unlimited value used when no limit is given. Zero passes through unchanged.
			if(m_request.getLimitResults() < 0) {
				logger.debug("Incorrect value for LimitResults. Returning nlimited records.");
				m_wsResponse.addWarning("Incorrect value for LimitResults. Returning unlimited records.");
				tableParams.setPageSize(-1);
			} else {
				logger.debug("Setting limit records to: " + m_request.getLimitResults());
				tableParams.setPageSize(m_request.getLimitResults());
			}
		} else {
			logger.debug("Returning unlimited records");
			tableParams.setPageSize(-1); // Return all of them
		}

		IMSQLFieldManagerImpl fieldManagerImpl = null;
		FieldManager fieldManager;
		tdesc.setTableParams(tableParams);
		tdesc.setSortDepth(3);

		Result result = null;
		switch(this.table) {
		case Worklist:
			// Special case: restricted query is possible if worklist is full or medium, it's prohibited if it's bad.
			// Note that the request needs to set the restrictedQuery flag on and that also the user needs the
			// RestrictedQuery privilege in his account.
			// First check if the user has requested restricted query and has the right
			boolean isRequested = false;
			try {
				// getOptions may throw when options are absent; catching everything leaves
				// isRequested false, which is treated as not requested.
				isRequested = m_request.getOptions().isAllowRestrictedQueries();
			} catch(Throwable th) {
				// we don't care if the exception is thrown here
			}
			boolean hasRight = m_session.getRights().hasRight(PacsRight.RestrictedQuery);
			logger.debug("Restricted Query requested: " + isRequested + "; has right: " + hasRight);
			// Filter qualification is skipped only when the client both asks for restricted
			// queries and holds the RestrictedQuery right.
			if(! isRequested || ! hasRight) {
				// Now check if the query is acceptable
				QueryQualifier qq = new QueryQualifier();
				String queryResult = qq.qualifyFilters( m_session, (WorklistTableParams)tableParams, true, false );
				logger.debug("Query category: " + queryResult);
				// "bad" is always rejected, and "medium" only when restricted queries were not
				// requested. For example, a request that asks for them without the right proceeds
				// on "medium" but fails on "bad"; any other category proceeds.
				if(("medium".equals(queryResult) && !isRequested) || "bad".equals(queryResult)) {
					logger.error("The query has insufficient filters");
					StringBuilder msg = new StringBuilder(1024);
					msg.append("This query has insufficient filters, executing the query is prohibited.");
					msg.append("\nImprove the filters to allow executing the query.");
					String help = qq.getTextHelp();
					if(help != null) {
						msg.append(help);
					}
					return m_wsResponse.error(msg.toString());
				}
			}

			try {
				// The object table is left out of the SQL table list when this device is
				// configured without one.
				String [] SQLtables = DotcomConfig.selfDevice().isNoObjectTable() ?
						new String[] {"Dcstudy", "CacheState"} :
							new String[] {"Dcstudy", "Dcobject", "CacheState"};

						fieldManagerImpl = new IMSQLFieldManagerImpl("Dcfields", "Dctypes", SQLtables );
			} catch (IMException e) {
				e.printStackTrace();
				return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
			}

			// If building the field manager failed, the request has already returned an error
			// above.
			tdesc.setFieldManager(fieldManagerImpl);
			result = new WorklistResultImpl(m_session, tdesc);

			break;
		case Logs:
			// Right is required to execute this query
			LogsListParams listParams = new LogsListParams();

			// Logs are collected from child devices by default. Collection is turned off when this
			// device has no id or no children, when the 0LLS filter names only this device, or
			// when working that out throws.
			boolean collect = true;
			try {

				if((DotcomConfig.selfId() == null) ||
						(DotcomConfig.selfChildren() == null) ||
						(DotcomConfig.selfChildren().length == 0)) {
					collect = false;
				} else {
					IMFilterString fs = new IMFilterString();
					fs.parseFilterString(tableParams.getFilters().getProperty("0LLS"));
					IMFilterStringPart parts[] = fs.getFilterStringParts();
					// A single filter part equal to this device's id means only local logs were
					// asked for, so the local database is read instead.
					if(parts.length == 1 && parts[0].getContent(true, true).equals(DotcomConfig.selfId())) {
						collect = false;
					}
				}

			} catch (IMException e) {
				logger.debug("Exception when calculating 'collect' mode");
				collect = false;
			}
			logger.info("collect " + Boolean.toString(collect));

			listParams.setCollect(collect);

			fieldManager = EntryLayoutFactory.getDefaultFieldManager(m_session, listParams.getLayout());
			tdesc.setFieldManager(fieldManager);

			// Each branch supplies its own fixed list of log column ids to its result source.
			if(collect) {
				result = new CollectedLogsResultImpl(fieldManager, tableParams, new String [] {"0LLD", "0LID", "0LTP", "0LTD"}, m_session);
			} else {
				try {
					result = new DBLogsResultImpl(tdesc, m_session, new String [] {"0LID", "0LOI", "0LED"}, false, false);
				} catch (IMException e) {
					e.printStackTrace();
					return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
				}
			}
			break;
		case Devices: 
			// Devices and Locations differ only in the environment variable that names the target
			// table.
			fieldManager = new IMFieldManagerImpl( IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("TARGETTBL") );
			tdesc.setFieldManager(fieldManager);
			result = (Result) new SQLResultImpl( tdesc );
			break;
		case Locations:
			fieldManager = new IMFieldManagerImpl( IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("LOCATIONTBL") );
			tdesc.setFieldManager(fieldManager);
			result = (Result) new SQLResultImpl( tdesc );
			break;
		}

		tdesc.setResult(result);

		TableImpl table = new TableImpl(tdesc);

		List<List<String>>tabSeparatedContent = null;

		try {
			tabSeparatedContent = table.getTabSepTableContent(m_session, 1, 1);
		} catch (IOException e) {
			return m_wsResponse.<QueryResponse>error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
		}

		RecordListType recordList = new RecordListType();
		int rowNum = 0;
		// Cells are named by position in the requested field list. With fields [A,B] and a row
		// [x,y,z], the record gets A=x and B=y, and z is dropped. A shorter row leaves the
		// trailing fields out of the record.
		for(List<String>row: tabSeparatedContent) {
			RecordType r = new RecordType();
			int count = 0;

			for(String col: row) {
				if(count < fields.length) {
					FieldIDValuePairType fv = new FieldIDValuePairType();
					fv.setColid(fields[count]);
					fv.setValue(col);
					r.getField().add(fv);
				}
				count++;
			}
			recordList.getRecord().add(r);
			// Counts rows only for the log line below.
			rowNum++;
		}
		logger.info("Records returned: " + rowNum);

		QueryResponse okResponse = m_wsResponse.ok();
		okResponse.setData(recordList);

		return okResponse;
	}
	

	@Override
	protected boolean isPermitted() {
		// Records an error on the response before refusing, so the client learns which name was
		// not recognized.
		if(table == null) {
			m_wsResponse.addError("Unrecognized table name: " + m_request.getTableName());
			return false;
		}
		// Worklist carries a null right, so any session may query it; Logs, Devices and Locations
		// need Admin.
		if(table.getRight() == null) {
			// No need to have any right to access the table
			return true;
		}
		return m_session.getRights().hasRight(table.getRight());
	}
}
