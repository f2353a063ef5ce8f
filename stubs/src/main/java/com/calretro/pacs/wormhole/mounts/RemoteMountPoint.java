// Stand-in for the PACS host (not part of this module): a repository mount of an origin server as mounted here (the device's mount map: the origin's mount -> a folder, relative ones under WHMOUNTS).
package com.calretro.pacs.wormhole.mounts;

import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;

import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.util.Map;

public class RemoteMountPoint
{
    private final String deviceId;
    private final String mount;
    private final File dir;

    public RemoteMountPoint(OriginDevice device, String mount) throws MountException
    {
        Map<String, String> mountMap = device.getMountMap();
        String local = mountMap == null ? null : mountMap.get(mount);
        if (local == null)
            throw new MountException("Unknown mount " + mount + " of device " + device.getId());
        File dir = new File(local);
        if (!dir.isAbsolute())
            dir = new File(IMEnvBase.getEnv("WHMOUNTS"), local);
        if (!dir.isDirectory())
            throw new MountException("Mount " + mount + " of device " + device.getId() + " is not available");
        this.deviceId = device.getId();
        this.mount = mount;
        this.dir = dir.getAbsoluteFile();
    }

    /** The file at path (as the origin names it, relative to the mount) on this mount; the path must not lead outside it. */
    public File resolve(String path) throws MountException
    {
        File file = dir.toPath().resolve(path.replaceFirst("^/+", "")).normalize().toFile();
        if (!file.toPath().startsWith(dir.toPath()))
            throw new MountException("Path outside mount " + mount + ": " + path);
        return file;
    }

    @Override
    public String toString()
    {
        return mount + " of " + deviceId;
    }
}
