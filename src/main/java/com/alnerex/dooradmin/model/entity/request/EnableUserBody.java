/*
 * Request body carrying a token and three long ids: room, user and user community. It has the same
 * fields as RemoveAuthUserBody, in a different order, and unset ids stay 0.
 */
package com.alnerex.dooradmin.model.entity.request;

public class EnableUserBody {

    private String token;
    private long community_unit_room_id;
    private long user_id;
    /**
     * Defaults to 0, the same as an id explicitly set to 0.
     */
    private long user_community_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getCommunity_unit_room_id() {
        return community_unit_room_id;
    }

    public void setCommunity_unit_room_id(long community_unit_room_id) {
        this.community_unit_room_id = community_unit_room_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_community_id() {
        return user_community_id;
    }

    public void setUser_community_id(long user_community_id) {
        this.user_community_id = user_community_id;
    }
}
