/*
 * Answers an admin-only monitoring request with current server statistics. `process` checks the
 * client, normalises the requested metric names and forced flag into fields, and falls back to
 * every stat of every monitor category when none were named. `SettingMonitorToolbox` then returns
 * name-value pairs, which `createResponse` wraps in a single server entry of an ok response.
 */
package com.calretro.iface.impl;

import com.calretro.iface.types.MetricsType;
import com.calretro.iface.types.MonitorMetricsList;
import com.calretro.iface.types.MonitorRequest;
import com.calretro.iface.types.MonitorResponse;
import com.calretro.pacs.modules.gwt.descriptors.settings.monitor.SettingMonitorCategoryEnum;
import com.calretro.pacs.modules.gwt.descriptors.settings.monitor.SettingMonitorEnum;
import com.calretro.pacs.modules.gwt.session.right.PacsRight;
import com.calretro.pacs.services.settings.service.monitor.SettingMonitorToolbox;

import imagemed.dotcom.DotcomConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.ws.WebServiceContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Monitor extends WSOperation<MonitorResponse> {
	/**
	 * Logs at debug level as " label: value", or " label is [NULL]" when the value is null.
	 */
	void logParam(Logger logger, Object value, String label) { logger.debug(" " + label + (value == null ? " is [NULL]" : ": " + value)); }

	private static final Logger logger = LogManager.getLogger("com.calretro.epws.monitor");
	
	MonitorRequest m_request;
	/**
	 * Stays false unless the request names at least one metric, since only then is the options
	 * flag read.
	 */
	Boolean forced = false;
	List<String> metricParameters = null;
	
	public Monitor(WebServiceContext wsContext, MonitorRequest monitor) {
		super(wsContext, monitor.getContext(), MonitorResponse.class);
		m_request = monitor;
	}

	@Override
	protected boolean isPermitted() {
		// Only sessions holding the Admin right may run this operation.
		return m_session.getRights().hasRight(PacsRight.Admin);
	}

	void processMetricParams() {
		if (m_request.getMetrics() != null && m_request.getMetrics().getMetric() != null) {
			// Names are lowercased in order, so ["CPU","Mem"] becomes ["cpu","mem"].
			metricParameters = m_request.getMetrics().getMetric().parallelStream().map(String::toLowerCase)
					.collect(Collectors.toList());
			forced = m_request.getOptions().isForced();
			
		}
		logParam(logger, metricParameters, "MetricParameters");
		
	}

	MonitorResponse createResponse(Map<String, Double> parameterValuePairs) {

		MonitorMetricsList monitorMetricsList = new MonitorMetricsList();
		// Every metric in the response is grouped under this server's own id.
		monitorMetricsList.setServerID(DotcomConfig.selfId());

		for (Map.Entry<String, Double> metricPair : parameterValuePairs.entrySet()) {

			MetricsType tmp = new MetricsType();
			tmp.setMetricName(metricPair.getKey());
			tmp.setMetricValue(metricPair.getValue());
			monitorMetricsList.getMetrics().add(tmp);
			logParam(logger, metricPair.getKey(), "MetricKey");
			logParam(logger, metricPair.getValue(), "MetricValue");
		}

		// The list is added to the ok response only after it is filled.
		MonitorResponse okResponse = m_wsResponse.ok();
		okResponse.getServer().add(monitorMetricsList);

		return okResponse;
	}
	public MonitorResponse process()
	{
		// A failed client check returns an error response before any parameters are read.
		if (!checkClient())
			return m_wsResponse.error();
		processMetricParams();
		logger.info("Monitor request was received from " + m_clientIP);
		logger.info("Monitor request has forced: " + forced);
		// No metrics requested: collect every known stat
		if (metricParameters == null || metricParameters.size() == 0) {
			// Default ids are taken as the enums give them, without lowercasing.
			metricParameters = new ArrayList<String>();
			for (SettingMonitorCategoryEnum value : SettingMonitorCategoryEnum.values())
				for (SettingMonitorEnum stat : value.getStats())
					metricParameters.add(stat.getId());
		
		} 
		Map<String, Double> parameterValuePairs = SettingMonitorToolbox.getCurrentStats(metricParameters, forced);
		MonitorResponse okResponse = createResponse(parameterValuePairs);

		return okResponse;
	}
}
