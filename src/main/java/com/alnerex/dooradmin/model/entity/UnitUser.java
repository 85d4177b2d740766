/*
 * Per-user entry within a unit, holding text fields (room name, name, phone, validated time), an
 * int status and three long ids. getType reports TYPE_USER so it can share a BaseUnitDetail list
 * with UnitRoom entries, and every field stays at its default (null or 0) until its setter runs.
 */
package com.alnerex.dooradmin.model.entity;

public class UnitUser extends BaseUnitDetail{
    /**
     * Held on each user on its own, separate from any UnitRoom name, so the two can differ.
     */
    private String mRoomName;
    /**
     * Raw int with no meaning fixed here; it defaults to 0 when never set.
     */
    private int mStatus;
    private String mName;
    private String mPhone;
    /**
     * Stored as text; no parsing or format check happens here.
     */
    private String mValidatedTime;
    /**
     * These ids default to 0 when unset, and that looks the same as an id that was set to 0.
     */
    private long mRoomID;
    private long mUserCommunityID;
    private long mUserID;

    public String getRoomName() {
        return mRoomName;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getValidatedTime() {
        return mValidatedTime;
    }

    public void setValidatedTime(String validatedTime) {
        this.mValidatedTime = validatedTime;
    }

    public long getRoomID() {
        return mRoomID;
    }

    public void setRoomID(long roomID) {
        this.mRoomID = roomID;
    }

    public long getUserCommunityID() {
        return mUserCommunityID;
    }

    public void setUserCommunityID(long userCommunityID) {
        this.mUserCommunityID = userCommunityID;
    }

    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userID) {
        this.mUserID = userID;
    }

    @Override
    public int getType() {
        return TYPE_USER;
    }
}
