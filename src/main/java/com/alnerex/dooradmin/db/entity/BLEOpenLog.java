/*
 * An ObjectBox entity holding an id and seven string properties. The fields are package-private
 * and snake_case, and the camelCase accessors wrap the same fields. BLEOpenLogCursor reads the
 * fields directly when writing and stores the assigned id back into id.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BLEOpenLog {
    /**
     * Zero until the first put, after which the cursor stores the assigned id here.
     */
    @Id
    long id;
    String key_id;
    String type;
    String platform;
    String version;
    String version_number;
    String application_type;
    /**
     * Kept as a plain string; no time parsing or format is applied here.
     */
    String open_time;

    public long getId() { return this.id; }

    public void setId(long Id) { this.id = Id; }



    public String getKeyId() {
        return key_id;
    }

    public void setKeyId(String key_id) {
        this.key_id = key_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionNumber() {
        return version_number;
    }

    public void setVersionNumber(String version_number) {
        this.version_number = version_number;
    }

    public String getApplicationType() {
        return application_type;
    }

    public void setApplicationType(String application_type) {
        this.application_type = application_type;
    }

    public String getOpenTime() {
        return open_time;
    }

    public void setOpenTime(String open_time) {
        this.open_time = open_time;
    }
}
