// Stand-in for the PACS host (not part of this module): the kinds of outbound messages a web-service device can be sent.
package com.calretro.pacs.modules.gwt.descriptors.devices.ws;

public enum WSMessageType
{
    Order, Report, AllReports, Delete, Registration
}
