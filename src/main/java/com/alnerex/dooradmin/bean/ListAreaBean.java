/*
 * Reply whose data is a list of entries, each holding a community id, a community unit id, a name,
 * a show name and an int type.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ListAreaBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long community_id;
        /**
         * Both ids are longs and read 0 when unfilled, so 0 can't be told apart from an absent id.
         */
        private long community_unit_id;
        private String name;
        private String show_name;
        private int type;

        public long getCommunity_id() {
            return community_id;
        }

        public long getCommunity_unit_id() {
            return community_unit_id;
        }

        public String getName() {
            return name;
        }

        public String getShow_name() {
            return show_name;
        }

        public int getType() {
            return type;
        }
    }
}
