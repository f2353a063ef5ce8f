// Stand-in for the PACS host (not part of this module): calls between nodes of the PACS tree; this server is the only node, so calls run here.
package imagemed.http.rmi;

import com.calretro.pacs.services.usermanager.client.Session;

public class RMISubstitute
{
    public static class RMIContext extends com.calretro.rmisubstitute.RMIContext
    {
        private static final long serialVersionUID = 1L;

        public RMIContext(Session session)
        {
            super(session);
        }

        public static RMIContext contextCreator(Session session)
        {
            return new RMIContext(session);
        }
    }

    public static RMIContext createContext(Session session)
    {
        return new RMIContext(session);
    }

    /**
     * autotest: runs the call that context serves again on the node, with args, and returns its result. This server is the only
     * node of its tree, so no other node can be reached.
     */
    public static Object redirectCall(com.calretro.rmisubstitute.RMIContext context, String node, Object[] args)
            throws com.calretro.rmisubstitute.RMIException
    {
        throw new com.calretro.rmisubstitute.RMIException("Node " + node + " cannot be reached: this server is the only node of its tree");
    }
}
