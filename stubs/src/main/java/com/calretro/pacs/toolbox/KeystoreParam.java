// Stand-in for the PACS host (not part of this module): what a service presents to log in as itself (the real host signs with a keystore entry).
package com.calretro.pacs.toolbox;

public interface KeystoreParam
{
    /** The service's name; its user of that name is who the service logs in as. */
    String getServiceName();
}
