/*
 * Implements the outbound SOAP port. Every notification operation is rejected, and only the
 * prior-relevancy query returns data. A prior-relevancy call first checks a configuration switch,
 * then logs in as the system user to get a session. It then reads each requested study from its
 * single SYUI field. For every study, it walks the prior-study result and returns each prior with
 * a relevancy of 0 or 100, depending on whether the prior retrieve manager marks it for
 * auto-retrieve.
 */
package com.calretro.iface.impl;

import com.calretro.iface.task.WebServiceKeystoreParam;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.PriorRelevancyResponse;
import com.calretro.pacs.app.broker.table.internals.lists.ListDescriptorImpl;
import com.calretro.pacs.common.interfaces.result.RelevantResult;
import com.calretro.pacs.connector.Connector;
import com.calretro.pacs.services.usermanager.client.Envelope;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.services.usermanager.client.interfaces.UserManagerFacade;
import com.calretro.pacs.toolbox.LoginServiceToolbox;

import imagemed.dcprocessing.PriorRetrieveManager;
import imagemed.imsession.IMEnv;
import imagemed.jsputil.PriorToolbox;
import imagemed.util.Helper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.jws.WebService;
import javax.xml.ws.BindingType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The binding type turns on MTOM for SOAP over HTTP. Operation names and element names come from
 * OutboundPortType through endpointInterface.
 */
@BindingType(value = "http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true")
@WebService(portName = "OutboundPort", serviceName = "OutboundService", targetNamespace = "http://iface.calretro.com/epws/", wsdlLocation = "file:/home/medsrv/component/servlets/epws/wsdl/epoutbound.wsdl", endpointInterface = "com.calretro.iface.epoutbound.OutboundPortType")
public class OutboundPortImpl implements com.calretro.iface.epoutbound.OutboundPortType {

    /**
     * A named logger category used only by the prior-relevancy path, so its errors and debug
     * output can be configured separately.
     */
    private static final Logger loggerPrior = LogManager.getLogger("com.calretro.epws.outbound.priorrelevancy");

    /**
     * This and the next four notification operations always throw, so a client receives a SOAP
     * fault with this message.
     */
    @Override
    public com.calretro.iface.types.OrderNotificationResponse orderNotification(com.calretro.iface.types.OrderNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public com.calretro.iface.types.ReportNotificationResponse reportNotification(com.calretro.iface.types.ReportNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public com.calretro.iface.types.DeleteNotificationResponse deleteNotification(com.calretro.iface.types.DeleteNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public com.calretro.iface.types.AllReportsNotificationResponse allReportsNotification(com.calretro.iface.types.AllReportsNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public com.calretro.iface.types.RegistrationNotificationResponse registrationNotification(com.calretro.iface.types.RegistrationNotification parameter) {
        throw new RuntimeException("Accepting notifications not supported");
    }

    @Override
    public com.calretro.iface.types.PriorRelevancyResponse priorRelevancy(com.calretro.iface.types.PriorRelevancyRequest parameter) {
        // The switch must be exactly the string "true". A missing property (null), "TRUE" or "yes"
        // all disable the operation, and the caller gets the same fault as the unsupported
        // notifications.
        if (!"true".equals(IMEnv.getConfigProperty(PriorRetrieveManager.WSPRIORRELEVANCYCFGFILE, "allowOutbound"))) {
            loggerPrior.error("Outbound is disabled.");
            throw new RuntimeException("Accepting notifications not supported");
        }

        try {
            // A session is opened for every call by logging in as "@system". The signature check
            // turns the login envelope into the Session that all later prior queries use.
            UserManagerFacade um = Connector.getInstance().get(UserManagerFacade.Caller);
            Envelope envelope = LoginServiceToolbox.loginService(um, new WebServiceKeystoreParam(), "@system");
            Session session = um.sessionSignatureCheck(envelope);

            com.calretro.iface.types.PriorRelevancyResponse response = new com.calretro.iface.types.PriorRelevancyResponse();
            // A set is used, so a study requested twice appears only once in the response.
            // Response order follows hash iteration, not request order.
            Set<String> studySet = new HashSet<String>();
            for (com.calretro.iface.types.RecordType study : parameter.getIdentifier()) {
                // Every identifier is checked before any study is processed. An identifier with
                // two fields, or with one field whose colid is not "SYUI", ends the call at once
                // with result ERROR and no study entries. An empty identifier list skips this loop
                // and yields OK with no studies.
                if (study.getField().size() == 1 && "SYUI".equals(study.getField().get(0).getColid())) {
                    studySet.add(study.getField().get(0).getValue());
                } else {
                    // The anonymous subclass fills the inherited errorMessage list in its instance
                    // initializer, so the message is logged when the ErrorList is built.
                    ErrorList el = new ErrorList() {
                        {
                            errorMessage = new Vector<String>();
                            errorMessage.add("Study identification by ACCN[+PAID] is not yet implemented.");
                            loggerPrior.error("Study identification by ACCN[+PAID] is not yet implemented.");
                        }
                    };
                    response.setErrors(el);
                    response.setResult("ERROR");
                    return(response);
                }
            }
            PriorRetrieveManager prm = new PriorRetrieveManager(session, studySet, false, true);
            for (String study : studySet) {
                PriorRelevancyResponse.Study studyEntry = new PriorRelevancyResponse.Study();
                response.getStudy().add(studyEntry);
                RecordImpl studyIdentifier = new RecordImpl();
                studyIdentifier.add("SYUI", study);
                studyEntry.setIdentifier(studyIdentifier);
                
                PriorRetrieveManager.SinglePriorRetrieveManager sprm = prm.getSinglePriorRetrieveManager(study);
                RelevantResult rr = PriorToolbox.getPriorResult(session, new ListDescriptorImpl(), study, null, 4, null, false);
                // The result is passed to the single-study manager before the loop reads it. The
                // loop then asks that same manager about each prior.
                sprm.process(rr, session);
                while (rr.next(session)) {
                    String syui = rr.getValue(session, "SYUI");
                    // The result can include the requested study itself, and that row is skipped
                    // so a study is never listed as its own prior.
                    if (study.equals(syui)) {
                        continue;
                    }
                    PriorRelevancyResponse.Study.Prior priorEntry = new PriorRelevancyResponse.Study.Prior();
                    RecordImpl priorIdentifier = new RecordImpl();
                    priorIdentifier.add("SYUI", syui);
                    priorEntry.setIdentifier(priorIdentifier);
                    // For example, a prior that the manager marks for auto-retrieve gets relevancy
                    // 0, and any other prior gets 100.
                    priorEntry.setRelevancy(sprm.isAutoRetrieveStudy(syui) ? 0 : 100);
                    studyEntry.getPrior().add(priorEntry);
                }
                rr.close();
            }
            loggerPrior.debug("Query for studies " + Helper.toString(studySet) + " succeeded.");
            response.setResult("OK");
            return(response);
        } catch (Throwable th) {
            loggerPrior.catching(th);
            Helper.defaultCatch(th);
            throw new RuntimeException(th);
        }
    }
}
