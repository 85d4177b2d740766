/*
 * Gathers a token, a room id, a name, a mobile number and an expiry time for a request that adds a
 * user, all set through setters.
 */
package com.alnerex.dooradmin.model.entity.request;

public class AddNewUserBody {

    private String token;
    private long community_unit_room_id;
    private String name;
    private String mobile;
    /**
     * The expiry time is kept as free text, and no format is checked here.
     */
    private String expired_time;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommunity_unit_room_id(long community_unit_room_id) {
        this.community_unit_room_id = community_unit_room_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }
}
