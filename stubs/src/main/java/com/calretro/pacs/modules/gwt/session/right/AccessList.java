// Stand-in for the PACS host (not part of this module): a set of rights, allowed or restricted.
package com.calretro.pacs.modules.gwt.session.right;

import java.util.EnumSet;
import java.util.Set;

public class AccessList
{
    private final Set<PacsRight> allowed = EnumSet.noneOf(PacsRight.class);
    private final Set<PacsRight> restricted = EnumSet.noneOf(PacsRight.class);

    public void allow(PacsRight right)
    {
        restricted.remove(right);
        allowed.add(right);
    }

    public void restrict(PacsRight right)
    {
        allowed.remove(right);
        restricted.add(right);
    }

    public boolean hasRight(PacsRight right)
    {
        return allowed.contains(right);
    }

    public Set<PacsRight> getAllowed()
    {
        return allowed;
    }

    public Set<PacsRight> getRestricted()
    {
        return restricted;
    }
}
