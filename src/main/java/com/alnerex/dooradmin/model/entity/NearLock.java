/*
 * Describes one lock by community_name, unit_name, show_name, remarks, mac and device_id, all
 * read-only strings. The only mutable field is the selected flag.
 */
package com.alnerex.dooradmin.model.entity;

/**
 * One lock near the phone, as the server lists it (NearLockResponse); selected is the list's own
 * choice and is not sent by the server.
 */
public class NearLock {
    private String community_name;
    private String unit_name;
    private String show_name;
    private String remarks;
    private String mac;
    private String device_id;
    /**
     * The flag starts false and changes only through setSelected, so toggling one item leaves
     * every other item and all the server-supplied fields untouched.
     */
    private boolean selected;

    public String getCommunity_name() {
        return community_name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getMac() {
        return mac;
    }

    public String getDevice_id() {
        return device_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
