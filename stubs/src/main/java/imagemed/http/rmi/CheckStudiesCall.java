// Stand-in for the PACS host (not part of this module): the call another server of the PACS tree makes over RMI to check studies (link.autotest.checkstudy.CheckStudiesInDotcom.checkStudiesFromTop), made on this server from a command line.
package imagemed.http.rmi;

import com.calretro.iface.link.autotest.checkstudy.CheckStudiesInDotcom;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Usage: CheckStudiesCall [-d] <user> <study UID>...   (-d: detailed)
 * The call comes in a session of the user, as from the calling server; prints the check report.
 */
public final class CheckStudiesCall
{
    private CheckStudiesCall()
    {
    }

    public static void main(String[] argv) throws Exception
    {
        boolean detailed = argv.length > 0 && "-d".equals(argv[0]);
        int first = detailed ? 1 : 0;
        String user = argv[first];
        List<String> studies = new ArrayList<>(List.of(argv).subList(first + 1, argv.length));
        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        RMISubstitute.RMIContext context = RMISubstitute.createContext(userManager.checkEnvelope(null, null,
                userManager.loginWebservice(null, null, user, InetAddress.getLoopbackAddress())));
        System.out.print(CheckStudiesInDotcom.checkStudiesFromTop(context, user, studies, detailed));
        System.exit(0);
    }
}
