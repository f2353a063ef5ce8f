/*
 * Serves an HTTP endpoint that acts only for callers recognised as registered replica devices,
 * matched by their remote IP against the replica device list from the settings service. A request
 * for "/validate" does a fresh, uncached lookup and always replies in plain text with "RESULT:"
 * and "MESSAGE:" lines saying whether the caller is a replica. Every other path needs a cached
 * lookup to find a device first, and answers 403 when none is found. After that check,
 * "/uploadDicom" stores each uploaded multipart object by running an external whstore command, and
 * any other path gets an HTML page that echoes the request's properties and headers. GET and POST
 * share doWork, but only POST turns an uncaught throwable into a 500.
 */
package com.calretro.iface.link.wormhole;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.ReplicaDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;
import com.calretro.pacs.wormhole.WormholeException;

import imagemed.imsession.IMEnv;
import imagemed.util.Cache;
import imagemed.util.Helper;
import imagemed.util.MultipartRequest;
import imagemed.util.RunCommandResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WormholeLinkServlet extends HttpServlet {
  
	private static final Logger logger = LogManager.getLogger(WormholeLinkServlet.class);
  
  /**
   * Shared by every request and keyed by remote IP. Only getDeviceFor writes to it, and only after
   * finding a device, so a lookup that finds nothing is never cached and is scanned again next
   * time.
   */
  static Cache<String, ReplicaDevice> deviceCache = new Cache<>(128, 120000);
  
  /**
   * Returns the one replica whose host IP equals ip, or null when the settings list is null, empty
   * or has no match. A cache hit with useCache set returns at once, skipping the scan and its
   * ambiguity check. A scan that finds two devices with the same IP throws WormholeException
   * instead of choosing one.
   */
  static ReplicaDevice getDeviceFor(String ip, boolean useCache) throws WormholeException {
    
    try {
      
      ReplicaDevice device = null;
      
      if (useCache) {
        
        device = deviceCache.get(ip);
        if (device != null) return device;
      }
      
      SettingsFacade settings = Connector.getInstance().get(SettingsFacade.Caller);
      
      List<ReplicaDevice> replicaDevices = settings.getReplicaDevices();
      if (replicaDevices == null || replicaDevices.isEmpty()) return null;
      
      for (ReplicaDevice wd: replicaDevices) {
        if (ip.equals(wd.getHostIp())) {
          // device is still null when the scan starts, because any cache hit has already returned,
          // so a second match here can only mean a duplicate IP.
          if (device != null) throw new WormholeException("Ambiguous Origin device: " + ip);
          device = wd;
        }
      }
      if (device == null) return null;
      
      // This runs even when useCache is false, as validate calls it, so a fresh lookup also
      // refreshes the entry that doWork later reads.
      deviceCache.put(ip, device);
      
      return device;
      
    } catch (UserlandException e) {
      
      logger.error("Error during getting origin devices: " + e.getMessage());
      throw new WormholeException("Error during getting origin devices: " + e.getMessage());
    }
  }
  
  private static final long serialVersionUID = 1L;

  @Override
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
      IOException {
    
    // Unlike doPost, exceptions from doWork reach the container here.
    doWork(request, response);
  }

  @Override
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
      IOException {
    
    logger.debug("Post request received");
    
    try {
      
      doWork(request, response);
    } catch (Throwable th) {
      
      logger.catching(th);
      // sendError can only run before any output has been flushed; once the response is committed,
      // the failure is only logged.
      if (!response.isCommitted()) response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      
    }
  }

  /**
   * Writes one name/value row. Both parts are escaped because header names, values and the query
   * string come from the client. A null value shows as the text "null".
   */
  private void printProperty(ServletOutputStream out, String name, String value) throws IOException {
    
    out.print("<div class='indent'>");
    out.print("<span class='propName'>"); 
    out.print(escapeHtml(name)); 
    out.print("</span><span class='colon'>:</span><span class='propValue'>"); 
    out.print(escapeHtml(value)); 
    out.println("</span></div>");
  }

  // Escapes request-supplied text before it is written into the HTML page
  private static String escapeHtml(String text) {
    
    // String.valueOf turns null into the text "null", so request getters that return null, such as
    // a missing query string, print instead of throwing.
    String s = String.valueOf(text);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        // For example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the plain-text error body to a stream the caller already holds: "RESULT: ERROR", then a
   * "MESSAGE:" line only if errorMessage is non-null.
   */
  void printErrorMessage(ServletOutputStream out, String errorMessage) throws IOException {
    
    out.println("RESULT: ERROR");
    if (errorMessage != null) out.println("MESSAGE: " + errorMessage);
  }

  void printErrorResponse(HttpServletResponse response, String errorMessage) throws IOException {
    
    // The content type is set before the stream is fetched and written, so it still reaches the
    // response headers.
    response.setContentType("text/plain");
    ServletOutputStream out = response.getOutputStream();
    
    printErrorMessage(out, errorMessage);
  }
  
  void printOKResponse(HttpServletResponse response, String message) throws IOException {
    
    response.setContentType("text/plain");
    ServletOutputStream out = response.getOutputStream();
    
    out.println("RESULT: OK");
    if (message != null) out.println("MESSAGE: " + message);
  }
  
  /**
   * Answers with HTTP 200 in every case and puts the outcome in the body. It passes useCache false
   * so the answer reflects the current settings list rather than a cached entry.
   */
  private void validate(HttpServletRequest request, HttpServletResponse response) throws IOException {
    
    ReplicaDevice device = null;
    
    try {
      
      device = getDeviceFor(request.getRemoteAddr(), false);
      
    } catch (WormholeException e) {
      
      logger.error(e.getMessage());
      printErrorResponse(response, e.getMessage());
      
      return;
      
    } catch (Throwable th) {
      
      logger.catching(th);
      printErrorResponse(response, "An error occurred while checking the request");
      
      return;
    }
    
    if (device == null) {
      
      logger.error("No Replica device registered for " + request.getRemoteAddr());      
      printErrorResponse(response, request.getRemoteAddr() + " is not a replica");

      return;
    }

    printOKResponse(response, request.getRemoteAddr() + " is a replica");
    
  }
  
  /**
   * Expects a "study" query parameter and a multipart body holding numObjects plus, for each i
   * from 1 to numObjects, an object<i> file field and optional acqDate<i>, acqTime<i>, lmDate<i>,
   * lmTime<i>, regMode<i>, editChanges<i> and source<i>. Each object adds one RESULT line. A
   * missing object or filename stops the loop, and the lines already written stay in the output.
   */
  private void uploadDicom(HttpServletRequest request, HttpServletResponse response) throws IOException {
    
    response.setContentType("text/plain");
    ServletOutputStream out = response.getOutputStream();
    
    String study = request.getParameter("study");
    if (study == null) {
      
      printErrorMessage(out, "Missing query parameter: study");
      return;
    }
  
    logger.debug("Study: '" + study + "'");
    
    Path tmpRoot = Paths.get(IMEnv.getEnv("TMP")).normalize();
    // With TMP set to /tmp, study "abc" resolves to /tmp/abc, while "../etc" normalizes to /etc
    // and fails the check below.
    Path tempDir = tmpRoot.resolve(study).normalize();
    // The study must not lead outside the temporary directory
    if (!tempDir.startsWith(tmpRoot)) {
      
      printErrorMessage(out, "Invalid query parameter: study");
      return;
    }
    // The directory is created before the MultipartRequest is built, because its path is passed to
    // that constructor.
    Files.createDirectories(tempDir);
    
    List<Path> targets = new ArrayList<Path>();

    // try-with-resources closes mpRequest on every early return below as well as on normal exit.
    try (MultipartRequest mpRequest = new MultipartRequest(request, tempDir.toString())) {

      if (!mpRequest.isMultiPart()) {
        
        printErrorMessage(out, "Not a multipart request");
        return;
      }

      int num = 0;
      try {

        // A null or non-numeric value throws and is swallowed, which leaves num at 0. Zero and
        // negative counts are then rejected by the check below.
        num = Integer.parseInt(mpRequest.getParameter("numObjects"));

      } catch (Throwable th) {

      }
      if (num < 1) {

        printErrorMessage(out, "Missing or invalid numObjects parameter");
        return;
      }

      logger.debug("Num: '" + num + "'");
      
      for (int i = 1; i <= num; i++) {
        
        String acqDate = mpRequest.getParameter("acqDate" + i);
        String acqTime = mpRequest.getParameter("acqTime" + i);
        String lmDate = mpRequest.getParameter("lmDate" + i);
        String lmTime = mpRequest.getParameter("lmTime" + i);
        String regMode = mpRequest.getParameter("regMode" + i);
        boolean editChanges = "true".equals(mpRequest.getParameter("editChanges" + i));
        String source = mpRequest.getParameter("source" + i);
        
        String objectParam = mpRequest.getParameter("object" + i);
        // The object<i> parameter value is used as the path of the received file, and
        // getFileNameFor supplies the client's file name, which becomes the -o argument.
        Path tmpPath = objectParam == null ? null : Paths.get(objectParam);
        String objectName = mpRequest.getFileNameFor("object" + i);
        
        if (tmpPath == null) {

          printErrorMessage(out, "Missing parameter: object" + i);
          return;
        }

        if (objectName == null) {

          printErrorMessage(out, "No filename proveded for: object" + i);
          return;
        }

        logger.debug("Received: '" + tmpPath + "'");
        logger.debug("Object Name: '" + objectName + "'");
        logger.debug("Original acquisition date/time: '" + acqDate + "/" + acqTime + "'");
        logger.debug("Original last modified date/time: '" + lmDate + "/" + lmTime + "'");
        logger.debug("Reg mode: " + regMode);
        logger.debug("Edit changes: " + editChanges);

        if (source != null && !source.isEmpty()) logger.debug("Source: " + source);

        // Each option and value is a separate array element, so values that contain spaces reach
        // whstore as single arguments without shell quoting.
        ArrayList<String> cmd = new ArrayList<String>(32);
        
        cmd.add(IMEnv.getEnv("SR_HOME") + "/bin/whstore");
        
        cmd.add("-s"); cmd.add(study);
        cmd.add("-o"); cmd.add(objectName);
        cmd.add("-f"); cmd.add(tmpPath.toString());
        if (regMode != null) {
          
          cmd.add("-r"); cmd.add(regMode);
        }
        
        // Only null is tested here, so an empty source is still passed as "-c" with an empty
        // argument, even though the log line above skips it.
        if (source != null) {
          
          cmd.add("-c"); cmd.add(source);
        }
        if (editChanges) {

          cmd.add("-e");
        }

        // "-w" is appended once after any of the four timestamp options. For example, if only
        // acqDate is given, the tail is "-a <acqDate> -w".
        boolean addTimeStamps = false;
        if (acqDate != null && !acqDate.isEmpty()) {

          cmd.add("-a"); cmd.add(acqDate);
          addTimeStamps = true;
        }
        if (acqTime != null && !acqTime.isEmpty()) {

          cmd.add("-A"); cmd.add(acqTime);
          addTimeStamps = true;
        }
        if (lmDate != null && !lmDate.isEmpty()) {

          cmd.add("-m"); cmd.add(lmDate);
          addTimeStamps = true;
        }
        if (lmTime != null && !lmTime.isEmpty()) {

          cmd.add("-M"); cmd.add(lmTime);
          addTimeStamps = true;
        }
        if (addTimeStamps) cmd.add("-w");

        logger.debug("Executing command: " + cmd.toString());
        
        RunCommandResult res = Helper.runCommandEx(cmd.toArray(new String[cmd.size()]), null);
        // Exit code 0 counts as success. Otherwise, only the first line of stdout and the first
        // line of stderr are each forwarded as a MESSAGE line.
        if (res.getExitCode() == 0) {
          
          logger.debug("Command: OK");
          out.println("RESULT: OK");
          
        } else {
          
          logger.debug("Command: ERROR");
          out.println("RESULT: ERROR");
          
          if (res.getOutput() != null) {
            
            String line;
            
            try (BufferedReader br = new BufferedReader(new StringReader(res.getOutput()))) {
              
              line = br.readLine();
              logger.debug("Command stdout: " + line);
              out.println("MESSAGE: " + line);
            }
          }
          if (res.getError() != null) {
            
            String line;
            
            try (BufferedReader br = new BufferedReader(new StringReader(res.getError()))) {
              
              line = br.readLine();
              logger.debug("Command stderr: " + line);
              out.println("MESSAGE: " + line);
            }
            
          }
        }
      }

    } catch (Throwable th) {
      
      try (StringWriter sw = new StringWriter()) {
        
        th.printStackTrace(new PrintWriter(sw));
        printErrorMessage(out, "Exception" + sw.toString());
      }
      
    }
    
    for (Path p: targets) {
      
      logger.debug("Is target " + p + " still exists? " + Files.exists(p));
    }
  }
  
  private void doWork(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    
    // "/validate" is handled before the replica check, so an unregistered caller can still learn
    // that it is not a replica.
    if ("/validate".equals(request.getPathInfo())) {
      
      validate(request, response);
      return;
    }
    
    ReplicaDevice device = null;
    
    try {
      
      device = getDeviceFor(request.getRemoteAddr(), true);
      
    } catch (WormholeException e) {
      
      logger.error(e.getMessage());
      // A failed or ambiguous lookup gives 500, while a caller with no matching device gives 403
      // below.
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;

    } catch (Throwable th) {
      
      logger.catching(th);
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      return;
    }
    
    if (device == null) {
      
      logger.error("No Replica device registered for " + request.getRemoteAddr());
      response.sendError(HttpServletResponse.SC_FORBIDDEN);
      return;
    }
    
    // Uploads are reached only after the cached replica check has succeeded.
    if ("/uploadDicom".equals(request.getPathInfo())) {
      
      uploadDicom(request, response);
      return;
    }
    
    // This fallback covers every other path info, including null, and renders a diagnostic HTML
    // page. The content type is set before anything is written.
    ServletOutputStream out = response.getOutputStream();
    
    response.setContentType("text/html");
    out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\">");

    out.println("<head>");
    out.println("<title>Wormhole Interface</title>");
    out.println("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
    out.println("<link rel=\"StyleSheet\" href=\"/epws/help/" + "epws.css?ver=" +
                "" +
                "\" type=\"text/css\" />");
    out.println("<style>");
    out.println(" .colon {padding-left: 10px; padding-right: 10px;}");
    out.println("</style>");
    out.println("</head><body>");
    out.println("<div id=\"header\">");
    out.println("<div class=\"Logo\"></div>");
    out.println("<h1>Wormhole Interface</h1></div>");
    out.println("<div id=\"content\">");
    out.println("<div class=\"page\">");
    
    out.println("<h2>Request properties</h2>");
    printProperty(out, "Servlet Path", request.getServletPath());
    printProperty(out, "Context Path", request.getContextPath());
    printProperty(out, "Path Info", request.getPathInfo());
    printProperty(out, "Path Translated", request.getPathTranslated());
    printProperty(out, "Query String", request.getQueryString());
    printProperty(out, "Request URI", request.getRequestURI());
    printProperty(out, "Remote Address", request.getRemoteAddr());
    out.println("</div>");
    
    out.println("<div class=\"page\">");
    out.println("<h2>Headers</h2>");
    // A header with several values produces one row per value, each under the same header name.
    Enumeration<String> headerNames = request.getHeaderNames();
    while (headerNames.hasMoreElements()) {
      
      String headerName = headerNames.nextElement();
      Enumeration<String> values = request.getHeaders(headerName);
      while (values.hasMoreElements()) printProperty(out, headerName, values.nextElement());
    }
    out.println("</div>");
    
    out.println("</div>");
    out.println("</body>");
    out.println("</html>");
  }
}
