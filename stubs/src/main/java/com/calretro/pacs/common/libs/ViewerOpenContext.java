// Stand-in for the PACS host (not part of this module): what the desktop viewer is asked to open, kept per session until the viewer reads it.
package com.calretro.pacs.common.libs;

import java.util.HashMap;
import java.util.List;

public class ViewerOpenContext
{
    private String contextId;
    private List<String> studyList;
    private boolean prevNext;
    private boolean openWithRelevants;
    private HashMap<String, String[]> parameterMap;

    public String getContextId()
    {
        return contextId;
    }

    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public List<String> getStudyList()
    {
        return studyList;
    }

    public void setStudyList(List<String> studyList)
    {
        this.studyList = studyList;
    }

    public boolean isPrevNext()
    {
        return prevNext;
    }

    public void setPrevNext(boolean prevNext)
    {
        this.prevNext = prevNext;
    }

    public boolean isOpenWithRelevants()
    {
        return openWithRelevants;
    }

    public void setOpenWithRelevants(boolean openWithRelevants)
    {
        this.openWithRelevants = openWithRelevants;
    }

    public HashMap<String, String[]> getParameterMap()
    {
        return parameterMap;
    }

    public void setParameterMap(HashMap<String, String[]> parameterMap)
    {
        this.parameterMap = parameterMap;
    }
}
