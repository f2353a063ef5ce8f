/*
 * Lists the on-premises sync action kinds, each with text equal to its constant name.
 */
package com.calretro.iface.onpremsync.dto;

public enum OnpremSyncAction {
    PING("PING"),
    STUDY_FORWARD("STUDY_FORWARD"),
    DEVICE_SYNC("DEVICE_SYNC"),
    DEVICE_STATE_SYNC("DEVICE_STATE_SYNC"),
    NOTIFICATION_SYNC("NOTIFICATION_SYNC"),
    ROUTER_SYNC("ROUTER_SYNC");

    private final String action;

    OnpremSyncAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * The match ignores case, so "ping" gives PING; unmatched or null text throws
     * IllegalArgumentException instead of returning null.
     */
    public static OnpremSyncAction fromText(String text) {
        for (OnpremSyncAction action : OnpremSyncAction.values()) {
            if (action.getAction().equalsIgnoreCase(text)) {
                return action;
            }
        }
        throw new IllegalArgumentException("No enum constant for text: " + text);
    }

}
