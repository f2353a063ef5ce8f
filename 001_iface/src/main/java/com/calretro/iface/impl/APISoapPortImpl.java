/*
 * Answers the operations of a SOAP web service over a PACS. Each public method takes a generated
 * request object and returns a generated response, and most failures come back as a result string
 * such as FAILED with an error message rather than being thrown. Seven operations pass the request
 * and the injected context to per-operation helper classes and return whatever their process()
 * builds. The others do their work inline, and many first log in the "taskd" service account to
 * get a Session. Worklist, device and log queries build a table descriptor and map each returned
 * row to column IDs by position. The DICOM media operations share the media session ID that
 * createDicomMedia returns.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epws.APIPortType;
import com.calretro.iface.task.StudyStatusReceiver;
import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.DeleteUserRequest;
import com.calretro.iface.types.DeleteUserResponse;
import com.calretro.iface.types.DeviceListResponse;
import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.FrameInfoRequest;
import com.calretro.iface.types.FrameInfoResponse;
import com.calretro.iface.types.LogsRequest;
import com.calretro.iface.types.LogsResponse;
import com.calretro.iface.types.OperLocationRequest;
import com.calretro.iface.types.OperLocationResponse;
import com.calretro.iface.types.PluginsListType;
import com.calretro.iface.types.RecordTest;
import com.calretro.iface.types.WarningList;
import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.app.broker.table.internals.FieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.app.broker.table.internals.TableDescriptorImpl;
import com.calretro.pacs.app.broker.table.internals.TableImpl;
import com.calretro.pacs.app.broker.table.internals.TableParamsImpl;
import com.calretro.pacs.app.broker.table.internals.TablePropertiesImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMBaseFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMLogsFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMLogsResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.IMSQLFieldManagerImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistPropertiesImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistResultImpl;
import com.calretro.pacs.app.broker.table.internals.imtables.WorklistTableParamsImpl;
import com.calretro.pacs.common.colidmapper.UserInfoObjectConverter;
import com.calretro.pacs.common.interfaces.list.ListDescriptor;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.licensing.client.exceptions.LicenseException;
import com.calretro.pacs.services.usermanager.client.descriptors.Envelope;
import com.calretro.pacs.services.usermanager.client.descriptors.Group;
import com.calretro.pacs.services.usermanager.client.descriptors.PacsRight;
import com.calretro.pacs.services.usermanager.client.descriptors.Session;
import com.calretro.pacs.services.usermanager.client.descriptors.UserInfo;
import com.calretro.pacs.services.usermanager.client.exception.AlreadyExistsException;
import com.calretro.pacs.services.usermanager.client.exception.InsufficientRightsException;
import com.calretro.pacs.services.usermanager.client.exception.NotFoundException;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;
import com.calretro.pacs.services.usermanager.client.exception.UserRightException;
import com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.services.usermanager.service.entities.LocationEntity;
import com.calretro.pacs.services.usermanager.service.entities.LocationEntityManager;
import com.calretro.pacs.toolbox.MahagoniInterface;
import com.sun.xml.ws.developer.ValidationErrorHandler;

import imagemed.checkintegrity.ErrorList;
import imagemed.checkintegrity.IntegrityError;
import imagemed.checkintegrity.StudyIntegrity;
import imagemed.dcprocessing.DescEntry;
import imagemed.dcprocessing.DescFile;
import imagemed.dcprocessing.StudyRemover;
import imagemed.dicom.DicomMediaCreator;
import imagemed.dicom.DicomMediaSession;
import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.Defs;
import imagemed.jsputil.LocationToolbox;
import imagemed.jsputil.RedirectToolbox;
import imagemed.jsputil.StudyFinder;
import imagemed.types.IMType;
import imagemed.util.DualPropsConfigReader;
import imagemed.util.Helper;
import imagemed.util.IMProperties;
import imagemed.util.PasswordManager;
import imagemed.util.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.annotation.Resource;
import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.BindingType;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.MTOM;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.xml.sax.SAXParseException;

/**
 * SOAP endpoint implementing {@link APIPortType}.
 */
@MTOM //MTOM support is provided
@BindingType(value = "http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
@WebService(serviceName = "APIService",
        portName = "APISoapPort",
        targetNamespace = "http://iface.calretro.com/epws/",
        wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epws.wsdl",
        endpointInterface = "com.calretro.iface.epws.APIPortType")
public class APISoapPortImpl implements APIPortType {
     /**
      * The JAX-WS container injects this context. Each method reads the current request's
      * MessageContext from it to reach the HttpServletRequest, which gives the client address and,
      * in checkDicomMedia, the scheme and host. The delegating methods hand the context on to
      * their helper classes.
      */
     @Resource
    javax.xml.ws.WebServiceContext m_wsContext;
    private static final org.apache.logging.log4j.Logger logger = LogManager
            .getLogger("com.calretro.epws");

    static {
        // This runs once, when the class is loaded and before any operation is served. The study
        // status event handler is therefore registered for the endpoint's whole lifetime rather
        // than once per request.
        logger.debug("start StudyStatusReceiver.EventRegistry().registerEventHandler()");
        new StudyStatusReceiver.EventRegistry().registerEventHandler();
    }

    /**
     * Maps a caller's value to the spelling of a matching option by comparing both sides
     * lower-cased. It returns null for a null input or when nothing matches, and createDicomMedia
     * treats null as an unrecognized value. For an option whose value is "Abc", the inputs "abc"
     * and "ABC" both return "Abc". The first match in array order wins.
     */
    static String getOptionValue(String paramValue, UserPreferences.Option[] options) {

        if (paramValue == null) {
            return null;
        }

        for (int i = 0; i < options.length; i++) {
            if (paramValue.toLowerCase().equals(options[i].getValue().toLowerCase())) {
                return options[i].getValue();
            }
        }

        return null;

    }

    /**
     * Schema validation callbacks for the JAX-WS runtime. Each one writes the SAX problem to the
     * shared logger at a matching level. Only error() rethrows the exception; warning() and
     * fatalError() return normally after logging.
     */
    public static class SchemaValidationErrorHandler extends ValidationErrorHandler {

        /*
         * Logs schema validation warnings.
         */
        @Override
        public void warning(SAXParseException exception) {
            logger.warn("SAX parse exception:" + exception.getMessage());
        }

        /*
         * Logs schema validation errors and rethrows them.
         */
        @Override
        public void error(SAXParseException exception) throws SAXParseException {
            logger.error("SAX parse exception:" + exception.getMessage());
            // Rethrowing hands the parse failure back to the validator, so validation of the
            // message stops with this exception instead of carrying on.
            throw exception;
        }

        /*
         * Logs fatal schema validation errors.
         */
        @Override
        public void fatalError(SAXParseException exception) throws SAXParseException {
            logger.fatal("SAX parse exception:" + exception.getMessage());
        }
    }

    /**
     * Creates a comma-separated string from a set of strings.
     *
     * @param set the set of strings
     * @return the comma-separated values; null -> "__(NULL)__"; empty set -> "__(EMPTY)__"
     */
    static String setToStr(final Set<String> set) {

        if (set == null) {
            return "__(NULL)__";
        }

        StringBuilder sb = new StringBuilder(64);

        // Every element is prefixed with ", ", and the leading separator is cut off afterwards.
        // For {"a","b"} the builder holds ", a, b" and the result is "a, b". Element order follows
        // the set's iterator.
        for (String e : set) {
            sb.append(", ").append(e);
        }

        // The empty marker is chosen by the builder's length, not by the set's size. A set holding
        // only the empty string builds ", " of length 2, so substring(2) returns "" rather than
        // "__(EMPTY)__".
        return (sb.length() > 0) ? sb.substring(2) : "__(EMPTY)__";
    }

    /**
     * Helps to dump strings
     *
     * @param str the string
     * @return null -> "__(NULL)__"; empty string -> "__(EMPTY)__"
     */
    static String strToStr(final String str) {

        if (str == null) {
            return "__(NULL)__";
        } else if (str.length() == 0) {
            return "__(EMPTY)__";
        } else {
            return str;
        }
    }

    /**
     * The Ping helper gets the injected context and the raw string and builds the whole response
     * in process(). order, report, studyInfo, edit, loginUser and getStudyData follow the same
     * pattern, each with its own helper class.
     */
    @Override
    public com.calretro.iface.epws.PingResponse ping(java.lang.String parameter) {
        return new com.calretro.iface.impl.Ping(m_wsContext, parameter).process();
    }

    @Override
    public com.calretro.iface.types.OrderResponse order(com.calretro.iface.types.OrderRequest parameter) {
        logger.info("NEW STYLE ORDER REQUEST");
        return new com.calretro.iface.impl.Order(m_wsContext, parameter).process();
    }

    @Override
    public com.calretro.iface.types.ReportResponse report(com.calretro.iface.types.ReportRequest parameter) {
        logger.info("NEW STYLE REPORT REQUEST");
        return new com.calretro.iface.impl.Report(m_wsContext, parameter).process();
    }

    /**
     * Answers a worklist query. It resolves the requested column IDs against the study field
     * manager and turns the sort and filter choices into table parameter syntax. It then runs one
     * table query under a "taskd" service session and returns each row as column ID/value pairs.
     * Unknown column IDs are dropped, listed in InvalidFields, and make the result PARTIAL instead
     * of failing the call.
     */
    @Override
    public com.calretro.iface.types.WorklistResponse worklist(com.calretro.iface.types.WorklistRequest parameter) {

        MessageContext msgContext = m_wsContext.getMessageContext();
        // The servlet request is fetched only to log the caller's address. This relies on the
        // endpoint running inside a servlet container, where the runtime stores the request under
        // MessageContext.SERVLET_REQUEST.
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("Worklist: Query request received from " + clientIP);
        com.calretro.iface.types.WorklistResponse response = new com.calretro.iface.types.WorklistResponse();
        Session session = null;
        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            // Logs in the "taskd" service account and validates the returned envelope to get the
            // Session used for the table query. A SessionException is not turned into a FAILED
            // response. It is rethrown unchecked, and the JAX-WS runtime reports that to the
            // client as a SOAP fault.
            Envelope envelope = um.loginService("taskd");
            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        TableDescriptorImpl tdesc = null;
        FieldManagerImpl fm = null;
        try {
            String thisPageFN = "/cases/index.jsp"; //def. config file name
            // When the device has no object table, Dcobject is left out, so the field manager is
            // built from Dcstudy and CacheState only. A failure reading the configuration lands in
            // the catch below and returns FAILED with the exception text.
            String[] SQLtables = DotcomConfig.selfDevice().isNoObjectTable()
                    ? new String[]{"Dcstudy", "CacheState"}
                    : new String[]{"Dcstudy", "Dcobject", "CacheState"};
            tdesc = new TableDescriptorImpl(thisPageFN, true, true, true, true);
            fm = new IMSQLFieldManagerImpl("Dcfields", "Dctypes", SQLtables);
        } catch (Exception e) {
            response.setResult("FAILED:" + e);
            return response;
        }

        // The names in this list decide which columns are queried. By their position they also
        // decide the colid given to each returned cell.
        List<String> listFields = parameter.getFieldsData().getColid();
        boolean partial = false;
        // With no fields requested, eight default columns are used, starting with DATE and PANM.
        // partial stays false, so the result can only be OK or FAILED.
        if (listFields.isEmpty()) {

            listFields.add("DATE");
            listFields.add("PANM");
            listFields.add("STAT");
            listFields.add("MODY");
            listFields.add("DSCR");
            listFields.add("PHRF");
            listFields.add("PHRD");
            listFields.add("NIMG");
        } else {

            // Each name the field manager has no header for is collected in InvalidFields. Removal
            // happens in a separate loop because removing from listFields during this for-each
            // would throw ConcurrentModificationException. Example: a request for DATE and an
            // unknown XXXX queries only DATE, lists XXXX as invalid and ends PARTIAL.
            for (String field : listFields) {
                if (fm.getHeaderName(field) == null) {
                    partial = true;
                    response.getInvalidFields().add(field);
                }
            }
            for (String field : response.getInvalidFields()) {
                listFields.remove(field);
            }
        }
        // This array fixes the column order both for the query and for mapping result cells back
        // to colids. toArray on a parallel stream of a list still keeps the list's encounter
        // order.
        String[] defaultFields = listFields.parallelStream().toArray(String[]::new);


        for (String field : listFields) {
            if (fm.getHeaderName(field) == null) {
                response.getInvalidFields().add(field);
            }
        }
        WorklistTableParamsImpl tparams = null;
        try {
            // The table params are built from the broker's list descriptor and the service
            // session. Any failure here returns a bare FAILED, without the exception text that the
            // earlier field manager failure includes.
            TableBrokerFacade tb
                    = (TableBrokerFacade) Connector.getInstance()
                            .get(TableBrokerFacade.Caller);
            tparams = new WorklistTableParamsImpl(tb.getListDescriptor(), session);
        } catch (Exception e) {
            logger.error("Error while trying TableBrokerFacade/WorklistTableParamsImpl" + e);
            response.setResult("FAILED");
            return response;
        }

        // Each sort entry becomes a mode prefix plus a column ID: ascending COL gives "a_COL" and
        // descending gives "d_COL". Any other mode string is skipped. Without SortData the
        // worklist sorts ascending by DATE. With SortData present but empty, the sort array is
        // empty.
        String[] defaultSort;
        if (parameter.getSortData() != null) {
            ArrayList<String> sortArray = new ArrayList();
            for (com.calretro.iface.types.FieldIDSortModePairType fismpt : parameter.getSortData().getSort()) {
                logger.info("Sort parameters - colid => "
                        + fismpt.getColid() + " sortMode => " + fismpt.getSortMode());
                if ("ascending".equals(fismpt.getSortMode())) {
                    sortArray.add("a_" + fismpt.getColid());
                }
                if ("descending".equals(fismpt.getSortMode())) {
                    sortArray.add("d_" + fismpt.getColid());
                }
            }
            defaultSort = sortArray.toArray(new String[sortArray.size()]); //get array from arraylist
            logger.info("Sorting Parameters " + Arrays.toString(defaultSort));

        } else {
            defaultSort = new String[]{"a_DATE"};
        }

        // The query and the row mapping run only inside this branch. A request whose FiltersData
        // is null therefore gets OK or PARTIAL with an empty worklist.
        if (parameter.getFiltersData() != null) {
            Properties filterProp = new Properties();

            for (com.calretro.iface.types.FilterListType filterList : parameter.getFiltersData()) {
                for (com.calretro.iface.types.FieldIDFilterChoicePairType filter : filterList.getFilter()) {
                    // A raw filter's pattern is stored unchanged as the property for its column,
                    // so the caller supplies the table filter syntax directly. Properties keeps
                    // one value per key, so a later filter for the same colid replaces an earlier
                    // one.
                    if (filter.getFilterType().getRawFilter() != null) {
                        logger.info("Filter parameters - type is rawfilter and colid is " + filter.getColid());
                        logger.info("Pattern is: " + filter.getFilterType().getRawFilter().getPattern());
                        filterProp.setProperty(filter.getColid(),
                                filter.getFilterType().getRawFilter().getPattern());
                        logger.info("Filter Property: " + filterProp.getProperty(filter.getColid()));
                    } else {
                        if (filter.getFilterType().getSearchFilter() != null) {
                            String modeTag = "";
                            String negateTag = "";
                            logger.info("Filter parameters - type is searchfilter and colid is "
                                    + filter.getColid());
                            logger.info("Mode is: " + filter.getFilterType().getSearchFilter().getMode());
                            logger.info("Negate is : "
                                    + Boolean.toString(filter.getFilterType().getSearchFilter().isNegate()));
                            // The search mode picks a marker inside the opening tag: "beginswith"
                            // gives "^" and "contains" gives "~". "is" and any unknown mode give
                            // no marker. A negated filter puts "!" in front of the pattern.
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

                            negateTag = filter.getFilterType().getSearchFilter().isNegate() ? "!" : "";
                            String patternfinal = new String();
                            // Several patterns are joined with ";" and the trailing separator is
                            // trimmed, while a single pattern is used as is. Example: mode
                            // contains, negate true and patterns A and B give
                            // "<searchfilter~>!A;B</searchfilter>".
                            if (filter.getFilterType().getSearchFilter().getPattern().size() > 1) {
                                for (String patternpart : filter.getFilterType().getSearchFilter().getPattern()) {
                                    patternfinal = patternfinal + patternpart + ";";
                                }
                                patternfinal = patternfinal.substring(0, patternfinal.length() - 1); //eliminate ";"
                            } else {
                                patternfinal = filter.getFilterType().getSearchFilter().getPattern().get(0);
                            }

                            logger.debug("Worklist: Patternfinal is: " + patternfinal);
                            filterProp.setProperty(filter.getColid(),
                                    "<searchfilter" + modeTag + ">" + negateTag + patternfinal + "</searchfilter>");
                            logger.debug("Worklist: Filter Property: "
                                    + filterProp.getProperty(filter.getColid()));
                        } else if (filter.getFilterType().getRangeFilter() != null) {

                            // Range bounds are converted to ints and written as "from:to", with an
                            // empty side for a missing bound. A from of 5 with no upper bound
                            // gives "5:", and a to of 10 alone gives ":10".
                            String from = (filter.getFilterType().getRangeFilter().getFrom() != null)
                                    ? Integer.toString(filter.getFilterType().getRangeFilter().getFrom().intValue())
                                    : "";
                            String to = (filter.getFilterType().getRangeFilter().getTo() != null)
                                    ? Integer.toString(filter.getFilterType().getRangeFilter().getTo().intValue())
                                    : "";

                            logger.debug("Worklist: Filter parameters - type is rangefilter and colid is "
                                    + filter.getColid());
                            logger.debug("Worklist: From is: " + from);
                            logger.debug("Worklist: To is: " + to);
                            filterProp.setProperty(filter.getColid(),
                                    from + ":" + to);
                            logger.debug("Worklist: Filter Property: "
                                    + filterProp.getProperty(filter.getColid()));
                        }
                    }
                }
            }


            // Filters, sort, field list and paging are all set on the params before the descriptor
            // is wired up. The default page size of -1 is the same value that logs() passes to
            // setPageSize to show all rows.
            tparams.setFilters(filterProp);
            tparams.setDefaultSort(defaultSort);
            tparams.setDefaultFields(defaultFields);
            tparams.setDefaultPage(1);
            tparams.setDefaultPageSize(-1);
            tparams.setDefaultRefreshTime(Defs.refresh);
            tparams.setDefaultChangedFirst("false");
            tparams.setDefaultPriorityFirst("false");

            Properties extraProperties = new Properties();
            WorklistPropertiesImpl tprop = new WorklistPropertiesImpl(extraProperties);
            // The result object is created from the descriptor and then set back on it. Only after
            // that is TableImpl built from the fully wired descriptor. deviceList() and logs()
            // follow the same order.
            tdesc.setTableParams(tparams);
            tdesc.setTablePackage("imagemed.imtables");
            tdesc.setTableProperties(tprop);
            tdesc.setFieldManager(fm);
            tdesc.setSortDepth(3);
            WorklistResultImpl result = new WorklistResultImpl(session, tdesc);
            tdesc.setResult(result);
            TableImpl table = new TableImpl(tdesc);
            List<List<String>> tabSeparatedContent = null;
            try {
                // Any exception while reading rows yields FAILED without details. The invalid
                // field names already collected stay on the response.
                tabSeparatedContent = table.getTabSepTableContent(session, 1, 1);
            } catch (Exception e) {
                response.setResult("FAILED");
                return response;
            }

            // Cells get their names by position from defaultFields. Cells beyond the last
            // requested column are dropped, so a row of nine cells against eight fields yields
            // eight pairs.
            for (List<String> row : tabSeparatedContent) {
                com.calretro.iface.types.RecordType r = new com.calretro.iface.types.RecordType();
                int count = 0;
                for (String col : row) {
                    if (count < defaultFields.length) {
                        com.calretro.iface.types.FieldIDValuePairType fv = new com.calretro.iface.types.FieldIDValuePairType();
                        fv.setColid(defaultFields[count]);
                        fv.setValue(col);
                        r.getField().add(fv);
                    }
                    count++;
                }
                response.getWorklistRecord().add(r);
            }
        }
        if (partial) {
            response.setResult("PARTIAL"); // If a subset of queried fields could NOT be generated
        } else {
            response.setResult("OK");
        }
        return response;
    }

    /**
     * Lists the column IDs known for the requested table, each with its UI label, VR, editability
     * and filter type, all read from static field metadata. No session is opened. Any exception
     * while reading the metadata gives FAILED, and the message is only written to the log.
     */
    @Override
    public com.calretro.iface.types.GetInfoResponse getInfo(com.calretro.iface.types.GetInfoRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("getInfo request received from " + clientIP);
        String tableName = parameter.getTableName(); //get the tableName requested
        com.calretro.iface.types.GetInfoResponse response = new com.calretro.iface.types.GetInfoResponse();
        try {
            for (String field : IMBaseFieldManagerImpl.getColidSet(tableName)) {
                com.calretro.iface.types.GetInfoRecordType record = new com.calretro.iface.types.GetInfoRecordType();
                record.setColid(field);
                record.setUilabel(IMBaseFieldManagerImpl.staticGetUiName(field));
                record.setVR(IMBaseFieldManagerImpl.staticGetVR(field));
                // Editability comes from the modification flag. Only the flag "N" gives "false".
                // Any other flag, including null, gives "true", because equals is called on the
                // literal.
                record.setEditable(Boolean.toString(!"N".equals(IMBaseFieldManagerImpl.staticGetModFlag(field))));
                // The filter type is the Java class of the column type's first filter, rendered by
                // Class.toString. It therefore reads "class " followed by the fully qualified
                // class name.
                record.setFilterType(IMType.getTypeForColid(field).getFilter(0).getClass().toString());
                response.getGetInfoRecord().add(record);
            }
        } catch (Exception ex) {
            logger.error("Exception caught while GetInfo request received from " + clientIP + ": " + ex.getMessage());
            logger.catching(Level.ERROR, ex);
            response.setResult("FAILED");
            return response;
        }
        response.setResult("OK");

        return response;

    }

    /**
     * Starts creating a DICOM media image for a set of studies, optionally narrowed to series or
     * objects. It returns the media session ID that checkDicomMedia, retrieveDicomMedia and
     * deleteDicomMedia take. A rejected parameter returns FAILED with a message. Unparsable tag
     * overrides and parts of studies already included whole only add warnings.
     */
    @Override
    public com.calretro.iface.types.CreateDicomMediaResponse createDicomMedia(
            com.calretro.iface.types.CreateDicomMediaRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get("javax.xml.ws.servlet.request");
        String clientIP = req.getRemoteAddr();
        logger.info("createDicomMedia request received from " + clientIP);

        Session session = null;
        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");
            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }


        String id = null;

        com.calretro.iface.types.CreateDicomMediaResponse cdmresponse
                = new com.calretro.iface.types.CreateDicomMediaResponse();

        WarningList warnings = new WarningList();
        cdmresponse.setWarningsList(warnings);

        com.calretro.iface.types.MediaParametersType mp = parameter.getMediaParameters();

        // The media type is upper-cased and the compression lower-cased before validation and
        // before being passed to DicomMediaCreator. getOptionValue compares case-insensitively, so
        // the case change only affects what the creator and the log receive.
        String mediaType = mp.getMediaType().toUpperCase();
        String compression = mp.getCompression().toLowerCase();
        // A missing AddViewer flag counts as false. The Boolean is unboxed only after the null
        // check.
        boolean addViewer = (mp.isAddViewer() != null) ? mp.isAddViewer() : Boolean.FALSE;
        boolean excludeReports = "FALSE".equals(mp.getIncludeReport());
        String profileUser = mp.getUser();
        // tag coercion rules
        List<com.calretro.iface.types.TagValuePairType> tvpList = mp.getOverwriteTag();
        String anonymTags = new String();
        String coercionRules = null;
        StringBuilder sb = new StringBuilder(256);
        // Each override must read "gggg,eeee:value", with four hex digits on each side of the
        // comma; group 1 is the tag and group 2 the value. Example: tag 0010,0010 with value ANON
        // becomes the rule line (0010,0010)="ANON" plus a newline. Helper.replace is called to
        // swap each double quote in the value for a backslash and quote.
        Pattern tagPattern = Pattern.compile("^(\\p{XDigit}{4},\\p{XDigit}{4}):(.*)$");
        if (!tvpList.isEmpty()) {
            for (com.calretro.iface.types.TagValuePairType tvp : tvpList) {
                logger.info("--------------");
                logger.info("dicom tag: " + tvp.getTag());
                logger.info("dicom value: " + tvp.getValue());
                anonymTags = tvp.getTag() + ":" + tvp.getValue();


                Matcher m = tagPattern.matcher(anonymTags);
                if (m.matches()) {
                    logger.info("m.group_1: " + m.group(1));
                    logger.info("m.group_2: " + m.group(2));

                    sb.append("(").append(m.group(1));
                    sb.append(")=\"").append(Helper.replace(m.group(2), "\"", "\\\"")).append("\"\n");
                } else {
                    // A tag that does not match the pattern adds a warning and no rule. Because
                    // "." does not match line breaks, a value containing a newline is rejected
                    // here as well.
                    warnings.getWarningMessage().add("OverwriteTag parameter could not be parsed (" + anonymTags + ")");
                }
                logger.info("--------------");
            }

        }
        // coercionRules stays null when no override was parsed, and then setCoercionRules is never
        // called on the creator.
        if (sb.length() > 0) {
            coercionRules = sb.toString();
        }

        // Only a null return matters in these two checks. The creator gets the case-normalized
        // strings computed above, not the option values these calls return.
        if (getOptionValue(
                mediaType, UserPreferences.SELECT_MEDIA_TYPE.getOptions()) == null) {
            cdmresponse.setResult("FAILED");
            cdmresponse.setErrorMessage("Unrecognized Media Type: " + mediaType);
            return cdmresponse;
        }

        if (getOptionValue(compression, UserPreferences.SELECT_MEDIA_COMPRESSION.getOptions()) == null) {
            cdmresponse.setResult("FAILED");
            cdmresponse.setErrorMessage("Unrecognized Compression:" + compression);
            return cdmresponse;

        }
        // Studies are keyed by UID in a TreeMap. The creator therefore receives them sorted by
        // UID, with at most one subset per study.
        TreeMap<String, DicomMediaCreator.StudySubSet> studySet
                = new TreeMap<>();

        for (com.calretro.iface.types.InstanceIdentifierType studyInstance
                : mp.getStudyInstance()) {

            // This first pass handles only whole-study entries, and every study StudyFinder
            // returns gets a fresh subset. It runs over all entries before any part entry is
            // looked at. A part entry therefore finds such a study already in the map whatever the
            // request order. Any lookup exception fails the whole request and names the study.
            if (!studySet.containsKey(studyInstance.getStudy())
                    && studyInstance.getPartOfStudy().isEmpty()) {

                try {
                    StudyFinder sf = new StudyFinder(
                            session, true, false, null, studyInstance.getStudy(), null);

                    Vector<String> studies = sf.collectStudyList(null, false, true);
                    if (studies != null) {
                        for (String study : studies) {
                            studySet.put(study, new DicomMediaCreator.StudySubSet());
                        }
                    }
                } catch (Exception e) {
                    cdmresponse.setResult("FAILED");
                    cdmresponse.setErrorMessage("Error in study: " + studyInstance.getStudy());
                    return cdmresponse;
                }
            }
        }

        //for series or object
        for (com.calretro.iface.types.InstanceIdentifierType studyInstance
                : mp.getStudyInstance()) {

            List<com.calretro.iface.types.InstanceIdentifierType.PartOfStudy> partOfStudies
                    = studyInstance.getPartOfStudy();

            if (!partOfStudies.isEmpty()) {

                for (com.calretro.iface.types.InstanceIdentifierType.PartOfStudy partOfStudy
                        : partOfStudies) {

                    String pObject = partOfStudy.getObject();
                    String pSeries = partOfStudy.getSeries();

                    logger.info("pObject: " + pObject);
                    logger.info("pSeries: " + pSeries);

                    // Each part entry names either a series or an object. Giving both fails the
                    // whole request.
                    if (pObject != null && !pObject.isEmpty()
                            && pSeries != null && !pSeries.isEmpty()) {
                        cdmresponse.setResult("FAILED");
                        cdmresponse.setErrorMessage("partOfStudy: Choice is either 'series' or 'object'");
                        return cdmresponse;
                    }

                    logger.info("aqui");
                    try {
                        // A study seen for the first time gets a new subset holding this single
                        // object or series. For a known study, the object or series is added to
                        // its subset. When that subset already covers the entire study, the part
                        // is ignored with a warning instead.
                        DicomMediaCreator.StudySubSet subSet = studySet.
                                get(studyInstance.getStudy());
                        if (subSet == null) {
                            subSet = new DicomMediaCreator.StudySubSet();

                            if (pObject != null && !pObject.isEmpty()) {
                                subSet.addObject(pObject);
                                logger.info("Study: " + studyInstance.getStudy()
                                        + " Object subSet: " + pObject);
                            } else {
                                subSet.addSeries(pSeries);
                                logger.info("Study: " + studyInstance.getStudy()
                                        + " Series subSet: " + pSeries);
                            }
                            studySet.put(studyInstance.getStudy(), subSet);
                        } else {
                            if (subSet.includeEntireStudy()) {
                                warnings.getWarningMessage().add("Entire study already included in study list, ignoring");
                            } else if (pObject != null && !pObject.isEmpty()) {
                                subSet.addObject(pObject);
                                logger.info("Study: " + studyInstance.getStudy()
                                        + " Object subSet: " + pObject);
                            } else {
                                subSet.addSeries(pSeries);
                                logger.info("Study: " + studyInstance.getStudy()
                                        + " Series subSet: " + pSeries);
                            }

                        }

                    } catch (Exception e) {
                        cdmresponse.setResult("FAILED");
                        cdmresponse.setErrorMessage("Invalid " + (pObject
                                != null && !pObject.isEmpty()
                                        ? "cObject parameter: " + pObject
                                        : "cSeries parameter: " + pSeries));
                        logger.error("Invalid partOfStudy parameter: " + e);
                        return cdmresponse;
                    }
                }
            }
        }

        // The map is empty when no entry was given or when StudyFinder returned no studies. Either
        // way the request fails with "No study found".
        if (studySet == null || studySet.isEmpty()) {
            cdmresponse.setResult("FAILED");
            cdmresponse.setErrorMessage("No study found");
            return cdmresponse;

        }
        logger.info("=========================");
        logger.info("mediaType: " + mediaType);
        logger.info("compression: " + compression);
        logger.info("addViewer: " + Boolean.toString(addViewer));
        logger.info("excludeReports: " + Boolean.toString(excludeReports));
        logger.info("profileUser: " + profileUser);
        logger.info("=========================");

        DicomMediaCreator mediaCreator = null;
        try {
            mediaCreator = new DicomMediaCreator("user", studySet, mediaType, compression, addViewer,
                    DicomMediaCreator.IncludeReports.AUTO);
            // An explicit User parameter chooses the profile user. Otherwise the "profileuser"
            // property from cdburn.conf is used, read through a reader given the CONF and
            // CASES_HOME/cfg locations. "_self_" leaves the creator's profile user unset. It is
            // also the value used when the property or the whole properties set is missing.
            if (profileUser != null) {
                mediaCreator.setProfileUser(profileUser);
            } else {
                DualPropsConfigReader burnCfg = new DualPropsConfigReader(
                        IMEnvBase.getEnv("CONF") + "/cdburn.conf", IMEnvBase.getEnv("CASES_HOME") + "/cfg/cdburn.conf");
                IMProperties burnProps = burnCfg.getProperties();
                String defUser = (burnProps == null ? "_self_" : burnCfg.getProperty("profileuser", "_self_"));

                if (!defUser.equals("_self_")) {

                    mediaCreator.setProfileUser(defUser);

                }
            }
            if (coercionRules != null) {
                mediaCreator.setCoercionRules(coercionRules);
            }

            logger.info("coercionRules: " + coercionRules);
            // start(session) begins creation, and getId() yields the ID returned to the caller as
            // MediaSessionID. checkDicomMedia, retrieveDicomMedia and deleteDicomMedia later open
            // a DicomMediaSession with that ID. Any exception in this block returns FAILED with a
            // generic message.
            mediaCreator.start(session);
            id = mediaCreator.getId();

            logger.info("#USERID: " + session.getUser().getUserId());
            logger.info("#RESULT: OK");
            logger.info("#ID:" + id);

        } catch (Exception e) {
            cdmresponse.setResult("FAILED");
            cdmresponse.setErrorMessage("Error creating media");
            return cdmresponse;
        }

        cdmresponse.setResult("OK");
        cdmresponse.setMediaSessionID(id);

        return cdmresponse;

    }

    /**
     * Reports the state of a media session. An unknown ID gives FAILED. A completed session gives
     * DONE with a download URL, or FAILED with the creator's error message. Otherwise the result
     * is IN-PROGRESS with a whole-number percentage. No user session is opened.
     */
    @Override
    public com.calretro.iface.types.CheckDicomMediaResponse checkDicomMedia(com.calretro.iface.types.CheckDicomMediaRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("checkDicomMedia: request received from " + clientIP);

        com.calretro.iface.types.CheckDicomMediaResponse cdmresponse = new com.calretro.iface.types.CheckDicomMediaResponse();

        DicomMediaSession dms = new DicomMediaSession(parameter.getMediaSessionID());
        if (!dms.doesSessionExist()) {
            cdmresponse.setResult("FAILED");
            cdmresponse.setErrorMessage("Media Session ID doesn't exist");
            return cdmresponse;
        }

        if (dms.isCompleted()) {
            DicomMediaSession.Result result = dms.getResult();
            String fileName = dms.getFileName();

            if (result.isOK()) {
                cdmresponse.setResult("DONE");
                // The download URL reuses the scheme and server name of this SOAP request,
                // followed by the getiso.cgi path and the media file name. It therefore names the
                // same host the client called.
                cdmresponse.setDownloadURL(req.getScheme() + "://" + req.getServerName() + "/cd/getiso.cgi/" + fileName);
            } else {
                cdmresponse.setResult("FAILED");
                cdmresponse.setErrorMessage(result.getErrorMessage());
            }
            return cdmresponse;
        }
        //is still in-progress
        cdmresponse.setResult("IN-PROGRESS");
        try {
            // The total percentage is cast to int, so a fractional value such as 42.9 is reported
            // as "42". An IOException while computing progress is rethrown unchecked rather than
            // returned as FAILED.
            cdmresponse.setProgress(Integer.toString((int) dms.calcProgress().getTotalPercent()));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't get Dicom Media Progress Percentage", e);
        }
        return cdmresponse;
    }

    /**
     * Deletes a media session by ID. An empty ID or an unknown session gives FAILED. An
     * IOException during deletion is rethrown unchecked.
     */
    @Override
    public com.calretro.iface.types.DeleteDicomMediaResponse deleteDicomMedia(com.calretro.iface.types.DeleteDicomMediaRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("deleteDicomMedia: request received from " + clientIP);

        com.calretro.iface.types.DeleteDicomMediaResponse ddmresponse = new com.calretro.iface.types.DeleteDicomMediaResponse();

        String id = parameter.getMediaSessionID();
        // Only the empty string is rejected here. An ID that names no session is handled by the
        // existence check below.
        if (id.equals("")) {
            ddmresponse.setResult("FAILED");
            ddmresponse.setErrorMessage("Missing parameter: media creation process ID");
            return ddmresponse;
        }

        DicomMediaSession dms = new DicomMediaSession(id);
        if (dms.doesSessionExist()) {
            try {
                dms.delete("EPWS");
            } catch (IOException e) {
                throw new RuntimeException("Couldn't delete Dicom Media", e);
            }
            ddmresponse.setResult("OK");
            logger.info("deleteDicomMedia; Successfully deleted dicom media " + parameter.getMediaSessionID());
            return ddmresponse;
        }
        ddmresponse.setResult("FAILED");
        ddmresponse.setErrorMessage("Dicom Media doesn't exist");
        return ddmresponse;
    }

    /**
     * Returns the finished media file as an attachment. The session must exist and be completed;
     * otherwise the result is FAILED with a message.
     */
    @Override
    public com.calretro.iface.types.RetrieveDicomMediaResponse retrieveDicomMedia(com.calretro.iface.types.RetrieveDicomMediaRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("retrieveDicomMedia: request received from " + clientIP);

        com.calretro.iface.types.RetrieveDicomMediaResponse rdmresponse = new com.calretro.iface.types.RetrieveDicomMediaResponse();

        DicomMediaSession dms = new DicomMediaSession(parameter.getMediaSessionID());

        if (!dms.doesSessionExist()) {
            rdmresponse.setResult("FAILED");
            rdmresponse.setErrorMessage("Media Session ID doesn't exist");
            return rdmresponse;
        }
        if (!dms.isCompleted()) {
            rdmresponse.setResult("FAILED");
            rdmresponse.setErrorMessage("Dicom Media still in creating progress");
            return rdmresponse;
        }
        // The last three characters of the stored file name choose the file. "iso" in any case
        // reads the ISO file and "zip" the ZIP file, so "study.ISO" gives "ISO" and uses
        // getISOFile(). Any other suffix throws instead of returning FAILED.
        String dmsExtension = dms.getFileName().substring(dms.getFileName().length() - 3);
        String fileName = null;
        if (dmsExtension.toLowerCase().equals("iso")) {
            fileName = dms.getISOFile().getAbsolutePath();
        } else if (dmsExtension.toLowerCase().equals("zip")) {
            fileName = dms.getZIPFile().getAbsolutePath();
        } else {
            throw new RuntimeException("Invalid extension file");
        }
        logger.info("retrieveDicomMedia - local file name:" + fileName);
        // The DataHandler wraps the file by its path, so the content is read from disk when the
        // response is written. With MTOM enabled on this endpoint, it can travel as a binary
        // attachment rather than inline base64.
        DataHandler dh = new DataHandler(new FileDataSource(fileName));
        rdmresponse.setFileContent(dh);
        rdmresponse.setFileName(dms.getFileName());
        rdmresponse.setResult("OK");
        logger.info("retrieveDicomMedia - successfully retrieved dicom media from session: " + parameter.getMediaSessionID());
        return rdmresponse;
    }

    @Override
    public com.calretro.iface.types.StudyInfoResponse studyInfo(
            com.calretro.iface.types.StudyInfoRequest parameter) {
        return new com.calretro.iface.impl.StudyInfo(m_wsContext, parameter).process();
    }

    /**
     * Lists every location not marked deleted, each as LOID followed by the requested columns.
     * Requested columns outside LocationToolbox.ifaceEditableLocFields are dropped with a warning.
     * An absent list, or one with every column rejected, falls back to all permitted columns.
     */
    @Override
    public com.calretro.iface.types.LocationListResponse locationList(com.calretro.iface.types.LocationListRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("LocationList: request received from " + clientIP);
        com.calretro.iface.types.LocationListResponse response = new com.calretro.iface.types.LocationListResponse();

        List<String> permittedFields = Arrays.asList(LocationToolbox.ifaceEditableLocFields);

        //see if request fields contain fields that are not editable in locations
        //If so remove them beforehand.
        com.calretro.iface.types.WarningList warnings = new com.calretro.iface.types.WarningList();
        String warningMsg = null;
        response.setWarningsList(warnings);

        com.calretro.iface.types.FieldListType f = new com.calretro.iface.types.FieldListType();

        if (parameter.getFields() == null) {
            warningMsg = "Fields List is Empty. Will return all fields";
            warnings.getWarningMessage().add(warningMsg);
            logger.info("LocationList webservice " + "Warning: " + warningMsg);
            for (String x : permittedFields) {
                f.getColid().add(x);
            }
        } else {
            for (String colid : parameter.getFields().getColid()) {
                if (!permittedFields.contains(colid)) {
                    warningMsg = "Field " + colid + " is not editable in Locations";
                    warnings.getWarningMessage().add(warningMsg);
                    logger.info("LocationList webservice " + "warning: " + warningMsg);
                    f.getColid().remove(colid);
                } else {
                    f.getColid().add(colid);
                }
            }
            if (f.getColid() == null || f.getColid().isEmpty()) {
                warningMsg = "Fields List is Empty. Will return all fields";
                warnings.getWarningMessage().add(warningMsg);
                logger.info("LocationList webservice " + "Warning: " + warningMsg);
                for (String x : permittedFields) {
                    f.getColid().add(x);
                }
            }
        }

        parameter.setFields(f);

        RecordTest r = null;
        RecordTest.Field rf = null;
        LocationEntityManager lem = new LocationEntityManager();
        HashMap<String, String> keyValue = null;


        for (LocationEntity location : lem.getLocationEntities()) {
            if (location.getDeleted()) {
                continue;
            } else {
                r = new RecordTest();
                // Only LOUI, LONA and LOSA are filled from the entity. LOCI, LOST and LOZI are
                // stored as null, and any other permitted colid also looks up null, so such fields
                // come back with a null value.
                keyValue = new HashMap<>();
                keyValue.put("LOUI", location.getName());
                keyValue.put("LONA", location.getLabel());
                keyValue.put("LOSA", location.getAddress());
                keyValue.put("LOCI", null);
                keyValue.put("LOST", null);
                keyValue.put("LOZI", null);

                //Create the first field named LOID
                rf = new RecordTest.Field();
                // LOID always comes first and carries the numeric location ID as text, whether or
                // not it was requested.
                rf.setColid("LOID");
                rf.setValue(Integer.toString(location.getId()));
                r.getField().add(rf);
                //Create the other responses
                for (String s : f.getColid()) {
                    rf = new RecordTest.Field();
                    rf.setColid(s);
                    rf.setValue(keyValue.get(s));
                    r.getField().add(rf);
                }
                response.getLocationData().add(r);
            }
        }
        return response;
    }

    /* Supports the new, update, delete and getid location operations
     */
    @Override
    public OperLocationResponse operLocation(
            OperLocationRequest parameter) {

        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("OperLocation: request received from " + clientIP);

        OperLocationResponse response = new OperLocationResponse();

        WarningList warnings = new WarningList();
        response.setWarningsList(warnings);

        Session session = null;

        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");

            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        //Location parameters keyed by "qe_" + colid
        Map<String, String[]> parametersMap = new HashMap<>();
        List<String> permittedFields = Arrays.asList(LocationToolbox.ifaceEditableLocFields);
        if (parameter.getRequestedFields() != null) {

            // Only permitted colids with non-empty values enter the map, each as a one-element
            // array under "qe_" + colid. That is the form LocationToolbox and
            // MahagoniInterface.getValue receive. Rejected fields add warnings but never fail the
            // request. Example: LONA=Main is stored as "qe_LONA" -> ["Main"], while a LONA with an
            // empty value is left out.
            for (FieldIDValuePairType fivp : parameter.getRequestedFields().getField()) {
                if (!permittedFields.contains(fivp.getColid())) {
                    String warningMsg = "Field " + fivp.getColid() + " is not editable in Locations";
                    warnings.getWarningMessage().add(warningMsg);
                    logger.info("operLocation webservice " + "warning: " + warningMsg);
                } else {
                    if (fivp.getValue() != null && !fivp.getValue().isEmpty()) {
                        parametersMap.put("qe_" + fivp.getColid(), new String[]{fivp.getValue()});
                    } else {
                        //can't have null value
                        String warningMsg = "Field " + fivp.getColid() + " can't be set with empty or null value";
                        warnings.getWarningMessage().add(warningMsg);
                        logger.info("operLocation webservice " + "warning: " + warningMsg);
                    }
                }

            }
        }

        // Oper is Required
        String operStr = parameter.getOper();
        // Oper must be non-empty. update and delete also need the ID parameter, checked before any
        // location call is made. new and getid take their data from the fields map instead.
        if (operStr == null || operStr.length() == 0) {
            response.setResult("FAILED");
            response.setErrorMessage("Required parameter \""
                    + "Oper" + "\" (new, update, delete, getid) is missing!");
            logger.info("operLocation webservice "
                    + "request failed: " + response.getErrorMessage());
            return response;
        } else {
            String locID = null;
            if ("update".equals(operStr) || "delete".equals(operStr)) {
                logger.info("parameter.getID(): " + parameter.getID());
                locID = parameter.getID();
                if (locID == null || locID.length() == 0) {
                    response.setErrorMessage("Required parameter \""
                            + "ID" + "\" is missing!");
                    response.setResult("FAILED");
                    logger.info("operLocation webservice "
                            + "request failed: " + response.getErrorMessage());
                    return response;
                }
            }
            try {
                //new location
                if ("new".equals(parameter.getOper())) {
                    // createNewLocation returns the new row ID, which goes back to the caller as
                    // LocationID. A null ID is reported as FAILED even though the call did not
                    // throw.
                    locID = LocationToolbox.createNewLocation(session, parametersMap);
                    if (locID != null) {
                        response.setResult("OK");
                        response.setLocationID(locID);
                        logger.info("operLocation webservice successful new ID: " + locID);
                        return response;
                    } else {
                        response.setResult("FAILED");
                        response.setErrorMessage("Location ID (row ID) of the newly created record is null!");
                        logger.info("operLocation webservice failed new: " + response.getErrorMessage());
                        return response;
                    }
                } else if ("getid".equals(parameter.getOper())) {

                    //First get the labels 
                    String reglocID = MahagoniInterface.getValue(parametersMap, "qe_" + "LOUI");
                    // getid needs a non-empty LOUI and a LONA, which getInnerID resolves to the
                    // internal row ID. Empty values were never put into the map, so an empty LONA
                    // is also reported as missing.
                    if (reglocID == null || reglocID.isEmpty()) {
                        response.setResult("FAILED");
                        response.setErrorMessage("Required parameter \""
                                + "LOUI" + "\" (Registered Location ID) is missing!");

                        logger.info("operLocation webservice failed getid: " + response.getErrorMessage());
                        return response;
                    }
                    String label = MahagoniInterface.getValue(parametersMap, "qe_" + "LONA");
                    if (label == null) {
                        response.setResult("FAILED");
                        response.setErrorMessage("Required parameter \""
                                + "LONA" + "\" (Label) is missing!");

                        logger.info("operLocation webservice failed getid: " + response.getErrorMessage());
                        return response;
                    }
                    locID = LocationToolbox.getInnerID(reglocID, label);
                    if (locID != null) {
                        response.setResult("OK");
                        response.setLocationID(locID);
                        logger.info("operLocation webservice successful getid ID: " + locID);
                        return response;
                    } else {
                        response.setResult("FAILED");
                        response.setErrorMessage("Location ID (row ID) of the record is null!");
                        logger.info("operLocation webservice failed getid: " + response.getErrorMessage());
                        return response;
                    }
                } //update existing
                else if ("update".equals(operStr)) {
                    // update hands over the map built above together with the ID checked earlier.
                    // The result is OK as soon as the call returns without an exception.
                    LocationToolbox.updateLocation(session, parametersMap, locID);
                    logger.info("operLocation webservice successful update ID: " + locID);
                    response.setResult("OK");
                    return response;
                } else if ("delete".equals(operStr)) {
                    //delete location
                    logger.info("delete location request on: " + locID);
                    LocationToolbox.deleteLocation(session, locID);
                    logger.info("operLocation webservice successful delete ID: " + locID);
                    response.setResult("OK");
                    return response;
                } else {
                    response.setResult("FAILED");
                    response.setErrorMessage("Unrecognized operation: " + operStr);
                    return response;
                }

            } catch (Exception e) {
                // Any exception from the location calls becomes FAILED, with its message as the
                // error text; it is logged at info level.
                logger.info("operLocation webservice exception: "
                        + e.getMessage());
                response.setResult("FAILED");
                response.setErrorMessage(e.getMessage());
                return response;
            }
        }

    }

    /**
     * Creates a user, either from a template user's settings or from scratch with a required
     * group. It then applies whitelisted profile fields and, only after the user exists, the
     * password parameters. A failure before addUser returns FAILED with nothing created. Problems
     * with password parameters or plugins afterwards only add warnings to an OK result.
     */
    @Override
    public CreateUserResponse createUser(
            CreateUserRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("CreateUser: request received from " + clientIP);

        Session session = null;
        Envelope envelope = null;

        UserManagerFacade um = null;

        try {
            // The facade and the envelope are kept in variables because every user-manager call
            // below takes the envelope.
            um = (com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            envelope = um.loginService("taskd");
            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        CreateUserResponse response = new CreateUserResponse();

        WarningList warnings = new WarningList();
        response.setWarningsList(warnings);

        // UserID and Password are always required, and Group only when there is no template. The
        // check loop walks this HashMap, whose iteration order is unspecified. When several fields
        // are missing, which one the error names is therefore not fixed.
        HashMap<String, String> requiredFields = new HashMap<>();
        requiredFields.put("UserID", parameter.getUserID());
        requiredFields.put("Password", parameter.getPassword());

        UserInfo newUserInfo = new UserInfo();
        if (parameter.getTemplateUser() != null) {
            String templateUserID = parameter.getTemplateUser();
            try {
                // The template's UserInfo is looked up by user ID and becomes the base of the new
                // user. A missing template or a failed lookup fails the request before anything is
                // created.
                newUserInfo = um.getUserInfo(envelope,
                        um.getUserByUserId(envelope, templateUserID));
            } catch (NotFoundException | SessionException | InsufficientRightsException e) {
                response.setResult("FAILED");
                response.setErrorMessage(e.getMessage());
                return response;
            }

            // The personal contact fields copied from the template are blanked and its plugin
            // names cleared. Only the template's remaining properties carry over to the new user.
            newUserInfo.setFullName("");
            newUserInfo.setAddress("");
            newUserInfo.setEmail1("");
            newUserInfo.setEmail2("");
            newUserInfo.setEmail3("");
            newUserInfo.setPhone1("");
            newUserInfo.setPhone2("");
            Collection<String> pluginNamesCollection = new ArrayList();
            newUserInfo.setPluginNames(pluginNamesCollection);
            newUserInfo.setPluginNames(null);
            logger.info("Using templateUser " + templateUserID);
        } //if no templateUser is given Group is required.
        else {
            requiredFields.put("Group", parameter.getGroup());
        }

        //cycle through fields, if one is null return immediately with proper message
        for (String key : requiredFields.keySet()) {
            String requiredField = requiredFields.get(key);
            logger.info("requiredField: " + key
                    + ":" + requiredField);
            if (requiredField == null || requiredField.isEmpty()) {
                response.setErrorMessage(key + " is required");
                response.setResult("FAILED");
                return response;
            }
        }

        // A given Group replaces the user's group set with that single group, even when a template
        // supplied groups. An unknown group ID fails with "Invalid Group parameter".
        if (parameter.getGroup() != null) {
            Set<Group> groups = new HashSet<>();
            try {
                Group newGroup = um.getGroupByGroupId(envelope, parameter.getGroup());
                groups.add(newGroup);
                newUserInfo.setGroups(groups);
            } catch (SessionException | NotFoundException e) {
                response.setErrorMessage("Invalid Group parameter");
                response.setResult("FAILED");
                return response;
            }
        }

        UserInfoObjectConverter uioc = new UserInfoObjectConverter();

        newUserInfo.setUserId(requiredFields.get("UserID"));
        //Only the following fields are used
        List<String> DBFIELDS = new ArrayList(Arrays.asList("UNAM", "MAIL",
                "ADDR", "UPH1", "UPH2", "UNOT", "URAI"));
        // Requested fields are applied only for the seven listed colids and only with non-null
        // values. Each one is written onto the UserInfo by the converter for its colid. Anything
        // else adds a "not a valid Field" warning.
        if (parameter.getRequestedFields() != null) {
            for (RecordTest.Field f : parameter.getRequestedFields().getField()) {
                if (!DBFIELDS.contains(f.getColid()) || f.getValue() == null) {
                    warnings.getWarningMessage().add(f.getColid()
                            + " is not a valid Field");
                } else {

                    uioc.getPropertyConverter(f.getColid()).setValue(newUserInfo, f.getValue());
                }
            }
        }

        try {
            // Once addUser succeeds, the user exists. The steps after it report problems only as
            // warnings and never change the result to FAILED.
            um.addUser(envelope, newUserInfo, parameter.getPassword());
        } catch (InsufficientRightsException | AlreadyExistsException | SessionException | LicenseException | NotFoundException | UserRightException e) {
            logger.info("CreateUser: " + e);
            response.setResult("FAILED");
            response.setErrorMessage(e.getMessage());
            return response;
        }

        if (parameter.getPasswordParameters() != null) {

            // Each password setting is passed as a string or null. ExpirationCount and ChangeFirst
            // are converted only when present, so an absent count reaches modifyFromAPI as null
            // rather than the text "null".
            String strExpire = parameter.getPasswordParameters().getExpirationMode(),
                    strCount = parameter.getPasswordParameters().getExpirationCount() != null
                            ? String.valueOf(parameter.getPasswordParameters().getExpirationCount())
                            : null,
                    strChange = parameter.getPasswordParameters().isChangeFirst() != null
                            ? Boolean.toString(parameter.getPasswordParameters().isChangeFirst()) : null,
                    strMode = parameter.getPasswordParameters().getRevalidate();
            logger.info("strExpire => '" + strExpire + "' "
                    + "strCount => '" + strCount + "' "
                    + "strChange => '" + strChange + "' "
                    + "strMode => '" + strMode + "' \n");
            PasswordManager passwordManager
                    = new PasswordManager(parameter.getUserID());

            // A non-null return from modifyFromAPI is treated as warning text and added to the
            // warnings. The user stays created and the result stays OK.
            String pwdWarnings
                    = passwordManager.modifyFromAPI(strExpire, strCount, strChange, strMode);
            if (pwdWarnings != null) {
                warnings.getWarningMessage().add("Password parameter warning: " + pwdWarnings);
            }
        }
        if (parameter.getPluginsList() != null) {
            // Plugins are only checked for a missing value, which adds a warning asking for 'on'
            // or 'off'.
            for (PluginsListType.Plugin p : parameter.getPluginsList().getPlugin()) {
                logger.info("plugin: " + p.getName() + ":" + p.getValue());
                if (p.getValue() == null) {
                    logger.info("warning: plugin value is invalid: "
                            + p.getName());
                    warnings.getWarningMessage().add("Value for plugin '" + p.getName()
                            + "' should be either 'on' or 'off'");

                }
            }
        }

        response.setResult("OK");
        return response;
    }

    /**
     * Looks up the user by ID and deletes it under the service envelope. Insufficient rights,
     * session errors and unknown users become FAILED with the exception message.
     */
    @Override
    public DeleteUserResponse deleteUser(DeleteUserRequest parameter) {
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("DeleteUser: request received from " + clientIP);

        DeleteUserResponse response = new DeleteUserResponse();

        Session session = null;
        Envelope envelope = null;

        UserManagerFacade um = null;
        try {
            um = (com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            envelope = um.loginService("taskd");
            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        try {
            um.deleteUser(envelope, um.getUserByUserId(envelope, parameter.getUserID()));
        } catch (InsufficientRightsException | SessionException | NotFoundException e) {
            logger.info("DeleteUser: " + e);
            response.setResult("FAILED");
            response.setErrorMessage(e.getMessage());
            return response;
        }

        response.setResult("OK");
        return response;
    }

    /**
     * Runs a partial integrity check of one study without opening a session. Problems are
     * collected in an ErrorList, and their report text goes into a StringWriter.
     */
    @Override
    public com.calretro.iface.types.CheckIntegrityResponse checkIntegrity(CheckIntegrityRequest parameter) {
        com.calretro.iface.types.CheckIntegrityResponse response = new CheckIntegrityResponse();

        String study = parameter.getStudyID();

        Writer debugOut = new StringWriter();
        File configFile = new File(IMEnvBase.getEnv("CHECKINTEGRITY_VAR") + "/autotest.conf");
        // The autotest.conf file under CHECKINTEGRITY_VAR is handed to ErrorList only when it
        // exists; otherwise null is passed.
        String fname = (configFile.exists()) ? configFile.getAbsolutePath() : null;
        ErrorList errors = new ErrorList(debugOut, fname, null, true);
        StudyIntegrity integrityChecker = new StudyIntegrity(study, errors, debugOut, null, 0, "partial");

        try {
            // An exception from the check itself gives FAILED with a fixed message. Errors found
            // by a check that completes are reported separately below.
            integrityChecker.check();
        } catch (Exception ex) {
            response.setResult("FAILED");
            response.setErrorMessage("Could not check the integrity of the study");
            return response;
        }

        // Zero collected errors means OK. Otherwise the result is FAILED, everything written to
        // debugOut becomes the error message, and each IntegrityError is also logged with the
        // study ID.
        int numError = errors.size();
        if (numError == 0) {
            response.setResult("OK");
            return response;
        }

        logger.info("error number: " + errors.size());
        response.setResult("FAILED");
        response.setErrorMessage(debugOut.toString());
        logger.info(debugOut);
        Iterator<IntegrityError> i = errors.iterator();
        while (i.hasNext()) {
            logger.error("checkintegrity, " + study + ": " + i.next().toString());
        }
        return response;
    }

    /**
     * Lists the configured devices for administrators, with seven fixed columns sorted ascending
     * by DVID and read through an SQL-backed table. Callers without the admin right get FAILED.
     */
    @Override
    public com.calretro.iface.types.DeviceListResponse deviceList(com.calretro.iface.types.DeviceListRequest parameter) {
        com.calretro.iface.types.DeviceListResponse response = new DeviceListResponse();
        Session session = null;

        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");

            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        if (!session.getRights().hasAdminRight()) {
            response.setResult("FAILED");
            response.setErrorMessage("Has no access rights to query devices.");
            return response;
        }
        // This same array is passed to setDefaultFields and later used to name the cells. Query
        // columns and response colids therefore line up by position.
        String[] fields = {"DVID", "DVNM", "DVIP", "DVPT", "DVTY", "DVPR", "DVAE"};
        String[] sort = {"a_DVID"};

        //use imtables
        TableDescriptorImpl tdesc = new TableDescriptorImpl();
        TablePropertiesImpl tprop = new TablePropertiesImpl();
        TableParamsImpl tparams = new TableParamsImpl();
        tparams.setDefaultFields(fields);
        tparams.setDefaultSort(sort);

        // The field manager takes its table names from the FIELDSTBL, TYPESTBL and TARGETTBL
        // environment settings.
        IMFieldManagerImpl fm = new IMFieldManagerImpl(IMEnvBase.getEnv("FIELDSTBL"),
                IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("TARGETTBL"));

        tdesc.setTableParams(tparams);
        tdesc.setTableProperties(tprop);
        tdesc.setFieldManager(fm);
        tdesc.setSortDepth(3);
        tdesc.setResult(new SQLResultImpl(tdesc));

        TableImpl table = new TableImpl(tdesc);
        List<List<String>> tabSeparatedContent = null;

        try {
            // An IOException while reading gives FAILED with the exception text. Its stack trace
            // goes to standard error rather than to the logger.
            tabSeparatedContent = table.getTabSepTableContent(session, 1, 1);
        } catch (IOException e) {
            e.printStackTrace();
            response.setResult("FAILED");
            response.setErrorMessage("Error reading devices: " + e);
            return response;
        }

        for (List<String> x : tabSeparatedContent) {
            com.calretro.iface.types.RecordType r = new com.calretro.iface.types.RecordType();
            int count = 0;
            for (String y : x) {
                logger.info(fields[count] + " => " + y);
                FieldIDValuePairType fv = new FieldIDValuePairType();
                fv.setColid(fields[count]);
                fv.setValue(y);
                r.getField().add(fv);
                count++;
            }
            response.getDevice().add(r);
        }

        response.setResult("OK");
        return response;
    }

    /**
     * Deletes selected objects of one study. It checks the parameters, the Delete right, and that
     * the study is not redirected to another host. It then looks up the objects' file names in the
     * object table and hands them to StudyRemover.
     */
    @Override
    public DeleteObjectResponse deleteObject(DeleteObjectRequest parameter) {

        DeleteObjectResponse response = new DeleteObjectResponse();
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("deleteObject request received from " + clientIP);

        Session session = null;

        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");

            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        String parStudy = parameter.getStudyID();

        if (parameter.getObjectID() == null) {
            response.setResult("FAILED");
            response.setErrorMessage("Required parameter 'cObject' is missing.");
            return response;
        }
        List<String> parObject = parameter.getObjectID();

        if (parStudy == null || parStudy.length() == 0) {
            response.setResult("FAILED");
            response.setErrorMessage("Required parameter 'cStudy' is missing.");
            return response;
        } else {
            /* Test to see if the user has proper rights */
            if (!session.getRights().hasRight(PacsRight.Delete)) {
                response.setResult("FAILED");
                response.setErrorMessage("Has no access rights to delete objects.");
                return response;
            }

            /* Now perform the test to see if this is a hub/worklist server */
            String redirHost = null;
            try {
                // A non-null redirect host means the study is served from elsewhere. The request
                // then fails with a message pointing to the hub. A failed redirect lookup also
                // gives FAILED.
                redirHost = RedirectToolbox.getRedirectForStudy(session, parStudy);
            } catch (IMException e) {
                e.printStackTrace();
                response.setResult("FAILED");
                response.setErrorMessage("Could not determine redirect for study: " + e.getMessage());
                return response;
            }
            if (redirHost != null) {
                logger.info("redirHost: " + redirHost);
                response.setResult("FAILED");
                response.setErrorMessage("Worklist server. Should delete from hub");

                return response;
            }

            String fname = null;

            try {
                logger.info("parObject: " + parObject);
                logger.info("parStudy: " + parStudy);
                Vector vFile = new Vector();
                StringBuilder inClause = new StringBuilder(256);

                // Each non-null object ID adds one placeholder, prefixed with a comma that
                // substring(1) later drops. IDs A, null, B give ",?,?" and the clause "IN (?,?)".
                // If the list is empty or holds only nulls, the builder stays empty, substring(1)
                // throws, and the Throwable handler below returns FAILED.
                for (String sopi : parObject) {
                    if (sopi == null) continue;
                    inClause.append(",?");
                }
                PreparedStatement stmt = IMEnv.getDB().prepareStatement(
                        "SELECT FNAME from " + IMEnvBase.getEnv("OBJECTTBL")
                        + " WHERE STYIUID=? AND SOPIUID IN (" + inClause.substring(1) + ")");
                try {
                    int paramIndex = 1;
                    // Index 1 binds the study UID, and the object IDs bind from 2 upward. Nulls
                    // are skipped exactly as in the placeholder loop, so placeholders and values
                    // stay aligned.
                    stmt.setString(paramIndex++, parStudy);
                    for (String sopi : parObject) {
                        if (sopi != null) {
                            stmt.setString(paramIndex++, sopi);
                        }
                    }
                    ResultSet resObj = stmt.executeQuery();
                    while (resObj.next()) {
                        fname = resObj.getString("FNAME");
                        vFile.add(fname);
                        logger.info("fname: " + fname);
                    }
                    resObj.close();
                } finally {
                    // The statement is closed in finally, even when binding or the query fails.
                    // The result set is closed only on the normal path.
                    stmt.close();
                }
                // No matching rows gives FAILED. fname is still null at that point, so the message
                // ends in "null".
                if (vFile.isEmpty()) {
                      response.setResult("FAILED");
                      response.setErrorMessage("No object to delete: " + fname);
                      return response;
                }
                logger.info("Deleting " + parStudy + " " + vFile);
                // rmiRemoveFiles gets the study, the deleting user's ID, the file names and a
                // reason text. True gives OK. False falls through to a FAILED response with no
                // error message.
                if (StudyRemover.rmiRemoveFiles(session,
                        null, parStudy, session.getUser().getUserId(), vFile,
                        "Delete user selected object(s)",true)) {
                    response.setResult("OK");
                    return response;
                }

            } catch (Throwable th) {
                // Throwable is caught so that errors as well as exceptions end as FAILED, with the
                // full throwable text in the response.
                logger.error("deleteObject: "
                        + "An error occurred while trying to delete "
                        + parObject + " (" + fname + ") from "
                        + parStudy + ": " + Helper.throwable2String(th));
                response.setResult("FAILED");
                response.setErrorMessage("Error while deleting object: " + Helper.throwable2String(th));
                return response;
            }
            response.setResult("FAILED");
            return response;
        }

    }

    /**
     * Returns one tab-separated line of image geometry and display values for each frame of a
     * single object, read from the object's description file. The object is found by SOP instance
     * UID, or taken as given when the device has no object table.
     */
    @Override
    public FrameInfoResponse frameInfo(FrameInfoRequest parameter) {
        FrameInfoResponse response = new FrameInfoResponse();
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("frameInfo request received from " + clientIP);

        Session session = null;

        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");

            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        String parObj = parameter.getObjectID();
        String parStudy = parameter.getStudyID();
        if (parObj == null) {
            response.setResult("FAILED");
            response.setErrorMessage("Missing parameter: cObj");
            return response;
        }

        String study = null;
        String objectName = null;
        boolean isnoobject = false;
        try {
            // A failure reading the device configuration only prints a stack trace. isnoobject
            // stays false, so the database lookup is used.
            isnoobject = DotcomConfig.selfDevice().isNoObjectTable();
        } catch (IMException e1) {
            e1.printStackTrace();
        }
        if (isnoobject) {
            // Without an object table, the study and the file name come straight from the request,
            // so the object ID serves as the file name for DescFile.
            study = parStudy;
            objectName = parObj;
        } else {
            // here we assume that the object is in the DB
            try {
            // The SOP instance UID selects STYIUID and FNAME. With no matching row both stay null,
            // and the request fails as "Study not found."
            PreparedStatement stmt = IMEnv.getDB().prepareStatement(
                    "select STYIUID, FNAME from " + IMEnvBase.getEnv("OBJECTTBL")
                            + " where SOPIUID=?");
            try {
                stmt.setString(1, parObj);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    study = rs.getString("STYIUID");
                    objectName = rs.getString("FNAME");
                }
                rs.close();
            } finally {
                stmt.close();
            }
        } catch (SQLException sqlEx) {
            response.setResult("FAILED");
            response.setErrorMessage("SQL Exception: " + sqlEx);
            return response;
        }
        }

        if (study == null) {
            response.setResult("FAILED");
            response.setErrorMessage("Study not found.");
            return response;
        }

        String redirHost = null;
        try {
            // A redirect lookup error is only printed and leaves redirHost null, so the request
            // continues as for a local study. A non-null host gives FAILED with "Redirect".
            redirHost = RedirectToolbox.getRedirectForStudy(session, study);
        } catch (IMException e) {
            e.printStackTrace();
        }
        if (redirHost != null) {
            response.setResult("FAILED");
            response.setErrorMessage("Redirect");
            return response;
        }

        if (objectName == null) {
            response.setResult("FAILED");
            response.setErrorMessage("Object not found.");
            return response;
        }

        DescFile descFile = new DescFile(study, objectName);
        // OK and the user ID are set before the file is read. A later Throwable switches the
        // result to FAILED, but frame lines added before the failure stay in the response.
        response.setResult("OK");
        response.setUserID(session.getUser().getUserId());
        try {
            descFile.load();

            for (int i = 0; i < descFile.size(); i++) {
                DescEntry entry = (DescEntry) descFile.elementAt(i);
                boolean isColor
                        = "bypixel".equals(entry.getImageType());
                String color = isColor
                        ? "color" : "mono";
                // Bytes per pixel come from the bit depth and are tripled for "bypixel" images:
                // depth 16 mono gives 2 and depth 8 color gives 3. Integer division rounds down,
                // so depth 12 gives 1.
                int bytes = entry.getDepth() / 8;

                if (isColor) {
                    bytes *= 3;
                }
                // Each line holds these fields, tab separated: frame number, columns, rows, color
                // or mono, bytes per pixel, actual, rescale intercept, rescale slope, window
                // width, window center.
                response.getFrameInfo()
                        .add("" + entry.getFrameNumber() + "\t" + entry.getColumns() + "\t" + entry.getRows()
                                + "\t" + color + "\t" + bytes + "\t"
                                + entry.getActual() + "\t" + entry.getRescaleIntercept()
                                + "\t" + entry.getRescaleSlope() + "\t" + entry.getWindowWidth()
                                + "\t" + entry.getWindowCenter());
            }
            return response;

        } catch (Throwable th) {
            response.setResult("FAILED");
            response.setErrorMessage("Error retrieving frame information ("
                    + th.toString() + ").");
            return response;
        }

    }

    /**
     * Returns log entries as tab-joined lines, read through the IMLogs table classes with the
     * oldlogs page configuration and all rows on one page.
     */
    @Override
    public LogsResponse logs(LogsRequest parameter) {

        LogsResponse response = new LogsResponse();
        MessageContext msgContext = m_wsContext.getMessageContext();
        HttpServletRequest req
                = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
        String clientIP = req.getRemoteAddr();
        logger.info("logs request received from " + clientIP);

        Session session = null;

        try {
            UserManagerFacade um
                    = (UserManagerFacade) Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = um.loginService("taskd");
            session = ((com.calretro.pacs.services.usermanager.client.interfaces.SessionValidatorFacade) Connector.getInstance().get(SessionValidatorFacade.Caller)).check(envelope);
        } catch (com.calretro.pacs.services.usermanager.client.exception.SessionException e) {
            logger.error("Error while creating session:" + e);
            throw new RuntimeException("Error while creating session:" + e);
        }

        String thisPageFN = "/imadmin/oldlogs.jsp"; //config file name
        boolean isAdmin = session.getRights().hasAdminRight();
        boolean isSupport = session.getRights().hasSupportRight();

        // The call needs both the admin and the support right. A caller holding only one of them
        // gets FAILED, along with its user ID.
        if (!(isAdmin && isSupport)) {
            response.setResult("FAILED");
            response.setUserID(session.getUser().getUserId());
            response.setErrorMessage("Has no admin/support right for this operation.");
            return response;
        }

        TableDescriptorImpl tdesc = new TableDescriptorImpl(thisPageFN, true, true, true, false);
        TablePropertiesImpl tprop = new TablePropertiesImpl();

        IMLogsFieldManagerImpl fm = new IMLogsFieldManagerImpl();

        TableParamsImpl tparams = new TableParamsImpl();

        TableBrokerFacade tableBroker = (TableBrokerFacade) Connector.getInstance().get(TableBrokerFacade.Caller);
        ListDescriptor ldesc = tableBroker.getListDescriptor();

        // setDefaults loads this page's defaults from the list descriptor for the session.
        // setPageSize(-1) is called after it, so the show-all size is the value last set.
        tparams.setDefaultPage(1); //logs, always page 1
        tparams.setDefaults(thisPageFN, ldesc, session);
        tparams.setPageSize(-1); //SHOW ALL ROWS
        tdesc.setFieldManager(fm);
        tdesc.setTableParams(tparams);
        tdesc.setTableProperties(tprop);
        tdesc.setSortDepth(3);

        // The logs result is built from the descriptor and set back on it before TableImpl is
        // created, in the same wiring order as the other table queries here.
        IMLogsResultImpl lr = new IMLogsResultImpl(tdesc, session);
        tdesc.setResult(lr);
        TableImpl table = new TableImpl(tdesc);

        List<List<String>> tabSeparatedContent = null;

        try {
            tabSeparatedContent = table.getTabSepTableContent(session, 1, 1);
        } catch (IOException e) {
            e.printStackTrace();
            response.setResult("FAILED");
            response.setUserID(session.getUser().getUserId());
            response.setErrorMessage("Error reading logs: " + e);
            return response;
        }

        for (List<String> x : tabSeparatedContent) {
            for (String y : x) {
                logger.info(" => " + y);
            }
            logger.info("------");
            // Each row's cells are joined with tabs into one string. A cell that itself contains a
            // tab cannot be told apart from a column boundary by the caller.
            response.getLogData().add(String.join("\t", x));
        }

        response.setUserID(session.getUser().getUserId());
        response.setResult("OK");
        return response;
    }

    @Override
    public EditResponse edit(EditRequest parameter) {
        return new com.calretro.iface.impl.Edit(m_wsContext, parameter).process();
    }

    @Override
    public com.calretro.iface.types.LoginUserResponse loginUser(com.calretro.iface.types.LoginUserRequest parameter) {
        logger.info("NEW STYLE LOGINUSER REQUEST");
        return new com.calretro.iface.impl.LoginUser(m_wsContext, parameter).process();
    }

    @Override
    public com.calretro.iface.types.GetStudyDataResponse getStudyData(com.calretro.iface.types.GetStudyDataRequest parameter) {
        return new com.calretro.iface.impl.GetStudyData(m_wsContext, parameter).process();
    }
}
