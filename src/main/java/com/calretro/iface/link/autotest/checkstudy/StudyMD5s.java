package com.calretro.iface.link.autotest.checkstudy;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The MD5s of one study's objects as each server of the dotcom tree reported them: file name, then
 * server name, then MD5.
 */
public class StudyMD5s {
    private final String study;
    private final Map<String, Map<String, String>> md5s = new TreeMap<String, Map<String, String>>();

    StudyMD5s(String study) {
	this.study = study;
    }

    /** Records the MD5 that serverName reported for the study's object fileName. */
    public synchronized void setProperty(String fileName, String md5, String serverName) {
	md5s.computeIfAbsent(fileName, f -> new TreeMap<String, String>()).put(serverName, md5);
    }

    /** One line per file and server: "study/file md5 server". */
    synchronized void appendOutput(StringBuilder sb) {
	for (Map.Entry<String, Map<String, String>> file : md5s.entrySet()) {
	    for (Map.Entry<String, String> server : file.getValue().entrySet()) {
		sb.append(study).append('/').append(file.getKey()).append(' ')
		    .append(server.getValue()).append(' ').append(server.getKey()).append('\n');
	    }
	}
    }

    /**
     * One line per object that a server reporting on the study lacks, and per object whose MD5s
     * differ between servers.
     */
    synchronized void appendErrors(StringBuilder sb) {
	Set<String> servers = new TreeSet<String>();
	for (Map<String, String> file : md5s.values()) {
	    servers.addAll(file.keySet());
	}
	for (Map.Entry<String, Map<String, String>> file : md5s.entrySet()) {
	    Map<String, String> byServer = file.getValue();
	    for (String server : servers) {
		if (!byServer.containsKey(server)) {
		    sb.append(study).append('/').append(file.getKey()).append(" missing on ").append(server).append('\n');
		}
	    }
	    if (new TreeSet<String>(byServer.values()).size() > 1) {
		sb.append(study).append('/').append(file.getKey()).append(" differs: ").append(byServer).append('\n');
	    }
	}
    }
}
