// Stand-in for the PACS host (not part of this module): the description of one frame of a stored object (a Dcframe row).
package imagemed.dcprocessing;

public class DescEntry
{
    private final int frameNumber;
    private final int columns;
    private final int rows;
    private final String imageType;
    private final int depth;
    private final int actual;
    private final double rescaleIntercept;
    private final double rescaleSlope;
    private final int windowWidth;
    private final int windowCenter;

    DescEntry(int frameNumber, int columns, int rows, String imageType, int depth, int actual, double rescaleIntercept,
            double rescaleSlope, int windowWidth, int windowCenter)
    {
        this.frameNumber = frameNumber;
        this.columns = columns;
        this.rows = rows;
        this.imageType = imageType;
        this.depth = depth;
        this.actual = actual;
        this.rescaleIntercept = rescaleIntercept;
        this.rescaleSlope = rescaleSlope;
        this.windowWidth = windowWidth;
        this.windowCenter = windowCenter;
    }

    public int getFrameNumber()
    {
        return frameNumber;
    }

    public int getColumns()
    {
        return columns;
    }

    public int getRows()
    {
        return rows;
    }

    /** "bypixel" for colour (RGB triples), "mono" for grey values. */
    public String getImageType()
    {
        return imageType;
    }

    /** Bits allocated per sample. */
    public int getDepth()
    {
        return depth;
    }

    /** Bits used (stored) per sample. */
    public int getActual()
    {
        return actual;
    }

    public double getRescaleIntercept()
    {
        return rescaleIntercept;
    }

    public double getRescaleSlope()
    {
        return rescaleSlope;
    }

    public int getWindowWidth()
    {
        return windowWidth;
    }

    public int getWindowCenter()
    {
        return windowCenter;
    }
}
