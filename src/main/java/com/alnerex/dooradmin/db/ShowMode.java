/*
 * ObjectBox entity holding a community id and a community unit id under a long id that the store
 * assigns.
 */
package com.alnerex.dooradmin.db;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ShowMode {
    /**
     * The fields are package-private so ShowModeCursor and ShowMode_ read them directly, and
     * ShowModeCursor.put writes the assigned id back here.
     */
    @Id
    long id; //id唯一标识
    String communityId;  //小区id
    String communityUnitId;  //小区单元id


    public ShowMode(String communityId, String communityUnitId) {
        this.communityId = communityId;
        this.communityUnitId = communityUnitId;
    }

    /**
     * Leaves both strings null and id at 0.
     */
    public ShowMode() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getCommunityUnitId() {
        return communityUnitId;
    }

    public void setCommunityUnitId(String communityUnitId) {
        this.communityUnitId = communityUnitId;
    }
}
