// Stand-in for the PACS host (not part of this module): the actions that can be set on users' lists: "forward" (forward the studies coming into the list to the DICOM device cTarget).
package com.calretro.pacs.app.broker.table.internals.action;

import com.calretro.pacs.common.interfaces.action.DcAction;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.exception.IMException;
import imagemed.jsputil.OperToolbox;
import imagemed.util.IMProperties;

import java.sql.SQLException;
import java.util.Map;

public class DcActionManager
{
    /** Forwards the studies coming into the list to a DICOM device (parameter cTarget). */
    static class ForwardAction extends DcAction
    {
        @Override
        public String getName()
        {
            return "forward";
        }

        @Override
        protected IMProperties readSettings(Map<String, String[]> params, Session session) throws IMException
        {
            String[] target = params.get("cTarget");
            if (target == null || target.length != 1 || target[0].isEmpty())
                throw new IMException("Action forward needs one target device (cTarget)");
            try
            {
                OperToolbox.checkforwardHost(target[0]);
            }
            catch (SQLException e)
            {
                throw new IMException(e.getMessage(), e);
            }
            IMProperties settings = new IMProperties();
            settings.setProperty("TARGET", target[0]);
            return settings;
        }
    }

    /** The action of that name; null if there is none. */
    public static DcAction getActionForName(String name)
    {
        return "forward".equals(name) ? new ForwardAction() : null;
    }
}
