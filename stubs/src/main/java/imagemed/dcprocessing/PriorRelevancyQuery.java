// Stand-in for the PACS host (not part of this module): the PACS's part of prior retrieval that asks a web-service device how relevant the priors of studies are (reflection.GetPriorRelevancyImpl.getPriorRelevancy), as a command line.
package imagemed.dcprocessing;

import com.calretro.iface.reflection.GetPriorRelevancyImpl;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;

import imagemed.dcprocessing.PriorRetrieveManager.StudyKey;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Usage: PriorRelevancyQuery <web-service device> <study UID>...
 * Prints each study with its priors and their relevancy; exit status 1 when the call fails, 2 for an unknown device.
 */
public final class PriorRelevancyQuery
{
    private PriorRelevancyQuery()
    {
    }

    public static void main(String[] argv) throws Exception
    {
        BaseDevice device = Connector.getInstance().get(SettingsFacade.Caller).getDevice(argv[0]);
        if (!(device instanceof WebserviceDevice))
        {
            System.out.println("Not a web-service device: " + argv[0]);
            System.exit(2);
        }
        Set<StudyKey> studies = new LinkedHashSet<>();
        for (int i = 1; i < argv.length; i++)
            studies.add(new StudyKey(argv[i]));
        try
        {
            for (Map.Entry<StudyKey, Map<StudyKey, Integer>> study : GetPriorRelevancyImpl.getPriorRelevancy(studies, (WebserviceDevice) device).entrySet())
            {
                System.out.println(study.getKey() + (study.getValue().isEmpty() ? ": no priors" : ":"));
                for (Map.Entry<StudyKey, Integer> prior : study.getValue().entrySet())
                    System.out.println("  prior " + prior.getKey() + " relevancy " + prior.getValue());
            }
        }
        catch (Exception e)
        {
            // an answer other than OK, or the SOAP fault of an endpoint that refuses
            System.out.println("getPriorRelevancy failed: " + e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }
}
