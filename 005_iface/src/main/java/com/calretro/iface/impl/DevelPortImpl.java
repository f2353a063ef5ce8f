/*
 * SOAP endpoint for the Devel service. Each of its four operations builds a per-request operation
 * object from the injected WebServiceContext and the request, passes it to checkOper, and returns
 * that object's process result unchanged. It also holds a SAX schema-validation handler that logs
 * warnings, logs and rethrows errors, and logs fatal errors without rethrowing.
 */
package com.calretro.iface.impl;

import com.calretro.iface.epdevel.DevelPortType;
import com.calretro.iface.impl.devel.CheckIntegrity;
import com.calretro.iface.impl.devel.DeleteObject;
import com.calretro.iface.impl.devel.DevelOperation;
import com.calretro.iface.impl.devel.GetInfo;
import com.calretro.iface.impl.devel.OperLocation;
import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.GetInfoRequest;
import com.calretro.iface.types.GetInfoResponse;
import com.calretro.iface.types.OperLocationRequest;
import com.calretro.iface.types.OperLocationResponse;
import com.sun.xml.ws.developer.ValidationErrorHandler;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.BindingType;
import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXParseException;

/**
 * Uses SOAP 1.1 over HTTP with MTOM enabled for binary content.
 */
@WebService(serviceName = "DevelService", portName = "DevelPort", endpointInterface = "com.calretro.iface.epdevel.DevelPortType", targetNamespace = "http://iface.calretro.com/epws/", wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epdevel.wsdl")
@BindingType(javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_MTOM_BINDING)
public class DevelPortImpl implements DevelPortType {

    /**
     * Injected by the JAX-WS runtime and handed to each operation so it can read details of the
     * current call.
     */
    @Resource
    WebServiceContext m_wsContext;

    private static final Logger logger = LogManager.getLogger("com.calretro.epdevel");

    /**
     * Warnings are only logged; errors are logged and rethrown, which stops validation; fatal
     * errors are logged and not rethrown.
     */
    public static class SchemaValidationErrorHandler
        extends ValidationErrorHandler {
	
	public void warning (SAXParseException exception) {
	    logger.warn("SAX parse exception:" + exception.getMessage());
	}

	public void error (SAXParseException exception) throws SAXParseException {
	    logger.error("SAX parse exception:" + exception.getMessage());
	    // Abort validation and throw an exception 
	    throw exception;
	}
	
	public void fatalError (SAXParseException exception) throws SAXParseException {
	    logger.fatal("SAX parse exception:" + exception.getMessage());
	    // Ignore this error and continue with validation. 
	}
    }

    /**
     * Each endpoint method calls this with its operation just before process; the body is empty.
     */
    void checkOper(DevelOperation oper) {

    }

    @Override
    public GetInfoResponse getInfo(
        GetInfoRequest parameter
        )
    {
	GetInfo oper = new GetInfo(m_wsContext, parameter);
	checkOper(oper);
	return oper.process();
    }

    @Override
    public OperLocationResponse operLocation(
       OperLocationRequest parameter
       )
    {
	OperLocation oper = new OperLocation(m_wsContext, parameter);
	checkOper(oper);
	return oper.process();
    }

    @Override
    public CheckIntegrityResponse checkIntegrity(
       CheckIntegrityRequest parameter
    )
    {
	CheckIntegrity oper = new CheckIntegrity(m_wsContext, parameter);
	checkOper(oper);
	return oper.process();
    }


    @Override
    public DeleteObjectResponse deleteObject(
            DeleteObjectRequest parameter
            )
    {
	DeleteObject oper = new DeleteObject(m_wsContext, parameter);
	checkOper(oper);
	return oper.process();
    }
}
