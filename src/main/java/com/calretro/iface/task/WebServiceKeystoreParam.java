package com.calretro.iface.task;

import com.calretro.pacs.toolbox.KeystoreParam;

/**
 * The identity this web service module logs in with as a PACS service (tasks and the outbound
 * endpoint): its service user "epws".
 */
public class WebServiceKeystoreParam implements KeystoreParam
{
    @Override
    public String getServiceName()
    {
        return "epws";
    }
}
