/*
 * Request body for granting user access: a token, long room, user and user community ids, and an
 * expiry time string. The ids match EnableUserBody's, and unset ids stay 0.
 */
package com.alnerex.dooradmin.model.entity.request;

public class UserAuthBody {

    private String token;
    private long community_unit_room_id;
    private long user_id;
    private long user_community_id;
    /**
     * Kept as text with no parsing, so its format must be what the receiver expects; it is null
     * until set.
     */
    private String expired_time;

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

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }
}
