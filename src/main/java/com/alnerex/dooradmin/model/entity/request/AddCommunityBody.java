/*
 * Request body for adding a community: token, numeric address id, int community type, name and a
 * units string. Fields are kept in snake_case, so if the body is serialized by field name,
 * renaming one changes its key. Unset fields stay null or 0.
 */
package com.alnerex.dooradmin.model.entity.request;

public class AddCommunityBody {

    private String token;
    /**
     * Long defaulting to 0 when never set.
     */
    private long address_id;
    private int community_type;
    private String community_name;
    /**
     * A single string, not a list; how several units are packed into it is up to the caller.
     */
    private String unites;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getAddress_id() {
        return address_id;
    }

    public void setAddress_id(long address_id) {
        this.address_id = address_id;
    }

    public int getCommunity_type() {
        return community_type;
    }

    public void setCommunity_type(int community_type) {
        this.community_type = community_type;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getUnites() {
        return unites;
    }

    public void setUnites(String unites) {
        this.unites = unites;
    }
}
