/*
 * An ObjectBox entity holding an int mode, a community id string and a key id string, built either
 * empty or from all three values.
 */
package com.alnerex.dooradmin.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class OpenDoorMode {

    @Id
    long id;

    public long getId() { return this.id; }

    public void setId(long Id) { this.id = Id; }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String community_id) {
        this.communityId = community_id;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    /**
     * 房门开门方式
     */
    int mode;
    String communityId;
    String keyId;

    /**
     * Never sets id, so it stays 0 and the first put stores the object as new.
     */
    public OpenDoorMode(int mode, String community_id, String keyId) {
        this.mode = mode;
        this.communityId = community_id;
        this.keyId = keyId;
    }
    /**
     * Keeps every field at its default: id and mode 0, strings null.
     */
    public OpenDoorMode() {
    }
}
