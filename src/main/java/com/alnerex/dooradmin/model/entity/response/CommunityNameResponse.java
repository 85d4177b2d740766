/*
 * Reads a single community name from the reply's data, and a missing data object leaves getData
 * null.
 */
package com.alnerex.dooradmin.model.entity.response;

public class CommunityNameResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String community_name;

        public String getCommunity_name() {
            return community_name;
        }
    }
}
