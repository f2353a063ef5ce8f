// Stand-in for the PACS host (not part of this module): a trigger on a study acquired by derivation of the listed kinds.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

import java.util.ArrayList;
import java.util.List;

public class DerivationTriggerEvent extends TriggerEvent
{
    private final List<DerivationType> values = new ArrayList<>();

    public DerivationTriggerEvent()
    {
        super(WSEventType.STUDY_DERIVED);
    }

    public List<DerivationType> getDerivationTypes()
    {
        return values;
    }

    public void addDerivationType(DerivationType value)
    {
        values.add(value);
    }
}
