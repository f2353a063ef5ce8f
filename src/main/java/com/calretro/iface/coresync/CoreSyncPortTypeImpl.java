/*
 * Server endpoint for CoreSyncPortType: each call builds a new CookingStatusEdit from the injected
 * context and the request and returns its process result.
 */
package com.calretro.iface.coresync;

import com.calretro.iface.coresynctypes.CookingStatusEditRequest;
import com.calretro.iface.coresynctypes.CookingStatusEditResponse;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

@WebService(serviceName = "CoreSyncService", portName = "CoreSyncPort", targetNamespace = "http://iface.calretro.com/coresync/", endpointInterface = "com.calretro.iface.coresync.CoreSyncPortType")
public class CoreSyncPortTypeImpl implements CoreSyncPortType {

	/**
	 * Injected by the JAX-WS runtime and handed to each CookingStatusEdit.
	 */
	@Resource
	WebServiceContext m_wsContext;

	@Override
	public CookingStatusEditResponse cookingStatusEdit(
			CookingStatusEditRequest parameter) {
		return new CookingStatusEdit(m_wsContext, parameter).process();
	}
}
