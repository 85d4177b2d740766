/*
 * An ObjectBox entity with an id, one int field and ten string fields, all package-private and
 * snake_case, each wrapped by a camelCase getter and setter. DownloadAudioErrorCursor reads the
 * fields directly to write them and writes the assigned id back into id.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DownloadAudioError {
    String token;
    @Id
    long id;
    /**
     * An int with no null case, so the cursor always writes it, 0 included, widened to long.
     */
    int error_number;
    String lock_id;
    String platform;
    String mac;
    String device_id;

    public long getId() { return this.id; }

    public void setId(long Id) { this.id = Id; }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getErrorNumber() {
        return error_number;
    }

    public void setErrorNumber(int error_number) {
        this.error_number = error_number;
    }

    public String getLockId() {
        return lock_id;
    }

    public void setLockId(String lock_id) {
        this.lock_id = lock_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setDeviceId(String device_id) {
        this.device_id = device_id;
    }

    public String getPhoneType() {
        return phone_type;
    }

    public void setPhoneType(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getSoftwareNumber() {
        return software_number;
    }

    public void setSoftwareNumber(String software_number) {
        this.software_number = software_number;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getCommunityName() {
        return community_name;
    }

    public void setCommunityName(String community_name) {
        this.community_name = community_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Declared after the accessors that use them; Java allows fields anywhere in the class body.
     */
    String phone_type;
    String software_number;
    String network;
    String community_name;
    String time;
}
