/*
 * Reply whose data holds one long community_unit_id; getData is null until filled, and the id
 * reads 0 when unset.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class DanYuanBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long community_unit_id;

        public long getCommunity_unit_id() {
            return community_unit_id;
        }
    }
}
