/*
 * Renders an XHTML diagnostic page about the current request. The page shows the session and user
 * ids, request properties from the servlet API, attributes, and every header and parameter with
 * each of its values. initLink drops any failure of the base setup, so no exception from it
 * reaches the caller, and process guards against a null session. All request-derived text is
 * written through print or printC, which escape it. The layout uses the CSS classes debug, null,
 * debugH, i1 and i2 from the linked stylesheet.
 */
package com.calretro.iface.link;

import com.calretro.pacs.modules.gwt.exception.usermanager.SessionException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Debug extends EPWLink {

	@Override
	protected void initLink(HttpServletRequest request, HttpServletResponse response) throws SessionException
	{
		// Whatever the base setup throws, including Errors and unchecked exceptions, is dropped
		// here. So the servlet's SessionException and general handlers never receive it from this
		// class.
		try {
			super.initLink(request, response);
		} catch (Throwable e) {
			// Ignore it
		}
	}

	// Escapes HTML special characters of request data written into the page
	static String escape(String text) {
		// null is returned as it is; PrintWriter.print then writes it as the text "null".
		if(text == null) {
			return null;
		}
		// & is replaced first so that the ampersands added by the later replacements are not
		// escaped again. For example, <a> becomes &lt;a&gt;. Single quotes are left unchanged.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * A null value adds the extra CSS class "null" and prints the name alone without a colon, so
	 * request properties that are absent still show as labels.
	 */
	void print(PrintWriter out, String name, String value) {
		out.print("<div class=\"debug");
		if(value == null) {
			out.print(" null");
		}
		out.print("\">");
		
		out.print(escape(name));
		if(value != null) {
			out.print(": ");
			out.print(escape(value));
		}
		out.println("</div>");			
	}

	/**
	 * cssClass goes into the class attribute without escaping, so callers pass only fixed class
	 * names; the text itself is escaped.
	 */
	void printC(PrintWriter out, String cssClass, String value) {
		out.print("<div class=\"debug " + cssClass + "\">");
		out.print(escape(value));
		out.println("</div>");			
	}

	@Override
	public void process() throws IOException
	{
	  	// The content type, with its charset, is set before getWriter is called, so the writer
	  	// encodes in UTF-8.
	  	response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		out.println("<?xml version=\"1.0\" encoding=\"utf-8\" ?> ");
		out.println("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"); 
		out.println("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
		out.println("<head><title>Acme Web API: Debug</title>");
		out.println("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
		out.println("<link rel=\"StyleSheet\" href=\"/epws/help/epws.css?ver=" + "\" type=\"text/css\" />");
		out.println("</head><body>");


		out.println("<div id=\"header\"><div class=\"Logo\"></div>");
		out.println("<h1>Web API: Debug</h1></div>");
		
		out.println("<div id=\"content\">");
		out.println("<div class=\"page\">");

		printC(out, "debugH", "SESSION:");
		if(session != null) {
			print(out, "Session", session.getSessionId());
			if(session.getUser() != null) {
				print(out, "User", session.getUser().getUserId());
			}
		}
		
		printC(out, "debugH", "CONTEXT:");
		print(out, "Authentication type", request.getAuthType());
		print(out, "CharacterEncoding", request.getCharacterEncoding());
		// getContentLength returns -1 when the length is unknown, so -1 is printed instead of the
		// null marker.
		print(out, "Content Length", String.valueOf(request.getContentLength()));
		print(out, "Content Type", request.getContentType());
		print(out, "Context Path", request.getContextPath());
		
		print(out, "Local Address", request.getLocalAddr());
		print(out, "Local Name", request.getLocalName());
		print(out, "Local Port", String.valueOf(request.getLocalPort()));

		print(out, "Method", request.getMethod());
		print(out, "Path Info", request.getPathInfo());
		print(out, "Path Translated", request.getPathTranslated());
		print(out, "Protocol", request.getProtocol());
		print(out, "Query String", request.getQueryString());

		print(out, "Remote Address", request.getRemoteAddr());
		print(out, "Remote Host", request.getRemoteHost());
		print(out, "Remote Port", String.valueOf(request.getRemotePort()));
		print(out, "Remote User", request.getRemoteUser());

		print(out, "Requested Session ID", request.getRequestedSessionId());
		print(out, "Request URI", request.getRequestURI());

		print(out, "Scheme", request.getScheme());
		print(out, "Server Name", request.getServerName());
		print(out, "Server Port", String.valueOf(request.getServerPort()));
		print(out, "Servlet Path", request.getServletPath());
		
		printC(out, "debugH", "ATTRIBUTES:");
		Enumeration<String> atts = request.getAttributeNames();
		if(atts != null) {
			while(atts.hasMoreElements()) {
				String attName = atts.nextElement();
				printC(out, "i1", attName + ": '" + request.getAttribute(attName));
			}
		} else {
			printC(out, "i1", "NULL");
		}

		printC(out, "debugH", "HEADERS:");
		Enumeration<String> headers = request.getHeaderNames();
		// getHeaderNames may return null when the container does not allow header access, hence
		// the NULL line. An empty but non-null enumeration prints nothing under the heading.
		if(headers != null) {
			while(headers.hasMoreElements()) {
				String hname = headers.nextElement();
				printC(out, "i1", hname + ":");
				Enumeration<String> values = request.getHeaders(hname);
				if(values != null) {
					while(values.hasMoreElements()) {
						printC(out, "i2", values.nextElement());
					}
				} else {
					printC(out, "i2", "NULL");
				}
			}
		} else {
			printC(out, "i1", "NULL");
		}

		printC(out, "debugH", "PARAMETERS:");
		// getParameterMap also parses a form-encoded POST body, so afterwards that body can no
		// longer be read as a stream.
		Map<String, String[]> params = request.getParameterMap();
		if(params != null) {
			for(String name : params.keySet()) {
				String[] values = params.get(name);
				printC(out, "i1", name + ":");
				if(values != null) {
					for(String value : values) {
						printC(out, "i2", value);
					}
				} else {
					printC(out, "i2", "NULL");
				}
			}
		} else {
			printC(out, "i1", "NULL");
		}
		
		out.println("</div>");
		out.println("</div></body></html>");
	}

}
