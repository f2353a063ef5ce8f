/*
 * Turns a web-service query into table parameters (fields, sorts, filters and page size), picks a
 * field manager and result source for the requested table, and returns the rows as records of
 * field/value pairs. The constructor resolves the table name to a Table constant once. isPermitted
 * uses that constant to reject unknown names and to check the table's required right. A switch on
 * a null enum throws NullPointerException, so an unrecognized name has to be turned away before
 * process reaches its switch. process fills one TableDescriptorImpl in order: params, then field
 * manager and result, then wraps it in a TableImpl to read the rows.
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
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.common.interfaces.result.Result;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;

import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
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
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.query");

	QueryRequest m_request;

	/**
	 * Tables a query may name, each paired with the right needed to read it; a null right means
	 * isPermitted checks nothing further for that table.
	 */
	enum Table {
		Worklist(null), Logs(PacsRight.Admin), Devices(PacsRight.Admin), Locations(PacsRight.Admin);

		PacsRight right;

		Table(final PacsRight right) {
			this.right = right;
		}

		PacsRight getRight() {
			return right;
		};

		/**
		 * Matches the constant names without regard to case, so "worklist" and "LOGS" both
		 * resolve; a null or unmatched name gives null, which isPermitted reports as unrecognized.
		 */
		static Table fromString(final String tableName) {
			if (tableName == null) {
				return null;
			}
			for (final Table t : Table.values()) {
				if (tableName.equalsIgnoreCase(t.name())) {
					return t;
				}
			}
			return null;
		}
	};

	/**
	 * Set once in the constructor and null when the name is missing or unknown.
	 */
	Table table;

	/**
	 * Constructor.
	 *
	 * @param wsContext
	 *            messageID and client's IP address
	 * @param request
	 *            data in XML
	 */
	public Query(final WebServiceContext wsContext, final QueryRequest request) {
		super(wsContext, request.getContext(), QueryResponse.class);
		m_request = request;
		table = Table.fromString(m_request.getTableName());
	}

	/**
	 * Writes the message id and table name at debug level, with a [NULL] marker for either one
	 * when it is absent.
	 */
	void logRequest() {
		logger.debug("Query Request");

		if (m_messageID != null) {
			logger.debug(" Message ID: " + m_messageID);
		} else {
			logger.debug(" Message ID is [NULL]");
		}

		if (m_request.getTableName() != null) {
			logger.debug(" Table Name: " + m_request.getTableName());
		} else {
			logger.debug(" Table Name is [NULL]");
		}
	}

	@Override
	public QueryResponse process() {

		logger.info("Query request was received from " + m_clientIP);
		logRequest();

		// The error response carries whatever the client check recorded in m_wsResponse.
		if (!checkClient()) {
			return m_wsResponse.error();
		}

		final TableDescriptorImpl tdesc = new TableDescriptorImpl();
		TableParamsImpl tableParams;
		// Worklist needs WorklistTableParamsImpl because QueryQualifier later casts the params to
		// WorklistTableParams; every other table uses plain TableParamsImpl.
		if (table == Table.Worklist) {
			tableParams = new WorklistTableParamsImpl(new ListDescriptorImpl(), m_session);
		} else {
			tableParams = new TableParamsImpl();
		}

		// A missing field list is a permanent error, since the fields decide both the columns
		// queried and how result values are named.
		if (m_request.getFields() == null) {
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Field list cannot be empty", logger);
		}
		// The array order matters: column i of each result row is later labelled with fields[i].
		// toArray keeps the list's encounter order even on a parallel stream.
		final String[] fields = m_request.getFields().getColid().parallelStream().toArray(String[]::new);
		tableParams.setDefaultFields(fields);

		if (m_request.getSorts() != null) {
			final List<String> requestedSorts = new ArrayList<>();
			// Each sort becomes its colid with a direction prefix; for example, colid X descending
			// gives "d_X". Any other mode, null included, aborts the whole request.
			for (final FieldIDSortModePairType f : m_request.getSorts().getSort()) {
				if ("ascending".equals(f.getSortMode())) {
					requestedSorts.add("a_" + f.getColid());
				} else if ("descending".equals(f.getSortMode())) {
					requestedSorts.add("d_" + f.getColid());
				} else {
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, "Invalid Sort Mode: " + f.getSortMode(),
							logger);
				}
			}
			final String[] sorts = requestedSorts.parallelStream().toArray(String[]::new);
			tableParams.setDefaultSort(sorts);
		}

		if (m_request.getFilters() != null) {
			final Properties filtersProp = new Properties();
			// Each filter becomes one property keyed by its colid, so a later filter on the same
			// colid replaces an earlier one. Raw filters win over search filters, and search
			// filters win over range filters. A filter with none of the three set is ignored.
			for (final FieldIDFilterChoicePairType filter : m_request.getFilters().getFilter()) {

				if (filter.getFilterType().getRawFilter() != null) {
					logger.info("Rawfilter: " + filter.getColid() + " => "
							+ filter.getFilterType().getRawFilter().getPattern());
					filtersProp.setProperty(filter.getColid(), filter.getFilterType().getRawFilter().getPattern());
				} else if (filter.getFilterType().getSearchFilter() != null) {

					String modeTag = "";
					String negateTag = "";
					logger.info("Searchfilter: " + filter.getColid() + ", Mode: "
							+ filter.getFilterType().getSearchFilter().getMode() + ", Negate: "
							+ Boolean.toString(filter.getFilterType().getSearchFilter().isNegate()));
					// The mode sets the tag suffix: "^" for beginswith, "~" for contains, and
					// nothing for is or any other mode.
					switch (filter.getFilterType().getSearchFilter().getMode()) {
					case "beginswith":
						modeTag = "^";
						break;
					case "contains":
						modeTag = "~";
						break;
					case "is":
						modeTag = "";
						break;
					default:
						break;
					}
					negateTag = (filter.getFilterType().getSearchFilter().isNegate()) ? "!" : "";
					String patternfinal = new String();
					// Several pattern parts are joined with ";" and the trailing separator is then
					// cut off. For example, ["A","B"] becomes "A;B;" and then "A;B". A single part
					// is used as it stands.
					if (filter.getFilterType().getSearchFilter().getPattern().size() > 1) {
						for (final String patternpart : filter.getFilterType().getSearchFilter().getPattern()) {
							patternfinal += patternpart + ";";
						}
						patternfinal = patternfinal.substring(0, patternfinal.length() - 1);
					} else {
						patternfinal = filter.getFilterType().getSearchFilter().getPattern().get(0);
					}
					logger.debug("Patternfinal is: " + patternfinal);
					// For example, contains with negate and pattern "A;B" yields
					// "<searchfilter~>!A;B</searchfilter>".
					filtersProp.setProperty(filter.getColid(),
							"<searchfilter" + modeTag + ">" + negateTag + patternfinal + "</searchfilter>");

				} else if (filter.getFilterType().getRangeFilter() != null) {
					// A missing bound becomes an empty string, so from 5 with no upper bound gives
					// "5:", and an upper bound of 9 alone gives ":9".
					final String from = ((filter.getFilterType().getRangeFilter().getFrom() != null)
							? Integer.toString(filter.getFilterType().getRangeFilter().getFrom().intValue())
							: "");
					final String to = ((filter.getFilterType().getRangeFilter().getTo() != null)
							? Integer.toString(filter.getFilterType().getRangeFilter().getTo().intValue())
							: "");
					logger.debug("Rangefilter: " + filter.getColid() + " from: " + from + " to: " + to);
					filtersProp.setProperty(filter.getColid(), from + ":" + to);
				}
			}
			tableParams.setFilters(filtersProp);
		}

		// A page size of -1 means unlimited. It is used when the limit is absent, and also when it
		// is negative, which adds a warning to the response. Zero and positive values pass through
		// unchanged.
		if (m_request.getLimitResults() != null) {
			logger.debug("Setting limit records to: " + m_request.getLimitResults());
			if (m_request.getLimitResults().intValue() < 0) {
				logger.debug("Incorrect value for LimitResults. Returning nlimited records.");
				m_wsResponse.addWarning("Incorrect value for LimitResults. Returning unlimited records.");
				tableParams.setPageSize(-1);
			} else {
				logger.debug("Setting limit records to: " + m_request.getLimitResults());
				tableParams.setPageSize(m_request.getLimitResults());
			}
		} else {
			logger.debug("Returning unlimited records");
			tableParams.setPageSize(-1);
		}

		// Assigned only in the Worklist branch.
		IMSQLFieldManagerImpl impl = null;

		tdesc.setTableParams(tableParams);
		tdesc.setSortDepth(3);

		Result result = null;
		switch (table) {
		case Worklist:

			// Stays false when restricted queries were not asked for. It also stays false when
			// reading the options throws for any reason, for example when no options were sent.
			boolean isRequested = false;
			try {
				isRequested = m_request.getOptions().isAllowRestrictedQueries();
			} catch (final Throwable ignore) {
			}

			final boolean hasRight = m_session.getRights().hasRight(PacsRight.RestrictedQuery);

			logger.debug("Restricted Query requested: " + isRequested + "; has right: " + hasRight);

			// Filter qualification is skipped only when the caller both asked for restricted
			// queries and holds the RestrictedQuery right.
			if (!isRequested || !hasRight) {
				final QueryQualifier qq = new QueryQualifier();
				final String queryResult = qq.qualifyFilters(m_session, (WorklistTableParams) tableParams, true,
						false);
				logger.debug("Query category: " + queryResult);

				// "bad" is always refused. "medium" is refused unless restricted queries were
				// requested, which here means requested but without the right. Any other category
				// proceeds, and the qualifier's help text is appended to the refusal when present.
				if (("medium".equals(queryResult) && !isRequested) || "bad".equals(queryResult)) {
					logger.error("The query has insufficient filters");
					final StringBuilder msg = new StringBuilder(1024);
					msg.append("This query has insufficient filters, executing the query is prohibited.");
					msg.append("\nImprove the filters to allow executing the query.");
					final String help = qq.getTextHelp();
					if (help != null) {
						msg.append(help);
					}
					return m_wsResponse.error(msg.toString());
				}
			}

			String[] SQLtables;
			try {

				// The object table is left out of the SQL tables when this device's config says it
				// has none.
				if (DotcomConfig.selfDevice().isNoObjectTable()) {
					SQLtables = new String[] { "Dcstudy", "CacheState" };
				} else {
					SQLtables = new String[] { "Dcstudy", "Dcobject", "CacheState" };
				}
				// If construction throws, the query is answered with an error.
				impl = new IMSQLFieldManagerImpl("Dcfields", "Dctypes", SQLtables);

			} catch (final IMException e) {
				return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
			}

			tdesc.setFieldManager(impl);
			result = new WorklistResultImpl(m_session, tdesc);
			break;

		case Logs:
			// Log rows are described by the "schLog" layout's default field manager.
			final FieldManager fm = EntryLayoutFactory.getDefaultFieldManager(m_session, "schLog");
			tdesc.setFieldManager(fm);
			// The request context's session string chooses the source. Only "true", in any case,
			// selects collected logs; null or any other text reads the database logs.
			final boolean collect = Boolean.parseBoolean(m_request.getContext().getSession());
			logger.info("collect " + Boolean.toString(collect));
			if (collect) {
				result = new CollectedLogsResultImpl(fm, tableParams,
						new String[] { "0LLD", "0LID", "0LTP", "0LTD" }, m_session);
			} else {
				try {
					result = new DBLogsResultImpl(tdesc, m_session, new String[] { "0LID", "0LOI", "0LED" }, false, false);
				} catch (final IMException e) {
					return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
				}
			}
			break;

		case Devices:
			// Devices and Locations share the fields and types tables named in the environment and
			// differ only in the target table.
			final FieldManager devfm = new IMFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"),
					IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("TARGETTBL"));
			tdesc.setFieldManager(devfm);
			result = new SQLResultImpl(tdesc);
			break;

		case Locations:
			final FieldManager locfm = new IMFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"),
					IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("LOCATIONTBL"));
			tdesc.setFieldManager(locfm);
			result = new SQLResultImpl(tdesc);
			break;
		}

		// The result is attached last, so TableImpl is built from a descriptor holding params,
		// field manager and result.
		tdesc.setResult(result);
		final TableImpl table = new TableImpl(tdesc);

		List<List<String>> tabSeparatedContent = null;
		try {
			// A read failure becomes a permanent error rather than a partial answer.
			tabSeparatedContent = table.getTabSepTableContent(m_session, 1, 1);
		} catch (final IOException e) {
			return m_wsResponse.error(WSResponse.ErrorType.PERMANENT, e.getMessage(), logger);
		}

		final RecordListType recordList = new RecordListType();

		int rowNum = 0;
		// Each row is labelled by position. Columns beyond the requested field count are dropped,
		// so with fields [A,B] and row [x,y,z] the record holds A=x and B=y.
		for (final List<String> row : tabSeparatedContent) {
			final RecordType r = new RecordType();

			int count = 0;
			for (final String col : row) {
				if (count < fields.length) {
					final FieldIDValuePairType fv = new FieldIDValuePairType();
					fv.setColid(fields[count]);
					fv.setValue(col);
					r.getField().add(fv);
				}
				count++;
			}
			recordList.getRecord().add(r);
			rowNum++;
		}

		logger.info("Records returned: " + rowNum);

		final QueryResponse okResponse = m_wsResponse.ok();
		okResponse.setData(recordList);
		return okResponse;
	}

	/**
	 * An unknown table records an error and is refused. A table with no required right, which is
	 * only Worklist, is allowed; any other table needs its right in the session.
	 */
	@Override
	protected boolean isPermitted() {

		if (table == null) {
			m_wsResponse.addError("Unrecognized table name: " + m_request.getTableName());
			return false;
		}
		if (table.getRight() == null) {
			return true;
		}

		return m_session.getRights().hasRight(table.getRight());
	}
}
