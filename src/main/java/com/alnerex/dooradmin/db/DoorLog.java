/*
 * Holds one persisted door log record with key id, type, platform, version, application type,
 * version number and open time, stored through ObjectBox. DoorLogCursor and DoorLog_ read the
 * package-private fields directly, so names and types here must change together with theirs. It
 * has the same fields as AudioLogBean minus audio, in a different order.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DoorLog {
    /**
     * Starts at 0 for a new record; DoorLogCursor.putEntity replaces it with the stored id.
     */
    @Id
    long id;
    /**
     * Strings left null are skipped by DoorLogCursor rather than written as values.
     */
    String key_id;
    int type;
    String platform;
    int version; //版本号

    int application_type;
    String version_number; //版本号

    String open_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKeyId() {
        return key_id;
    }

    public void setKeyId(String key_id) {
        this.key_id = key_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getApplicationType() {
        return application_type;
    }

    public void setApplicationType(int application_type) {
        this.application_type = application_type;
    }

    public String getVersionNumber() {
        return version_number;
    }

    public void setVersionNumber(String version_number) {
        this.version_number = version_number;
    }

    public String getOpenTime() {
        return open_time;
    }

    public void setOpenTime(String open_time) {
        this.open_time = open_time;
    }

    @Override
    public String toString() {
        return "DoorLog{" +
                "id=" + id +
                ", key_id='" + key_id + '\'' +
                ", type=" + type +
                ", platform='" + platform + '\'' +
                ", version=" + version +
                ", application_type=" + application_type +
                ", version_number='" + version_number + '\'' +
                ", open_time='" + open_time + '\'' +
                '}';
    }
}
