package com.calretro.iface.link.mcs;

import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.modules.gwt.exception.usermanager.InsufficientRightsException;
import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the media creation service's links. Each link is its own servlet; every request is served by a new
 * instance of the link's class, which holds that request, its response and its session.
 */
@SuppressWarnings("serial")
public abstract class MCSLink extends HttpServlet
{
    private static final Logger logger = LogManager.getLogger(MCSLink.class);

    protected HttpServletRequest  request;
    protected HttpServletResponse response;
    protected Session             session;

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
        MCSLink link;
        try
        {
            link = getClass().getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new ServletException(e);
        }
        try
        {
            link.initLink(req, resp);
            link.process();
        }
        catch (SessionException e)
        {
            link.printError(HttpServletResponse.SC_UNAUTHORIZED, "Invalid session");
        }
        catch (InsufficientRightsException e)
        {
            link.printError(HttpServletResponse.SC_FORBIDDEN, "Insufficient rights");
        }
        catch (Exception e)
        {
            logger.catching(e);
            link.printError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.toString());
        }
    }

    /** Keeps request and response and resolves the session from the request's sessionid parameter. */
    protected void initLink(HttpServletRequest _request, HttpServletResponse _response) throws SessionException, InsufficientRightsException
    {
        request = _request;
        response = _response;

        String sessionId = request.getParameter("sessionid");
        if (sessionId == null)
            throw new SessionException("Missing session");

        UserManagerFacade userManager = Connector.getInstance().get(UserManagerFacade.Caller);
        Envelope envelope = userManager.lookupWebserviceSession(request, response, sessionId);
        session = userManager.checkEnvelope(request, response, envelope);
    }

    public abstract void process() throws Exception;

    /** Answers with the status and the message as text, unless the response is already sent. */
    protected void printError(int status, String message) throws IOException
    {
        logger.error(status + ": " + message);

        if (response.isCommitted())
            return;

        response.setStatus(status);
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().print(message);
    }
}
