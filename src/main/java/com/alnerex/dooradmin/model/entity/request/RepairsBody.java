/*
 * Request body for a repair entry, holding a token, three community ids, content text, room info
 * text and an int type. Unlike AuthManagerBody and the other bodies, its ids are Strings, so
 * callers must convert numeric ids before setting them. Unset strings stay null and type stays 0.
 */
package com.alnerex.dooradmin.model.entity.request;

public class RepairsBody {
    private String token;
    /**
     * String ids, unlike the long ids used in the other request bodies.
     */
    private String community_id;
    private String community_unit_id;
    private String community_unit_room_id;
    private String content;
    private String room_info;
    /**
     * Defaults to 0 when never set; no allowed range is enforced here.
     */
    private int type;

    /**
     * Accessors for room_info and type come first, out of field order; this has no effect on
     * behaviour.
     */
    public String getRoom_info() {
        return room_info;
    }

    public void setRoom_info(String room_info) {
        this.room_info = room_info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_unit_id() {
        return community_unit_id;
    }

    public void setCommunity_unit_id(String community_unit_id) {
        this.community_unit_id = community_unit_id;
    }

    public String getCommunity_unit_room_id() {
        return community_unit_room_id;
    }

    public void setCommunity_unit_room_id(String community_unit_room_id) {
        this.community_unit_room_id = community_unit_room_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
