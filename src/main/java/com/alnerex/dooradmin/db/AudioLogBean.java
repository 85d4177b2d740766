/*
 * Holds one persisted log record with a key id, an audio string, type, platform, version fields,
 * application type and open time, stored through ObjectBox. AudioLogBeanCursor writes these fields
 * and AudioLogBean_ describes them, and both read the package-private fields directly. Renaming or
 * retyping a field therefore means changing those two classes as well. The snake_case fields are
 * reached from outside through camelCase getters and setters.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AudioLogBean {
    /**
     * Stays 0 until the record is first stored; AudioLogBeanCursor.putEntity then writes the
     * assigned id back here.
     */
    @Id
    long id;
    /**
     * Any of the String fields may be null; the cursor then leaves that property out of the write
     * instead of storing a value.
     */
    String key_id;
    String audio;
    int type;
    String platform;
    int version;
    String version_number;
    int application_type;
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

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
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

    public String getVersionNumber() {
        return version_number;
    }

    public void setVersionNumber(String version_number) {
        this.version_number = version_number;
    }

    public int getApplicationType() {
        return application_type;
    }

    public void setApplicationType(int application_type) {
        this.application_type = application_type;
    }

    public String getOpenTime() {
        return open_time;
    }

    public void setOpenTime(String open_time) {
        this.open_time = open_time;
    }

    @Override
    public String toString() {
        return "AudioLogBean{" +
                "id=" + id +
                ", key_id='" + key_id + '\'' +
                ", audio='" + audio + '\'' +
                ", type=" + type +
                ", platform='" + platform + '\'' +
                ", version=" + version +
                ", version_number='" + version_number + '\'' +
                ", application_type=" + application_type +
                ", open_time='" + open_time + '\'' +
                '}';
    }
}
