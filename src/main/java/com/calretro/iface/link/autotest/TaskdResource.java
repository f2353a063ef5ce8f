package com.calretro.iface.link.autotest;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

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
 * Sets taskd resource configuration.<br/>
 * POST parameters: 
 *   <ul>
 *    <li> cOp: Operation to perform ("ON" or "OFF", only) </li>
 *    <li> cResource: resource to use ("System.DB", only) </li>
 *   </ul>
 *   
 *  The conf/resources.cfg file is automatically created if it does not exist.
 */
public class TaskdResource extends AutoTestLink
{
  @Override
  protected void initAutotestLink(HttpServletRequest request,
      HttpServletResponse response) throws SessionException,
      IOException, InsufficientRightsException
  {
    super.initAutotestLink(request, response);
    if (!session.getRights().hasRight(PacsRight.Admin))
      throw new SessionException("Insufficient rigths");
  }

  @Override
  public void process() throws Exception
  {    
    String parCop = request.getParameter("cOp");
    String parResource = request.getParameter("cResource");
    
    // Only the System.DB resource with ON or OFF is accepted; anything else stops before the file
    // is touched.
    if (!"System.DB".equals(parResource))
    {
      printError("Unsupported resource");
      return;
    } 
    
    if (!"ON".equals(parCop) && !"OFF".equals(parCop))
    {
      printError("Unsupported operation");
      return;
    }
    
    try
    {
      File resourceFile = new File(IMEnvBase.getEnv("VAR")
          + "/conf/resources.cfg");
      // A missing file is seeded with the commented-out line, so the first OFF request has a line
      // to uncomment.
      if (!resourceFile.exists())
      {
        FileWriter writer = new FileWriter(IMEnvBase.getEnv("VAR")
            + "/conf/resources.cfg");
        writer
            .write("# uncomment to stop registering objects\n# to pick up settings requires taskd restart\n#System.DB=\"0\"");
        writer.close();
      }

      BufferedReader reader = new BufferedReader(new InputStreamReader(
          new FileInputStream(resourceFile)));
      String line = "";
      String text = "";
      // Read lines and replace lines as needed
      while ((line = reader.readLine()) != null)
      {
        // OFF uncomments the whole-line match and ON comments it out. Any other line is copied
        // unchanged, so a repeated request leaves the file as it is.
        if (Pattern.matches("^#System.DB=\"0\"", line)
            && parCop.equals("OFF"))
          line = line.replaceAll("#System.DB=\"0\"", "System.DB=\"0\"");
        else if (Pattern.matches("^System.DB=\"0\"", line)
            && parCop.equals("ON"))
          line = line.replaceAll("System.DB=\"0\"", "#System.DB=\"0\"");
        // Lines are rejoined with CRLF whatever ending the file had.
        text += line + "\r\n";
      }
      reader.close();
      // remove last enter
      if (text.length() >= 2) text = text.substring(0, text.length() - 2);
      // write the text back to the file
      FileWriter writer = new FileWriter(IMEnvBase.getEnv("VAR")
          + "/conf/resources.cfg");
      // The whole file is rewritten with the trailing CRLF removed.
      writer.write(text);
      writer.close();
      printOK();
    }
    catch (Exception ex)
    {
      printError("taskd resource could not be set");
    }
  }
}
