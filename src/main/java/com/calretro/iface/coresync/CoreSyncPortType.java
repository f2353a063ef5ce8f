/*
 * Declares the SOAP contract of the coresync service, which has one operation, CookingStatusEdit.
 * It takes a CookingStatusEditRequest element and returns a CookingStatusEditResponse element,
 * both in the CoreSyncTypes namespace, while the port type itself lives in the coresync namespace.
 * With the BARE parameter style, the request element is the whole message body instead of being
 * wrapped in an operation element.
 */
package com.calretro.iface.coresync;

import com.calretro.iface.coresynctypes.CookingStatusEditRequest;
import com.calretro.iface.coresynctypes.CookingStatusEditResponse;
import com.calretro.iface.types.ObjectFactory;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService(name = "CoreSyncPortType", targetNamespace = "http://iface.calretro.com/coresync/")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({
    // Both factories are needed because the request and response also use types from
    // com.calretro.iface.types.
    ObjectFactory.class,
    com.calretro.iface.coresynctypes.ObjectFactory.class
})
public interface CoreSyncPortType {


    /**
     * 
     * @param parameter
     * @return
     *     returns com.calretro.iface.coresynctypes.CookingStatusEditResponse
     */
    @WebMethod(operationName = "CookingStatusEdit", action = "http://iface.calretro.com/coresync/CookingStatusEdit")
    @WebResult(name = "CookingStatusEditResponse", targetNamespace = "http://iface.calretro.com/CoreSyncTypes", partName = "parameter")
    public CookingStatusEditResponse cookingStatusEdit(
        @WebParam(name = "CookingStatusEditRequest", targetNamespace = "http://iface.calretro.com/CoreSyncTypes", partName = "parameter")
        CookingStatusEditRequest parameter);

}
