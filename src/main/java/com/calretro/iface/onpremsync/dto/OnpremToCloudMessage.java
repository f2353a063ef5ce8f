package com.calretro.iface.onpremsync.dto;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The answer of this router to a cloud message, sent as JSON.
 */
public class OnpremToCloudMessage {

    private String messageId;
    private Map<String, Object> payload;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
