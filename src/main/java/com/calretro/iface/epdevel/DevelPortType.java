/*
 * Declares the SOAP contract of the development endpoint as a JAX-WS interface of five operations.
 * Each operation takes one request element and returns one response element, both from the shared
 * Types namespace. DevelService returns proxies of this interface, and each method call is
 * marshalled through JAXB into a single SOAP body element. Every operation carries its own
 * SOAPAction under this endpoint's action path. The DeleteObject operation here therefore differs
 * in action from the same-named operation on the main API port, even though both use the same
 * request and response types.
 */
package com.calretro.iface.epdevel;

import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.EditUserRequest;
import com.calretro.iface.types.EditUserResponse;
import com.calretro.iface.types.GetInfoRequest;
import com.calretro.iface.types.GetInfoResponse;
import com.calretro.iface.types.ObjectFactory;
import com.calretro.iface.types.OperLocationRequest;
import com.calretro.iface.types.OperLocationResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The port type has its own namespace, but under BARE binding the request and response elements
 * take the names and Types namespace given in each WebParam and WebResult. Those names and
 * namespaces must stay in step with the messages the WSDL declares. The action strings are sent as
 * the SOAPAction of each call.
 */
@WebService(targetNamespace = "http://iface.calretro.com/epdevel/", name = "DevelPortType")
@XmlSeeAlso({
    // Registering the Types ObjectFactory lets JAXB build a context that knows every element the
    // factory creates, not only the classes named in the method signatures.
    ObjectFactory.class
})
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface DevelPortType {


    /**
     *
     * @param getInfoRequest
     * @return
     *     returns com.calretro.iface.types.GetInfoResponse
     */
    @WebMethod(operationName = "GetInfo", action = "http://iface.calretro.com/epws/epdevel/GetInfo")
    @WebResult(name = "GetInfoResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public GetInfoResponse getInfo(
        @WebParam(name = "GetInfoRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        GetInfoRequest getInfoRequest);

    /**
     *
     * @param operLocationRequest
     * @return
     *     returns com.calretro.iface.types.OperLocationResponse
     */
    @WebMethod(operationName = "OperLocation", action = "http://iface.calretro.com/epws/epdevel/OperLocation")
    @WebResult(name = "OperLocationResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public OperLocationResponse operLocation(
        @WebParam(name = "OperLocationRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        OperLocationRequest operLocationRequest);

    /**
     *
     * @param checkIntegrityRequest
     * @return
     *     returns com.calretro.iface.types.CheckIntegrityResponse
     */
    @WebMethod(operationName = "CheckIntegrity", action = "http://iface.calretro.com/epws/epdevel/CheckIntegrity")
    @WebResult(name = "CheckIntegrityResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public CheckIntegrityResponse checkIntegrity(
        @WebParam(name = "CheckIntegrityRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        CheckIntegrityRequest checkIntegrityRequest);

    /**
     *
     * @param deleteObjectRequest
     * @return
     *     returns com.calretro.iface.types.DeleteObjectResponse
     */
    @WebMethod(operationName = "DeleteObject", action = "http://iface.calretro.com/epws/epdevel/DeleteObject")
    @WebResult(name = "DeleteObjectResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public DeleteObjectResponse deleteObject(
        @WebParam(name = "DeleteObjectRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        DeleteObjectRequest deleteObjectRequest);

    /**
     *
     * @param editUserRequest
     * @return
     *     returns com.calretro.iface.types.EditUserResponse
     */
    @WebMethod(operationName = "EditUser", action = "http://iface.calretro.com/epws/epdevel/EditUser")
    @WebResult(name = "EditUserResponse", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
    public EditUserResponse editUser(
        @WebParam(name = "EditUserRequest", targetNamespace = "http://iface.calretro.com/Types", partName = "parameter")
        EditUserRequest editUserRequest);

}
