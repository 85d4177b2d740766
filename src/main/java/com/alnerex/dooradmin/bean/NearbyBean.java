/*
 * Models a flat list of DataBean rows with id, name, all_name, an int type and community_unit_id.
 * Unlike the two-level replies, getData returns the list directly.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class NearbyBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String all_name;
        /**
         * This is a raw int type code that this class leaves uninterpreted.
         */
        private int type;
        private int community_unit_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAll_name() {
            return all_name;
        }

        public int getType() {
            return type;
        }

        public int getCommunity_unit_id() {
            return community_unit_id;
        }
    }
}
