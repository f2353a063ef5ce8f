// Stand-in for the PACS host (not part of this module): the older multipart/form-data parser: file parts are saved to a folder, getParameter gives field values and saved files' paths.
package imagemed.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class MultipartParser extends MultipartRequest
{
    public MultipartParser(HttpServletRequest request, String dir) throws IOException
    {
        super(request, dir);
    }
}
