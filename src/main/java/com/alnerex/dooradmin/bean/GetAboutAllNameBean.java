/*
 * Reply whose data holds two display names, community_name and community_unit_name, both read-only
 * and null until filled.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class GetAboutAllNameBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String community_name;
        /**
         * No ids come with these names, so this reply alone can't be matched back to records by
         * id.
         */
        private String community_unit_name;

        public String getCommunity_name() {
            return community_name;
        }

        public String getCommunity_unit_name() {
            return community_unit_name;
        }
    }
}
