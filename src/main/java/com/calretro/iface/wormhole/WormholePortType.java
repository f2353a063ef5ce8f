package com.calretro.iface.wormhole;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * The wire contract of the wormhole, the service origin servers call. WormholePortImpl names it as
 * endpointInterface.
 */
@WebService(name = "WormholePortType", targetNamespace = "http://iface.calretro.com/wormhole/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface WormholePortType {


    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.wormhole.StoreDicomObjectResponse
     */
    @WebMethod(operationName = "StoreDicomObject", action = "http://iface.calretro.com/wormhole/StoreDicomObject")
    @WebResult(name = "StoreDicomObjectResponse", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
    public StoreDicomObjectResponse storeDicomObject(
        @WebParam(name = "StoreDicomObjectRequest", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
        StoreDicomObjectRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.wormhole.ValidateResponse
     */
    @WebMethod(operationName = "Validate", action = "http://iface.calretro.com/wormhole/Validate")
    @WebResult(name = "ValidateResponse", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
    public ValidateResponse validate(
        @WebParam(name = "ValidateRequest", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
        ValidateRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.wormhole.TransactionTestResponse
     */
    @WebMethod(operationName = "TransactionTest", action = "http://iface.calretro.com/wormhole/TransactionTest")
    @WebResult(name = "TransactionTestResponse", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
    public TransactionTestResponse transactionTest(
        @WebParam(name = "TransactionTestRequest", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
        TransactionTestRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.wormhole.RepohandlerCallbackResponse
     */
    @WebMethod(operationName = "RepohandlerCallback", action = "http://iface.calretro.com/wormhole/RepohandlerCallback")
    @WebResult(name = "RepohandlerCallbackResponse", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
    public RepohandlerCallbackResponse repohandlerCallback(
        @WebParam(name = "RepohandlerCallbackRequest", targetNamespace = "http://iface.calretro.com/wormhole/", partName = "parameter")
        RepohandlerCallbackRequest parameter);

}
