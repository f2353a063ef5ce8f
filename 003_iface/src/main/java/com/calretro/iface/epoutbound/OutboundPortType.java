/*
 * Declares the two SOAP operations of the outbound endpoint as a JAX-WS interface: an order
 * notification and a report notification, each sending one request element and receiving one
 * response element. OutboundService hands out proxies of this type, so calling either method sends
 * a SOAP request whose body is the marshalled argument.
 */
package com.calretro.iface.epoutbound;

import com.calretro.iface.types.ObjectFactory;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * With BARE style the single argument is marshalled as the whole body element named by its
 * WebParam, and the result is read from the WebResult element. Both elements sit in the shared
 * Types namespace, not in this port's own namespace.
 */
@WebService(targetNamespace = "http://iface.calretro.com/epoutbound/", name = "OutboundPortType")
@XmlSeeAlso({ObjectFactory.class})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface OutboundPortType {


    /**
     *
     * @param orderNotification
     * @return
     *     returns com.calretro.iface.types.OrderNotificationResponse
     */
    @WebMethod(operationName = "OrderNotification", action = "http://iface.calretro.com/epws/epoutbound/OrderNotification")
    @WebResult(name = "OrderNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public OrderNotificationResponse orderNotification(
        @WebParam(name = "OrderNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        OrderNotification orderNotification);

    /**
     *
     * @param reportNotification
     * @return
     *     returns com.calretro.iface.types.ReportNotificationResponse
     */
    @WebMethod(operationName = "ReportNotification", action = "http://iface.calretro.com/epws/epoutbound/ReportNotification")
    @WebResult(name = "ReportNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public ReportNotificationResponse reportNotification(
        @WebParam(name = "ReportNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        ReportNotification reportNotification);

}
