/*
 * Copies device details received as a GetDeviceDetailsResponse into the descriptor objects for
 * base, DICOM, web-service, viewer, origin and replica devices. Each type-specific public mapper
 * starts with mapBaseDevice, either directly or through mapBaseDicomDevice, for the shared id,
 * host, port, protocol and category, and then fills the fields of its own type. The DICOM path
 * chains private helpers for resources, AE title and priorities, services, DICOM configuration,
 * SOP classes and additional settings. Source enum values become target values by passing their
 * toString() name to the target's valueOf. The mappers write into a device the caller supplies and
 * return nothing.
 */
package com.calretro.iface.onpremsync;

import com.calretro.iface.edgesynctypes.AcquisitionType;
import com.calretro.iface.edgesynctypes.CorrectionType;
import com.calretro.iface.edgesynctypes.DeleteMode;
import com.calretro.iface.edgesynctypes.DerivationTriggerEvent;
import com.calretro.iface.edgesynctypes.DerivationType;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse;
import com.calretro.iface.edgesynctypes.KeyValuePair;
import com.calretro.iface.edgesynctypes.ReportAcquisitionTriggerEvent;
import com.calretro.iface.edgesynctypes.Status;
import com.calretro.iface.edgesynctypes.StringKeyValuePair;
import com.calretro.iface.edgesynctypes.StudyAcquisitionTriggerEvent;
import com.calretro.iface.edgesynctypes.StudyCorrectedTriggerEvent;
import com.calretro.iface.edgesynctypes.StudyDeletedTriggerEvent;
import com.calretro.iface.edgesynctypes.StudyStatusTriggerEvent;
import com.calretro.iface.edgesynctypes.StudyUpdateTriggerEvent;
import com.calretro.iface.edgesynctypes.StudyUpdateType;
import com.calretro.iface.edgesynctypes.TriggerEvent;
import com.calretro.iface.edgesynctypes.WSEventType;
import com.calretro.pacs.modules.gwt.descriptors.devices.AutoYesNo;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.Category;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceProtocols;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceSopClass;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomConfig;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomResourceType;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomService;
import com.calretro.pacs.modules.gwt.descriptors.devices.MigrationMode;
import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ReplicaDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.TransferSyntax;
import com.calretro.pacs.modules.gwt.descriptors.devices.ViewerDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.PriorIdentifierType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSMessageType;
import com.calretro.pacs.modules.gwt.descriptors.devices.ws.WSOutbound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state: every method is static and works only on the device and response passed to it.
 */
public class DeviceMapper {

	/**
	 * Sets the fields every device type shares. The protocol is looked up by the source protocol's
	 * value() string through DeviceProtocols.getByName, so getProtocol() must not be null. A new
	 * Category is built from the source category's id, name, resource number and parent id and
	 * name, and a missing source category sets the device's category to null instead of keeping
	 * the one it held.
	 */
	public static void mapBaseDevice(BaseDevice device, GetDeviceDetailsResponse deviceData) {
		
		device.setId(deviceData.getId());
		device.setHostname(deviceData.getHostname());
		device.setPort(deviceData.getPort());
		device.setProtocol(DeviceProtocols.getByName(deviceData.getProtocol().value()));

		if (null != deviceData.getCategory()) {
			Category cat = new Category();
			cat.setId(deviceData.getCategory().getId());
			cat.setName(deviceData.getCategory().getName());
			cat.setResourceNo(deviceData.getCategory().getResourceNo());
			cat.setParentId(deviceData.getCategory().getParentId());
			cat.setParentName(deviceData.getCategory().getParentName());
			device.setCategory(cat);
		} else {
			device.setCategory(null);
		}
	}


	/**
	 * Fills a DicomDevice in a fixed sequence: shared base fields, then resources, AE title with
	 * inbound and outbound priorities, services, DICOM configuration, SOP classes, and finally the
	 * DRC mapping and redirect settings.
	 */
	public static void mapBaseDicomDevice(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		// fields of BaseDevice
		mapBaseDevice(device, deviceData);


		// fields of DicomDevice
		mapResources(device, deviceData);
		mapAeTitleAndRelpri(device, deviceData);
		mapServices(device, deviceData);
		mapDicomConfig(device, deviceData);
		mapSopClasses(device, deviceData);

		mapAdditionalConfig(device, deviceData);
	}


	/*
	 * Rest of fields are handled within mapBaseDicomDevice
	 */
	public static void mapDicomDevice(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		mapBaseDicomDevice(device, deviceData);
	}


	/**
	 * Puts the web-service fields on top of the base fields; the response's user becomes the
	 * service user, and outbound messages are rebuilt by mapOutboundMessages only when the
	 * response has them, otherwise set to null.
	 */
	public static void mapWebServiceDevice(WebserviceDevice device, GetDeviceDetailsResponse deviceData) {
		mapBaseDevice(device, deviceData);
		
		device.setAllReport(deviceData.isAllReport());
		device.setUrl(deviceData.getUrl());	
		device.setIpRange(deviceData.getIpRange());
		device.setServiceUser(deviceData.getUser());

		if (null != deviceData.getOutboundMessages()) {
			mapOutboundMessages(device, deviceData);
		} else {
			device.setOutboundMessages(null);
		}

		// The prior-relevancy flag, the identifier type and the threshold are set together in one
		// call; the identifier type is converted by name from the source enum's toString().
		device.setPriorRelevancy(deviceData.isPriorRelevancy(), 
				PriorIdentifierType.valueOf(deviceData.getPriorIdType().toString()),
				deviceData.getRelevancyThreshold());
	}


	public static void mapViewerDevice(ViewerDevice device, GetDeviceDetailsResponse deviceData) {
		mapBaseDevice(device, deviceData);

		device.setStationId(deviceData.getStationId());
	}


	/**
	 * Adds the service user and the mount mapping to the base fields; a missing mount mapping sets
	 * the device's map to null.
	 */
	public static void mapOriginDevice(OriginDevice device, GetDeviceDetailsResponse deviceData) {
		mapBaseDevice(device, deviceData);
		
		device.setServiceUser(deviceData.getUser());

		if (null != deviceData.getMountMapping()) {
			Map<String, String> mountMappingMap = new HashMap<>();

			// The key/value pairs go into a HashMap, so if one key appears twice the later pair's
			// value wins, and the order of the source list is not kept.
			for (StringKeyValuePair mountMap: deviceData.getMountMapping()) {
				mountMappingMap.put(mountMap.getKey(), mountMap.getValue());
			}

			device.setMountMap(mountMappingMap);
		} else {
			device.setMountMap(null);
		}

	}


	/**
	 * Replica devices take only the base fields, the service user and the set of services,
	 * converted the same way as in mapServices.
	 */
	public static void mapReplicaDevice(ReplicaDevice device, GetDeviceDetailsResponse deviceData) {
		mapBaseDevice(device, deviceData);

		device.setServiceUser(deviceData.getUser());

		// HashSet<DicomService>
		if (null != deviceData.getServices()) {
			Set<DicomService> newServices = new HashSet<>();
			for (com.calretro.iface.edgesynctypes.DicomService sourceService: deviceData.getServices()) {
				// Each source service is looked up by its value() code; because the target is a
				// HashSet, three source entries with one code give a one-element set.
				DicomService service = DicomService.getByServiceCode(sourceService.value());
				newServices.add(service);
			}
			device.setServices(newServices);
		} else {
			device.setServices(null);
		}
	}



	/**
	 * Builds a map from resource type to integer; each key is converted by name and the value
	 * copied unchanged. A resource type listed twice keeps the last value, and a missing list sets
	 * the resources to null while an empty list gives an empty map.
	 */
	private static void mapResources(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		if (deviceData.getResources() != null) {
			// HashMap<DicomResourceType, Integer>
			Map<DicomResourceType, Integer> resources = new HashMap<>();
			for (KeyValuePair resourceMap: deviceData.getResources()) {
				resources.put(DicomResourceType.valueOf(resourceMap.getKey().toString()), resourceMap.getValue());
			}
			device.setResources(resources);
		} else {
			device.setResources(null);
		}
	}


	/**
	 * The AE title and the inbound and outbound priorities are copied unchanged.
	 */
	private static void mapAeTitleAndRelpri(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		device.setAeTitle(deviceData.getAeTitle());
		device.setRelpriInbound(deviceData.getRelpriInbound());
		device.setRelpriOutbound(deviceData.getRelpriOutbound());
	}

	/**
	 * Converts each source service by its value() code into the DICOM device's service set;
	 * duplicate codes collapse into one entry, and a missing list sets the services to null.
	 */
	private static void mapServices(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		if (null != deviceData.getServices()) {
			// HashSet<DicomService> 
			Set<DicomService> newServices = new HashSet<>();
			for (com.calretro.iface.edgesynctypes.DicomService sourceService: deviceData.getServices()) {
				DicomService service = DicomService.getByServiceCode(sourceService.value());
				newServices.add(service);
			}
			device.setServices(newServices);
		} else {
			device.setServices(null);
		}
	}

	/**
	 * Rebuilds the outbound messages of a web-service device in source order, one target
	 * WSOutbound per source message. For each message a target is built from its message type, and
	 * each trigger event is turned into the matching target event class according to its event
	 * type and attached. The caller invokes this only when getOutboundMessages() is non-null.
	 */
	private static void mapOutboundMessages(WebserviceDevice device,
			GetDeviceDetailsResponse deviceData) {

		List<WSOutbound> targetOutboundMsgList = new ArrayList<>();
		for (com.calretro.iface.edgesynctypes.WSOutbound sourceOutboundMsg : deviceData.getOutboundMessages()) {
			WSOutbound targetOutboundMsg = null;

			// The target message is created from the source message type, converted by name.
			if (sourceOutboundMsg.getMessageType() != null) {
				targetOutboundMsg = new WSOutbound(WSMessageType.valueOf(sourceOutboundMsg.getMessageType().toString()));
			}

			if (sourceOutboundMsg.getTriggerEvent() != null) {
				for (TriggerEvent sourceTriggerEvent : sourceOutboundMsg
						.getTriggerEvent()) {
					// The event type picks the branch, and the source event is cast to the
					// subclass for that type, so the cast relies on each event's class matching
					// its event type. An event type with none of the seven branches below is
					// passed over and adds nothing.
					WSEventType wsEventType = sourceTriggerEvent.getEventType();

					if (wsEventType == WSEventType.STUDY_ACQUISITION) {
						StudyAcquisitionTriggerEvent studyAcquisitionTriggerEvent = (StudyAcquisitionTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyAcquisitionTriggerEvent targetStudyAcqTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyAcquisitionTriggerEvent();

						List<AcquisitionType> acquisitionTypes = studyAcquisitionTriggerEvent.getAcqTypeValues();
						if (acquisitionTypes != null) {
							for (AcquisitionType acquisition : acquisitionTypes) {
								targetStudyAcqTriggerEvent
								.addAcquisitionType(com.calretro.pacs.modules.gwt.descriptors.devices.ws.AcquisitionType.valueOf(acquisition.toString()));
							}
						}
						targetOutboundMsg.addTriggerEvent(targetStudyAcqTriggerEvent);
					} else if (wsEventType == WSEventType.STUDY_STATUS) {

						StudyStatusTriggerEvent studyStatusTriggerEvent = (StudyStatusTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyStatusTriggerEvent targetStudyStatusTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyStatusTriggerEvent();

						// Study status values are plain integers and are copied unchanged; a null
						// list leaves the target event without values.
						List<Integer> statusValues = studyStatusTriggerEvent.getStatusValues();
						if (statusValues != null) {
							for (Integer statusValue : statusValues) {
								targetStudyStatusTriggerEvent.addStatusValue(statusValue);
							}
						}
						targetOutboundMsg.addTriggerEvent(targetStudyStatusTriggerEvent);
					} else if (wsEventType == WSEventType.STUDY_CORRECTED){
						StudyCorrectedTriggerEvent studyCorrectedTriggerEvent = (StudyCorrectedTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyCorrectedTriggerEvent targetStudyCorrectedTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyCorrectedTriggerEvent();

						List<CorrectionType> correctionTypes = studyCorrectedTriggerEvent.getTypeValues();
						if (correctionTypes != null) {
							for (CorrectionType correctiontype : correctionTypes) {
								targetStudyCorrectedTriggerEvent
								.addCorrectionType(com.calretro.pacs.modules.gwt.descriptors.devices.ws.CorrectionType.valueOf(correctiontype.toString()));
							}
						}
						targetOutboundMsg.addTriggerEvent(targetStudyCorrectedTriggerEvent);
					} else if (wsEventType == WSEventType.STUDY_DERIVED){
						DerivationTriggerEvent derivationTriggerEvent = (DerivationTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationTriggerEvent targetDerivationTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationTriggerEvent();

						List<DerivationType> typeValues = derivationTriggerEvent.getTypeValues();
						if (typeValues != null) {
							for (DerivationType typeValue : typeValues) {
								targetDerivationTriggerEvent
								.addDerivationType(com.calretro.pacs.modules.gwt.descriptors.devices.ws.DerivationType.valueOf(typeValue.toString()));
							}
						}
						targetOutboundMsg.addTriggerEvent(targetDerivationTriggerEvent);
					} else if (wsEventType == WSEventType.STUDY_DELETED){
						StudyDeletedTriggerEvent studyDeletedTriggerEvent = (StudyDeletedTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyDeletedTriggerEvent targetStudyDeletedTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyDeletedTriggerEvent();

						// Each delete mode is converted by name and added to the target
						// deleted-study event.
						List<DeleteMode> deleteModes = studyDeletedTriggerEvent.getDeleteModes();
						if (deleteModes != null) {
							for (DeleteMode deleteMode : deleteModes) {
								targetStudyDeletedTriggerEvent
								.addStatusValue(com.calretro.pacs.modules.gwt.descriptors.devices.ws.DeleteMode.valueOf(deleteMode.toString()));
							}
						}
						targetOutboundMsg.addTriggerEvent(targetStudyDeletedTriggerEvent);
					} else if (wsEventType == WSEventType.REPORT_ACQUISITION) {
						ReportAcquisitionTriggerEvent reportAcquisitionTriggerEvent = (ReportAcquisitionTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.ReportAcquisitionTriggerEvent targetReportAcquisitionTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.ReportAcquisitionTriggerEvent();

						// Unlike the other branches, statuses are rebuilt as new target Status
						// objects from id and label, collected in a LinkedList and set in one
						// call; a null status list leaves the target event's statuses as the
						// constructor made them.
						List<Status> statusList = reportAcquisitionTriggerEvent.getStatusList();
						if (statusList != null) {
							List<com.calretro.pacs.modules.gwt.descriptors.devices.ws.Status> targetStatusList = new LinkedList<>();
							for (Status status : statusList) {
								com.calretro.pacs.modules.gwt.descriptors.devices.ws.Status targetStatus = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.Status(status.getId(), status.getLabel());      
								targetStatusList.add(targetStatus);
							}
							targetReportAcquisitionTriggerEvent.setStatusValues(targetStatusList);
						}
						targetOutboundMsg.addTriggerEvent(targetReportAcquisitionTriggerEvent);
					} else if (wsEventType == WSEventType.STUDY_UPDATE) {
						StudyUpdateTriggerEvent studyUpdateTriggerEvent = (StudyUpdateTriggerEvent) sourceTriggerEvent;
						com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateTriggerEvent targetStudyUpdateTriggerEvent = new com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateTriggerEvent();

						List<StudyUpdateType> studyUpdateTypes = studyUpdateTriggerEvent.getUpdateTypes();
						if (studyUpdateTypes != null) {
							for (StudyUpdateType studyUpdateType : studyUpdateTypes) {
								targetStudyUpdateTriggerEvent.addStudyUpdateType(com.calretro.pacs.modules.gwt.descriptors.devices.ws.StudyUpdateType.valueOf(studyUpdateType.toString()));
							}
						}
						targetOutboundMsg.addTriggerEvent(targetStudyUpdateTriggerEvent);
					}

				}
			}

			// Each source message adds one entry, so the target list has the same length and order
			// as the source list.
			targetOutboundMsgList.add(targetOutboundMsg);
		}
		device.setOutboundMessages(targetOutboundMsgList);
	}


	/**
	 * Builds a new DicomConfig from the source configuration. The three enum settings (preferred
	 * transfer syntax, hard edit, migration mode) are converted by name and set only when present,
	 * so an absent one keeps whatever the new DicomConfig starts with. The flags, limits and
	 * timeouts are copied unchanged, and a null source configuration sets the device's
	 * configuration to null.
	 */
	private static void mapDicomConfig(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		if (deviceData.getDicomConf() != null) {
			DicomConfig newConfig = new DicomConfig();

			if (deviceData.getDicomConf().getPreferredTS() != null) {
				newConfig.setPreferredTS(TransferSyntax.valueOf(deviceData.getDicomConf().getPreferredTS().toString()));
			}

			newConfig.setStorescuFlags(deviceData.getDicomConf().getStorescuFlags());
			newConfig.setCaseInsensitive(deviceData.getDicomConf().isCaseInsensitive());
			newConfig.setEmptyMatching(deviceData.getDicomConf().isEmptyMatching());

			if (deviceData.getDicomConf().getHardEdit() != null) {
				newConfig.setHardEdit(AutoYesNo.valueOf(deviceData.getDicomConf().getHardEdit().toString()));
			}
			newConfig.setTimeZone(deviceData.getDicomConf().getTimeZone());
			newConfig.setRemovePrivateTags(deviceData.getDicomConf().isRemovePrivateTags());
			newConfig.setQueryRetrieveLimit(deviceData.getDicomConf().getQueryRetrieveLimit());
			newConfig.setSendTimeout(deviceData.getDicomConf().getSendTimeout());
			newConfig.setReceiveTimeout(deviceData.getDicomConf().getReceiveTimeout());
			newConfig.setConnectionTimeout(deviceData.getDicomConf().getConnectionTimeout());
			newConfig.setWaitTimeout(deviceData.getDicomConf().getWaitTimeout());

			newConfig.setSendingUpdates(deviceData.getDicomConf().isSendingUpdates());

			newConfig.setPropagateDelete(deviceData.getDicomConf().isPropagateDelete());
			newConfig.setKeepAliveBetweenStudies(deviceData.getDicomConf().isKeepAliveBetweenStudies());
			newConfig.setCdWriter(deviceData.getDicomConf().isCdWriter());
			newConfig.setPassJobInfo(deviceData.getDicomConf().isPassJobInfo());

			if (deviceData.getDicomConf().getMigrationMode() != null) {
				newConfig.setMigrationMode(MigrationMode.valueOf(deviceData.getDicomConf().getMigrationMode().toString()));
			}

			device.setDicomConf(newConfig);
		} else {
			device.setDicomConf(null);
		}
	}


	/**
	 * An empty source list is treated like a missing one and sets the SOP classes to null, unlike
	 * mapResources or mapServices, where an empty source gives an empty collection. Each SOP class
	 * is rebuilt from its UID and name, keeping source order.
	 */
	private static void mapSopClasses(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		if (deviceData.getSopClasses() != null && !deviceData.getSopClasses().isEmpty()) {
			List<DeviceSopClass> targetSopList = new ArrayList<>();
			for (com.calretro.iface.edgesynctypes.DeviceSopClass sourceSop: deviceData.getSopClasses()) {
				DeviceSopClass targetSop = new DeviceSopClass(
						sourceSop.getUid(),
						sourceSop.getName()
						);
				targetSopList.add(targetSop);
			}
			device.setSopClasses(targetSopList);
		} else {
			device.setSopClasses(null);
		}
	}


	private static void mapAdditionalConfig(DicomDevice device, GetDeviceDetailsResponse deviceData) {
		// The inbound and outbound DRC mappings and the redirect URL are copied straight from the
		// response.
		device.setDrcMapping(deviceData.getDrcMapping());
		device.setDrcMappingOut(deviceData.getDrcMappingOut());
		device.setRedirUrl(deviceData.getRedirUrl());
		device.setRedirProt(deviceData.getRedirUrl());
		device.setRestOfConfig(device.getRestOfConfig());
	}

}
