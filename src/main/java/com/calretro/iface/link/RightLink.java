/*
 * Adds a check for one right to EPWLink's session setup. The subclass fixes the right in its
 * constructor, and initLink throws InsufficientRightsException when the resolved session lacks it.
 */
package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A link that only a session holding one right may use.
 */
public abstract class RightLink extends EPWLink
{
	private final PacsRight right;

	protected RightLink(PacsRight right)
	{
		this.right = right;
	}

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException
	{
		// The session must be resolved first, because the check reads its rights.
		super.initLink(request, response);

		if (!session.getRights().hasRight(right))
			throw new InsufficientRightsException();
	}
}
