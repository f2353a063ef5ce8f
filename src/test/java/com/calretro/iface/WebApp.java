package com.calretro.iface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: the web application started once, in-process, on a free port of 127.0.0.1, from
 * src/main/webapp and the compiled classes on the class path; called over HTTP as a client would.
 * Its main() starts it and keeps it running, for trying the jobs by hand.
 */
public final class WebApp
{
    private static String base;

    private WebApp()
    {
    }

    /** The base URL of the started application, e.g. http://127.0.0.1:40123/epws */
    public static synchronized String base() throws Exception
    {
        if (base == null)
            base = start(0);
        return base;
    }

    static String start(int port) throws Exception
    {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath("/epws");
        webapp.setResourceBase(System.getProperty("webapp.dir", "src/main/webapp"));
        webapp.setParentLoaderPriority(true);
        webapp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webapp);
        server.start();
        return "http://127.0.0.1:" + connector.getLocalPort() + "/epws";
    }

    /** Posts a SOAP 1.1 envelope with the given body to path; user and password give HTTP Basic credentials when not null. */
    public static String soap(String path, String body, String user, String password) throws Exception
    {
        String envelope = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:t=\"http://iface.calretro.com/Types\" xmlns:ep=\"http://iface.calretro.com/epws/\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
        HttpURLConnection con = (HttpURLConnection) new URL(base() + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("SOAPAction", "\"\"");
        if (user != null)
            con.setRequestProperty("Authorization", "Basic "
                    + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = con.getOutputStream())
        {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        return read(con);
    }

    /** GETs path (with its query) and returns the body, whatever the status. */
    public static String get(String path) throws Exception
    {
        return read((HttpURLConnection) new URL(base() + path).openConnection());
    }

    static String read(HttpURLConnection con) throws IOException
    {
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception
    {
        System.out.println("started: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        Thread.currentThread().join();
    }
}
