/*
 * Request body pairing a token with three long ids: user community, community and community unit.
 * Each id defaults to 0 until its setter runs, and the snake_case names would act as keys if the
 * body is serialized by field name.
 */
package com.alnerex.dooradmin.model.entity.request;

public class AuthManagerBody {

    private String token;
    /**
     * Ids are longs here, while RepairsBody holds its community ids as strings.
     */
    private long user_community_id;
    private long community_id;
    private long community_unit_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUser_community_id() {
        return user_community_id;
    }

    public void setUser_community_id(long user_community_id) {
        this.user_community_id = user_community_id;
    }

    public long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public long getCommunity_unit_id() {
        return community_unit_id;
    }

    public void setCommunity_unit_id(long community_unit_id) {
        this.community_unit_id = community_unit_id;
    }
}
