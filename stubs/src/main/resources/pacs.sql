-- Stand-in for the PACS host (not part of this module): the PACS database, created in memory on first use.
-- Users, rights and sessions of the user manager.
CREATE TABLE USERS (USERID VARCHAR(64) PRIMARY KEY, PASSWD VARCHAR(64), FULLNAME VARCHAR(128), PRIMARYGROUP VARCHAR(64), TIMEZONE VARCHAR(64));
CREATE TABLE USERRIGHTS (USERID VARCHAR(64), RIGHTNAME VARCHAR(32), PRIMARY KEY (USERID, RIGHTNAME));
CREATE TABLE SESSIONS (SESSIONID VARCHAR(64) PRIMARY KEY, USERID VARCHAR(64), CLIENTADDR VARCHAR(64), CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- Devices (TYPE W: web service).
CREATE TABLE TARGETTBL (ID VARCHAR(64) PRIMARY KEY, TYPE VARCHAR(8), HOSTNAME VARCHAR(128), HOSTIP VARCHAR(64), IPRANGE VARCHAR(128), USERID VARCHAR(64), URL VARCHAR(256), CONNECTTIMEOUT INT DEFAULT 10, RESPONSETIMEOUT INT DEFAULT 30, ENABLED INT DEFAULT 1);

-- Demo rows: an administrator, and a web-service device for this machine.
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('admin', RAWTOHEX(HASH('SHA-256', 'admin')), 'Administrator', 'admins', 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('admin', 'Admin'), ('admin', 'Login'), ('admin', 'Open'), ('admin', 'Edit'), ('admin', 'Delete'), ('admin', 'DeleteReport'), ('admin', 'Report'), ('admin', 'Scheduling'), ('admin', 'ForwardExport'), ('admin', 'Support'), ('admin', 'Developer'), ('admin', 'Archive'), ('admin', 'Scan');
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP, USERID) VALUES ('LOCALWS', 'W', 'localhost', '127.0.0.1', NULL);

-- Users area (helper "users"): groups and their rights, memberships, rights a user is denied beside his groups',
-- locations (LOUI registered id, LONA label, LODL deleted), the user's locations, other account fields by colid, password options.
CREATE TABLE PACSGROUPS (GROUPID VARCHAR(64) PRIMARY KEY, NAME VARCHAR(128));
CREATE TABLE GROUPRIGHTS (GROUPID VARCHAR(64), RIGHTNAME VARCHAR(32), PRIMARY KEY (GROUPID, RIGHTNAME));
CREATE TABLE USERGROUPS (USERID VARCHAR(64), GROUPID VARCHAR(64), PRIMARY KEY (USERID, GROUPID));
CREATE TABLE USERRESTRICTIONS (USERID VARCHAR(64), RIGHTNAME VARCHAR(32), PRIMARY KEY (USERID, RIGHTNAME));
CREATE TABLE LOCATIONTBL (LOID INT AUTO_INCREMENT PRIMARY KEY, LOUI VARCHAR(64), LONA VARCHAR(128), LOSA VARCHAR(256), LOCI VARCHAR(64), LOST VARCHAR(64), LOZI VARCHAR(16), LODL INT DEFAULT 0);
CREATE TABLE USERLOCATIONS (USERID VARCHAR(64), LOUI VARCHAR(64), POS INT, PRIMARY KEY (USERID, POS));
CREATE TABLE USERFIELDS (USERID VARCHAR(64), COLID VARCHAR(8), VAL VARCHAR(1024), PRIMARY KEY (USERID, COLID));
CREATE TABLE PASSWORDOPTIONS (USERID VARCHAR(64) PRIMARY KEY, EXPIRATIONMODE VARCHAR(16), EXPIRATIONCOUNT INT, CHANGEFIRST BOOLEAN, REVALIDATE VARCHAR(16));
-- Demo rows: three groups, three locations (one deleted), the admin in group admins, a clerk (password clerk) without the Admin and Login rights,
-- an integration user svc (password secret) with the Login right only, a web-service device for the range 127.0.0.8/29 and one for
-- 127.0.0.3 whose calls without credentials run as svc.
INSERT INTO PACSGROUPS (GROUPID, NAME) VALUES ('admins', 'Administrators'), ('radiologists', 'Radiologists'), ('clerks', 'Front desk');
INSERT INTO GROUPRIGHTS (GROUPID, RIGHTNAME) VALUES ('admins', 'Admin'), ('admins', 'Login'), ('radiologists', 'Open'), ('radiologists', 'Report'), ('radiologists', 'Edit'), ('clerks', 'Open'), ('clerks', 'Scheduling');
INSERT INTO USERGROUPS (USERID, GROUPID) VALUES ('admin', 'admins');
INSERT INTO LOCATIONTBL (LOUI, LONA, LOSA, LODL) VALUES ('MAIN', 'Main Hospital', '1 Main Street', 0), ('NORTH', 'North Clinic', '9 North Road', 0), ('OLD', 'Old Annex', NULL, 1);
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('clerk', RAWTOHEX(HASH('SHA-256', 'clerk')), 'Front Desk Clerk', 'clerks', 'Europe/Berlin');
INSERT INTO USERGROUPS (USERID, GROUPID) VALUES ('clerk', 'clerks');
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('svc', RAWTOHEX(HASH('SHA-256', 'secret')), 'Integration service', NULL, 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('svc', 'Login');
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP, IPRANGE, USERID) VALUES ('RANGEWS', 'W', 'range-clients', NULL, '127.0.0.8/29', NULL), ('SVCWS', 'W', 'integration', '127.0.0.3', NULL, 'svc');

-- Worklist / studies area (helper "worklist"): studies (STUDYTBL Dcstudy, MAINST = status STAT: < 0 order, >= 0 study), objects (OBJECTTBL Dcobject),
-- cache state, per-frame data of the objects (Dcframe, read by DescFile), non-DICOM attachments (Dcattach), document types (DOCTYPETBL),
-- the operation log (Dclogs), per-user worklist restrictions (USERSTUDYFILTERS: filter strings ANDed to the user's worklist),
-- and the table broker's catalogue: Dcfields (FIELDSTBL: colid -> table column, type, label, editable flag, query-qualifier weight),
-- Dctypes (TYPESTBL), Dcjoins (how a second table joins the first one of a field manager).
CREATE TABLE Dcstudy (STYIUID VARCHAR(128) PRIMARY KEY, SRCSTUDY VARCHAR(128), PROPSTUDY VARCHAR(128), MAINST INT DEFAULT 0, DELETED VARCHAR(3) DEFAULT 'no', FOLDER VARCHAR(64) DEFAULT '', PATNAME VARCHAR(128), PATID VARCHAR(64), PATBIRTH VARCHAR(8), PATSEX VARCHAR(1), ACCNUM VARCHAR(64), STYDATE VARCHAR(14), SCHEDDATE VARCHAR(14), STYDESC VARCHAR(128), MODALITY VARCHAR(32), ORDERNUM VARCHAR(64), REFPHYS VARCHAR(128), LOCATION VARCHAR(64), PREPST VARCHAR(32));
CREATE TABLE Dcobject (SOPIUID VARCHAR(128) PRIMARY KEY, STYIUID VARCHAR(128), SERIUID VARCHAR(128), SERNUM INT DEFAULT 0, SERMOD VARCHAR(16), SERDATE VARCHAR(14), SERDESC VARCHAR(128), SOPCLASS VARCHAR(128), INSTNUM INT DEFAULT 0, FNAME VARCHAR(128), FRAMES INT DEFAULT 0, NCOLS INT DEFAULT 0, NROWS INT DEFAULT 0, DOCTYPE VARCHAR(64));
CREATE TABLE CacheState (STYIUID VARCHAR(128) PRIMARY KEY, CACHESTATE VARCHAR(16));
CREATE TABLE Dcframe (STYIUID VARCHAR(128), FNAME VARCHAR(128), FRAMENUM INT, NCOLS INT, NROWS INT, IMGTYPE VARCHAR(16), DEPTH INT, ACTUAL INT, RINTERCEPT DOUBLE DEFAULT 0, RSLOPE DOUBLE DEFAULT 1, WWIDTH INT, WCENTER INT, PRIMARY KEY (STYIUID, FNAME, FRAMENUM));
CREATE TABLE Dcattach (ATTID INT AUTO_INCREMENT PRIMARY KEY, STYIUID VARCHAR(128), NAME VARCHAR(256), DOCTYPE VARCHAR(64), ATTTYPE VARCHAR(8), FRAMES INT DEFAULT 0);
CREATE TABLE DOCTYPETBL (DOCTYPEUID VARCHAR(64) PRIMARY KEY, DOCNAME VARCHAR(128), DEFMODALITY VARCHAR(16), DEFSTUDYDATE VARCHAR(16));
CREATE TABLE Dclogs (LOGID INT AUTO_INCREMENT PRIMARY KEY, LOGTIME VARCHAR(14), LOGTYPE VARCHAR(16), SERVERID VARCHAR(64), USERID VARCHAR(64), STUDYUID VARCHAR(128), MESSAGE VARCHAR(1024));
CREATE TABLE USERSTUDYFILTERS (USERID VARCHAR(64), COLID VARCHAR(8), FILTER VARCHAR(256), PRIMARY KEY (USERID, COLID));
CREATE TABLE Dctypes (TYPEID VARCHAR(8) PRIMARY KEY, VR VARCHAR(4), KIND VARCHAR(8));
CREATE TABLE Dcfields (COLID VARCHAR(8), TBLNAME VARCHAR(64), DBNAME VARCHAR(64), TYPEID VARCHAR(8), UINAME VARCHAR(64), MODFLAG VARCHAR(1) DEFAULT 'Y', QUALIFIER VARCHAR(8), PRIMARY KEY (COLID, TBLNAME));
CREATE TABLE Dcjoins (LEFTTBL VARCHAR(64), RIGHTTBL VARCHAR(64), LEFTCOL VARCHAR(64), RIGHTCOL VARCHAR(64), PRIMARY KEY (LEFTTBL, RIGHTTBL));
-- KIND: uid = exact, case-sensitive; text/name/code = case-insensitive text; int = number; date = YYYYMMDD[hhmmss] text; yesno = yes|no.
INSERT INTO Dctypes (TYPEID, VR, KIND) VALUES ('UI', 'UI', 'uid'), ('LO', 'LO', 'text'), ('PN', 'PN', 'name'), ('CS', 'CS', 'code'), ('DA', 'DA', 'date'), ('DT', 'DT', 'date'), ('iS', 'IS', 'int'), ('YN', 'CS', 'yesno');
-- QUALIFIER: 'good' = a filter on this field alone makes a worklist query acceptable, 'medium' = narrows it somewhat; NULL = does not count.
INSERT INTO Dcfields (COLID, TBLNAME, DBNAME, TYPEID, UINAME, MODFLAG, QUALIFIER) VALUES
 ('SYUI', 'Dcstudy', 'STYIUID', 'UI', 'Study UID', 'N', 'good'), ('SSUI', 'Dcstudy', 'SRCSTUDY', 'UI', 'Source study UID', 'N', 'good'),
 ('PSYU', 'Dcstudy', 'PROPSTUDY', 'UI', 'Proposed study UID', 'N', 'good'), ('STAT', 'Dcstudy', 'MAINST', 'iS', 'Status', 'Y', NULL),
 ('STDE', 'Dcstudy', 'DELETED', 'YN', 'Deleted', 'N', NULL), ('FLDR', 'Dcstudy', 'FOLDER', 'LO', 'Folder', 'Y', NULL),
 ('PANA', 'Dcstudy', 'PATNAME', 'PN', 'Patient name', 'Y', 'good'), ('PAID', 'Dcstudy', 'PATID', 'LO', 'Patient ID', 'Y', 'good'),
 ('PABD', 'Dcstudy', 'PATBIRTH', 'DA', 'Birth date', 'Y', 'medium'), ('PASX', 'Dcstudy', 'PATSEX', 'CS', 'Sex', 'Y', NULL),
 ('ACCN', 'Dcstudy', 'ACCNUM', 'LO', 'Accession number', 'Y', 'good'), ('SYDT', 'Dcstudy', 'STYDATE', 'DT', 'Study date', 'Y', 'medium'),
 ('SCHD', 'Dcstudy', 'SCHEDDATE', 'DT', 'Scheduled date', 'Y', 'medium'), ('SYDE', 'Dcstudy', 'STYDESC', 'LO', 'Study description', 'Y', NULL),
 ('MODS', 'Dcstudy', 'MODALITY', 'CS', 'Modalities', 'Y', NULL), ('ORDN', 'Dcstudy', 'ORDERNUM', 'LO', 'Order number', 'Y', 'good'),
 ('REFP', 'Dcstudy', 'REFPHYS', 'PN', 'Referring physician', 'Y', 'medium'), ('LOUI', 'Dcstudy', 'LOCATION', 'LO', 'Location', 'Y', NULL),
 ('PRST', 'Dcstudy', 'PREPST', 'CS', 'Preparation state', 'N', NULL),
 ('SPUI', 'Dcobject', 'SOPIUID', 'UI', 'SOP instance UID', 'N', 'good'), ('SYUI', 'Dcobject', 'STYIUID', 'UI', 'Study UID', 'N', 'good'),
 ('SEUI', 'Dcobject', 'SERIUID', 'UI', 'Series UID', 'N', 'good'), ('SENU', 'Dcobject', 'SERNUM', 'iS', 'Series number', 'N', NULL),
 ('SEMO', 'Dcobject', 'SERMOD', 'CS', 'Series modality', 'N', NULL), ('SEDT', 'Dcobject', 'SERDATE', 'DT', 'Series date', 'N', NULL),
 ('SEDE', 'Dcobject', 'SERDESC', 'LO', 'Series description', 'N', NULL), ('SPCU', 'Dcobject', 'SOPCLASS', 'UI', 'SOP class UID', 'N', NULL),
 ('INNU', 'Dcobject', 'INSTNUM', 'iS', 'Instance number', 'N', NULL), ('FNAM', 'Dcobject', 'FNAME', 'LO', 'File name', 'N', NULL),
 ('NFRM', 'Dcobject', 'FRAMES', 'iS', 'Frames', 'N', NULL), ('COLS', 'Dcobject', 'NCOLS', 'iS', 'Columns', 'N', NULL),
 ('ROWS', 'Dcobject', 'NROWS', 'iS', 'Rows', 'N', NULL), ('DOCT', 'Dcobject', 'DOCTYPE', 'LO', 'Document type', 'Y', NULL),
 ('CSST', 'CacheState', 'CACHESTATE', 'CS', 'Cache state', 'N', NULL),
 ('DTUI', 'DOCTYPETBL', 'DOCTYPEUID', 'LO', 'Document type id', 'N', NULL), ('DTNA', 'DOCTYPETBL', 'DOCNAME', 'LO', 'Document type', 'Y', NULL),
 ('DTMD', 'DOCTYPETBL', 'DEFMODALITY', 'CS', 'Default modality', 'Y', NULL), ('DTSD', 'DOCTYPETBL', 'DEFSTUDYDATE', 'LO', 'Default study date', 'Y', NULL),
 ('0LID', 'Dclogs', 'LOGID', 'iS', 'Log entry', 'N', NULL), ('0LTD', 'Dclogs', 'LOGTIME', 'DT', 'Time', 'N', NULL),
 ('0LTP', 'Dclogs', 'LOGTYPE', 'CS', 'Type', 'N', NULL), ('0LLS', 'Dclogs', 'SERVERID', 'LO', 'Server', 'N', NULL),
 ('0LOI', 'Dclogs', 'USERID', 'LO', 'Operator', 'N', NULL), ('0LED', 'Dclogs', 'STUDYUID', 'UI', 'Study', 'N', NULL),
 ('0LLD', 'Dclogs', 'MESSAGE', 'LO', 'Message', 'N', NULL),
 ('DVID', 'TARGETTBL', 'ID', 'LO', 'Device', 'Y', NULL), ('DVTY', 'TARGETTBL', 'TYPE', 'CS', 'Device type', 'Y', NULL),
 ('DVHN', 'TARGETTBL', 'HOSTNAME', 'LO', 'Host name', 'Y', NULL), ('DVIP', 'TARGETTBL', 'HOSTIP', 'LO', 'Host IP', 'Y', NULL),
 ('DVIR', 'TARGETTBL', 'IPRANGE', 'LO', 'IP range', 'Y', NULL), ('DVUS', 'TARGETTBL', 'USERID', 'LO', 'Device user', 'Y', NULL),
 ('DVUR', 'TARGETTBL', 'URL', 'LO', 'URL', 'Y', NULL), ('DVEN', 'TARGETTBL', 'ENABLED', 'iS', 'Enabled', 'Y', NULL),
 ('LOUI', 'LOCATIONTBL', 'LOUI', 'LO', 'Location id', 'Y', NULL), ('LONA', 'LOCATIONTBL', 'LONA', 'LO', 'Location', 'Y', NULL),
 ('LOSA', 'LOCATIONTBL', 'LOSA', 'LO', 'Street address', 'Y', NULL), ('LOCI', 'LOCATIONTBL', 'LOCI', 'LO', 'City', 'Y', NULL),
 ('LOST', 'LOCATIONTBL', 'LOST', 'LO', 'State', 'Y', NULL), ('LOZI', 'LOCATIONTBL', 'LOZI', 'LO', 'Zip code', 'Y', NULL),
 ('LODL', 'LOCATIONTBL', 'LODL', 'iS', 'Deleted', 'Y', NULL);
INSERT INTO Dcjoins (LEFTTBL, RIGHTTBL, LEFTCOL, RIGHTCOL) VALUES ('Dcstudy', 'Dcobject', 'STYIUID', 'STYIUID'), ('Dcstudy', 'CacheState', 'STYIUID', 'STYIUID'),
 ('Dcobject', 'Dcstudy', 'STYIUID', 'STYIUID');
-- Demo rows: two studies with objects (CT at MAIN, MR + US at NORTH), an order at MAIN, a deleted study of the first patient.
INSERT INTO Dcstudy (STYIUID, SRCSTUDY, PROPSTUDY, MAINST, DELETED, PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, SCHEDDATE, STYDESC, MODALITY, ORDERNUM, REFPHYS, LOCATION) VALUES
 ('1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.1', NULL, 0, 'no', 'SMITH^JOHN', 'P1001', '19600412', 'M', 'A1001', '20240115093000', '20240115090000', 'CT CHEST', 'CT\SR\OT', 'O1001', 'WHO^JAMES', 'MAIN'),
 ('1.2.826.0.1.3680043.2.1125.2.1', '1.2.826.0.1.3680043.2.1125.2.1', NULL, 20, 'no', 'DOE^JANE', 'P1002', '19751103', 'F', 'A1002', '20240220141500', '20240220140000', 'MR BRAIN', 'MR\US\PR', 'O1002', 'HOUSE^GREGORY', 'NORTH'),
 ('1.2.826.0.1.3680043.2.1125.3.1', '1.2.826.0.1.3680043.2.1125.3.1', '1.2.826.0.1.3680043.2.1125.3.2', -20, 'no', 'SMITHERS^ANNA', 'P1003', '19880721', 'F', 'A1003', NULL, '20240301080000', 'XR HAND', 'CR', 'O1003', 'WHO^JAMES', 'MAIN'),
 ('1.2.826.0.1.3680043.2.1125.5.1', '1.2.826.0.1.3680043.2.1125.5.1', NULL, 0, 'yes', 'SMITH^JOHN', 'P1001', '19600412', 'M', 'A1005', '20231201101500', NULL, 'CT HEAD', 'CT', 'O1005', NULL, 'MAIN');
INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS, DOCTYPE) VALUES
 ('1.2.826.0.1.3680043.2.1125.1.3.1', '1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.2.1', 1, 'CT', '20240115093100', 'CHEST AXIAL', '1.2.840.10008.5.1.4.1.1.2', 1, 'IM_0001', 1, 512, 512, NULL),
 ('1.2.826.0.1.3680043.2.1125.1.3.2', '1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.2.1', 1, 'CT', '20240115093100', 'CHEST AXIAL', '1.2.840.10008.5.1.4.1.1.2', 2, 'IM_0002', 1, 512, 512, NULL),
 ('1.2.826.0.1.3680043.2.1125.1.3.3', '1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.2.2', 2, 'SR', '20240116110000', 'REPORTS', '1.2.840.10008.5.1.4.1.1.88.22', 1, 'SRt_0001', 0, 0, 0, NULL),
 ('1.2.826.0.1.3680043.2.1125.1.3.4', '1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.2.2', 2, 'SR', '20240116110000', 'REPORTS', '1.2.840.10008.5.1.4.1.1.88.33', 2, 'SR_0002', 0, 0, 0, NULL),
 ('1.2.826.0.1.3680043.2.1125.1.3.5', '1.2.826.0.1.3680043.2.1125.1.1', '1.2.826.0.1.3680043.2.1125.1.2.3', 3, 'OT', '20240115095000', 'SCANNED DOCUMENTS', '1.2.840.10008.5.1.4.1.1.104.1', 1, 'PDF_0001', 0, 0, 0, 'REFERRAL'),
 ('1.2.826.0.1.3680043.2.1125.2.3.1', '1.2.826.0.1.3680043.2.1125.2.1', '1.2.826.0.1.3680043.2.1125.2.2.1', 1, 'MR', '20240220141600', 'T1 SAG', '1.2.840.10008.5.1.4.1.1.4', 1, 'IM_0001', 1, 256, 256, NULL),
 ('1.2.826.0.1.3680043.2.1125.2.3.2', '1.2.826.0.1.3680043.2.1125.2.1', '1.2.826.0.1.3680043.2.1125.2.2.1', 1, 'MR', '20240220141600', 'T1 SAG', '1.2.840.10008.5.1.4.1.1.4', 2, 'IM_0002', 1, 256, 256, NULL),
 ('1.2.826.0.1.3680043.2.1125.2.3.3', '1.2.826.0.1.3680043.2.1125.2.1', '1.2.826.0.1.3680043.2.1125.2.2.2', 2, 'US', '20240220143000', 'DOPPLER CINE', '1.2.840.10008.5.1.4.1.1.3.1', 1, 'IM_0003', 3, 640, 480, NULL),
 ('1.2.826.0.1.3680043.2.1125.2.3.4', '1.2.826.0.1.3680043.2.1125.2.1', '1.2.826.0.1.3680043.2.1125.2.2.3', 3, 'PR', '20240221080000', 'ANNOTATIONS', '1.2.840.10008.5.1.4.1.1.11.1', 1, 'PR_0001', 0, 0, 0, NULL),
 ('1.2.826.0.1.3680043.2.1125.5.3.1', '1.2.826.0.1.3680043.2.1125.5.1', '1.2.826.0.1.3680043.2.1125.5.2.1', 1, 'CT', '20231201101600', 'HEAD', '1.2.840.10008.5.1.4.1.1.2', 1, 'IM_0001', 1, 512, 512, NULL);
INSERT INTO CacheState (STYIUID, CACHESTATE) VALUES ('1.2.826.0.1.3680043.2.1125.1.1', 'CACHED'), ('1.2.826.0.1.3680043.2.1125.2.1', 'ARCHIVED');
INSERT INTO Dcframe (STYIUID, FNAME, FRAMENUM, NCOLS, NROWS, IMGTYPE, DEPTH, ACTUAL, RINTERCEPT, RSLOPE, WWIDTH, WCENTER) VALUES
 ('1.2.826.0.1.3680043.2.1125.1.1', 'IM_0001', 1, 512, 512, 'mono', 16, 12, -1024, 1, 400, 40),
 ('1.2.826.0.1.3680043.2.1125.1.1', 'IM_0002', 1, 512, 512, 'mono', 16, 12, -1024, 1, 1500, -600),
 ('1.2.826.0.1.3680043.2.1125.2.1', 'IM_0001', 1, 256, 256, 'mono', 16, 12, 0, 1, 600, 300),
 ('1.2.826.0.1.3680043.2.1125.2.1', 'IM_0002', 1, 256, 256, 'mono', 16, 12, 0, 1, 600, 300),
 ('1.2.826.0.1.3680043.2.1125.2.1', 'IM_0003', 1, 640, 480, 'bypixel', 8, 8, 0, 1, 256, 128),
 ('1.2.826.0.1.3680043.2.1125.2.1', 'IM_0003', 2, 640, 480, 'bypixel', 8, 8, 0, 1, 256, 128),
 ('1.2.826.0.1.3680043.2.1125.2.1', 'IM_0003', 3, 640, 480, 'bypixel', 8, 8, 0, 1, 256, 128),
 ('1.2.826.0.1.3680043.2.1125.5.1', 'IM_0001', 1, 512, 512, 'mono', 16, 12, -1024, 1, 80, 40);
INSERT INTO DOCTYPETBL (DOCTYPEUID, DOCNAME, DEFMODALITY, DEFSTUDYDATE) VALUES ('REFERRAL', 'Referral letter', 'OT', 'current'), ('CONSENT', 'Consent form', 'OT', 'current'), ('PHOTO', 'Clinical photo', 'XC', NULL);
INSERT INTO Dcattach (STYIUID, NAME, DOCTYPE, ATTTYPE, FRAMES) VALUES ('1.2.826.0.1.3680043.2.1125.1.1', 'referral.pdf', 'REFERRAL', 'PDF', 0),
 ('1.2.826.0.1.3680043.2.1125.3.1', 'consent.pdf', 'CONSENT', 'PDF', 0), ('1.2.826.0.1.3680043.2.1125.3.1', 'hand-photos.jpg', 'PHOTO', 'IMAGE', 2);
INSERT INTO Dclogs (LOGTIME, LOGTYPE, SERVERID, USERID, STUDYUID, MESSAGE) VALUES ('20240115093500', 'STUDY', 'localhost', 'admin', '1.2.826.0.1.3680043.2.1125.1.1', 'Study received from CT01'),
 ('20240116110500', 'STUDY', 'localhost', 'admin', '1.2.826.0.1.3680043.2.1125.1.1', 'Report created'),
 ('20240220142000', 'STUDY', 'localhost', 'clerk', '1.2.826.0.1.3680043.2.1125.2.1', 'Study received from MR02'),
 ('20240301070000', 'USER', 'localhost', 'admin', NULL, 'User clerk logged in');
INSERT INTO USERSTUDYFILTERS (USERID, COLID, FILTER) VALUES ('clerk', 'LOUI', 'MAIN');
-- Tasks area (helper "tasks"): taskd's queue (TASKQUEUETBL: one row per queued task until it is done or failed), the outbound
-- messages of web-service devices (WSOUTBOUNDTBL: one row per message type, trigger event kind and trigger value; EVENTTYPE NULL =
-- a message without triggers), the service users the tasks and the outbound endpoint log in as, and the devices that receive
-- notifications (timeouts in seconds): RECEIVERWS = the stand-in receiver (com.calretro.remote.OutboundReceiver) on port 18185,
-- ERRORWS = a receiver answering ERROR on port 18186, DOWNWS = nothing listening, OUTBOUNDWS = the running program's own
-- /epws/Outbound (prior relevancy, imagemed.dcprocessing.PriorRelevancyQuery). A patient with a study and two priors.
CREATE TABLE TASKQUEUETBL (TQID BIGINT AUTO_INCREMENT PRIMARY KEY, TQTYPE VARCHAR(64), TQCONTENT VARCHAR(4000), TQPEER VARCHAR(64), TQRETRY INT DEFAULT 0, TQSTATE VARCHAR(16), TQCREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE WSOUTBOUNDTBL (ID INT AUTO_INCREMENT PRIMARY KEY, DEVICEID VARCHAR(64), MESSAGETYPE VARCHAR(16), EVENTTYPE VARCHAR(32), TRIGGERVALUE VARCHAR(32));
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('epws', NULL, 'Web service module', 'admins', 'UTC'), ('@system', NULL, 'System', 'admins', 'UTC'), ('taskd', NULL, 'Task daemon', 'admins', 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('epws', 'Admin'), ('epws', 'Open'), ('epws', 'Edit'), ('epws', 'Report'), ('epws', 'Archive'),
 ('@system', 'Admin'), ('@system', 'Open'), ('@system', 'Edit'), ('@system', 'Report'), ('@system', 'Archive'),
 ('taskd', 'Admin'), ('taskd', 'Open'), ('taskd', 'Edit'), ('taskd', 'Report'), ('taskd', 'Archive');
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT) VALUES
 ('RECEIVERWS', 'W', 'receiver', NULL, NULL, NULL, 'http://127.0.0.1:18185/receiver', 5, 10),
 ('ERRORWS', 'W', 'receiver-error', NULL, NULL, NULL, 'http://127.0.0.1:18186/receiver', 5, 10),
 ('DOWNWS', 'W', 'receiver-down', NULL, NULL, NULL, 'http://127.0.0.1:1/receiver', 5, 10),
 ('OUTBOUNDWS', 'W', 'epws-outbound', NULL, NULL, NULL, 'http://localhost:8080/epws/Outbound', 5, 10);
INSERT INTO WSOUTBOUNDTBL (DEVICEID, MESSAGETYPE, EVENTTYPE, TRIGGERVALUE) VALUES
 ('RECEIVERWS', 'Order', 'STUDY_STATUS', '50'), ('RECEIVERWS', 'Order', 'STUDY_STATUS', '60'), ('RECEIVERWS', 'Order', 'STUDY_ACQUISITION', 'ACQUIRE'),
 ('RECEIVERWS', 'Order', 'STUDY_CORRECTED', 'MANUAL'), ('RECEIVERWS', 'Order', 'STUDY_DERIVED', 'SPLIT'),
 ('RECEIVERWS', 'Report', NULL, NULL), ('RECEIVERWS', 'Delete', NULL, NULL),
 ('ERRORWS', 'Order', 'STUDY_STATUS', '50');
INSERT INTO Dcstudy (STYIUID, SRCSTUDY, PROPSTUDY, MAINST, DELETED, PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, SCHEDDATE, STYDESC, MODALITY, ORDERNUM, REFPHYS, LOCATION) VALUES
 ('1.2.826.0.1.3680043.2.1125.7.1', '1.2.826.0.1.3680043.2.1125.7.1', NULL, 10, 'no', 'PRIOR^PAUL', 'P2001', '19550301', 'M', 'A7001', '20240510100000', NULL, 'CT ABDOMEN', 'CT', 'O7001', 'WHO^JAMES', 'MAIN'),
 ('1.2.826.0.1.3680043.2.1125.7.2', '1.2.826.0.1.3680043.2.1125.7.2', NULL, 50, 'no', 'PRIOR^PAUL', 'P2001', '19550301', 'M', 'A7002', '20230510100000', NULL, 'CT ABDOMEN', 'CT', 'O7002', 'WHO^JAMES', 'MAIN'),
 ('1.2.826.0.1.3680043.2.1125.7.3', '1.2.826.0.1.3680043.2.1125.7.3', NULL, 50, 'no', 'PRIOR^PAUL', 'P2001', '19550301', 'M', 'A7003', '20190510100000', NULL, 'XR CHEST', 'CR', 'O7003', 'WHO^JAMES', 'MAIN');

-- Autotest area (helper "autotest"): the DICOM services a device may use (DEVSERVTBL), where archived studies lie under
-- ARCHIVE_DIR (ARCHIVETBL).
CREATE TABLE DEVSERVTBL (DEVICE VARCHAR(64), SERVICE VARCHAR(32), PRIMARY KEY (DEVICE, SERVICE));
CREATE TABLE ARCHIVETBL (STYIUID VARCHAR(128) PRIMARY KEY, ARCHDIR VARCHAR(256));

-- Studies area (helper "studies"): the reports of the studies (REPORTTBL: one row per report, SRSP = SOP UID of its SR object in Dcobject,
-- SSUI = the (source) study it belongs to, ISTI status DRAFT|PRELIMINARY|APPROVED, IFIG = key image references, URL-encoded lines
-- "ID <folder>/<file>_<frame>"), study locks (STUDYLOCKS), forwards of studies to devices (FORWARDS), and the DICOM devices studies can be
-- forwarded to (TARGETTBL TYPE 'D'; FWDUPDATES 1 = keep sending the study's updates by default).
CREATE TABLE REPORTTBL (SRSOPIUID VARCHAR(128) PRIMARY KEY, STYIUID VARCHAR(128), STATUS VARCHAR(16) DEFAULT 'DRAFT', SRTYPE VARCHAR(16) DEFAULT 'TEXT', CREATED VARCHAR(14), MODIFIED VARCHAR(14), AUTHOR VARCHAR(128), REPTEXT VARCHAR(8000), IMPRESSION VARCHAR(4000), FIGURES VARCHAR(4000), SRCDEVICE VARCHAR(64));
CREATE TABLE STUDYLOCKS (STYIUID VARCHAR(128) PRIMARY KEY, LOCKID VARCHAR(64), OWNER VARCHAR(64), SESSIONID VARCHAR(64), LOCKED BIGINT);
CREATE TABLE FORWARDS (FWDID INT AUTO_INCREMENT PRIMARY KEY, STYIUID VARCHAR(128), DEVICE VARCHAR(64), USERID VARCHAR(64), KEEPUPDATES VARCHAR(3), REPORTONLY VARCHAR(3), FORWARDED VARCHAR(14));
ALTER TABLE TARGETTBL ADD COLUMN FWDUPDATES INT DEFAULT 0;
INSERT INTO Dcfields (COLID, TBLNAME, DBNAME, TYPEID, UINAME, MODFLAG, QUALIFIER) VALUES
 ('SRSP', 'REPORTTBL', 'SRSOPIUID', 'UI', 'Report UID', 'N', 'good'), ('SSUI', 'REPORTTBL', 'STYIUID', 'UI', 'Study UID', 'N', 'good'),
 ('ISTI', 'REPORTTBL', 'STATUS', 'CS', 'Report status', 'Y', NULL), ('SRTY', 'REPORTTBL', 'SRTYPE', 'CS', 'Report type', 'Y', NULL),
 ('CRDT', 'REPORTTBL', 'CREATED', 'DT', 'Created', 'N', NULL), ('RMDT', 'REPORTTBL', 'MODIFIED', 'DT', 'Modified', 'N', NULL),
 ('RPAU', 'REPORTTBL', 'AUTHOR', 'PN', 'Reporting physician', 'Y', NULL), ('RPTX', 'REPORTTBL', 'REPTEXT', 'LO', 'Report text', 'Y', NULL),
 ('RPIM', 'REPORTTBL', 'IMPRESSION', 'LO', 'Impression', 'Y', NULL), ('IFIG', 'REPORTTBL', 'FIGURES', 'LO', 'Key images', 'Y', NULL),
 ('RSDV', 'REPORTTBL', 'SRCDEVICE', 'LO', 'Source device', 'N', NULL),
 ('FNAME', 'Dcobject', 'FNAME', 'LO', 'File name', 'N', NULL);
INSERT INTO Dcjoins (LEFTTBL, RIGHTTBL, LEFTCOL, RIGHTCOL) VALUES ('REPORTTBL', 'Dcobject', 'SRSOPIUID', 'SOPIUID');
-- Demo rows: the approved report of study A (its SRt object ...1.3.3), two DICOM devices to forward to.
INSERT INTO REPORTTBL (SRSOPIUID, STYIUID, STATUS, SRTYPE, CREATED, MODIFIED, AUTHOR, REPTEXT, IMPRESSION, FIGURES, SRCDEVICE) VALUES
 ('1.2.826.0.1.3680043.2.1125.1.3.3', '1.2.826.0.1.3680043.2.1125.1.1', 'APPROVED', 'TEXT', '20240116110000', '20240116113000', 'HOUSE^GREGORY',
  'CT of the chest: no focal consolidation.', 'Normal chest CT.', 'ID%201.2.826.0.1.3680043.2.1125.1.1%2FIM.1.2.826.0.1.3680043.2.1125.1.3.1_1', NULL);
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP, IPRANGE, USERID, URL, CONNECTTIMEOUT, RESPONSETIMEOUT, FWDUPDATES) VALUES
 ('PACS2', 'D', 'pacs2', '10.1.1.2', NULL, NULL, NULL, 10, 30, 1), ('WORKSTATION3', 'D', 'ws3', '10.1.1.3', NULL, NULL, NULL, 10, 30, 0);

-- Media area (helper "media"): the media creation service's media (MCSMEDIATBL: one row per medium, written by
-- imagemed.dicom.DicomMediaCreator; SEQ = queue order; STATUS QUEUED|RUNNING|DONE|FAILED; PROGRESS percent; FILEPATH = its file in
-- the media folder MCSMEDIA; MEDIASIZE bytes, -1 until DONE; WARNING = a row of MCSWARNINGTBL holds its warnings), and the
-- service user "mcs" the download link falls back to when a request brings no session.
CREATE TABLE MCSMEDIATBL (SEQ BIGINT GENERATED BY DEFAULT AS IDENTITY, MCSMEDIAID VARCHAR(64) PRIMARY KEY, LABEL VARCHAR(32), MEDIATYPE VARCHAR(16), COMPRESSION VARCHAR(16), ADDVIEWER BOOLEAN, INCLUDEREPORTS VARCHAR(16), PROFILEUSER VARCHAR(64), COERCION VARCHAR(4000), ORIGIN VARCHAR(32), USERID VARCHAR(64), STATUS VARCHAR(16), PROGRESS INT DEFAULT 0, FILEPATH VARCHAR(1024), MEDIASIZE BIGINT DEFAULT -1, ERRORMESSAGE VARCHAR(2048), WARNING BOOLEAN DEFAULT FALSE, CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP, DOWNLOADS INT DEFAULT 0, DOWNLOADEDBY VARCHAR(64), DOWNLOADEDFROM VARCHAR(64), DOWNLOADED TIMESTAMP);
CREATE TABLE MCSWARNINGTBL (MCSMEDIAID VARCHAR(64), WARNINGMESSAGE VARCHAR(4000));
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('mcs', NULL, 'Media creation service', NULL, 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('mcs', 'ForwardExport');
-- Links area (helper "links"): the desktop viewer version per user, group or site ('*') (VIEWERVERSION, read by SettingsFacade.getViewerVersion);
-- a user "nobody" (password nobody) without any right; two studies that share the accession number A9000 (one of them with a dictation
-- object); the document types are the worklist area's DOCTYPETBL.
CREATE TABLE VIEWERVERSION (OWNER VARCHAR(64) PRIMARY KEY, VERSION VARCHAR(32));
INSERT INTO VIEWERVERSION (OWNER, VERSION) VALUES ('*', '7.2.0'), ('clerks', '7.1.4');
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('nobody', RAWTOHEX(HASH('SHA-256', 'nobody')), 'No Rights', NULL, 'UTC');
INSERT INTO Dcstudy (STYIUID, SRCSTUDY, PROPSTUDY, MAINST, DELETED, PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, SCHEDDATE, STYDESC, MODALITY, ORDERNUM, REFPHYS, LOCATION) VALUES
 ('1.2.826.0.1.3680043.2.1125.9.1', '1.2.826.0.1.3680043.2.1125.9.1', NULL, 10, 'no', 'BROWN^BOB', 'P9001', '19700101', 'M', 'A9000', '20240401100000', '20240401095000', 'CT ABDOMEN', 'CT\AU', 'O9001', NULL, 'NORTH'),
 ('1.2.826.0.1.3680043.2.1125.9.2', '1.2.826.0.1.3680043.2.1125.9.2', NULL, 0, 'no', 'GREEN^GINA', 'P9002', '19820505', 'F', 'A9000', '20240402110000', '20240402105000', 'MR KNEE', 'MR', 'O9002', NULL, 'NORTH');
INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS, DOCTYPE) VALUES
 ('1.2.826.0.1.3680043.2.1125.9.3.1', '1.2.826.0.1.3680043.2.1125.9.1', '1.2.826.0.1.3680043.2.1125.9.2.1', 1, 'AU', '20240401120000', 'DICTATION', '1.2.840.10008.5.1.4.1.1.9.4.1', 1, 'AU_0001', 0, 0, 0, NULL);

-- Autotest area, continued (helper "autotest"): AE title and port of DICOM devices (DicomToolbox), study folders ("<owner>/<name>")
-- and the studies put in them (FOLDERS, FOLDERSTUDIES; STATIC 1 = put in statically), the user table of the admin pages (ACCESSTBL,
-- a view of USERS). Demo: the deleted study ...5.1 lies in the archive volume vol01 (its files: $ARCHIVE_DIR/vol01/<uid>/), a folder of the admin,
-- the services of PACS2 (QR_P: a code beside the DicomService ones, as DeviceInfo lists it).
ALTER TABLE TARGETTBL ADD COLUMN AETITLE VARCHAR(16);
ALTER TABLE TARGETTBL ADD COLUMN PORT INT;
CREATE TABLE FOLDERS (NAME VARCHAR(128) PRIMARY KEY, OWNER VARCHAR(64), CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
CREATE TABLE FOLDERSTUDIES (FOLDER VARCHAR(128), STYIUID VARCHAR(128), STATIC INT DEFAULT 0, ADDED TIMESTAMP DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (FOLDER, STYIUID));
CREATE VIEW ACCESSTBL AS SELECT * FROM USERS;
INSERT INTO ARCHIVETBL (STYIUID, ARCHDIR) VALUES ('1.2.826.0.1.3680043.2.1125.5.1', 'vol01');
INSERT INTO FOLDERS (NAME, OWNER) VALUES ('admin/teaching', 'admin');
INSERT INTO FOLDERSTUDIES (FOLDER, STYIUID, STATIC) VALUES ('admin/teaching', '1.2.826.0.1.3680043.2.1125.1.1', 1);
UPDATE TARGETTBL SET AETITLE='PACS2', PORT=104 WHERE ID='PACS2';
INSERT INTO DEVSERVTBL (DEVICE, SERVICE) VALUES ('PACS2', 'STORE'), ('PACS2', 'FIND'), ('PACS2', 'MOVE'), ('PACS2', 'QR_P');
-- Devel area (helper "devel"): a developer (password developer) with the Developer and Open rights only: GetInfo is allowed,
-- OperLocation and CheckIntegrity (Developer + Admin) and DeleteObject (Delete) are not. A study at MAIN with an XA image and a key
-- object selection (KO) to delete objects from (its files are not written here: put them under $STUDYDIR/<study uid>/ to see them go).
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('developer', RAWTOHEX(HASH('SHA-256', 'developer')), 'Developer', NULL, 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('developer', 'Developer'), ('developer', 'Open');
INSERT INTO Dcstudy (STYIUID, SRCSTUDY, PROPSTUDY, MAINST, DELETED, PATNAME, PATID, PATBIRTH, PATSEX, ACCNUM, STYDATE, SCHEDDATE, STYDESC, MODALITY, ORDERNUM, REFPHYS, LOCATION) VALUES
 ('1.2.826.0.1.3680043.2.1125.17.1', '1.2.826.0.1.3680043.2.1125.17.1', NULL, 10, 'no', 'KEYES^KATE', 'P1701', '19910214', 'F', 'A1701', '20240605101500', NULL, 'XA CORONARY', 'XA\KO', 'O1701', NULL, 'MAIN');
INSERT INTO Dcobject (SOPIUID, STYIUID, SERIUID, SERNUM, SERMOD, SERDATE, SERDESC, SOPCLASS, INSTNUM, FNAME, FRAMES, NCOLS, NROWS, DOCTYPE) VALUES
 ('1.2.826.0.1.3680043.2.1125.17.3.1', '1.2.826.0.1.3680043.2.1125.17.1', '1.2.826.0.1.3680043.2.1125.17.2.1', 1, 'XA', '20240605101600', 'LCA', '1.2.840.10008.5.1.4.1.1.12.1', 1, 'IM_0001', 1, 512, 512, NULL),
 ('1.2.826.0.1.3680043.2.1125.17.3.2', '1.2.826.0.1.3680043.2.1125.17.1', '1.2.826.0.1.3680043.2.1125.17.2.2', 2, 'KO', '20240605103000', 'KEY IMAGES', '1.2.840.10008.5.1.4.1.1.88.59', 1, 'KO_0001', 0, 0, 0, NULL);
-- Tasks area, part 2 (after the autotest area's ARCHIVETBL): the archive resource (RSRC) a study is stored on, for the
-- registration notification's locations; the study with two priors is archived on vol02.
INSERT INTO Dcfields (COLID, TBLNAME, DBNAME, TYPEID, UINAME, MODFLAG, QUALIFIER) VALUES ('RSRC', 'ARCHIVETBL', 'ARCHDIR', 'LO', 'Archive resource', 'N', NULL);
INSERT INTO Dcjoins (LEFTTBL, RIGHTTBL, LEFTCOL, RIGHTCOL) VALUES ('Dcstudy', 'ARCHIVETBL', 'STYIUID', 'STYIUID');
INSERT INTO ARCHIVETBL (STYIUID, ARCHDIR) VALUES ('1.2.826.0.1.3680043.2.1125.7.1', 'vol02');
-- Wormhole area (helper "wormhole"): origin servers (TARGETTBL TYPE 'O', may call /epws/Wormhole) with their repository mounts
-- (WHMOUNTS: the mount as the origin names it -> the folder it is mounted at here, a relative one under $WHMOUNTS), replica servers
-- (TARGETTBL TYPE 'R', may call /epws/wormhole/*), and the transactions of the wormhole calls (WHTRANSACTIONS: STATUS INPROCESS|COMPLETED,
-- ANSWER = the Result given). Demo: origin ORIGIN1 and replica REPLICA1 are this machine (127.0.0.1); ORIGIN1's mount /mnt/repo1 is
-- $WHMOUNTS/origin1/repo1 (create the folder to use it), /mnt/gone is mounted nowhere.
CREATE TABLE WHMOUNTS (DEVICE VARCHAR(64), MOUNT VARCHAR(256), LOCALPATH VARCHAR(512), PRIMARY KEY (DEVICE, MOUNT));
CREATE TABLE WHTRANSACTIONS (ID VARCHAR(128) PRIMARY KEY, STATUS VARCHAR(16), ANSWER VARCHAR(64), UPDATED TIMESTAMP);
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP) VALUES ('ORIGIN1', 'O', 'origin1', '127.0.0.1'), ('REPLICA1', 'R', 'replica1', '127.0.0.1');
INSERT INTO WHMOUNTS (DEVICE, MOUNT, LOCALPATH) VALUES ('ORIGIN1', '/mnt/repo1', 'origin1/repo1'), ('ORIGIN1', '/mnt/gone', 'origin1/gone');
-- Cloud area (helper "cloud"): the router's connection to the cloud PACS (CLOUDCONNECTION: QueryServiceURL = the cloud's query
-- service, served here by com.calretro.remote.cloud.CloudQueryService on 127.0.0.1:18190), and per device the protocol, all
-- its settings as JSON (DETAILS, written when a device is saved from the cloud) and how long it stays disabled (DISABLEDUNTIL, NULL =
-- until enabled again). TARGETTBL TYPE codes of the device kinds: D DICOM, S backup source, B backup target, M media creator,
-- N media PACS, C child, P parent, W web service, V viewer, O origin, R replica.
CREATE TABLE CLOUDCONNECTION (PROPKEY VARCHAR(64) PRIMARY KEY, PROPVALUE VARCHAR(1024));
ALTER TABLE TARGETTBL ADD COLUMN PROTOCOL VARCHAR(16);
ALTER TABLE TARGETTBL ADD COLUMN DETAILS VARCHAR(16000);
ALTER TABLE TARGETTBL ADD COLUMN DISABLEDUNTIL TIMESTAMP;
INSERT INTO CLOUDCONNECTION (PROPKEY, PROPVALUE) VALUES ('QueryServiceURL', 'http://127.0.0.1:18190/');
-- Demo: CLOUDRECV, a web-service device the cloud's notifications are relayed to (com.calretro.remote.OutboundReceiver on port 18195).
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, URL, CONNECTTIMEOUT, RESPONSETIMEOUT) VALUES ('CLOUDRECV', 'W', 'cloud-receiver', 'http://127.0.0.1:18195/receiver', 5, 10);
