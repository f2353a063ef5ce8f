// Stand-in for the PACS host (not part of this module): the quick view of a study: its series with their objects (Dcobject) and its reports (REPORTTBL through the table broker).
package imagemed.jsputil;

import com.calretro.pacs.app.broker.table.TableBrokerFacade;
import com.calretro.pacs.common.interfaces.result.SQLResult;
import com.calretro.pacs.common.interfaces.table.IMFieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.TableParams;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnv;
import imagemed.imsession.IMEnvBase;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class QuickViewImages
{
    /** One object of a series. */
    public static class QuickViewObject
    {
        private final String sopInstanceUID;
        private final String sopClassUID;
        private final String instanceNumber;
        private final String fileName;
        private final String documentType;

        QuickViewObject(String sopInstanceUID, String sopClassUID, String instanceNumber, String fileName, String documentType)
        {
            this.sopInstanceUID = sopInstanceUID;
            this.sopClassUID = sopClassUID;
            this.instanceNumber = instanceNumber;
            this.fileName = fileName;
            this.documentType = documentType;
        }

        public String getSOPInstanceUID()
        {
            return sopInstanceUID;
        }

        public String getSOPClassUID()
        {
            return sopClassUID;
        }

        public String getInstanceNumber()
        {
            return instanceNumber;
        }

        /** The object's file in the study folder. */
        public String getFileName()
        {
            return fileName;
        }

        /** The document type of an encapsulated document or photo, else null. */
        public String getDocumentType()
        {
            return documentType;
        }
    }

    /** An object with pixel data. */
    public static class QuickViewImageObject extends QuickViewObject
    {
        private final int frameCount;
        private final int cols;
        private final int rows;

        QuickViewImageObject(String sopInstanceUID, String sopClassUID, String instanceNumber, String fileName, String documentType,
                int frameCount, int cols, int rows)
        {
            super(sopInstanceUID, sopClassUID, instanceNumber, fileName, documentType);
            this.frameCount = frameCount;
            this.cols = cols;
            this.rows = rows;
        }

        public int getFrameCount()
        {
            return frameCount;
        }

        public int getCols()
        {
            return cols;
        }

        public int getRows()
        {
            return rows;
        }
    }

    /** An object without pixel data (reports, documents, presentation states, raw data). */
    public static class QuickViewNonImageObject extends QuickViewObject
    {
        QuickViewNonImageObject(String sopInstanceUID, String sopClassUID, String instanceNumber, String fileName, String documentType)
        {
            super(sopInstanceUID, sopClassUID, instanceNumber, fileName, documentType);
        }
    }

    public static class QuickViewSeries
    {
        private final String seriesUid;
        private final String seriesNumber;
        private final String modality;
        private final String dateTime;
        private final String description;
        private final Vector<QuickViewObject> objects = new Vector<>();

        QuickViewSeries(String seriesUid, String seriesNumber, String modality, String dateTime, String description)
        {
            this.seriesUid = seriesUid;
            this.seriesNumber = seriesNumber;
            this.modality = modality;
            this.dateTime = dateTime;
            this.description = description;
        }

        public String getSeriesUid()
        {
            return seriesUid;
        }

        public String getSeriesNumber()
        {
            return seriesNumber;
        }

        public String getModality()
        {
            return modality;
        }

        /** YYYYMMDDhhmmss. */
        public String getDateTime()
        {
            return dateTime;
        }

        public String getDescription()
        {
            return description;
        }

        public Vector<QuickViewObject> getObjects()
        {
            return objects;
        }
    }

    /** A report of the study, keyed by the SOP instance UID of its SR object. */
    public static class QuickViewReport
    {
        private final String sopInstanceUID;
        private final String type;
        private final String status;
        private final int keyImages;

        QuickViewReport(String sopInstanceUID, String type, String status, int keyImages)
        {
            this.sopInstanceUID = sopInstanceUID;
            this.type = type;
            this.status = status;
            this.keyImages = keyImages;
        }

        public String getSopInstanceUID()
        {
            return sopInstanceUID;
        }

        public String getType()
        {
            return type;
        }

        public String getStatus()
        {
            return status;
        }

        /** How many key images the report references. */
        public int getKeyImages()
        {
            return keyImages;
        }
    }

    private final Vector<QuickViewSeries> series = new Vector<>();
    private final HashMap<String, QuickViewReport> reports = new HashMap<>();

    /**
     * The series and objects stored under study (in series and instance number order; an object with rows is an image) and the reports
     * of sourceStudy. session: the caller's session, null = the system.
     */
    public static QuickViewImages rmiCollectForAPI(Session session, String study, String sourceStudy) throws SQLException
    {
        QuickViewImages qv = new QuickViewImages();
        Map<String, QuickViewSeries> bySeries = new LinkedHashMap<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPIUID, SOPCLASS, INSTNUM,"
                + " FNAME, DOCTYPE, FRAMES, NCOLS, NROWS from " + IMEnvBase.getEnv("OBJECTTBL") + " where STYIUID=? order by SERNUM, SERIUID, INSTNUM, SOPIUID"))
        {
            ps.setString(1, study);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    QuickViewSeries s = bySeries.computeIfAbsent(rs.getString(1), uid -> new QuickViewSeries(uid, rs2s(rs, 2), rs2s(rs, 3), rs2s(rs, 4), rs2s(rs, 5)));
                    if (rs.getInt(13) > 0)
                        s.objects.add(new QuickViewImageObject(rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10),
                                rs.getInt(11), rs.getInt(12), rs.getInt(13)));
                    else
                        s.objects.add(new QuickViewNonImageObject(rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10)));
                }
            }
        }
        qv.series.addAll(bySeries.values());

        TableBrokerFacade tb = Connector.getInstance().get(TableBrokerFacade.Caller);
        IMFieldManager fm = tb.getIMFieldManager(IMEnvBase.getEnv("FIELDSTBL"), IMEnvBase.getEnv("TYPESTBL"), IMEnvBase.getEnv("REPORTTBL"));
        if (fm.hasField("SRSP") && fm.hasField("SSUI"))
        {
            TableParams tparams = tb.getTableParams();
            tparams.setDefaultFields("SRSP", "SRTY", "ISTI", "IFIG");
            Properties filters = new Properties();
            filters.setProperty("SSUI", IMFilterStringPart.mkExactMatchingFilter(sourceStudy, false));
            tparams.setFilters(filters);
            TableDescriptor tdesc = tb.getTableDescriptor();
            tdesc.setTableParams(tparams);
            tdesc.setFieldManager(fm);
            SQLResult result = tb.getSQLResult(tdesc);
            while (result.next(session))
            {
                String uid = result.getValue(session, "SRSP");
                qv.reports.put(uid, new QuickViewReport(uid, result.getValue(session, "SRTY"), result.getValue(session, "ISTI"),
                        countKeyImages(result.getValue(session, "IFIG"))));
            }
        }
        return qv;
    }

    private static String rs2s(ResultSet rs, int column)
    {
        try
        {
            return rs.getString(column);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Key image references are URL-encoded (ISO-8859-1) lines "ID <folder>/<file>_<frame>". */
    private static int countKeyImages(String figures)
    {
        if (figures == null || figures.isEmpty())
            return 0;
        try
        {
            int count = 0;
            for (String line : URLDecoder.decode(figures, "ISO-8859-1").split("\\r?\\n"))
                if (line.startsWith("ID "))
                    count++;
            return count;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public Vector<QuickViewSeries> getSeries()
    {
        return series;
    }

    /** The study's reports by SOP instance UID. */
    public HashMap<String, QuickViewReport> getReports()
    {
        return reports;
    }
}
