// Stand-in for the PACS host (not part of this module): the worklist rows a user may see: the user's restriction (USERSTUDYFILTERS) is ANDed to the filters, deleted studies are left out.
package com.calretro.pacs.app.broker.table.internals.imtables;

import com.calretro.pacs.app.broker.table.internals.SQLResultImpl;
import com.calretro.pacs.common.interfaces.result.WorklistResult;
import com.calretro.pacs.common.interfaces.table.FieldManager;
import com.calretro.pacs.common.interfaces.table.TableDescriptor;
import com.calretro.pacs.common.interfaces.table.WorklistTableParams;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.filters.IMFilterStringPart;
import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class WorklistResultImpl extends SQLResultImpl implements WorklistResult
{
    private final Session session;
    private final boolean unlimited;
    private final boolean excludeDeleted;
    private boolean ignoreRestriction;

    public WorklistResultImpl(Session session, TableDescriptor tdesc)
    {
        this(session, tdesc, true, true);
    }

    /** unlimited: all rows, else at most the page size; excludeDeleted: deleted studies are left out unless STDE is filtered. */
    public WorklistResultImpl(Session session, TableDescriptor tdesc, boolean unlimited, boolean excludeDeleted)
    {
        super(tdesc, new String[] { "SYUI" });
        this.session = session;
        this.unlimited = unlimited;
        this.excludeDeleted = excludeDeleted;
    }

    /** The user's worklist restriction: colid -> filter. */
    private Properties getRestriction()
    {
        if (ignoreRestriction || session == null)
            return new Properties();
        return getRestriction(session.getUser().getUserId());
    }

    /** A user's worklist restriction (USERSTUDYFILTERS): colid -> filter. */
    public static Properties getRestriction(String userId)
    {
        Properties restriction = new Properties();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("select COLID, FILTER from USERSTUDYFILTERS where USERID=?"))
        {
            ps.setString(1, userId);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                    restriction.setProperty(rs.getString(1), rs.getString(2));
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e);
        }
        return restriction;
    }

    @Override
    protected List<Properties> getExtraFilters(Session session)
    {
        List<Properties> extra = new ArrayList<>();
        extra.add(getRestriction());
        WorklistTableParams params = getTableParams();
        if (excludeDeleted && params.getFilters().getProperty("STDE") == null && params.getDefaultFilters().getProperty("STDE") == null)
        {
            Properties notDeleted = new Properties();
            notDeleted.setProperty("STDE", "!yes");
            extra.add(notDeleted);
        }
        return extra;
    }

    @Override
    protected int getMaxRows()
    {
        return unlimited ? -1 : tdesc.getTableParams().getPageSize();
    }

    @Override
    public WorklistTableParams getTableParams()
    {
        return (WorklistTableParams) tdesc.getTableParams();
    }

    @Override
    public FieldManager getFieldManager()
    {
        return tdesc.getFieldManager();
    }

    @Override
    public void ignoreGlobalRestriction()
    {
        ignoreRestriction = true;
    }

    @Override
    public boolean isInAccessList(String study)
    {
        if (study == null)
            return false;
        Properties byUid = new Properties();
        byUid.setProperty("SYUI", IMFilterStringPart.mkExactMatchingFilter(study, false));
        List<Properties> filterSets = new ArrayList<>();
        filterSets.add(byUid);
        filterSets.add(getRestriction());
        try
        {
            return !((IMBaseFieldManagerImpl) getFieldManager()).select(Collections.singleton("SYUI"), filterSets, null, 1).isEmpty();
        }
        catch (IMException | SQLException e)
        {
            throw new IllegalStateException("Access check failed: " + e.getMessage(), e);
        }
    }
}
