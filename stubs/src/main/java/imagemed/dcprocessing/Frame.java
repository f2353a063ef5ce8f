// Stand-in for the PACS host (not part of this module): one frame of a stored image object rendered as a JPEG file (ImageIO), kept in the FRAMECACHE folder.
package imagemed.dcprocessing;

import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.imageio.ImageIO;

/**
 * A frame of the object file {@code STUDYDIR/<study>/<file>}. The pixel data of all its frames end the file, frame after frame,
 * each NROWS x NCOLS samples as Dcframe describes them: IMGTYPE mono with DEPTH 8 or 16 (unsigned, little endian), or bypixel
 * (8-bit RGB triples). Mono values are rescaled (RSLOPE, RINTERCEPT) and shown through the stored window (WCENTER, WWIDTH), or
 * through their whole range in Mode FULL.
 */
public class Frame
{
    public enum Format
    {
        JPEG;

        /** The only format is JPEG, whatever is asked. */
        public static Format fromString(String text)
        {
            return JPEG;
        }
    }

    public enum Mode
    {
        /** The stored window (centre and width). */
        WINDOW,
        /** The frame's whole value range. */
        FULL;

        /** The mode named by text (case ignored); null or unknown give WINDOW. */
        public static Mode fromString(String text)
        {
            return "FULL".equalsIgnoreCase(text) ? FULL : WINDOW;
        }
    }

    private final String study;
    private final String file;
    private final int frame;
    private final Format format;
    private final Mode mode;
    private final String size;
    private final int ref;

    /**
     * size: "N" (fit into N x N) or "WxH" (fit into W x H), null for the stored size. ref: the host's rendition reference
     * (1 = the stored image, the only one this stand-in has).
     */
    public Frame(String study, String file, int frame, Format format, Mode mode, String size, int ref)
    {
        this.study = study;
        this.file = file;
        this.frame = frame;
        this.format = format;
        this.mode = mode;
        this.size = size == null || !size.matches("\\d+(x\\d+)?") ? null : size;
        this.ref = ref;
    }

    public String getImageFileName()
    {
        String name = file + "_" + frame + "_" + mode + (size == null ? "" : "_" + size) + (ref == 1 ? "" : "_r" + ref) + ".jpg";
        return new File(new File(IMEnvBase.getEnv("FRAMECACHE"), study), name).getPath();
    }

    /** Renders the frame into getImageFileName() unless that file is newer than the object file. */
    public void checkAndCreateImage() throws IOException, SQLException
    {
        File objectFile = new File(new File(IMEnvBase.getEnv("STUDYDIR"), study), file);
        File imageFile = new File(getImageFileName());

        if (!objectFile.isFile())
            throw new FileNotFoundException("No object file " + objectFile);
        if (imageFile.isFile() && imageFile.lastModified() >= objectFile.lastModified())
            return;

        BufferedImage image = render(objectFile);
        imageFile.getParentFile().mkdirs();
        if (!ImageIO.write(scaled(image), format.name(), imageFile))
            throw new IOException("No ImageIO writer for " + format);
    }

    private BufferedImage render(File objectFile) throws IOException, SQLException
    {
        int frames;
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT FRAMES FROM " + IMEnvBase.getEnv("OBJECTTBL") + " WHERE STYIUID=? AND FNAME=?"))
        {
            ps.setString(1, study);
            ps.setString(2, file);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new FileNotFoundException("No object " + study + "/" + file);
                frames = rs.getInt(1);
            }
        }

        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT NCOLS, NROWS, IMGTYPE, DEPTH, RINTERCEPT, RSLOPE, WWIDTH, WCENTER FROM Dcframe WHERE STYIUID=? AND FNAME=? AND FRAMENUM=?"))
        {
            ps.setString(1, study);
            ps.setString(2, file);
            ps.setInt(3, frame);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    throw new FileNotFoundException("No frame " + frame + " in " + study + "/" + file);
                int cols = rs.getInt(1);
                int rows = rs.getInt(2);
                boolean rgb = "bypixel".equals(rs.getString(3));
                int bytesPerPixel = rgb ? 3 : (rs.getInt(4) > 8 ? 2 : 1);
                long frameBytes = (long) cols * rows * bytesPerPixel;
                byte[] pixels = new byte[(int) frameBytes];

                try (RandomAccessFile in = new RandomAccessFile(objectFile, "r"))
                {
                    long start = in.length() - frames * frameBytes;
                    if (start < 0)
                        throw new IOException("The pixel data of " + objectFile + " are incomplete");
                    in.seek(start + (frame - 1) * frameBytes);
                    in.readFully(pixels);
                }

                if (rgb)
                    return rgbImage(pixels, cols, rows);
                return monoImage(pixels, cols, rows, bytesPerPixel, rs.getDouble(5), rs.getDouble(6), rs.getInt(7), rs.getInt(8));
            }
        }
    }

    private static BufferedImage rgbImage(byte[] pixels, int cols, int rows)
    {
        BufferedImage image = new BufferedImage(cols, rows, BufferedImage.TYPE_INT_RGB);
        for (int i = 0, p = 0; i < cols * rows; i++, p += 3)
            image.setRGB(i % cols, i / cols, (pixels[p] & 0xff) << 16 | (pixels[p + 1] & 0xff) << 8 | (pixels[p + 2] & 0xff));
        return image;
    }

    private BufferedImage monoImage(byte[] pixels, int cols, int rows, int bytesPerPixel, double intercept, double slope, int width, int center)
    {
        double[] values = new double[cols * rows];
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < values.length; i++)
        {
            int raw = bytesPerPixel == 2 ? (pixels[2 * i] & 0xff) | (pixels[2 * i + 1] & 0xff) << 8 : pixels[i] & 0xff;
            values[i] = raw * slope + intercept;
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }

        double low = mode == Mode.FULL ? min : center - width / 2.0;
        double high = mode == Mode.FULL ? max : center + width / 2.0;
        double range = high > low ? high - low : 1;

        BufferedImage image = new BufferedImage(cols, rows, BufferedImage.TYPE_BYTE_GRAY);
        for (int i = 0; i < values.length; i++)
        {
            int gray = (int) Math.round(Math.max(0, Math.min(1, (values[i] - low) / range)) * 255);
            image.getRaster().setSample(i % cols, i / cols, 0, gray);
        }
        return image;
    }

    private BufferedImage scaled(BufferedImage image)
    {
        if (size == null)
            return image;

        String[] wh = size.split("x");
        int maxWidth = Integer.parseInt(wh[0]);
        int maxHeight = wh.length > 1 ? Integer.parseInt(wh[1]) : maxWidth;
        double scale = Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight());
        int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(image.getHeight() * scale));

        BufferedImage out = new BufferedImage(width, height, image.getType());
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return out;
    }
}
