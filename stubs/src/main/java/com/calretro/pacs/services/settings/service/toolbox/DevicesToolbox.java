// Stand-in for the PACS host (not part of this module): the settings service's device helpers, reading the devices of the settings facade.
package com.calretro.pacs.services.settings.service.toolbox;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DevicesToolbox
{
    private static final Logger logger = LogManager.getLogger(DevicesToolbox.class);

    /** The enabled web-service devices with their outbound messages; none when the settings cannot be read. */
    public List<WebserviceDevice> getWebserviceDevices()
    {
        try
        {
            return Connector.getInstance().get(SettingsFacade.Caller).getWebserviceDevices();
        }
        catch (UserlandException e)
        {
            logger.error("Web service devices could not be read: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
