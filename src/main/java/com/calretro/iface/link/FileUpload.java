/*
 * Attaches an uploaded document to exactly one existing study or order, for users holding the Scan
 * right. process() resolves the target with StudyFinder from Study, Accno and Patient, and
 * converts Type to a document type id. It fills Modality and UseDate from the document type table
 * when the request omits them, then hands everything to FileUploadLogic.upload. Three lookup
 * helpers run the same query against the table named by the DOCTYPETBL environment value, matching
 * the given text against either of two columns. They differ only in the column they return.
 */
package com.calretro.iface.link;

import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.toolbox.FileUploadLogic;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.StudyFinder;
import imagemed.jsputil.StudyToolbox;
import imagemed.util.Helper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileUpload
	extends EPWLink
{
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.FileUpload");

    @Override
	protected void initLink(
			HttpServletRequest request,
			HttpServletResponse response)
		throws
			SessionException,
			InsufficientRightsException {
		// The Scan right is checked in process rather than here, so a missing right gives a bare
		// 500 instead of the servlet's 403.
		super.initLink(request, response);
	}

	public void process()
		throws
			Exception	{

        // Only users with the 'PacsRight.Scan' right can use this upload
        if(session.getRights().hasRight(PacsRight.Scan))
		{
            String study=request.getParameter("Study");
            String accno=request.getParameter("Accno");
            String patient=request.getParameter("Patient");
            StudyFinder sf=new StudyFinder(session,true,false,accno,study,patient,false);
            Vector<String> studySet=sf.collectStudyList(session,false,true);
            
            // Zero matches and several matches both end with a 500 and no body, so callers cannot
            // tell the two cases apart.
            if(studySet.size()>1 || studySet.isEmpty()) {
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                return;
            }
            
            String studyIUID=studySet.get(0);

        	// Type may hold either the id or the name. An unmatched type gives a null id, which is
        	// then used for the default lookups.
        	String docType = getDocTypeId(request.getParameter("Type"));

			// Request values take precedence. Defaults are looked up only when a parameter is
			// absent, not when it is empty.
			String modality = request.getParameter("Modality") == null ? getDefaultModality(docType) : request.getParameter("Modality");
			String studyDatePar = request.getParameter("UseDate") == null ? getDefaultStudyDate(docType) : request.getParameter("UseDate");
			String userId = session.getUser().getUserId();
			String timeZone = session.getTimeZone();
			String device = request.getParameter("Hub");

			// Tells FileUploadLogic whether the resolved UID is an order rather than a study.
			boolean isOrder = StudyToolbox.isOrder(studyIUID);

			logger.info("This servers has started processing the fileupload request");

			// Add the uploaded file to the existing study or order
			FileUploadLogic.upload(request, response, device, session, docType, isOrder, modality, studyDatePar, timeZone, userId, studyIUID);
            		}
        else  	{
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

/**
 * Get the default Modality for the given Document Type.
 */
private static String getDefaultModality(String docType)
{
	String  modality = null;
	TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);

	try
	{
		String behavName = tb.getDbName("DTMD");
		// The table and column names are concatenated into the SQL. Only docType is bound, twice,
		// once for each side of the OR.
		String query = "select " + behavName+ " from " + IMEnvBase.getEnv("DOCTYPETBL") + " where " + tb.getDbName("DTUI")+"=? or "+ tb.getDbName("DTNA") +"=?";

		logger.debug("query: " + query);
		try (PreparedStatement st = IMEnv.getDB().prepareStatement(query))
		{
		st.setString(1, docType);
		st.setString(2, docType);
		ResultSet rs = st.executeQuery();

		// If several rows match, the last row's value wins; with no row, modality stays null.
		while (rs.next())
			modality = rs.getString(behavName);

		logger.debug("query result: " + modality);
		st.close();
		}
	}
	catch (SQLException e)
	{
		// SQL errors are logged and swallowed, so callers get null, the same as for no match.
		logger.error("MySQL EXCEPTION:" + Helper.throwable2String(e));
	}

	return modality;

}


/**
 * Get the default study date for the given Document Type.
 */
private static String getDefaultStudyDate(String docType)
{
	String  date = null;
	TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);

	try
	{
		// Same query shape as getDefaultModality, returning a different column.
		String behavName = tb.getDbName("DTSD");
		String query = "select " + behavName + " from " + IMEnvBase.getEnv("DOCTYPETBL") + " where " + tb.getDbName("DTUI") + "=? or " + tb.getDbName("DTNA") + "=?";

		logger.debug("query: " + query);
		try (PreparedStatement  st = IMEnv.getDB().prepareStatement(query))
		{
		st.setString(1, docType);
		st.setString(2, docType);
		ResultSet rs = st.executeQuery();

		while (rs.next())
			date = rs.getString(behavName);

		logger.debug("query result: " + date);
		st.close();
		}
	}
	catch (SQLException e)
	{
		logger.error("MySQL EXCEPTION:" + Helper.throwable2String(e));
	}

	return date;
}


    /**
     * Returns the id column, so a Type given by name or by id both resolve to the id. Null comes
     * back for no match or on an SQL error.
     */
    protected String getDocTypeId(String docType)
	{
	    String  id = null;
		TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
	    try
		{
			String behavName = tb.getDbName("DTUI");
			String query ="select " + behavName + " from " + IMEnvBase.getEnv("DOCTYPETBL") + " where " + tb.getDbName("DTUI") + "=? or " + tb.getDbName("DTNA") + "=?";

			logger.debug("query: " + query);
			try (PreparedStatement st = IMEnv.getDB().prepareStatement(query))
			{
			st.setString(1, docType);
			st.setString(2, docType);
			ResultSet rs =st.executeQuery();

			while(rs.next())
				id=rs.getString(behavName);
			logger.debug("query result: " + id);
			st.close();
			}
	    }
	    catch(SQLException e)
		{
			logger.error("MySQL EXCEPTION:" + Helper.throwable2String(e));
	    }
		return id;
	}

    protected String getDate(String date)
	{
        // Maps "current" in any letter case to one label; anything else, including null, maps to
        // the other.
        if(date != null && "current".equals(date.toLowerCase()))
            return("Scheduled Procedure Date/Study Date");
        else
            return("Current Date");
    }
}
