/*
 * A SOAP web service endpoint with MTOM enabled, whose every operation builds a fresh WSOperation
 * subclass from the injected context and the request and returns the result of its process() call.
 * Request state therefore lives in the per-call object and not in this shared endpoint. A static
 * block registers a study-status event handler when the class is initialised. The nested
 * validation handler decides which schema problems reject a message: warnings are only logged,
 * while errors are logged and rethrown. setToStr and strToStr format values for logs, marking null
 * and empty input with distinct markers.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epws.APIPortType;
import com.calretro.iface.epws.PingResponse;
import com.calretro.iface.task.StudyStatusReceiver;
import com.calretro.iface.types.CheckDicomMediaRequest;
import com.calretro.iface.types.CheckDicomMediaResponse;
import com.calretro.iface.types.CreateDicomMediaRequest;
import com.calretro.iface.types.CreateDicomMediaResponse;
import com.calretro.iface.types.CreateUserRequest;
import com.calretro.iface.types.CreateUserResponse;
import com.calretro.iface.types.DeleteDicomMediaRequest;
import com.calretro.iface.types.DeleteDicomMediaResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.DeleteReportRequest;
import com.calretro.iface.types.DeleteReportResponse;
import com.calretro.iface.types.DeleteStudyRequest;
import com.calretro.iface.types.DeleteStudyResponse;
import com.calretro.iface.types.DeleteUserRequest;
import com.calretro.iface.types.DeleteUserResponse;
import com.calretro.iface.types.EditRequest;
import com.calretro.iface.types.EditResponse;
import com.calretro.iface.types.ForwardStudyRequest;
import com.calretro.iface.types.ForwardStudyResponse;
import com.calretro.iface.types.GetFrameInfoRequest;
import com.calretro.iface.types.GetFrameInfoResponse;
import com.calretro.iface.types.GetStudyDataRequest;
import com.calretro.iface.types.GetStudyDataResponse;
import com.calretro.iface.types.GetStudyInfoRequest;
import com.calretro.iface.types.GetStudyInfoResponse;
import com.calretro.iface.types.LoginUserRequest;
import com.calretro.iface.types.LoginUserResponse;
import com.calretro.iface.types.MonitorRequest;
import com.calretro.iface.types.MonitorResponse;
import com.calretro.iface.types.OrderRequest;
import com.calretro.iface.types.OrderResponse;
import com.calretro.iface.types.QueryRequest;
import com.calretro.iface.types.QueryResponse;
import com.calretro.iface.types.ReportRequest;
import com.calretro.iface.types.ReportResponse;
import com.calretro.iface.types.RetrieveDicomMediaRequest;
import com.calretro.iface.types.RetrieveDicomMediaResponse;
import com.sun.xml.ws.developer.ValidationErrorHandler;

import java.util.Set;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.BindingType;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.soap.MTOM;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXParseException;

@WebService(
    serviceName="APIService",
    portName="APISoapPort",
    targetNamespace="http://iface.calretro.com/epws/",
    wsdlLocation="file:/home/medsrv/component/servlets/epws/wsdl/epws.wsdl",
    endpointInterface="com.calretro.iface.epws.APIPortType"
)
@BindingType(value="http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
@MTOM
public class APISoapPortImpl implements APIPortType {
	
	/**
	 * Injected by the JAX-WS container and passed unchanged to each operation object, which reads
	 * its HTTP and client details from it.
	 */
	@Resource
	WebServiceContext m_wsContext;

    private static final Logger logger = LogManager.getLogger("com.calretro.epws");
    
    /**
     * Runs once, when the class is initialised, so the event handler is registered before the
     * first instance serves a request.
     */
    static
    {
        logger.debug("start StudyStatusReceiver.EventRegistry().registerEventHandler()");
        StudyStatusReceiver.EventRegistry eventRegistry = new StudyStatusReceiver.EventRegistry();
        eventRegistry.registerEventHandler();
    }
	
    /**
     * Under JAX-WS a message is rejected only when this handler throws, so the overrides below
     * choose between logging a problem and failing the request.
     */
    static public class SchemaValidationErrorHandler extends ValidationErrorHandler 
    {
        /**
         * Override the warning to just log it.
     	 * jax-ws, throws exception if the error handler throws it
         **/
        public void warning(SAXParseException exception) 
        {
            // Only logs, so a schema warning never rejects the request.
            logger.warn("SAX parse exception:"+exception.getMessage());
        }

        /**
         * Override the error to log it and rethrow it.
     	 * jax-ws, throws exception if the error handler throws it
         **/
        public void error(SAXParseException exception) throws SAXParseException 
        {
            logger.error("SAX parse exception:"+exception.getMessage());
            // Rethrowing makes JAX-WS reject a message that breaks the schema.
            throw exception;
        }

        public void fatalError(SAXParseException exception) throws SAXParseException
        {
            logger.fatal("SAX parse exception:"+exception.getMessage());
        }
    }

    /**
    Converter from a set (list) of strings to a csv string.
    **/
    static String setToStr(Set<String> set)
    {
        // Null and empty get different markers so the two cases can be told apart in logs.
        if (set == null) {
            return "__(NULL)__";
        }
        StringBuilder sb = new StringBuilder(64);
        // Each element gets a leading ", ", so {"a","b"} builds ", a, b", and elements come in the
        // set's own iteration order.
        for (String str : set) {
            sb.append(", ").append(str);
        }
        // substring(2) drops the first separator, giving "a, b". An empty set leaves the builder
        // empty and returns the empty marker.
        return sb.length() > 0 ? sb.substring(2) : "__(EMPTY)__";
    } // static String setToStr(Set<String> set)

    /**
     * Same markers as setToStr, so a null string and an empty string read differently in logs.
     */
    static String strToStr(String str)
    {
        if (str == null) {
            return "__(NULL)__";
        }
        if (str.length() == 0) {
            return "__(EMPTY)__";
        }
        return str;
    } // static String strToStr(String str) 

    public PingResponse ping(java.lang.String parameter)
    {
        // Like every method below, this builds a new operation for each call, so no request data
        // is shared between concurrent calls.
        return (new Ping(m_wsContext, parameter)).process();
    }

    public OrderResponse order(OrderRequest parameter)
    {
        return (new Order(m_wsContext, parameter)).process();
    }

    public ReportResponse report(ReportRequest parameter)
    {
        return (new Report(m_wsContext, parameter)).process();
    }
    
    public CreateDicomMediaResponse createDicomMedia(CreateDicomMediaRequest parameter)
    {
        // The reply carries the media session ID that checkDicomMedia later takes to poll that
        // session.
        return new CreateDicomMedia(m_wsContext, parameter).process();
    }

    public CheckDicomMediaResponse checkDicomMedia(CheckDicomMediaRequest parameter)
    {
        // Polls the session started by createDicomMedia and returns either its status and progress
        // or its download URL.
        return new CheckDicomMedia(m_wsContext, parameter).process();
    }
    
    public DeleteDicomMediaResponse deleteDicomMedia(DeleteDicomMediaRequest parameter)
    {
        return (new DeleteDicomMedia(m_wsContext, parameter)).process();
    }
    
    public RetrieveDicomMediaResponse retrieveDicomMedia(RetrieveDicomMediaRequest parameter)
    {
        return new RetrieveDicomMedia(m_wsContext, parameter).process();
    }

    public GetStudyInfoResponse getStudyInfo(GetStudyInfoRequest parameter)
    {
        return new GetStudyInfo(m_wsContext, parameter).process();
    }

    public CreateUserResponse createUser(CreateUserRequest parameter) 
    {
        return (new CreateUser(m_wsContext, parameter)).process();
    }
    
    public DeleteUserResponse deleteUser(DeleteUserRequest parameter)
    {
        return (new DeleteUser(m_wsContext, parameter)).process();
    }
    
    public GetFrameInfoResponse getFrameInfo(GetFrameInfoRequest parameter) 
    {
        return (new GetFrameInfo(m_wsContext, parameter)).process();
    }

    public EditResponse edit(EditRequest parameter)
    {
        return (new Edit(m_wsContext, parameter)).process();
    }

    public LoginUserResponse loginUser(LoginUserRequest parameter)
    {
        return (new LoginUser(m_wsContext, parameter)).process();
    }
    
    public GetStudyDataResponse getStudyData(GetStudyDataRequest parameter) 
    {
        return (new GetStudyData(m_wsContext, parameter)).process();
    } // public GetStudyDataResponse getStudyData(GetStudyDataRequest parameter) 
    
    public QueryResponse query(QueryRequest parameter)
    {
    	return (new Query(m_wsContext, parameter)).process();
    }

    public MonitorResponse monitor(MonitorRequest parameter)
    {
        return (new Monitor(m_wsContext, parameter)).process();
    }

    public DeleteReportResponse deleteReport(DeleteReportRequest parameter)
    {
        return (new DeleteReport(m_wsContext, parameter)).process();
    }

    public DeleteStudyResponse deleteStudy(DeleteStudyRequest parameter)
    {
        return (new DeleteStudy(m_wsContext, parameter)).process();
    }

    public DeleteObjectResponse deleteObject(DeleteObjectRequest parameter)
    {
        return (new DeleteObject(m_wsContext, parameter)).process();
    }

    public ForwardStudyResponse forwardStudy(ForwardStudyRequest parameter)
    {
        return (new ForwardStudy(m_wsContext, parameter)).process();
    }
}
