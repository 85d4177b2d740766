/*
 * Carries one notice's ids, community name, content and time, and implements Parcelable so it can
 * travel inside Android Bundles or Intents. A Parcel is read back by position, so writeToParcel
 * and the Parcel constructor must list the seven fields in the same order and with the same types.
 * That order starts with community_id, not with notice_id as the field list does.
 */
package com.alnerex.dooradmin.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JpushBean extends BaseBean implements Parcelable {

    private long notice_id;
    private long community_id;
    private String community_name;
    private long community_unit_id;
    private long community_unit_room_id;
    private String content;
    private String time;

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-arg one.
     */
    public JpushBean() {
    }

    public long getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(long notice_id) {
        this.notice_id = notice_id;
    }

    public long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public long getCommunity_unit_id() {
        return community_unit_id;
    }

    public void setCommunity_unit_id(long community_unit_id) {
        this.community_unit_id = community_unit_id;
    }

    public long getCommunity_unit_room_id() {
        return community_unit_room_id;
    }

    public void setCommunity_unit_room_id(long community_unit_room_id) {
        this.community_unit_room_id = community_unit_room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Changing either side
     * alone shifts every later value onto the wrong field.
     */
    protected JpushBean(Parcel in) {
        community_id = in.readLong();
        community_name = in.readString();
        community_unit_id = in.readLong();
        community_unit_room_id = in.readLong();
        notice_id = in.readLong();
        content = in.readString();
        time = in.readString();
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances, so it must stay public,
     * static and final.
     */
    public static final Creator<JpushBean> CREATOR = new Creator<JpushBean>() {
        @Override
        public JpushBean createFromParcel(Parcel in) {
            return new JpushBean(in);
        }

        @Override
        public JpushBean[] newArray(int size) {
            return new JpushBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString records the null and readString returns null again.
        dest.writeLong(community_id);
        dest.writeString(community_name);
        dest.writeLong(community_unit_id);
        dest.writeLong(community_unit_room_id);
        dest.writeLong(notice_id);
        dest.writeString(content);
        dest.writeString(time);
    }
}
