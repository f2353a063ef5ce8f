package com.calretro.iface.link.autotest.checkstudy;

import java.util.Map;
import java.util.TreeMap;

/**
 * The MD5s of the checked studies' objects, per study, as the servers of the dotcom tree reported
 * them; shared by the local check and the child checkers.
 */
public class StudyMD5sMap {
    private final Map<String, StudyMD5s> studies = new TreeMap<String, StudyMD5s>();

    /** The MD5s of study, created empty on first use. */
    public synchronized StudyMD5s getStudyMD5s(String study) {
	return studies.computeIfAbsent(study, StudyMD5s::new);
    }

    /** The objects missing on a server or differing between servers, one per line; "" if none. */
    public synchronized String getErrors() {
	StringBuilder sb = new StringBuilder();
	for (StudyMD5s smd5s : studies.values()) {
	    smd5s.appendErrors(sb);
	}
	return trimLastNewline(sb);
    }

    /** Every reported MD5, one "study/file md5 server" line each. */
    public synchronized String getOutput() {
	StringBuilder sb = new StringBuilder();
	for (StudyMD5s smd5s : studies.values()) {
	    smd5s.appendOutput(sb);
	}
	return trimLastNewline(sb);
    }

    private static String trimLastNewline(StringBuilder sb) {
	if (sb.length() > 0) {
	    sb.setLength(sb.length() - 1);
	}
	return sb.toString();
    }
}
