// Stand-in for the PACS host (not part of this module): the roles a server of the PACS plays; a task is run by the server holding its role.
package com.calretro.pacs.serverrole;

public enum Role
{
    Application, Forward
}
