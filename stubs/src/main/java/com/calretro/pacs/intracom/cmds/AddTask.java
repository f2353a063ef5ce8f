// Stand-in for the PACS host (not part of this module): the intra-server command that queues a task with the taskd of the server holding a role (here: this server holds every role).
package com.calretro.pacs.intracom.cmds;

import com.calretro.pacs.serverrole.Role;

import imagemed.taskd.IMScriptContext;
import imagemed.taskd.Taskd;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AddTask
{
    private static final Logger logger = LogManager.getLogger(AddTask.class);

    private final IMScriptContext context;
    private final String type;
    private final String cmd;

    /** A task of the given type with the command line "<class> <args>", queued on behalf of the task of context. */
    public AddTask(IMScriptContext context, String type, String cmd)
    {
        this.context = context;
        this.type = type;
        this.cmd = cmd;
    }

    /** Queues the task with the taskd of the server holding the role; fails when that taskd rejects it. */
    public void runAt(Role role) throws Exception
    {
        long id = Taskd.queue(type, cmd, context);
        if (id < 0)
            throw new Exception("Task rejected by taskd (" + role + "): " + cmd);
        logger.info("Task " + id + " added at " + role + ": " + cmd);
    }
}
