/*
 * Converts study keys to and from the generic field/value records of the web service, and runs the
 * prior relevancy call. getPriorRelevancy encodes each requested StudyKey with toRecordType and
 * sends one request through a WSClient built from the device. It then decodes every study and
 * prior identifier in the response with fromRecordType. The two converters mirror each other, so a
 * key encoded by one decodes to an equivalent key by the other.
 */
package com.calretro.iface.reflection;

import com.calretro.iface.client.WSClient;
import com.calretro.iface.client.WSClientException;
import com.calretro.iface.impl.RecordImpl;
import com.calretro.iface.types.ErrorList;
import com.calretro.iface.types.FieldIDValuePairType;
import com.calretro.iface.types.PriorRelevancyRequest;
import com.calretro.iface.types.PriorRelevancyResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.EPException;

import imagemed.dcprocessing.PriorRetrieveManager.StudyKey;
import imagemed.util.Helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class to handle getPriorRelevancy on the client end.
 */
public class GetPriorRelevancyImpl {

    public static final String SYUI = "SYUI";
    public static final String ACCN = "ACCN";
    public static final String PAID = "PAID";

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.notification.priorrelevancy");

    /**
     * A study UID, when present, identifies the study on its own. Otherwise the accession number
     * is always written and the patient ID is added only when it is non-null. So a key with UID
     * '1.2.3' yields one SYUI field, and a key with only accession 'A7' yields one ACCN field.
     */
    public static RecordType toRecordType(StudyKey sk) {
        RecordImpl res = new RecordImpl();
        if (sk.m_syui != null) {
            res.add(SYUI, sk.m_syui);
        } else {
            res.add(ACCN, sk.m_accn);
            if (sk.m_paid != null) {
                res.add(PAID, sk.m_paid);
            }
        }
        return res;
    }

    public static StudyKey fromRecordType(RecordType rt) {
        // Only a record made of exactly one SYUI field decodes to a UID-based key. A record with
        // SYUI plus other fields falls through to the loop below, where SYUI is ignored.
        if (rt.getField().size() == 1 && SYUI.equals(rt.getField().get(0).getColid())) {
            return new StudyKey(rt.getField().get(0).getValue());
        }
        String accn = null;
        String paid = null;
        // Unknown column IDs are skipped, a repeated ACCN or PAID keeps its last value, and a
        // missing one stays null.
        for (FieldIDValuePairType idFld : rt.getField()) {
            if (ACCN.equals(idFld.getColid())) {
                accn = idFld.getValue();
            } else if (PAID.equals(idFld.getColid())) {
                paid = idFld.getValue();
            }
        }
        return new StudyKey(accn, paid);
    }

    /**
     * gets prior relevancy for a set of studies
     * 
     * @param studies the incoming studies
     * @param endpointDevice the Web Service device to query
     * @return a map keyed by each study; each inner map is keyed by a prior
     * study and holds its relevancy.
     * @throws EPException if the client cannot be created or the call does not return OK
     */
    public static Map<StudyKey, Map<StudyKey, Integer>> getPriorRelevancy(Set<StudyKey> studies, WebserviceDevice endpointDevice) throws EPException {
        PriorRelevancyRequest request = new PriorRelevancyRequest();
        // Each study becomes one identifier record; an empty set still sends a request with no
        // identifiers.
        for (StudyKey study : studies) {
            request.getIdentifier().add(toRecordType(study));
        }

        WSClient wsClient;
        try {
            wsClient = new WSClient(endpointDevice);
        } catch (WSClientException e) {
            // Client setup failures are rethrown as EPException carrying the client's message.
            throw new EPException("GetPriorRelev: " + e.getMessage());
        }
        PriorRelevancyResponse response = wsClient.getOutboundPort().priorRelevancy(request);
        String resCode = response.getResult();
        ErrorList errors = response.getErrors();
        // Error messages are logged before the result code is checked, so they appear even when
        // the call returns OK.
        if (errors != null && errors.getErrorMessage() != null) {
            for (String error : errors.getErrorMessage()) {
                logger.warn("getPriorRelevancy to " + endpointDevice + " [E]: " + error);
                Helper.ERRORLOG("getPriorRelevancy to " + endpointDevice + " [E]: " + error);
            }
        }
        if (!"OK".equals(resCode)) {
            throw new EPException("getPriorRelevancy returned " + resCode);
        }
        // Each response study gets its own prior map. If two studies decode to equal keys, the
        // later map replaces the earlier one, and duplicate priors within a study also keep the
        // last relevancy.
        Map<StudyKey, Map<StudyKey, Integer>> res = new HashMap<>();
        for (PriorRelevancyResponse.Study study : response.getStudy()) {
            Map<StudyKey, Integer> priorMap = new HashMap<>();
            res.put(fromRecordType(study.getIdentifier()), priorMap);
            for (PriorRelevancyResponse.Study.Prior prior : study.getPrior()) {
                priorMap.put(fromRecordType(prior.getIdentifier()), prior.getRelevancy());
            }
        }
        return res;
    }
}
