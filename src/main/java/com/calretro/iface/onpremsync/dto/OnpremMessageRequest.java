package com.calretro.iface.onpremsync.dto;

import java.util.Map;

/**
 * A message from the cloud to this router, read from the JSON task file. The payload keys depend
 * on the action; JSON numbers arrive as Double and booleans as Boolean.
 */
public class OnpremMessageRequest {

    private String messageId;
    private String routerId;
    private String action;
    private Map<String, Object> payload;

    public String getMessageId() {
        return messageId;
    }

    public String getRouterId() {
        return routerId;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }
}
