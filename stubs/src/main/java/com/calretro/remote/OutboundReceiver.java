// Stand-in for a remote system (not part of this module): a system that receives the PACS's outbound notifications; it records each one (as XML, in memory and appended to a file) and answers with its set result (OK or ERROR).
package com.calretro.remote;

import com.calretro.iface.epoutbound.OutboundPortType;
import com.calretro.iface.types.AllReportsNotification;
import com.calretro.iface.types.AllReportsNotificationResponse;
import com.calretro.iface.types.DeleteNotification;
import com.calretro.iface.types.DeleteNotificationResponse;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.NotificationContextType;
import com.calretro.iface.types.NotificationResponseType;
import com.calretro.iface.types.OrderNotification;
import com.calretro.iface.types.OrderNotificationResponse;
import com.calretro.iface.types.PriorRelevancyRequest;
import com.calretro.iface.types.PriorRelevancyResponse;
import com.calretro.iface.types.RegistrationNotification;
import com.calretro.iface.types.RegistrationNotificationResponse;
import com.calretro.iface.types.ReportNotification;
import com.calretro.iface.types.ReportNotificationResponse;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jws.WebService;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.ws.Endpoint;

/**
 * Run: OutboundReceiver <port> [OK|ERROR] [record file]; it serves http://127.0.0.1:<port>/receiver until killed.
 * The record file (default ${java.io.tmpdir}/receiver-<port>.log) gets one "=== <Operation>" line and the request's XML per call.
 */
@WebService(serviceName = "OutboundService", portName = "OutboundPort", targetNamespace = "http://iface.calretro.com/epoutbound/",
        endpointInterface = "com.calretro.iface.epoutbound.OutboundPortType")
public class OutboundReceiver implements OutboundPortType
{
    private final String result;
    private final File record;
    private final List<String> received = new CopyOnWriteArrayList<>();

    public OutboundReceiver(String result, File record)
    {
        this.result = result;
        this.record = record;
    }

    /** Publishes the receiver at http://127.0.0.1:<port>/receiver. */
    public Endpoint publish(int port)
    {
        return Endpoint.publish("http://127.0.0.1:" + port + "/receiver", this);
    }

    /** What arrived so far: "<Operation>\n<request XML>" per call. */
    public List<String> getReceived()
    {
        return received;
    }

    private <T extends NotificationResponseType> T answer(String operation, Object request, NotificationContextType context, T response)
    {
        String entry = operation + "\n" + toXml(request);
        received.add(entry);
        if (record != null)
        {
            try
            {
                Files.write(record.toPath(), ("=== " + entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
                        StandardOpenOption.APPEND);
            }
            catch (IOException e)
            {
                System.err.println("receiver: record file: " + e);
            }
        }
        response.setResult(result);
        if (context != null)
            response.setMessageID(context.getMessageID());
        if (!"OK".equals(result))
        {
            ErrorList errors = new ErrorList();
            errors.getErrorMessage().add("Receiver rejects " + operation + " (it is set to answer " + result + ")");
            response.setErrors(errors);
        }
        return response;
    }

    private static String toXml(Object request)
    {
        try
        {
            Marshaller m = JAXBContext.newInstance(request.getClass()).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            m.setProperty(Marshaller.JAXB_FRAGMENT, true);
            StringWriter out = new StringWriter();
            m.marshal(request, out);
            return out.toString();
        }
        catch (JAXBException e)
        {
            return request + " (" + e + ")";
        }
    }

    @Override
    public OrderNotificationResponse orderNotification(OrderNotification parameter)
    {
        return answer("OrderNotification", parameter, parameter.getContext(), new OrderNotificationResponse());
    }

    @Override
    public ReportNotificationResponse reportNotification(ReportNotification parameter)
    {
        return answer("ReportNotification", parameter, parameter.getContext(), new ReportNotificationResponse());
    }

    @Override
    public AllReportsNotificationResponse allReportsNotification(AllReportsNotification parameter)
    {
        return answer("AllReportsNotification", parameter, parameter.getContext(), new AllReportsNotificationResponse());
    }

    @Override
    public DeleteNotificationResponse deleteNotification(DeleteNotification parameter)
    {
        return answer("DeleteNotification", parameter, parameter.getContext(), new DeleteNotificationResponse());
    }

    @Override
    public RegistrationNotificationResponse registrationNotification(RegistrationNotification parameter)
    {
        return answer("RegistrationNotification", parameter, parameter.getContext(), new RegistrationNotificationResponse());
    }

    /** A notification receiver does not rank priors. */
    @Override
    public PriorRelevancyResponse priorRelevancy(PriorRelevancyRequest parameter)
    {
        PriorRelevancyResponse response = new PriorRelevancyResponse();
        received.add("PriorRelevancy\n" + toXml(parameter));
        response.setResult("ERROR");
        ErrorList errors = new ErrorList();
        errors.getErrorMessage().add("PriorRelevancy is not served by this receiver");
        response.setErrors(errors);
        return response;
    }

    public static void main(String[] args)
    {
        int port = Integer.parseInt(args[0]);
        String result = args.length > 1 ? args[1] : "OK";
        File record = new File(args.length > 2 ? args[2] : new File(System.getProperty("java.io.tmpdir"), "receiver-" + port + ".log").getPath());
        new OutboundReceiver(result, record).publish(port);
        System.out.println("receiver (" + result + ") at http://127.0.0.1:" + port + "/receiver, recording to " + record);
    }
}
