/*
 * Declares the JAX-WS service endpoint interface for the outbound port, with six SOAP operations:
 * delete, order, report, all-reports and registration notifications, plus a prior-relevancy query.
 * Each operation takes one request document and returns one response document, both in the Types
 * namespace. Each operation has its own SOAP action under the epws/epoutbound path. A web service
 * implementation binds to these declarations by naming this interface as its endpoint interface,
 * so operation names, actions and element names come from the annotations here and not from the
 * implementing class.
 */
package com.calretro.iface.epoutbound;

import com.calretro.iface.types.AllReportsNotification;
import com.calretro.iface.types.AllReportsNotificationResponse;
import com.calretro.iface.types.DeleteNotification;
import com.calretro.iface.types.DeleteNotificationResponse;
import com.calretro.iface.types.ObjectFactory;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.iface.types.PriorRelevancyRequest;
import com.calretro.iface.types.PriorRelevancyResponse;
import com.calretro.iface.types.RegistrationNotification;
import com.calretro.iface.types.RegistrationNotificationResponse;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * With the BARE parameter style, each method's single argument is the whole SOAP body element, and
 * its return value is the whole response element. There is no wrapper element named after the
 * operation. This is why element names can differ from operation names: the PriorRelevancy
 * operation expects a PriorRelevancyRequest element. Changing a WebParam or WebResult name or
 * namespace changes the wire format that clients must send and parse.
 */
@WebService(name = "OutboundPortType", targetNamespace = "http://iface.calretro.com/epoutbound/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Adds the ObjectFactory of the com.calretro.iface.types package to the JAXB context, so that
    // package's types, including those reached only through the request and response classes, can
    // be marshalled. It is the Types package's factory, not the one in the edgesynctypes package.
    ObjectFactory.class
})
public interface OutboundPortType {


    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.DeleteNotificationResponse
     */
    @WebMethod(operationName = "DeleteNotification", action = "http://iface.calretro.com/epws/epoutbound/DeleteNotification")
    @WebResult(name = "DeleteNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public DeleteNotificationResponse deleteNotification(
        @WebParam(name = "DeleteNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        DeleteNotification parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.OrderNotificationResponse
     */
    @WebMethod(operationName = "OrderNotification", action = "http://iface.calretro.com/epws/epoutbound/OrderNotification")
    @WebResult(name = "OrderNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public OrderNotificationResponse orderNotification(
        @WebParam(name = "OrderNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        OrderNotification parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.PriorRelevancyResponse
     */
    @WebMethod(operationName = "PriorRelevancy", action = "http://iface.calretro.com/epws/epoutbound/PriorRelevancy")
    @WebResult(name = "PriorRelevancyResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public PriorRelevancyResponse priorRelevancy(
        @WebParam(name = "PriorRelevancyRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        PriorRelevancyRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.ReportNotificationResponse
     */
    @WebMethod(operationName = "ReportNotification", action = "http://iface.calretro.com/epws/epoutbound/ReportNotification")
    @WebResult(name = "ReportNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public ReportNotificationResponse reportNotification(
        @WebParam(name = "ReportNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        ReportNotification parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.AllReportsNotificationResponse
     */
    @WebMethod(operationName = "AllReportsNotification", action = "http://iface.calretro.com/epws/epoutbound/AllReportsNotification")
    @WebResult(name = "AllReportsNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public AllReportsNotificationResponse allReportsNotification(
        @WebParam(name = "AllReportsNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        AllReportsNotification parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.types.RegistrationNotificationResponse
     */
    @WebMethod(operationName = "RegistrationNotification", action = "http://iface.calretro.com/epws/epoutbound/RegistrationNotification")
    @WebResult(name = "RegistrationNotificationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public RegistrationNotificationResponse registrationNotification(
        @WebParam(name = "RegistrationNotification", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        RegistrationNotification parameter);

}
