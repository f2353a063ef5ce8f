/*
 * Sends the user a redirect to the corrections list page and carries over the request's filters.
 * After a leading FILTERS marker, each parameter named Filter<colid> adds one "colid=value" entry
 * for each of its values. ArgumentTokenizer.getNavString then builds the redirect target from
 * correctionsPath and those entries. initLink runs the base setup first and then throws
 * SessionException for a session without the Scheduling right, so process runs only for permitted
 * users.
 */
package com.calretro.iface.link;

import com.calretro.pacs.common.descriptors.stuff.ArgumentTokenizer;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Corrections extends EPWLink {
	static String correctionsPath = "/Evo/#list:corrections_expired";
	private static final Logger logger = LogManager.getLogger("com.calretro.epws.link.Corrections");
	
	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException, InsufficientRightsException
	{
		super.initLink(request, response);
		// A missing Scheduling right raises SessionException, which the servlet turns into a redirect to the login page.
		if(session.getRights().hasRight(PacsRight.Scheduling) == false) {
			throw new SessionException("Insufficient rights");
		}
	}

	@Override
	public void process() throws IOException
	{
		List<String> pageParams = new LinkedList<String>();
		pageParams.add("FILTERS");				
		
		Map<String, String[]> params = request.getParameterMap();

		// The parameter map's iteration order is left to the container, so filter entries may come
		// in any order; FILTERS always stays first.
		for(String name : params.keySet()) {
			// The prefix test is case-sensitive, so a parameter such as filterModality is ignored.
			if(!name.startsWith("Filter")) {
				continue;
			}
			// substring(6) drops the six letters of "Filter". For example, FilterModality with
			// values CT and MR adds "Modality=CT" and "Modality=MR". A bare "Filter" parameter
			// gives an empty colid.
			String colid = name.substring(6);
			for(String value : params.get(name)) {
				pageParams.add(colid + "=" + value);
			}
		}
		
		String redirPage = ArgumentTokenizer.getNavString(correctionsPath, pageParams.toArray(new String[pageParams.size()]));

		logger.debug("Redirect to '" + redirPage +"'");
		response.sendRedirect(redirPage);
	}

}
