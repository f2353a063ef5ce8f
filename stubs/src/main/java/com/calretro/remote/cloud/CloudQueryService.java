// Stand-in for a remote system (not part of this module): the cloud PACS's query service as a router calls it, on 127.0.0.1: the stored notification payloads (GET /notification/payload-content/<file>, answered in Base64) and the device settings (SOAP EdgeSync at /router/device); both want "Authorization: Bearer <ID token>" whose audience is the URL called.
package com.calretro.remote.cloud;

import com.calretro.iface.edgesync.EdgeSyncPortType;
import com.calretro.iface.edgesynctypes.CommitmentNotificationRequest;
import com.calretro.iface.edgesynctypes.CommitmentNotificationResponse;
import com.calretro.iface.edgesynctypes.DeviceRegistrationRequest;
import com.calretro.iface.edgesynctypes.DeviceRegistrationResponse;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsRequest;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.GenericResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Run: CloudQueryService <port> <store dir>; serves http://127.0.0.1:<port>/ until killed. The store holds the cloud's data:
 * <dir>/payload/<file> = a notification (XML) a router fetches, <dir>/devices/<device id>.xml = a device's settings
 * (a GetDeviceDetailsResponse document in the EdgeSyncTypes namespace).
 */
public class CloudQueryService
{
    private final File store;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private int port;

    public CloudQueryService(File store)
    {
        this.store = store;
    }

    public CloudQueryService start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        server.createContext("/notification/payload-content/", this::payload);
        Endpoint.create(new EdgeSync()).publish(server.createContext("/router/device"));
        server.start();
        return this;
    }

    public void stop()
    {
        server.stop(0);
    }

    /** The requests served so far: "<what> <name> -> <answer>". */
    public List<String> getRequests()
    {
        return requests;
    }

    private void record(String request)
    {
        requests.add(request);
        System.out.println("cloud: " + request);
    }

    /** The audience of a bearer ID token, or null when the header holds none. */
    private static String audience(String authorization)
    {
        if (authorization == null || !authorization.startsWith("Bearer "))
            return null;
        String[] parts = authorization.substring(7).split("\\.");
        if (parts.length != 3)
            return null;
        try
        {
            JsonObject claims = new Gson().fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
            return claims.has("aud") ? claims.get("aud").getAsString() : null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private String url(String path)
    {
        return "http://127.0.0.1:" + port + path;
    }

    private void payload(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/notification/payload-content/".length());
        int status;
        byte[] body;
        File file = new File(new File(store, "payload"), name);
        if (!url(path).equals(audience(exchange.getRequestHeaders().getFirst("Authorization"))))
        {
            status = 401;
            body = "Unauthorized".getBytes(StandardCharsets.UTF_8);
        }
        else if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile())
        {
            status = 404;
            body = ("No payload " + name).getBytes(StandardCharsets.UTF_8);
        }
        else
        {
            status = 200;
            body = Base64.getEncoder().encode(Files.readAllBytes(file.toPath()));
        }
        record("payload " + name + " -> " + status);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    /** The EdgeSync SOAP service of the cloud. */
    @WebService(serviceName = "EdgeSyncService", portName = "EdgeSyncPort", targetNamespace = "http://iface.calretro.com/edgesync/",
            endpointInterface = "com.calretro.iface.edgesync.EdgeSyncPortType")
    public class EdgeSync implements EdgeSyncPortType
    {
        @Resource
        WebServiceContext context;

        private <T extends GenericResponse> T error(T response, String message)
        {
            ErrorList errors = new ErrorList();
            errors.getErrorMessage().add(message);
            response.setResult("ERROR");
            response.setErrors(errors);
            return response;
        }

        private boolean authorized()
        {
            @SuppressWarnings("unchecked")
            Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext().get(MessageContext.HTTP_REQUEST_HEADERS);
            List<String> auth = null;
            for (Map.Entry<String, List<String>> h : headers.entrySet())
                if ("Authorization".equalsIgnoreCase(h.getKey()))
                    auth = h.getValue();
            return auth != null && !auth.isEmpty() && url("/router/device").equals(audience(auth.get(0)));
        }

        @Override
        public GetDeviceDetailsResponse getDeviceDetails(GetDeviceDetailsRequest parameter)
        {
            String id = parameter.getId();
            GetDeviceDetailsResponse response;
            if (!authorized())
                response = error(new GetDeviceDetailsResponse(), "Unauthorized");
            else if (id == null || id.contains("/") || id.contains("..") || !new File(new File(store, "devices"), id + ".xml").isFile())
                response = error(new GetDeviceDetailsResponse(), "Unknown device: " + id);
            else
            {
                try
                {
                    response = (GetDeviceDetailsResponse) JAXBContext.newInstance(GetDeviceDetailsResponse.class).createUnmarshaller()
                            .unmarshal(new File(new File(store, "devices"), id + ".xml"));
                    response.setResult("OK");
                }
                catch (JAXBException | ClassCastException e)
                {
                    response = error(new GetDeviceDetailsResponse(), "Device " + id + " settings unreadable: " + e);
                }
            }
            record("GetDeviceDetails " + id + " -> " + response.getResult());
            return response;
        }

        @Override
        public DeviceRegistrationResponse registerDevice(DeviceRegistrationRequest parameter)
        {
            return error(new DeviceRegistrationResponse(), "RegisterDevice is not served by this stand-in");
        }

        @Override
        public CommitmentNotificationResponse storageCommitmentUpdate(CommitmentNotificationRequest parameter)
        {
            return error(new CommitmentNotificationResponse(), "StorageCommitmentUpdate is not served by this stand-in");
        }
    }

    public static void main(String[] args) throws Exception
    {
        CloudQueryService service = new CloudQueryService(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("cloud: serving http://127.0.0.1:" + service.port + "/ from " + args[1]);
        Thread.currentThread().join();
    }
}
