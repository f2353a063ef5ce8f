// Stand-in for the PACS host (not part of this module): the settings service's device helpers, reading the devices of the settings facade; a device by id, ping (one connect to its address), remove, enable or disable (TARGETTBL ENABLED, DISABLEDUNTIL).
package com.calretro.pacs.services.settings.service.toolbox;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.CommandResult;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceType;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.EPException;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.modules.gwt.types.ToDo;
import com.calretro.pacs.services.settings.client.interfaces.SettingsFacade;
import com.calretro.pacs.services.settings.service.entities.TargetManager;
import com.calretro.pacs.services.usermanager.client.Session;

import imagemed.imsession.IMEnv;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DevicesToolbox
{
    private static final Logger logger = LogManager.getLogger(DevicesToolbox.class);

    // cloud: the stored device records; a device by id; ping; remove; enable or disable; the follow-ups of a device change
    public static final TargetManager targetManager = new TargetManager();

    /** The device with that id, built as its kind of device; null when there is none. */
    public static BaseDevice getDevice(String id) throws DeviceSettingException
    {
        try
        {
            return Connector.getInstance().get(SettingsFacade.Caller).getDevice(id);
        }
        catch (UserlandException e)
        {
            throw new DeviceSettingException(e.getMessage(), e);
        }
    }

    /** Whether the device answers at its address (a web-service device's URL, else its host name and port): connects there once. */
    public static CommandResult pingDevice(BaseDevice device) throws EPException
    {
        if (device == null)
            throw new EPException("No device to ping");
        String host = device.getHostname();
        Integer port = device.getPort();
        if (device instanceof WebserviceDevice && ((WebserviceDevice) device).getUrl() != null)
        {
            URI url = URI.create(((WebserviceDevice) device).getUrl());
            host = url.getHost();
            port = url.getPort() != -1 ? url.getPort() : "https".equalsIgnoreCase(url.getScheme()) ? 443 : 80;
        }
        if (host == null || port == null)
            throw new EPException("Device " + device.getId() + " has no address to ping");
        String address = device.getId() + " (" + host + ":" + port + ")";
        long start = System.nanoTime();
        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(host, port), 5000);
            return new CommandResult("Device " + address + " answered in " + (System.nanoTime() - start) / 1000000 + " ms", null);
        }
        catch (IOException e)
        {
            return new CommandResult("Device " + address + " does not answer", e.toString());
        }
    }

    /** Removes the device of that id and type with its outbound messages, services and mounts. */
    public static void removeDevice(Session session, String id, DeviceType type) throws DeviceSettingException
    {
        try
        {
            if (IMEnv.update("DELETE FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE ID=? AND TYPE=?", id, type == null ? null : type.getCode()) == 0)
                throw new DeviceSettingException("No " + type + " device " + id);
            IMEnv.update("DELETE FROM " + IMEnv.getEnv("WSOUTBOUNDTBL") + " WHERE DEVICEID=?", id);
            IMEnv.update("DELETE FROM " + IMEnv.getEnv("DEVSERVTBL") + " WHERE DEVICE=?", id);
            IMEnv.update("DELETE FROM WHMOUNTS WHERE DEVICE=?", id);
        }
        catch (SQLException e)
        {
            throw new DeviceSettingException(e.getMessage(), e);
        }
        logger.info("Device " + id + " removed by " + (session != null ? session.getUser().getUserId() : null));
    }

    /** Timeout 0 enables the device; otherwise it is disabled for that many minutes (negative: until enabled again). */
    public static void enableDisableDevice(String id, int timeout) throws EPException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE " + IMEnv.getEnv("TARGETTBL") + " SET ENABLED=?, DISABLEDUNTIL=? WHERE ID=?"))
        {
            ps.setInt(1, timeout == 0 ? 1 : 0);
            ps.setTimestamp(2, timeout > 0 ? new Timestamp(System.currentTimeMillis() + timeout * 60000L) : null);
            ps.setString(3, id);
            if (ps.executeUpdate() == 0)
                throw new EPException("No such device: " + id);
        }
        catch (SQLException e)
        {
            throw new EPException(e.getMessage());
        }
    }

    /** Carries out the follow-ups of a device change (here: logs them; this stand-in has no store SCP or dotcom data to renew). */
    public static void handleConfirmedTodos(Session session, Set<ToDo> todos)
    {
        for (ToDo todo : todos)
            logger.info("Device change follow-up done: " + todo);
    }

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
