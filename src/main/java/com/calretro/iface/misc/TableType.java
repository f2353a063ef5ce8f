/*
 * Names the tables the web service can query and, for each one, the right it requires, its list
 * type and any explicit backing table names. Those table names are read from environment settings
 * when the enum class is first loaded, so the settings must be available by then. fromString maps
 * a table name from a request to a constant.
 */
package com.calretro.iface.misc;

import com.calretro.pacs.modules.gwt.descriptors.list.ListType;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import imagemed.imsession.IMEnvBase;

public enum TableType {
	WORKLIST(null, ListType.WORKLIST), 
	LOGS(PacsRight.Admin, ListType.LOGS), 
	CORRECTIONS_EXPIRED(null, ListType.CORRECTIONS_EXPIRED),
	CORRECTIONS_MORE(null, ListType.CORRECTIONS_MORE), 
	GROUPORDERS(null, ListType.GROUPORDERS), 
	FOLDERS(null, ListType.FOLDERS), 
	DOCTYPES(null, ListType.DOCTYPES), 
	USERS(PacsRight.Admin, ListType.USERS, new String[]{imagemed.imsession.IMEnvBase.getEnv("ACCESSTBL")}), 
	GROUPS(PacsRight.Admin, ListType.GROUPS), 
	ARCHIVE(PacsRight.Archive, ListType.ARCHIVE), 
	TASKS(null, ListType.TASKS, new String[]{imagemed.imsession.IMEnvBase.getEnv("TASKQUEUETBL")}), 
	BILLING(null, ListType.BILLING), 
	OTHERLISTS_WORKLIST(null, ListType.OTHERLISTS_WORKLIST), 
	OTHERLISTS_CORRECTIONS_EXPIRED(null, ListType.OTHERLISTS_CORRECTIONS_EXPIRED), 
	OTHERLISTS_GROUPORDERS(null, ListType.OTHERLISTS_GROUPORDERS), 
	OTHERLISTS_FOLDERS(null, ListType.OTHERLISTS_FOLDERS), 
	OTHERLISTS_LOGS(null, ListType.OTHERLISTS_LOGS),
	OTHERLISTS_MCS(null, ListType.OTHERLISTS_MCS),
	OTHERLISTS_USERS(null, ListType.OTHERLISTS_USERS), 
	OTHERLISTS_GROUPS(null, ListType.OTHERLISTS_GROUPS), 
	OTHERLISTS_ARCHIVE(null, ListType.OTHERLISTS_ARCHIVE),  
	DEVICES(PacsRight.Admin, null, new String[]{imagemed.imsession.IMEnvBase.getEnv("TARGETTBL")}), 
	LOCATIONS(PacsRight.Admin, null, new String[]{imagemed.imsession.IMEnvBase.getEnv("LOCATIONTBL")}),
	MCSMEDIA(PacsRight.Admin, null, new String[]{imagemed.imsession.IMEnvBase.getEnv("MCSMEDIATBL")});
	
	
	/**
	 * Null for constants that carry no right.
	 */
	PacsRight	right;
	ListType	listType;
	/**
	 * Null for constants built with the two-argument constructor.
	 */
	String[]	tables;

	TableType(PacsRight right, ListType listType, String[] tables) {
		this.right = right;
		this.listType = listType;
		this.tables = tables;
	}

	TableType(PacsRight right, ListType listType) {
		this.right = right;
		this.listType = listType;
		this.tables = null;
	}

	public PacsRight getRight() {
		return right;
	}

	public ListType getListType() {
		return listType;
	}
	
	public String[] getTables() {
		return tables;
	}

	/**
	 * Matches the constant name regardless of case, so worklist or Worklist gives WORKLIST. Null
	 * input and unknown names both return null, so callers must check for it.
	 */
	public static TableType fromString(String _tableName) {
		if (_tableName == null) return null;
		for (final TableType t : TableType.values()) {
			if (_tableName.equalsIgnoreCase(t.name())) {
				return t;
			}
		}
		return null;
	}

}
