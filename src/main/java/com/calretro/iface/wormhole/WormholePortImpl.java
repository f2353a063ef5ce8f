/*
 * SOAP endpoint of the wormhole service, with MTOM enabled for attachments. Each operation method
 * builds a new operation object from the injected context and the request, then returns its
 * process() result. Parameter checks, device lookup and transaction replay therefore all happen in
 * WormholeOperation, not here. The class also holds a schema-validation error handler and two
 * helpers that render sets and strings for logging.
 */
package com.calretro.iface.wormhole;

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
                      serviceName = "WormholeService",
                      portName = "WormholeSoapPort",
                      targetNamespace = "http://iface.calretro.com/wormhole/",
                      wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/wormhole.wsdl",
                      endpointInterface = "com.calretro.iface.wormhole.WormholePortType")
@MTOM
@BindingType(value = "http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
public class WormholePortImpl
implements WormholePortType
{
    /**
     * Injected by the web service container; each operation reads the servlet request and response
     * of the current call from it in its constructor.
     */
    @Resource
    WebServiceContext m_wsContext;

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.wormhole");

    /**
     * Warnings and fatal errors are only logged, while error() logs and rethrows, so a schema
     * violation reported there aborts processing of the message.
     */
    public static class SchemaValidationErrorHandler
        extends ValidationErrorHandler
    {
        @Override
        public void warning(SAXParseException exception) {
            logger.warn("SAX parse exception:" + exception.getMessage());
        }

        @Override
        public void error(SAXParseException exception) throws SAXParseException {
            logger.error("SAX parse exception:" + exception.getMessage());
            throw exception;
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXParseException {
            logger.fatal("SAX parse exception:" + exception.getMessage());
        }
    }

    /**
     * Joins with ", " and drops the leading separator, so {a, b} gives "a, b"; an empty set gives
     * the EMPTY marker instead of an empty string.
     */
    static String setToStr(Set<String> set)
    {
        if (set == null)
            return "__(NULL)__";

        StringBuilder sb = new StringBuilder(64);

        for(String e : set)
            sb.append(", ").append(e);

        return (sb.length() > 0) ? sb.substring(2) : "__(EMPTY)__";
    }

    /**
     * Distinct markers let a log show whether a string was null or empty, which would otherwise
     * both print as nothing.
     */
    static String strToStr(String str)
    {
        if (str == null)
            return "__(NULL)__";

        if (str.length() == 0)
            return "__(EMPTY)__";

        return str;
    }

    @Override
    public StoreDicomObjectResponse storeDicomObject(StoreDicomObjectRequest request)
    {
        return new StoreDicomObject(m_wsContext, request).process();
    }

    @Override
    public ValidateResponse validate(ValidateRequest request)
    {
        return new Validate(m_wsContext, request).process();
    }

    @Override
    public TransactionTestResponse transactionTest(TransactionTestRequest request)
    {
        return new TransactionTest(m_wsContext, request).process();
    }

    @Override
    public RepohandlerCallbackResponse repohandlerCallback(RepohandlerCallbackRequest request)
    {
        return new RepohandlerCallback(m_wsContext, request).process();
    }
}
