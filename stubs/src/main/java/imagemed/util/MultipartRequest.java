// Stand-in for the PACS host (not part of this module): a multipart/form-data request whose file parts are saved to a folder (read through the container's multipart support: the servlet needs a multipart config).
package imagemed.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

public class MultipartRequest implements AutoCloseable
{
    private final HttpServletRequest request;
    /** Field values, and for a file part the path of its saved file. */
    private final Map<String, String> values = new HashMap<>();
    /** The client's file name of each file part. */
    private final Map<String, String> fileNames = new HashMap<>();
    private final List<File> savedFiles = new ArrayList<>();

    /** An empty request, filled with addParam (e.g. to be sent on to another server). */
    public MultipartRequest()
    {
        this.request = null;
    }

    /** Reads the request's parts; each file part is saved as a new file in dir. */
    public MultipartRequest(HttpServletRequest request, String dir) throws IOException
    {
        this.request = request;
        if (!isMultiPart())
            return;
        try
        {
            for (Part part : request.getParts())
            {
                String submitted = part.getSubmittedFileName();
                if (submitted == null)
                {
                    try (InputStream in = part.getInputStream())
                    {
                        values.put(part.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    continue;
                }
                if (submitted.isEmpty())
                    continue;
                File file = File.createTempFile("upload", ".tmp", new File(dir));
                try (InputStream in = part.getInputStream())
                {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                part.delete();
                savedFiles.add(file);
                values.put(part.getName(), file.getAbsolutePath());
                fileNames.put(part.getName(), submitted);
            }
        }
        catch (ServletException e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }

    public boolean isMultiPart()
    {
        String type = request == null ? null : request.getContentType();
        return type != null && type.toLowerCase().startsWith("multipart/");
    }

    /** A field's value, the saved file's path of a file part, else the request's (query) parameter. */
    public String getParameter(String name)
    {
        String value = values.get(name);
        if (value == null && request != null)
            value = request.getParameter(name);
        return value;
    }

    /** The client's name of the file sent as part name; null if no file came under that name. */
    public String getFileNameFor(String name)
    {
        return fileNames.get(name);
    }

    /** Adds a parameter; type 1 means value is the path of a file to send, 0 a plain value. */
    public void addParam(String name, String value, int type)
    {
        values.put(name, value);
        if (type == 1)
            fileNames.put(name, new File(value).getName());
    }

    /** Removes the saved files that are still where they were saved. */
    @Override
    public void close()
    {
        for (File file : savedFiles)
            file.delete();
    }
}
