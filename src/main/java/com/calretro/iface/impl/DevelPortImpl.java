package com.calretro.iface.impl;

import com.calretro.iface.epdevel.DevelPortType;
import com.calretro.iface.impl.devel.CheckIntegrity;
import com.calretro.iface.impl.devel.DeleteObject;
import com.calretro.iface.impl.devel.DevelOperation;
import com.calretro.iface.impl.devel.EditUser;
import com.calretro.iface.impl.devel.GetInfo;
import com.calretro.iface.impl.devel.OperLocation;
import com.calretro.iface.types.CheckIntegrityRequest;
import com.calretro.iface.types.CheckIntegrityResponse;
import com.calretro.iface.types.DeleteObjectRequest;
import com.calretro.iface.types.DeleteObjectResponse;
import com.calretro.iface.types.EditUserRequest;
import com.calretro.iface.types.EditUserResponse;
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
 * SOAP endpoint for the development operations. Each call builds a fresh operation object from the
 * injected context and returns whatever its process() produces.
 */
@WebService(serviceName = "DevelService", 
            portName = "DevelPort",
            endpointInterface = "com.calretro.iface.epdevel.DevelPortType",
            targetNamespace = "http://iface.calretro.com/epws/", 
            wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epdevel.wsdl")
@BindingType("http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
public class DevelPortImpl implements DevelPortType {

	/**
	 * Injected by the container. Every operation needs it to read the caller's request context.
	 */
	@Resource
	WebServiceContext m_wsContext;
	static private final Logger logger = LogManager.getLogger("com.calretro.epdevel");
	
    /**
     * Schema validation handler. Warnings are only logged. Errors are logged and rethrown, which
     * rejects the message. Fatal errors are logged here without rethrowing.
     */
    public static class SchemaValidationErrorHandler extends ValidationErrorHandler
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
     * Called on GetInfo, OperLocation, CheckIntegrity and DeleteObject before process(). EditUser
     * goes straight to process().
     */
    void checkOper(DevelOperation oper)
    {
    }
    
    @Override
	public GetInfoResponse getInfo(GetInfoRequest parameter) {
    	GetInfo oper = new GetInfo(m_wsContext, parameter);
    	checkOper(oper);
        return oper.process();
	}

    @Override
	public OperLocationResponse operLocation(OperLocationRequest parameter) {
        OperLocation oper = new OperLocation(m_wsContext, parameter);
        checkOper(oper);
        return oper.process();
	}

    @Override
	public CheckIntegrityResponse checkIntegrity(CheckIntegrityRequest parameter) {
        CheckIntegrity oper = new CheckIntegrity(m_wsContext, parameter);
        checkOper(oper);
        return oper.process();
	}

    @Override
	public DeleteObjectResponse deleteObject(DeleteObjectRequest parameter) {
        DeleteObject oper = new DeleteObject(m_wsContext, parameter);
        checkOper(oper);
        return oper.process();
	}

    @Override
	public EditUserResponse editUser(EditUserRequest parameter) {
        EditUser oper = new EditUser(m_wsContext, parameter);
        return oper.process();
	}

}
