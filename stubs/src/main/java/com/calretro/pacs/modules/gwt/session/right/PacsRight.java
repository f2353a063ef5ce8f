// Stand-in for the PACS host (not part of this module): the rights a user can hold.
package com.calretro.pacs.modules.gwt.session.right;

public enum PacsRight
{
    Admin, Archive, RestrictedQuery, Delete, DeleteReport, Developer, ForwardExport, Edit, Open, Scan, Login, Support, Scheduling, Report;

    public String getId()
    {
        return name();
    }
}
