/*
 * Runs one cloud-to-premises sync message as a task script, reading the message as JSON from the
 * file given with the -f option. parseArguments stores that path under action_payload, runCommand
 * reads it and dispatches on the message action, and cleanup deletes the file. The handlers ping a
 * device and publish the result back to the cloud, queue forward or notification tasks, add,
 * update or delete a device using details fetched from a SOAP service, enable or disable a device,
 * or drop the router subscription. Each handler reports success as a boolean, which runCommand
 * turns into exit code 0 or 1.
 */
package com.calretro.iface.task;

import com.calretro.iface.edgesync.EdgeSyncPortType;
import com.calretro.iface.edgesync.EdgeSyncService;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsRequest;
import com.calretro.iface.edgesynctypes.GetDeviceDetailsResponse;
import com.calretro.iface.onpremsync.CloudCommunicationService;
import com.calretro.iface.onpremsync.DeviceMapper;
import com.calretro.iface.onpremsync.PubsubPublisher;
import com.calretro.iface.onpremsync.dto.DeviceSyncAction;
import com.calretro.iface.onpremsync.dto.OnpremMessageRequest;
import com.calretro.iface.onpremsync.dto.OnpremSyncAction;
import com.calretro.iface.onpremsync.dto.OnpremToCloudMessage;
import com.calretro.iface.types.ErrorList;
import com.calretro.pacs.common.CloudConnectionUtils;
import com.calretro.pacs.gcp.GcpDeviceUtils;
import com.calretro.pacs.intracom.cmds.AddTask;
import com.calretro.pacs.modules.gwt.descriptors.devices.BaseDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.CommandResult;
import com.calretro.pacs.modules.gwt.descriptors.devices.DeviceType;
import com.calretro.pacs.modules.gwt.descriptors.devices.DicomDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.OriginDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ReplicaDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.ViewerDevice;
import com.calretro.pacs.modules.gwt.descriptors.devices.WebserviceDevice;
import com.calretro.pacs.modules.gwt.exception.EPException;
import com.calretro.pacs.modules.gwt.exception.UserlandException;
import com.calretro.pacs.modules.gwt.types.ToDo;
import com.calretro.pacs.serverrole.Role;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.DeviceEvent;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.DisableDeviceEvent;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.Event;
import com.calretro.pacs.services.eventdispatcher.client.descriptors.events.ExceptionEvent;
import com.calretro.pacs.services.settings.service.devices.Device;
import com.calretro.pacs.services.settings.service.entities.TargetEntity;
import com.calretro.pacs.services.settings.service.toolbox.DeviceSettingException;
import com.calretro.pacs.services.settings.service.toolbox.DevicesToolbox;
import com.calretro.pacs.services.usermanager.client.Session;
import com.calretro.pacs.toolbox.LogToolbox;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import imagemed.imsession.IMEnvBase;
import imagemed.jsputil.DicomSrvToolbox;
import imagemed.taskd.IMScript;
import imagemed.taskd.IMScriptContext;
import imagemed.util.GetOpt;
import imagemed.util.Helper;
import imagemed.util.IMProperties;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.bind.JAXBException;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

public class CloudSync extends IMScript {

	/**
	 * Publisher for replies to the cloud; only the ping handler sends through it.
	 */
	CloudCommunicationService onpremSync = new PubsubPublisher();

	private static final String LOG_IDENTIFICATION = "CloudSync";

	/**
	 * Accepts only the -f option, whose value becomes action_payload; other options are skipped,
	 * and any throwable while parsing, or a null argv, makes the arguments invalid.
	 */
	protected boolean parseArguments(final String[] argv, final Properties prpArgs) {
		if (argv == null)
			return false;

		boolean bReturn = true;
		try {
			final GetOpt go = new GetOpt(argv, "f:");

			String opt = null;
			// Loops until the parser runs out of options; if -f is given twice, the later value
			// overwrites the earlier one.
			while (null != (opt = go.getNextOption())) {
				if ("f".equals(opt))
					prpArgs.setProperty("action_payload", go.getArgument());
			}
		} catch (final Throwable th) {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * Returns 0 only when the chosen handler reports success; parse failures, and any action not
	 * listed in the switch, leave taskResult false and return 1. Only IOException is caught here,
	 * so other exceptions from reading the payload leave the method.
	 */
	protected int runCommand(Properties prpArgs, int retry, IMScriptContext context) {
		// task success/fail boolean
		boolean taskResult = false;

		/*
		 * task should fetch message payload and process accordingly
		 */
		File file = new File((String) prpArgs.get("action_payload"));
		try {
			OnpremMessageRequest request = readJsonFromFile(file);
			OnpremSyncAction action = OnpremSyncAction.fromText(request.getAction());

			// decide what action
			switch (action) {
			case PING:
				taskResult = triggerDevicePing(request.getPayload().get("deviceId").toString(), request.getMessageId());
				break;
			case STUDY_FORWARD:
				taskResult = triggerStudyForward(request, context);
				break;
			case DEVICE_SYNC:
				taskResult = triggerDeviceSync(request.getPayload().get("deviceId").toString(), request.getPayload().get("action").toString());
				break;
			case DEVICE_STATE_SYNC:
				// Parsing through double accepts text such as 30.0, which is how Gson renders an
				// untyped JSON number. The cast then truncates, so 30.0 gives 30 and 2.9 gives 2;
				// a timeout of 0 later means enable.
				Integer timeout = (int) Double.parseDouble(request.getPayload().get("timeout").toString());
				taskResult = triggerDeviceStateSync(request.getPayload().get("deviceId").toString(), timeout);
				break;
			case NOTIFICATION_SYNC:
				taskResult = triggerNotificationSync(request, context);
				break;
			case ROUTER_SYNC:
				taskResult = triggerRouterSync(request.getRouterId());
				break;
			}
		} catch (IOException e) {
			// Logging is the only handling, so the task reports failure through exit code 1.
			Helper.ERRORLOG("Cloud Sync run command failed: " + e.getMessage());
		}

		return (taskResult ? 0 : 1);
	}

	@Override
	protected void cleanup(final Properties args) {
		super.cleanup(args);
		// Removes the payload file named by the same action_payload property that runCommand read.
		final File file = new File((String) args.get("action_payload"));
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Wraps Gson syntax errors in IOException, so runCommand's single IOException catch also
	 * covers malformed JSON.
	 */
	private static OnpremMessageRequest readJsonFromFile(File file) throws IOException {
		Gson gson = new Gson();

		try (FileReader reader = new FileReader(file)) {
			OnpremMessageRequest userPayload = gson.fromJson(reader, OnpremMessageRequest.class);
			return userPayload;
		} catch (JsonSyntaxException e) {
			throw new IOException("Failed to parse JSON: " + e.getMessage(), e);
		}
	}

	/**
	 * Pings the device found by id and sends its error and result back under the incoming
	 * messageId, so the cloud can pair the reply with its request. The return value is the
	 * publisher's own success flag; lookup or ping exceptions give false.
	 */
	private boolean triggerDevicePing(String deviceId, String messageId) {
		boolean taskResult = true;
		try {
			// fetch device
			BaseDevice device = DevicesToolbox.getDevice(deviceId);

			// ping device
			CommandResult result = DevicesToolbox.pingDevice(device);

			OnpremToCloudMessage messageToCloud = new OnpremToCloudMessage();
			messageToCloud.setMessageId(messageId);
			Map<String, Object> payload = new HashMap<>();
			payload.put("error", result.getError());
			payload.put("result", result.getResult());
			messageToCloud.setPayload(payload);

			taskResult = onpremSync.sendMessageToCloud(messageToCloud.toJsonString());
		} catch (DeviceSettingException | EPException e) {
			Helper.ERRORLOG("Error triggering device ping: " + e.getMessage());
			taskResult = false;
		}
		return taskResult;

	}

	/**
	 * Queues a cases.Forward task rather than forwarding directly, so true means the task was
	 * queued, not that studies were sent. Studies "1.2" and host "7" give cases.Forward -s "1.2"
	 * -H "7". The -k flag is added only when sendUpdates equals the String "true"; a Boolean true
	 * does not match.
	 */
	private boolean triggerStudyForward(OnpremMessageRequest dto, IMScriptContext context) {
		boolean taskResult = true;

		try {
			StringBuilder cmd = new StringBuilder();
			cmd.append("cases.Forward");
			cmd.append(" -s").append(" \"").append(taskArgument(dto.getPayload().get("studies"))).append("\"");
			cmd.append(" -H").append(" \"").append(taskArgument(dto.getPayload().get("hostid"))).append("\"");
			// The rules option is added only when the payload has a rules entry.
			if (null != dto.getPayload().get("rules"))
				cmd.append(" -r").append(" \"").append(taskArgument(dto.getPayload().get("rules"))).append("\"");
			if ("true".equals(dto.getPayload().get("sendUpdates")))
				cmd.append(" -k").append(" \"").append("\"");

			AddTask task = new AddTask(context, "FORWARD_STUDY", cmd.toString());
			// The task is placed on the server with the Forward role.
			task.runAt(com.calretro.pacs.serverrole.Role.Forward);
		} catch (Exception e) {
			Helper.ERRORLOG("Error triggering study forward: " + e.getMessage());
			taskResult = false;
		}
		return taskResult;
	}

	// triggers device creation, update or deletion based on the action and
	// saves changes in the database
	private boolean triggerDeviceSync(String deviceId, String actionstr) {

		boolean taskResult = true;
		// Only DELETE removes; every other action fetches and saves, and isNew is true only for
		// ADD, so any other non-delete action is saved as an update.
		DeviceSyncAction action = DeviceSyncAction.fromText(actionstr);

		try {
			if (DeviceSyncAction.DELETE == action) {
				// do task delete
				deleteDevice(deviceId);
			} else {
				boolean isNew = DeviceSyncAction.ADD == action;
				// do task add or update
				// get the device data
				GetDeviceDetailsResponse response = getDeviceDataFromCloud(deviceId);

				// call the save method
				saveDevice(response, isNew);
			}
		} catch (Exception e) {
			taskResult = false;
			Helper.ERRORLOG("Error triggerring device sync: " + e.getMessage());
		}
		return taskResult;
	}

	// schedules the cloud notification dispatcher task
	private boolean triggerNotificationSync(OnpremMessageRequest syncReq, IMScriptContext context) {
		try {
			// Requires hostid, type and filename in the payload; a missing value or one with a
			// double quote throws inside the try, so the method returns false.
			StringBuilder cmd = new StringBuilder(256);
			cmd.append("com.calretro.iface.task.CloudNotificationDispatcher");

			cmd.append(" -h").append(" \"").append(taskArgument(syncReq.getPayload().get("hostid"))).append("\"");
			cmd.append(" -t").append(" \"").append(taskArgument(syncReq.getPayload().get("type"))).append("\"");
			cmd.append(" -f").append(" \"").append(taskArgument(syncReq.getPayload().get("filename"))).append("\"");

			AddTask task = new AddTask(context, "SEND_WS_NOTIFICATION", cmd.toString());
			task.runAt(com.calretro.pacs.serverrole.Role.Application);

			return true;
		} catch (Exception e) {
			Helper.ERRORLOG("Error processing message: " + e.getMessage());
			return false;
		}
	}

	// returns the text of a value that is placed between double quotes in a task command line
	private static String taskArgument(Object value) {
		// Values are wrapped in double quotes on the command line, so a quote inside one would end
		// the argument early; for example ab"c is rejected. A null value fails on toString, and
		// each caller catches that as a general failure.
		String text = value.toString();
		if (text.indexOf('"') >= 0) {
			throw new IllegalArgumentException("Invalid character in task argument: " + text);
		}
		return text;
	}

	// to remove device
	private void deleteDevice(String deviceId) throws Exception {
		try {
			Session session = getTaskdSession();
			String userId = session.getUser().getUserId();

			BaseDevice device = DevicesToolbox.getDevice(deviceId);
			if (null != device) {
				DeviceEvent event = DeviceEvent.createDeleteEvent("CloudSync", userId, session.getSessionId(),
						device.getType(), deviceId);

				DevicesToolbox.removeDevice(getTaskdSession(), deviceId, device.getType());
				LogToolbox.sendEvent(event);
			}
		} catch (Exception e) {
			Helper.ERRORLOG("Error deleting device: " + e.getMessage());
			throw e;

		}

	}

	/**
	 * Requests an ID token for the API URL, points the SOAP port at that URL with a Bearer header,
	 * and asks for the device details. If the response carries any error messages, each is logged
	 * and a RuntimeException is thrown, so callers never get a response that reports errors.
	 */
	private GetDeviceDetailsResponse getDeviceDataFromCloud(String deviceId) throws Exception {
		String apiUrl = getDeviceSyncApiUrl();
		String token = GcpDeviceUtils.getIdToken(apiUrl);
		EdgeSyncService service = new EdgeSyncService();
		EdgeSyncPortType port = service.getEdgeSyncPort();
		BindingProvider bindingProvider = (BindingProvider) port;
		// Access the request context
		Map<String, Object> requestContext = bindingProvider.getRequestContext();

		// Set the endpoint address
		requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, apiUrl);
		// Add custom headers
		requestContext.put(MessageContext.HTTP_REQUEST_HEADERS,
				Map.of("Authorization", List.of("Bearer " + token)));

		GetDeviceDetailsRequest request = new GetDeviceDetailsRequest();
		request.setId(deviceId);
		GetDeviceDetailsResponse deviceResponse = port.getDeviceDetails(request);
		ErrorList errors = deviceResponse.getErrors();
		if (errors != null && errors.getErrorMessage() != null) {
			for (String error : errors.getErrorMessage()) {
				Helper.ERRORLOG("Error calling device API: " + error);
			}
			throw new RuntimeException("Error calling device API: " + errors.toString());
		}

		return deviceResponse;
	}

	private String getDeviceSyncApiUrl() throws SQLException {
		IMProperties cloudConnectionPrp = CloudConnectionUtils.loadCloudConnectionProperties();
		String baseUrl = cloudConnectionPrp.getProperty("QueryServiceURL");
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseUrl);
		if (!baseUrl.endsWith("/")) {
			urlBuilder.append("/");
		}
		urlBuilder.append("router/device");
		return urlBuilder.toString();
	}

	private BaseDevice createDeviceFromResponse(GetDeviceDetailsResponse deviceData) {
		BaseDevice device = createDeviceByType(
				DeviceType.getByName(deviceData.getType().value()));
		if (device != null) {
			mapDevice(device, deviceData);
		}
		return device;
	}

	/**
	 * The seven DICOM-family types share DicomDevice, which keeps the given type; the other four
	 * types each have their own class.
	 */
	private BaseDevice createDeviceByType(DeviceType type) {
		switch (type) {
			case DICOM:
			case BACKUP_SOURCE:
			case BACKUP_TARGET:
			case MEDIA_CREATOR:
			case MEDIA_PACS:
			case CHILD:
			case PARENT:
				return new DicomDevice(type);
			case WEB_SERVICE:
				return new WebserviceDevice();
			case VIEWER:
				return new ViewerDevice();

			case ORIGIN:
				return new OriginDevice();
			case REPLICA:
				return new ReplicaDevice();
		}

		return null;
	}

	/**
	 * The cases must match createDeviceByType, because each cast assumes the object was built
	 * there for the same type.
	 */
	private void mapDevice(BaseDevice device, GetDeviceDetailsResponse deviceData) {
		switch (deviceData.getType()) {
			case DICOM:
			case BACKUP_SOURCE:
			case BACKUP_TARGET:
			case MEDIA_CREATOR:
			case MEDIA_PACS:
			case CHILD:
			case PARENT:
				DeviceMapper.mapDicomDevice((DicomDevice) device, deviceData);
				break;
			case WEB_SERVICE:
				DeviceMapper.mapWebServiceDevice((WebserviceDevice) device, deviceData);
				break;
			case VIEWER:
				DeviceMapper.mapViewerDevice((ViewerDevice) device, deviceData);
				break;
			case ORIGIN:
				DeviceMapper.mapOriginDevice((OriginDevice) device, deviceData);
				break;
			case REPLICA:
				DeviceMapper.mapReplicaDevice((ReplicaDevice) device, deviceData);
				break;
		}
	}

	/**
	 * For an update, the stored target entity is loaded first, and a load failure is rethrown.
	 * Only DICOM-family types request a storage SCP restart and a recollect; other types pass an
	 * empty set.
	 */
	private void handleToDos(BaseDevice device, GetDeviceDetailsResponse deviceData, boolean isNew) throws Exception {
		Set<ToDo> toDo = EnumSet.noneOf(ToDo.class);

		TargetEntity origTarget = null;
		if (!isNew) {
			try {
				origTarget = (TargetEntity) DevicesToolbox.targetManager.getEntity(device.getId());
			} catch (Exception e) {
				Helper.ERRORLOG("Error getting device data: " + e.getMessage());
				throw e;
			}
		}

		switch (deviceData.getType()) {
			case DICOM:
			case BACKUP_SOURCE:
			case BACKUP_TARGET:
			case MEDIA_CREATOR:
			case MEDIA_PACS:
			case CHILD:
			case PARENT: {
				toDo.add(ToDo.STORESCPRESTART);
				toDo.add(ToDo.RECOLLECTDOTCOM);
				break;
			}
		}

		DevicesToolbox.handleConfirmedTodos(getTaskdSession(), toDo);
	}

	/**
	 * The device is persisted before the follow-up actions run. Persist errors reach
	 * triggerDeviceSync and fail the task, while errors from handleToDos are only logged, so the
	 * sync still counts as a success.
	 */
	private void saveDevice(GetDeviceDetailsResponse response, boolean isNew)
			throws JAXBException, UserlandException, DeviceSettingException {
		BaseDevice device = createDeviceFromResponse(response);

		Device.persistDevice(isNew, device, "system", null);

		try {
			handleToDos(device, response, isNew);
		} catch (Exception e) {
			Helper.ERRORLOG("Error restarting server: " + e.getMessage());
		}
	}

	/**
	 * A timeout of 0 builds an enable event and any other value builds a disable event carrying
	 * that timeout; the same timeout goes to enableDisableDevice. An unknown device id sends no
	 * event and still succeeds.
	 */
	private boolean triggerDeviceStateSync(String deviceId, int timeout) {
		boolean taskResult = true;
		try {
			Session session = getTaskdSession();
			String userId = session.getUser().getUserId();
			String sessionId = session.getSessionId();

			BaseDevice device = DevicesToolbox.getDevice(deviceId);
			Event event = null;

			if (null != device) {
				if (timeout == 0) {
					event = DeviceEvent.creatEnableEvent("CloudSync", userId, sessionId, device.getType(), deviceId);
				} else {
					event = DisableDeviceEvent.createDisableEvent("CloudSync", userId, sessionId, device.getType(),
							deviceId, timeout);
				}
				try {
					DevicesToolbox.enableDisableDevice(deviceId, timeout);
					LogToolbox.sendEvent(event);
				} catch (EPException ex) {
					// A failed state change sends an exception event wrapping the intended event,
					// and taskResult stays true.
					LogToolbox.sendEvent(ExceptionEvent.createExceptionEvent("CloudSync", ex, event));
				}
			}
		} catch (Exception e) {
			taskResult = false;
			Helper.ERRORLOG("Error triggerring device state sync: " + e.getMessage());
		}
		return taskResult;
	}

	/**
	 * Acts only when the message's router id matches the locally configured RouterId; any other id
	 * is a no-op success. It deletes the router subscription and then the router.rec file under
	 * the CONF directory, and a missing file is logged and reported as failure.
	 */
	private boolean triggerRouterSync(String routerId) {
		if (routerId.equals(CloudConnectionUtils.getRouterConfigData("RouterId"))) {
			boolean taskResult = true;
			DicomSrvToolbox.deleteRouterSubscription();
			String filePath = IMEnvBase.getEnv("CONF") + "/router.rec";
			File routerRecFile = new File(filePath);
			if (routerRecFile.exists()) {
				try {
					routerRecFile.delete();
				} catch (Exception e) {
					Helper.ERRORLOG("Error deleting /router.rec: " + e.getMessage());
					taskResult = false;
				}
			} else {
				Helper.ERRORLOG("Error : /router.rec does not exist");
				taskResult = false;
			}
			return taskResult;
		} else {
			return true;
		}
	}
}
