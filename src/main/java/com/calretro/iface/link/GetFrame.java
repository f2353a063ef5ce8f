package com.calretro.iface.link;

import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;

import imagemed.dcprocessing.Frame;
import imagemed.dotcom.DotcomConfig;
import imagemed.exception.IMException;
import imagemed.filters.IMFilterStringPart;
import imagemed.http.Range;
import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.RedirectToolbox;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * getFrame.epw link implementation
 */
public class GetFrame extends EPWLink {

  /**
   * Logger category differs from the package name; log configuration must target this name to see
   * these debug lines.
   */
  private static final Logger logger = LogManager.getLogger("com.calretro.epws.linkFrame");

  String study = null;
  String fileName = null;

  GetFrame() { }

  boolean findIdentifiers() throws IMException, IOException {
    String sopIUid;

    sopIUid = request.getParameter("Object");
    study = request.getParameter("Study");
    fileName = request.getParameter("File");

    // Without an object table no lookup is possible, so only the Study parameter is required and
    // File may stay null.
    if (DotcomConfig.selfDevice().isNoObjectTable()) {

      if ( study == null ) {
        // Error: missing study identifier
        printError(HttpServletResponse.SC_BAD_REQUEST, "Missing study identifier parameter");
        return false;
      }

      // Everything is ready to process the request
      return true;
    }

    // Find
    if ( (study != null) && (fileName != null) ) {
      // Success (and ready for further processing)
      return true;
    }

    // Missing study/image ids
    if ( (sopIUid == null) && (fileName == null) ) {
      // Error: missing object identifier parameters
      printError(HttpServletResponse.SC_BAD_REQUEST, "Missing object identifier parameters");
      return false;
    }

    // At this point, we'll have to look up the requested object by SOP Instance UID and/or File name

    // Instantiate table broker facade
    TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
    IMFieldManager fm =
      tb.getIMFieldManager(
        IMEnvBase.getEnv("FIELDSTBL"), 
        IMEnvBase.getEnv("TYPESTBL"), 
        IMEnvBase.getEnv("OBJECTTBL")
      );
    TableDescriptor tdesc = tb.getTableDescriptor();
    TableParams tparams = tb.getTableParams();

    // By default, get Study IUID and Filename columns
    tparams.setDefaultFields(new String[] { "SYUI", "FNAM" });

    // Add filters
    Properties filters = new Properties();
    // Filters combine only what was supplied: SOP UID, file name, or both narrow the match.
    if ( sopIUid != null ) {
      filters.setProperty("SPUI", IMFilterStringPart.mkExactMatchingFilter(sopIUid, false));
    }
    if ( fileName != null ) {
      filters.setProperty("FNAM", IMFilterStringPart.mkExactMatchingFilter(fileName, false));
    }
    tparams.setFilters(filters);

    // Sort results by file name
    tparams.setDefaultSort(new String[] { "a_FNAM" });

    // Disable paging (we don't want any limits)
    tparams.setDefaultPageSize(-1);

    // Update table descriptor
    tdesc.setTableParams(tparams);
    tdesc.setFieldManager(fm);

    // Collect matching study list
    SQLResult result = tb.getSQLResult(tdesc);
    // The first row fills study and fileName; a second row finds both set and is rejected as
    // ambiguous.
    while (result.next(session)) {
      // If Study and File were both supplied the method already returned, so study and fileName
      // are non-null here only from an earlier row.
      if ((study != null) && (fileName != null)) {
        // We already have an object that matches the specified identifiers
        printError(HttpServletResponse.SC_BAD_REQUEST, "Ambiguous study identifiers; multiple matching studies were found");
        return false;
      }
      // Keep study and file identifiers, we may have another match
      study = result.getValue(session, "SYUI");
      fileName = result.getValue(session, "FNAM");
    }

    // Reached with zero rows (nothing set) or exactly one row.
    if ( (study != null) && (fileName != null) ) {
      // Everything is ready to process the request
      return true;
    }

    // Error: nothing matches the specified study identifiers
    printError(HttpServletResponse.SC_NOT_FOUND, "The requested image object was not found");
    return false;
  }

  @Override
  public void process() throws Exception {

    logger.debug("Processing frame request");

    if ( ! findIdentifiers() ) {
        // No need to continue; browser should already got a 404/400 response by now...
        return;
    }

    // Redirect check must follow identifier lookup because it needs the resolved study.
    String redirHost = RedirectToolbox.getRedirectForStudy(session, study);
    logger.debug("redirhost:"+redirHost);
    if( redirHost != null ) {
      // Forwards the original request parameters to the host that serves this study.
      String redirURL = redirHost + "/epws/getFrame.epw?" + RedirectToolbox.getRedirectParams(session,request);
      response.sendRedirect(redirURL);
      return;
    }

    // Missing or non-numeric Frame falls back to 1; parse failures are swallowed on purpose.
    int frame = 1;
    try {
      String iframe = request.getParameter("Frame");
      frame = Integer.parseInt(iframe);
    } catch (Throwable t) { }

    Frame.Format format = Frame.Format.fromString(request.getParameter("Format"));
    Frame.Mode mode = Frame.Mode.fromString(request.getParameter("Mode"));

    // Same defaulting as Frame: Ref is 1 unless a valid integer is given.
    int ref = 1;
    try {
      String iref = request.getParameter("Ref");
      ref = Integer.parseInt(iref);
    } catch (Throwable t) { }

    String size = request.getParameter("Size");

    // The image file name is read before checkAndCreateImage so the later send uses the same path.
    String imageFileName = null;
    try {
      Frame image = new Frame(study, fileName, frame, format, mode, size, ref);
      logger.debug("getFrame.epw [1]");
      imageFileName = image.getImageFileName();
      logger.debug("getFrame.epw [2]");
      image.checkAndCreateImage();
      logger.debug("getFrame.epw [3]");
    } catch (Throwable th) {
      logger.debug("Image not found. "+ th.toString());
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }

    // Content type is set before Range writes headers and body.
    response.setContentType("image/jpeg");

    Range range = new Range(request, response);
    logger.debug("getFrame.epw [4]");
    try {
      range.sendRequestedRange(imageFileName);
      logger.debug("getFrame.epw [5]");
    } catch (Throwable th) {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
      return;
    }
    logger.debug("getFrame.epw [6]");
  }
}
