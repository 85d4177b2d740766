/*
 * Carries the fields for a request that adds an admin: a token, community and unit ids, a mobile
 * number, a name and a type. Each field is set through its own setter.
 */
package com.alnerex.dooradmin.model.entity.request;

public class AddAdminBody {

    private String token;
    /**
     * Both ids are primitive longs, so an id that is never set stays 0 rather than null.
     */
    private long community_id;
    private long community_unit_id;
    private String mobile;
    private String name;
    private String type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public void setCommunity_unit_id(long community_unit_id) {
        this.community_unit_id = community_unit_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
