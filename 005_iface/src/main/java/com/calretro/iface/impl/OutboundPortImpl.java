/*
 * SOAP endpoint class for the outbound notification port, bound to its WSDL and using SOAP over
 * HTTP with MTOM enabled. Both operations throw a RuntimeException, so the port is published but
 * refuses every order or report notification it receives.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epoutbound.OutboundPortType;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;

import javax.jws.WebService;
import javax.xml.ws.BindingType;

/**
 * These annotations tie the class to the OutboundService port and its endpoint interface, so the
 * listed operations are the ones that interface defines.
 */
@WebService(portName = "OutboundPort",
        serviceName = "OutboundService",
        targetNamespace = "http://iface.calretro.com/epws/",
        wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epoutbound.wsdl",
        endpointInterface = "com.calretro.iface.epoutbound.OutboundPortType")

@BindingType(value="http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
public class OutboundPortImpl implements OutboundPortType {

    @Override
    public OrderNotificationResponse orderNotification(OrderNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public ReportNotificationResponse reportNotification(ReportNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }
}
