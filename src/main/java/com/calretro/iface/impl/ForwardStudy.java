/*
 * Handles a forward-study web-service request that sends one study to one named target device.
 * process resolves options and defaults, validates the client, study identifiers and device ID,
 * and finds the study. It then makes sure the study can be forwarded and that the device is among
 * the study's valid targets. Finally it starts a batch forward call for that single study and
 * device. The session's ForwardExport right gates the operation, and every exception becomes an
 * error response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.ForwardStudyRequest;
import com.calretro.iface.types.ForwardStudyResponse;
import com.calretro.iface.types.RecordType;
import com.calretro.pacs.modules.gwt.descriptors.widgetdata.forward.ForwardWidgetData;
import com.calretro.pacs.modules.gwt.exception.usermanager.NotFoundException;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.settings.service.toolbox.DeviceSettingException;
import com.calretro.pacs.toolbox.ForwardToolbox;
import com.calretro.rmisubstitute.call.studybatch.BatchStudyCaller;
import com.calretro.rmisubstitute.call.studybatch.StudyForwarderExecutable;
import com.calretro.rmisubstitute.param.CheckedStudies;

import imagemed.http.rmi.RMISubstitute;
import imagemed.jsputil.OperToolbox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ForwardStudy extends WSOperation<ForwardStudyResponse> {

    private static final Logger logger = LogManager.getLogger("com.calretro.epws.forwadstudy");

    /**
     * Option value meaning "use the device's own update setting".
     */
    private static final String AUTO = "AUTO";

    private ForwardStudyRequest m_request;

    protected ForwardStudy(WebServiceContext wsContext, ForwardStudyRequest request) {
        super(wsContext, request.getContext(), ForwardStudyResponse.class );
        m_request = request;
    }

    /**
     * Requires the ForwardExport right on the current session.
     */
    @Override
    protected boolean isPermitted() {
        return m_session.getRights().hasRight( PacsRight.ForwardExport );
    }

    public ForwardStudyResponse process() {
        logger.info("Forwarding Study");

        RecordType studyIdentifiers = m_request.getStudyIdentifiers();
        String deviceId = m_request.getDeviceID();
        // With no options block, reportOnly defaults to false and keep-sending defaults to AUTO.
        // The next two lines give the same defaults when the block exists but a field is null.
        Boolean reportOnly = m_request.getOptions() != null ? m_request.getOptions().isReportOnly() : Boolean.FALSE;
        String keepSendingUpdatesOption = m_request.getOptions() != null ? m_request.getOptions().getKeepSendingUpdates() : AUTO;

        reportOnly = (null == reportOnly) ? false : reportOnly;
        keepSendingUpdatesOption = (null == keepSendingUpdatesOption) ? AUTO : keepSendingUpdatesOption;

        // Logging runs before validation, so rejected requests are still recorded.
        logRequest(studyIdentifiers, deviceId, keepSendingUpdatesOption, reportOnly);

        if (!checkClient()) {
            return m_wsResponse.error();
        }

        if (studyIdentifiers == null) {
            logger.error("StudyIdentifiers are NULL!");
            return m_wsResponse.error("StudyIdentifiers are NULL!");
        }

        if (deviceId == null) {
            logger.error("DeciveID is NULL!");
            return m_wsResponse.error("DeviceID is NULL!");
        }

        try {
            String study = findStudy(studyIdentifiers, true);

            if (study == null) {
                logger.error("The requested study could not be found!");
                return m_wsResponse.error("The requested study could not be found!");
            }

            // The forwardability check runs on a one-element array; the study is refused if it
            // appears among the bad studies.
            CheckedStudies checkedStudies = OperToolbox.getForwardableStudies(m_session, new String[] {study});

            if (checkedStudies.getBadStudies().contains(study)) {
                logger.error("Study {} is not forwardable", study);
                return m_wsResponse.error("Study is not forwardable!");
            }

            // Keeps only device rows whose name equals the requested ID. A device is accepted only
            // if it appears in the study's forward widget data.
            List<ForwardWidgetData.DevicesRecordRow> rows = ForwardToolbox.getWidgetData(m_session, List.of(study), false)
                    .getDevicesTable().stream()
                    .filter(row -> deviceId.equals(row.getName()))
                    .collect( Collectors.toList());

            if (rows.isEmpty()) {
                return m_wsResponse.error(String.format("Target device \"%s\" is not in the valid targets\' list!", deviceId));
            }

            // With more than one row of the same name, only the first decides the AUTO update
            // setting.
            boolean keepSendingUpdates = parseKeepSendingOption(keepSendingUpdatesOption, rows.get(0));

            // The forward is handed to a batch call for the one study. ok is returned once this
            // call returns without throwing.
            BatchStudyCaller.makeCallCombined(RMISubstitute.createContext(m_session),
                    new String[] {study},
                    createExecutable(deviceId, keepSendingUpdates, reportOnly));

        }
        catch (WSException e) {
            // Study lookup failures are reported with a fixed message, separate from device errors
            // and from the generic fallback below.
            logger.error("Could not find study by Study Identifier: {}", studyIdentifiers, e);
            return m_wsResponse.error("Could not find study by Study Identifier!");
        }
        catch (DeviceSettingException e) {
            logger.error("Could not find device by DeviceID: {}", deviceId, e);
            return m_wsResponse.error("Could not find device by id: " + deviceId);
        }
        catch (Exception e) {
            // Any other exception is returned with its own message as the error text.
            logger.error(e);
            return m_wsResponse.error(e.getMessage());
        }

        return m_wsResponse.ok();
    }

    /**
     * Builds per-device maps holding only the requested device. deviceId is non-null here because
     * process checked it, which Map.of requires. The copies into HashMap give mutable maps.
     */
    private StudyForwarderExecutable createExecutable(String deviceId, boolean keepSendingUpdates, boolean reportOnly) {
        var ksuMap = new HashMap<>(Map.of(deviceId, keepSendingUpdates));
        var roMap = new HashMap<>(Map.of(deviceId, reportOnly));
        String[] devArray = new String[] {deviceId};

        return new StudyForwarderExecutable(devArray, m_session.getUser().getUserId(), ksuMap, roMap);
    }

    /**
     * "auto" in any letter case returns the device row's updates flag. Any other text goes to
     * Boolean.parseBoolean.
     */
    private boolean parseKeepSendingOption(String option, ForwardWidgetData.DevicesRecordRow deviceRow) throws NotFoundException {
        if (AUTO.equalsIgnoreCase(option)) {
            return deviceRow.isUpdates();
        }

        // Only "true" in any case gives true; "yes", "1" or any other text gives false.
        return Boolean.parseBoolean(option);
    }

    /**
     * Logs the resolved option values after defaults, not the raw request options.
     */
    private void logRequest(RecordType studyIdentifiers, String deviceId, String keepSendingUpdates, boolean reportOnly) {
        logger.debug("Forward Study Request");
        if (studyIdentifiers != null) {
            logger.debug("Study Identifiers:");
            logRecordType(logger, studyIdentifiers);
        }

        logger.debug("{ Device ID: {}, keepSendingUpdates: {}, reportOnly: {} }", deviceId, keepSendingUpdates, reportOnly);
    }

}
