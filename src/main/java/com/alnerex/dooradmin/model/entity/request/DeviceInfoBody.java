/*
 * Request body for device details. Every field is a String, the key id included, so each is null
 * until set and no value is parsed or checked. Renaming a snake_case field changes its key if the
 * body is serialized by field name.
 */
package com.alnerex.dooradmin.model.entity.request;

public class DeviceInfoBody {

    private String token;
    private String key_id;
    private String mac;
    private String hardware_version;
    /**
     * Holds the software version text as the caller supplies it; nothing here compares or checks
     * versions.
     */
    private String old_software_version;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getOld_software_version() {
        return old_software_version;
    }

    public void setOld_software_version(String old_software_version) {
        this.old_software_version = old_software_version;
    }
}
