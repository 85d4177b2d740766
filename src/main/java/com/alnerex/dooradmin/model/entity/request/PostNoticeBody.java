/*
 * Carries a notice's text together with the community and unit ids it is sent to, plus the token.
 */
package com.alnerex.dooradmin.model.entity.request;

public class PostNoticeBody {

    private String token;
    private String content;
    /**
     * Both ids are primitive longs, so an id that is never set stays 0.
     */
    private long community_id;
    private long community_unit_id;

    public void setToken(String token) {
        this.token = token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommunity_id(long community_id) {
        this.community_id = community_id;
    }

    public void setCommunity_unit_id(long community_unit_id) {
        this.community_unit_id = community_unit_id;
    }
}
