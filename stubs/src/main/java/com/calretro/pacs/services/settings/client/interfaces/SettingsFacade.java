// Stand-in for the PACS host (not part of this module): the settings service; devices are rows of TARGETTBL in the PACS database.
package com.calretro.pacs.services.settings.client.interfaces;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceProtocols;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceType;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomService;
import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ReplicaDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ViewerDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.AcquisitionType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.CorrectionType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DeleteMode;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.ReportAcquisitionTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.Status;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyAcquisitionTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyCorrectedTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyDeletedTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyStatusTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateTriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.TriggerEvent;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSEventType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSMessageType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSOutbound;
import com.calretro.pacs.modules.gwt.exception.UserlandException;

import imagemed.imsession.IMEnv;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsFacade
{
    public static final Connector.Caller<SettingsFacade> Caller = new Connector.Caller<>(SettingsFacade::new);

    public List<WebserviceDevice> getWebserviceDevices() throws UserlandException
    {
        List<WebserviceDevice> devices = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT FROM "
                + IMEnv.getEnv("TARGETTBL") + " WHERE TYPE='W' AND ENABLED=1 ORDER BY ID");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                devices.add(readWebserviceDevice(rs));
            }
        }
        catch (SQLException e)
        {
            throw new UserlandException(e.getMessage());
        }
        return devices;
    }

    /** The origin devices (TARGETTBL TYPE 'O'), each with its repository mounts (WHMOUNTS: the origin's mount -> the folder here). */
    public List<OriginDevice> getOriginDevices() throws UserlandException
    {
        List<OriginDevice> devices = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, HOSTNAME, HOSTIP FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE TYPE='O' AND ENABLED=1 ORDER BY ID");
             PreparedStatement mounts = IMEnv.getDB().prepareStatement("SELECT MOUNT, LOCALPATH FROM WHMOUNTS WHERE DEVICE=? ORDER BY MOUNT");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                OriginDevice device = new OriginDevice();
                device.setId(rs.getString(1));
                device.setHostname(rs.getString(2));
                device.setHostIp(rs.getString(3));
                Map<String, String> mountMap = new LinkedHashMap<>();
                mounts.setString(1, device.getId());
                try (ResultSet mrs = mounts.executeQuery())
                {
                    while (mrs.next())
                        mountMap.put(mrs.getString(1), mrs.getString(2));
                }
                device.setMountMap(mountMap);
                devices.add(device);
            }
        }
        catch (SQLException e)
        {
            throw new UserlandException(e.getMessage());
        }
        return devices;
    }

    /** The replica devices (TARGETTBL TYPE 'R'). */
    public List<ReplicaDevice> getReplicaDevices() throws UserlandException
    {
        List<ReplicaDevice> devices = new ArrayList<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, HOSTNAME, HOSTIP FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE TYPE='R' AND ENABLED=1 ORDER BY ID");
             ResultSet rs = ps.executeQuery())
        {
            while (rs.next())
            {
                ReplicaDevice device = new ReplicaDevice();
                device.setId(rs.getString(1));
                device.setHostname(rs.getString(2));
                device.setHostIp(rs.getString(3));
                devices.add(device);
            }
        }
        catch (SQLException e)
        {
            throw new UserlandException(e.getMessage());
        }
        return devices;
    }

    /**
     * The desktop viewer version set for the user, else for the group, else the site's (owner '*') in VIEWERVERSION;
     * null when none is set. The last flag is the host's; callers pass false.
     */
    public String getViewerVersion(com.calretro.pacs.services.usermanager.client.Session session, String userId, String groupId, boolean flag)
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT VERSION FROM VIEWERVERSION WHERE OWNER=?"))
        {
            for (String owner : new String[] { userId, groupId, "*" })
            {
                ps.setString(1, owner);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (rs.next())
                        return rs.getString(1);
                }
            }
            return null;
        }
        catch (SQLException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The device with that id: a WebserviceDevice (with its outbound messages) for type W, else the device of its type (or a BaseDevice); null when unknown. */
    public BaseDevice getDevice(String id) throws UserlandException
    {
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT ID, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT, TYPE FROM "
                + IMEnv.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                if (!rs.next())
                    return null;
                if (!"W".equals(rs.getString(9)))
                    return getOtherDevice(rs.getString(1), rs.getString(9));
                return readWebserviceDevice(rs);
            }
        }
        catch (SQLException e)
        {
            throw new UserlandException(e.getMessage());
        }
    }

    /** The web-service device of the current row (ID, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT), with its outbound messages. */
    private WebserviceDevice readWebserviceDevice(ResultSet rs) throws SQLException
    {
        WebserviceDevice device = new WebserviceDevice();
        device.setId(rs.getString(1));
        device.setHostname(rs.getString(2));
        device.setHostIp(rs.getString(3));
        device.setIpRange(rs.getString(4));
        device.setServiceUser(rs.getString(5));
        device.setUrl(rs.getString(6));
        device.setConnectTimeout(rs.getInt(7));
        device.setResponseTimeout(rs.getInt(8));
        device.setOutboundMessages(getOutboundMessages(device.getId()));
        return device;
    }

    /** cloud: a device other than a web-service one, built as the kind of device its TYPE names (DICOM devices with their services). */
    private BaseDevice getOtherDevice(String id, String typeCode) throws SQLException
    {
        DeviceType type = DeviceType.getByCode(typeCode);
        BaseDevice device;
        if (type == DeviceType.VIEWER)
            device = new ViewerDevice();
        else if (type == DeviceType.ORIGIN)
            device = new OriginDevice();
        else if (type == DeviceType.REPLICA)
            device = new ReplicaDevice();
        else if (type != null && type != DeviceType.WEB_SERVICE)
            device = new DicomDevice(type);
        else
            device = new BaseDevice();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT HOSTNAME, HOSTIP, USERID, PORT, PROTOCOL, AETITLE FROM " + IMEnv.getEnv("TARGETTBL") + " WHERE ID=?"))
        {
            ps.setString(1, id);
            try (ResultSet rs = ps.executeQuery())
            {
                rs.next();
                device.setId(id);
                device.setHostname(rs.getString(1));
                device.setPort(rs.getObject(4) == null ? null : rs.getInt(4));
                device.setProtocol(DeviceProtocols.getByName(rs.getString(5)));
                if (device instanceof OriginDevice)
                {
                    ((OriginDevice) device).setHostIp(rs.getString(2));
                    ((OriginDevice) device).setServiceUser(rs.getString(3));
                }
                else if (device instanceof ReplicaDevice)
                {
                    ((ReplicaDevice) device).setHostIp(rs.getString(2));
                    ((ReplicaDevice) device).setServiceUser(rs.getString(3));
                }
                else if (device instanceof DicomDevice)
                    ((DicomDevice) device).setAeTitle(rs.getString(6));
            }
        }
        if (device instanceof DicomDevice)
        {
            Set<DicomService> services = new HashSet<>();
            try (PreparedStatement ps = IMEnv.getDB().prepareStatement("SELECT SERVICE FROM " + IMEnv.getEnv("DEVSERVTBL") + " WHERE DEVICE=?"))
            {
                ps.setString(1, id);
                try (ResultSet rs = ps.executeQuery())
                {
                    while (rs.next())
                        if (DicomService.getByServiceCode(rs.getString(1)) != null)
                            services.add(DicomService.getByServiceCode(rs.getString(1)));
                }
            }
            ((DicomDevice) device).setServices(services);
        }
        return device;
    }

    /** A device's outbound messages with their triggers, from WSOUTBOUNDTBL (one row per message, event kind and trigger value). */
    private List<WSOutbound> getOutboundMessages(String deviceId) throws SQLException
    {
        Map<String, WSOutbound> messages = new LinkedHashMap<>();
        Map<String, TriggerEvent> triggers = new LinkedHashMap<>();
        try (PreparedStatement ps = IMEnv.getDB().prepareStatement(
                "SELECT MESSAGETYPE, EVENTTYPE, TRIGGERVALUE FROM " + IMEnv.getEnv("WSOUTBOUNDTBL") + " WHERE DEVICEID=? ORDER BY ID"))
        {
            ps.setString(1, deviceId);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    String messageType = rs.getString(1);
                    WSOutbound message = messages.computeIfAbsent(messageType, t -> new WSOutbound(WSMessageType.valueOf(t)));
                    if (rs.getString(2) == null)
                        continue;
                    WSEventType eventType = WSEventType.valueOf(rs.getString(2));
                    TriggerEvent trigger = triggers.get(messageType + "/" + eventType);
                    if (trigger == null)
                    {
                        switch (eventType)
                        {
                        case STUDY_ACQUISITION: trigger = new StudyAcquisitionTriggerEvent(); break;
                        case STUDY_STATUS: trigger = new StudyStatusTriggerEvent(); break;
                        case STUDY_CORRECTED: trigger = new StudyCorrectedTriggerEvent(); break;
                        case STUDY_DELETED: trigger = new StudyDeletedTriggerEvent(); break;
                        case REPORT_ACQUISITION: trigger = new ReportAcquisitionTriggerEvent(); break;
                        case STUDY_UPDATE: trigger = new StudyUpdateTriggerEvent(); break;
                        default: trigger = new DerivationTriggerEvent(); break;
                        }
                        triggers.put(messageType + "/" + eventType, trigger);
                        message.addTriggerEvent(trigger);
                    }
                    String value = rs.getString(3);
                    if (trigger instanceof StudyAcquisitionTriggerEvent)
                        ((StudyAcquisitionTriggerEvent) trigger).addAcquisitionType(AcquisitionType.valueOf(value));
                    else if (trigger instanceof StudyStatusTriggerEvent)
                        ((StudyStatusTriggerEvent) trigger).addStatusValue(Integer.valueOf(value));
                    else if (trigger instanceof StudyCorrectedTriggerEvent)
                        ((StudyCorrectedTriggerEvent) trigger).addCorrectionType(CorrectionType.valueOf(value));
                    else if (trigger instanceof StudyDeletedTriggerEvent)
                        ((StudyDeletedTriggerEvent) trigger).addStatusValue(DeleteMode.valueOf(value));
                    else if (trigger instanceof ReportAcquisitionTriggerEvent) // value "<status id>:<label>"
                        ((ReportAcquisitionTriggerEvent) trigger).getStatusValues().add(
                                new Status(Integer.valueOf(value.split(":", 2)[0]), value.contains(":") ? value.split(":", 2)[1] : null));
                    else if (trigger instanceof StudyUpdateTriggerEvent)
                        ((StudyUpdateTriggerEvent) trigger).addStudyUpdateType(StudyUpdateType.valueOf(value));
                    else
                        ((DerivationTriggerEvent) trigger).addDerivationType(DerivationType.valueOf(value));
                }
            }
        }
        return messages.isEmpty() ? null : new ArrayList<>(messages.values());
    }
}
