/*
 * Reply whose data holds one community_unit_room_id, kept as an int, while CommunityDetailBean
 * keeps the same key as a long.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class FangJianBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int community_unit_room_id;

        public int getCommunity_unit_room_id() {
            return community_unit_room_id;
        }
    }
}
