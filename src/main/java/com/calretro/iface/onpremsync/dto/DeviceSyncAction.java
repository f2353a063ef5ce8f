/*
 * Maps the text actions ADD, DELETE and EDIT to constants; fromText matches case-insensitively, so
 * "edit" gives EDIT, and unmatched or null text throws IllegalArgumentException.
 */
package com.calretro.iface.onpremsync.dto;

public enum DeviceSyncAction {
    ADD("ADD"),
    DELETE("DELETE"),
    EDIT("EDIT");

    private final String action;

    DeviceSyncAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public static DeviceSyncAction fromText(String text) {
        for (DeviceSyncAction action : DeviceSyncAction.values()) {
            if (action.getAction().equalsIgnoreCase(text)) {
                return action;
            }
        }
        throw new IllegalArgumentException("No enum constant for text: " + text);
    }

}
