// Stand-in for the PACS host (not part of this module): sends a file as the response body, honouring a single HTTP byte range (206 Partial Content).
package imagemed.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Range
{
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public Range(HttpServletRequest request, HttpServletResponse response)
    {
        this.request = request;
        this.response = response;
    }

    /** Sends the file: the whole of it (200), the requested range (206), or 416 for a range outside it. A request for several ranges gets the whole file. */
    public void sendRequestedRange(String fileName) throws IOException
    {
        File file = new File(fileName);
        if (!file.isFile())
            throw new FileNotFoundException(fileName);
        long length = file.length();
        long first = 0;
        long last = length - 1;

        response.setHeader("Accept-Ranges", "bytes");
        String header = request.getHeader("Range");
        Matcher m = header == null ? null : RANGE.matcher(header.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty()))
        {
            if (m.group(1).isEmpty())
            {
                first = Math.max(0, length - Long.parseLong(m.group(2)));
            }
            else
            {
                first = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty())
                    last = Math.min(last, Long.parseLong(m.group(2)));
            }
            if (first > last)
            {
                response.setHeader("Content-Range", "bytes */" + length);
                response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                return;
            }
            response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
            response.setHeader("Content-Range", "bytes " + first + "-" + last + "/" + length);
        }

        long count = last - first + 1;
        response.setContentLengthLong(count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"))
        {
            in.seek(first);
            OutputStream out = response.getOutputStream();
            byte[] buf = new byte[65536];
            while (count > 0)
            {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0)
                    break;
                out.write(buf, 0, n);
                count -= n;
            }
            out.flush();
        }
    }
}
