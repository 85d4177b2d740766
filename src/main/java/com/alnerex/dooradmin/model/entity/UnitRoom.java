/*
 * Room entry holding a name, a selection flag and the UnitUser entries for that room; getType
 * reports TYPE_ROOM so a mixed BaseUnitDetail list can separate rooms from users.
 */
package com.alnerex.dooradmin.model.entity;

import java.util.List;

public class UnitRoom extends BaseUnitDetail{
    private String mRoomName;
    private boolean mSelected;
    /**
     * Holds whatever list setUserList receives; it is null until set, so callers must check it
     * before iterating.
     */
    private List<UnitUser> mUserList;

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public List<UnitUser> getUserList() {
        return mUserList;
    }

    public void setUserList(List<UnitUser> userList) {
        this.mUserList = userList;
    }

    @Override
    public int getType() {
        return TYPE_ROOM;
    }
}
