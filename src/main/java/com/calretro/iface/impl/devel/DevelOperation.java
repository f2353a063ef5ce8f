/*
 * Base for developer web-service operations: permission needs the Developer right and the
 * subclass's own isDevelopPermitted check, and the error and warning lists come from the response
 * so subclasses collect messages before attaching them.
 */
package com.calretro.iface.impl.devel;

import com.calretro.iface.impl.WSOperation;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.GenericResponse;
import com.calretro.iface.types.MessageContextType;
import com.calretro.iface.types.WarningList;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import javax.xml.ws.WebServiceContext;

public abstract class DevelOperation<T extends GenericResponse> extends WSOperation<T>
{
	DevelOperation(WebServiceContext wsContext, MessageContextType messageContext, Class<T> responseClass)
	{
		super(wsContext, messageContext, responseClass);
	}
	
	abstract boolean isDevelopPermitted();
	/**
	 * These initializers run after the WSOperation constructor returns, so they read whatever
	 * m_wsResponse that constructor left.
	 */
	ErrorList m_errorMessages = m_wsResponse.getErrors(); WarningList m_warningMessages = m_wsResponse.getWarnings();
	void addErrorMessage(String message) { m_errorMessages.getErrorMessage().add(message); } void addWarningMessage(String message) { m_warningMessages.getWarningMessage().add(message); }
	
	/**
	 * Final, so every subclass keeps the Developer requirement; isDevelopPermitted can only narrow
	 * it further.
	 */
	@Override
	protected final boolean isPermitted() {
		// Short-circuits, so isDevelopPermitted is called only for Developer sessions.
		return m_session.getRights().hasRight(PacsRight.Developer) && isDevelopPermitted();
	}
}
