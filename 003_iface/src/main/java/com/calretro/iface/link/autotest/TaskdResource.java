/*
 * Switches the System.DB entry in VAR/conf/resources.cfg on an admin's autotest request. OFF
 * activates the line System.DB="0" and ON turns it back into a comment. The file is created with a
 * commented default when it is missing, then read whole, the matching line is rewritten and the
 * text is written back. Any failure gives one fixed error reply.
 */
package com.calretro.iface.link.autotest;

import com.calretro.pacs.common.descriptors.usermanager.PacsRight;
import com.calretro.pacs.services.usermanager.client.exception.SessionException;

import imagemed.imsession.IMEnvBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  autotest submission for sub system control
 *
 * @class TaskdResource
 */
public class TaskdResource extends AutoTestLink {

  @Override
  protected void initAutotestLink( HttpServletRequest request,HttpServletResponse response ) throws SessionException,IOException {
    super.initAutotestLink( request, response );
    if ( ! session.getRights().hasRight( PacsRight.Admin ) ) throw new SessionException( "Insufficient rigths" );
  } // end of: initAutotestLink


    @Override
    public void process() throws Exception {
      String parCop = request.getParameter( "cOp" );
      String parResource = request.getParameter( "cResource" );
      // Only resource System.DB and the operations ON and OFF are accepted; any other value is
      // rejected before the file is touched.
      if ( ! "System.DB".equals( parResource ) ) { printError( "Unsupported resource" ); return; }
      if ( ( ! "ON".equals( parCop ) ) && ( ! "OFF".equals( parCop ) ) ) { printError( "Unsupported operation" ); return; }
      try {
        File resourceFile = new File( IMEnvBase.getEnv("VAR") + "/conf/resources.cfg" );
        if ( ! resourceFile.exists() ) {
          FileWriter writer = new FileWriter( IMEnvBase.getEnv("VAR") + "/conf/resources.cfg" );
          // The default content holds the commented line, so a freshly created file has a line for
          // the toggle below to find.
          writer.write("# uncomment to stop registering objects\n" + "# to pick up settings requires taskd restart\n"  + "#System.DB=\"0\"");
          writer.close();
        }
        BufferedReader reader = new BufferedReader( new InputStreamReader( new FileInputStream(resourceFile) ) );
        String line = "";
        String text = "";
        while( (line = reader.readLine()) != null )
        {
          // Pattern.matches needs the whole line to match, so a line with leading spaces or extra
          // text after the quotes is left unchanged. A line already in the requested state is also
          // left as is, so repeating an operation changes nothing.
          if (  Pattern.matches("^#System.DB=\"0\"", line ) && parCop.equals("OFF") )
            line = line.replaceAll("#System.DB=\"0\"", "System.DB=\"0\"");
          else if ( Pattern.matches("^System.DB=\"0\"", line ) && parCop.equals("ON") )
            line = line.replaceAll("System.DB=\"0\"", "#System.DB=\"0\"");
          // Every line is rejoined with CRLF, so the file is rewritten with CRLF endings whatever
          // endings it had.
          text = text + line + "\r\n";
        }
        reader.close();
        // Drops the CRLF after the last line; an empty file gives empty text and nothing is cut.
        if ( text.length() >= 2 ) text = text.substring(0, text.length()-2);
        FileWriter writer = new FileWriter( IMEnvBase.getEnv("VAR") + "/conf/resources.cfg" );
        writer.write(text);
        writer.close();
        printOK();
      } catch (Exception ex ) {
        printError( "taskd resource could not be set" );
      }
    } // end of: processing

} //end of: class
