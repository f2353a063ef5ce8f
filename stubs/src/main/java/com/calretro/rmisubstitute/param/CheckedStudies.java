// Stand-in for the PACS host (not part of this module): studies sorted by a check (e.g. whether they can be forwarded) into good and bad ones.
package com.calretro.rmisubstitute.param;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckedStudies implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<String> goodStudies = new ArrayList<>();
    private final List<String> badStudies = new ArrayList<>();

    public void add(String study, boolean good)
    {
        (good ? goodStudies : badStudies).add(study);
    }

    public List<String> getGoodStudies()
    {
        return goodStudies;
    }

    public List<String> getBadStudies()
    {
        return badStudies;
    }

    public boolean hasBadStudy()
    {
        return !badStudies.isEmpty();
    }
}
