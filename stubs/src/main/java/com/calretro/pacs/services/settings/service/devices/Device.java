// Stand-in for the PACS host (not part of this module): saves a device's settings: its TARGETTBL row (TYPE code, the main settings as columns, all of them as JSON in DETAILS), a web-service device's outbound messages (WSOUTBOUNDTBL), a DICOM or replica device's services (DEVSERVTBL), an origin device's mounts (WHMOUNTS).
package com.calretro.pacs.services.settings.service.devices;

import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomService;
import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ReplicaDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.ReportAcquisitionTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.Status;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyAcquisitionTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyCorrectedTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyDeletedTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyStatusTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.TriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSOutbound;
import com.calretro.pacs.services.settings.service.toolbox.DeviceSettingException;
import com.calretro.pacs.services.usermanager.client.Session;
import com.google.gson.Gson;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Device
{
    private static final Logger logger = LogManager.getLogger(Device.class);

    /**
     * Adds (isNew) or replaces the settings of a device; user is who saves them, session the user's session (null for the system).
     * Fails for no device, a new device whose id is taken, or a changed device that does not exist.
     */
    public static void persistDevice(boolean isNew, BaseDevice device, String user, Session session) throws DeviceSettingException
    {
        if (device == null || device.getId() == null || device.getId().isEmpty() || device.getType() == null)
            throw new DeviceSettingException("No device (or no device id or type) to save");
        String id = device.getId();
        String table = IMEnv.getEnv("TARGETTBL");
        try
        {
            boolean exists;
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT 1 FROM " + table + " WHERE ID=?"))
            {
                ps.setString(1, id);
                try (ResultSet rs = ps.executeQuery())
                {
                    exists = rs.next();
                }
            }
            if (isNew && exists)
                throw new DeviceSettingException("Device " + id + " exists already");
            if (!isNew && !exists)
                throw new DeviceSettingException("No such device: " + id);
            if (isNew)
                IMEnv.update("INSERT INTO " + table + " (ID, TYPE) VALUES (?, ?)", id, device.getType().getCode());
            String url = null, ipRange = null, serviceUser = null, aeTitle = null;
            if (device instanceof WebserviceDevice)
            {
                url = ((WebserviceDevice) device).getUrl();
                ipRange = ((WebserviceDevice) device).getIpRange();
                serviceUser = ((WebserviceDevice) device).getUser();
            }
            else if (device instanceof OriginDevice)
                serviceUser = ((OriginDevice) device).getServiceUser();
            else if (device instanceof ReplicaDevice)
                serviceUser = ((ReplicaDevice) device).getServiceUser();
            else if (device instanceof DicomDevice)
                aeTitle = ((DicomDevice) device).getAeTitle();
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("UPDATE " + table
                    + " SET TYPE=?, HOSTNAME=?, PORT=?, PROTOCOL=?, URL=?, IPRANGE=?, USERID=?, AETITLE=?, DETAILS=? WHERE ID=?"))
            {
                ps.setString(1, device.getType().getCode());
                ps.setString(2, device.getHostname());
                ps.setObject(3, device.getPort());
                ps.setString(4, device.getProtocol() == null ? null : device.getProtocol().name());
                ps.setString(5, url);
                ps.setString(6, ipRange);
                ps.setString(7, serviceUser);
                ps.setString(8, aeTitle);
                ps.setString(9, new Gson().toJson(device));
                ps.setString(10, id);
                ps.executeUpdate();
            }
            IMEnv.update("DELETE FROM " + IMEnv.getEnv("WSOUTBOUNDTBL") + " WHERE DEVICEID=?", id);
            if (device instanceof WebserviceDevice && ((WebserviceDevice) device).getOutboundMessages() != null)
                for (WSOutbound message : ((WebserviceDevice) device).getOutboundMessages())
                    if (message != null)
                        saveOutboundMessage(id, message);
            IMEnv.update("DELETE FROM " + IMEnv.getEnv("DEVSERVTBL") + " WHERE DEVICE=?", id);
            Set<DicomService> services = device instanceof DicomDevice ? ((DicomDevice) device).getServices()
                    : device instanceof ReplicaDevice ? ((ReplicaDevice) device).getServices() : null;
            if (services != null)
                for (DicomService service : services)
                    if (service != null)
                        IMEnv.update("INSERT INTO " + IMEnv.getEnv("DEVSERVTBL") + " (DEVICE, SERVICE) VALUES (?, ?)", id, service.getServiceCode());
            if (device instanceof OriginDevice)
            {
                IMEnv.update("DELETE FROM WHMOUNTS WHERE DEVICE=?", id);
                if (((OriginDevice) device).getMountMap() != null)
                    for (Map.Entry<String, String> mount : ((OriginDevice) device).getMountMap().entrySet())
                        IMEnv.update("INSERT INTO WHMOUNTS (DEVICE, MOUNT, LOCALPATH) VALUES (?, ?, ?)", id, mount.getKey(), mount.getValue());
            }
        }
        catch (SQLException e)
        {
            throw new DeviceSettingException("Device " + id + " not saved: " + e.getMessage(), e);
        }
        logger.info("Device " + id + " (" + device.getType() + ") " + (isNew ? "added" : "changed") + " by " + user);
    }

    /** One WSOUTBOUNDTBL row per trigger value; a message without trigger values gets one row without an event. */
    private static void saveOutboundMessage(String id, WSOutbound message) throws SQLException
    {
        List<String[]> rows = new ArrayList<>();
        for (TriggerEvent trigger : message.getTriggerEvents())
        {
            List<Object> values = new ArrayList<>();
            if (trigger instanceof StudyAcquisitionTriggerEvent)
                values.addAll(((StudyAcquisitionTriggerEvent) trigger).getAcquisitionTypes());
            else if (trigger instanceof StudyStatusTriggerEvent)
                values.addAll(((StudyStatusTriggerEvent) trigger).getStatusValues());
            else if (trigger instanceof StudyCorrectedTriggerEvent)
                values.addAll(((StudyCorrectedTriggerEvent) trigger).getCorrectionTypes());
            else if (trigger instanceof DerivationTriggerEvent)
                values.addAll(((DerivationTriggerEvent) trigger).getDerivationTypes());
            else if (trigger instanceof StudyDeletedTriggerEvent)
                values.addAll(((StudyDeletedTriggerEvent) trigger).getDeleteModes());
            else if (trigger instanceof StudyUpdateTriggerEvent)
                values.addAll(((StudyUpdateTriggerEvent) trigger).getStudyUpdateTypes());
            else if (trigger instanceof ReportAcquisitionTriggerEvent)
                for (Status status : ((ReportAcquisitionTriggerEvent) trigger).getStatusValues())
                    values.add(status.getId() + (status.getLabel() != null ? ":" + status.getLabel() : ""));
            for (Object value : values)
                rows.add(new String[] { trigger.getEventType().name(), String.valueOf(value) });
        }
        if (rows.isEmpty())
            rows.add(new String[] { null, null });
        for (String[] row : rows)
            IMEnv.update("INSERT INTO " + IMEnv.getEnv("WSOUTBOUNDTBL") + " (DEVICEID, MESSAGETYPE, EVENTTYPE, TRIGGERVALUE) VALUES (?, ?, ?, ?)", id,
                    message.getMessageType().name(), row[0], row[1]);
    }
}
