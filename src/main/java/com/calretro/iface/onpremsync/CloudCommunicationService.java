package com.calretro.iface.onpremsync;

/**
 * Sends messages from this router to the cloud.
 */
public interface CloudCommunicationService {

    /**
     * Returns true when the message was delivered.
     */
    boolean sendMessageToCloud(String message);
}
