package com.calretro.iface.impl.devel;

import com.calretro.iface.impl.WSOperation;
import com.calretro.iface.types.MessageContextType;
import com.calretro.pacs.common.descriptors.usermanager.PacsRight;

import javax.xml.ws.WebServiceContext;

public abstract class DevelOperation extends WSOperation
{
	DevelOperation(WebServiceContext wsContext, MessageContextType messageContext)
	{
		super(wsContext, messageContext);
	}
	
	abstract boolean isDevelopPermitted();
	
	/**
	 * Final, so every subclass keeps the Developer requirement; isDevelopPermitted can only narrow
	 * it further.
	 */
	@Override
	protected final boolean isPermitted() {
		return m_session.getRights().hasRight(PacsRight.Developer) && isDevelopPermitted();
	}
}
