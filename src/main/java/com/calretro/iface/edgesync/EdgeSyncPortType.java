/*
 * Declares the SOAP contract for three device-facing operations: fetching device details,
 * registering a device, and passing storage commitment updates. Each operation takes one request
 * object and returns one response object, both from the EdgeSyncTypes namespace. Implementations
 * and client proxies are built against this interface, so the element names, namespaces and action
 * strings in its annotations are what must match on the wire.
 */
package com.calretro.iface.edgesync;

import com.calretro.iface.edgesynctypes.CommitmentNotificationRequest;
import com.calretro.iface.edgesynctypes.CommitmentNotificationResponse;
import com.calretro.iface.edgesynctypes.DeviceRegistrationRequest;
import com.calretro.iface.edgesynctypes.DeviceRegistrationResponse;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsRequest;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse;
import com.calretro.iface.types.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The name and namespace set the WSDL port type. BARE parameter style makes each method's single
 * parameter the whole SOAP body element, named by its WebParam. Renaming any annotation string
 * changes the messages and breaks peers built from the same contract.
 */
@WebService(name = "EdgeSyncPortType", targetNamespace = "http://iface.calretro.com/edgesync/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Both factories are listed so the JAXB context also knows classes that no method signature
    // mentions. For example, Category, DicomConfig and the trigger events are reachable only
    // through the edgesynctypes factory.
    ObjectFactory.class,
    com.calretro.iface.edgesynctypes.ObjectFactory.class
})
public interface EdgeSyncPortType {


    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse
     */
    @WebMethod(operationName = "GetDeviceDetails", action = "http://iface.calretro.com/edgesync/GetDeviceDetails")
    @WebResult(name = "GetDeviceDetailsResponse", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
    public GetDeviceDetailsResponse getDeviceDetails(
        @WebParam(name = "GetDeviceDetailsRequest", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
        GetDeviceDetailsRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.edgesynctypes.DeviceRegistrationResponse
     */
    @WebMethod(operationName = "RegisterDevice", action = "http://iface.calretro.com/edgesync/RegisterDevice")
    @WebResult(name = "DeviceRegistrationResponse", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
    public DeviceRegistrationResponse registerDevice(
        @WebParam(name = "DeviceRegistrationRequest", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
        DeviceRegistrationRequest parameter);

    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.edgesynctypes.CommitmentNotificationResponse
     */
    @WebMethod(operationName = "StorageCommitmentUpdate", action = "http://iface.calretro.com/edgesync/StorageCommitmentUpdate")
    @WebResult(name = "CommitmentNotificationResponse", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
    public CommitmentNotificationResponse storageCommitmentUpdate(
        @WebParam(name = "CommitmentNotificationRequest", targetNamespace = "http://iface.calretro.com/EdgeSyncTypes", partName = "parameter")
        CommitmentNotificationRequest parameter);

}
