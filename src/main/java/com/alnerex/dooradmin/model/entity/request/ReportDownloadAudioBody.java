/*
 * Describes a download-audio report: where it happened (community name, lock id, device id and
 * mac), the phone, platform and network it ran on, the software number, a time and an error
 * number. Unlike the other request bodies here, every field has both a getter and a setter.
 * Callers can therefore fill the object step by step and read values back before it is sent.
 */
package com.alnerex.dooradmin.model.entity.request;

public class ReportDownloadAudioBody {

    private String token;
    private String community_name;
    /**
     * This is a primitive int, so a report built without setError_number carries 0.
     */
    private int error_number;
    private String network;
    private String platform;
    private String phone_type;
    private String software_number;
    /**
     * The time is plain text and no clock is read here, so it stays null unless the caller sets
     * it.
     */
    private String time;
    private String device_id;
    /**
     * The mac is stored exactly as given, with no change to its separators or letter case.
     */
    private String mac;
    private String lock_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public int getError_number() {
        return error_number;
    }

    public void setError_number(int error_number) {
        this.error_number = error_number;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getSoftware_number() {
        return software_number;
    }

    public void setSoftware_number(String software_number) {
        this.software_number = software_number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLock_id() {
        return lock_id;
    }

    public void setLock_id(String lock_id) {
        this.lock_id = lock_id;
    }
}
