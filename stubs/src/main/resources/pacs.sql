-- Stand-in for the PACS host (not part of this module): the PACS database, created in memory on first use.
-- Users, rights and sessions of the user manager.
CREATE TABLE USERS (USERID VARCHAR(64) PRIMARY KEY, PASSWD VARCHAR(64), FULLNAME VARCHAR(128), PRIMARYGROUP VARCHAR(64), TIMEZONE VARCHAR(64));
CREATE TABLE USERRIGHTS (USERID VARCHAR(64), RIGHTNAME VARCHAR(32), PRIMARY KEY (USERID, RIGHTNAME));
CREATE TABLE SESSIONS (SESSIONID VARCHAR(64) PRIMARY KEY, USERID VARCHAR(64), CLIENTADDR VARCHAR(64), CREATED TIMESTAMP DEFAULT CURRENT_TIMESTAMP);
-- Devices (TYPE W: web service).
CREATE TABLE TARGETTBL (ID VARCHAR(64) PRIMARY KEY, TYPE VARCHAR(8), HOSTNAME VARCHAR(128), HOSTIP VARCHAR(64), IPRANGE VARCHAR(128), USERID VARCHAR(64), URL VARCHAR(256), CONNECTTIMEOUT INT DEFAULT 10000, RESPONSETIMEOUT INT DEFAULT 30000, ENABLED INT DEFAULT 1);

-- Demo rows: an administrator, and a web-service device for this machine.
INSERT INTO USERS (USERID, PASSWD, FULLNAME, PRIMARYGROUP, TIMEZONE) VALUES ('admin', RAWTOHEX(HASH('SHA-256', 'admin')), 'Administrator', 'admins', 'UTC');
INSERT INTO USERRIGHTS (USERID, RIGHTNAME) VALUES ('admin', 'Admin'), ('admin', 'Login'), ('admin', 'Open'), ('admin', 'Edit'), ('admin', 'Delete'), ('admin', 'DeleteReport'), ('admin', 'Report'), ('admin', 'Scheduling'), ('admin', 'ForwardExport'), ('admin', 'Support'), ('admin', 'Developer'), ('admin', 'Archive'), ('admin', 'Scan');
INSERT INTO TARGETTBL (ID, TYPE, HOSTNAME, HOSTIP, USERID) VALUES ('LOCALWS', 'W', 'localhost', '127.0.0.1', NULL);
