/*
 * Reply with two levels: data is a list of named groups (DataBeanX), and each group's own data
 * lists entries with an id, name, mobile, room name, card number and creation time.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ApplyListsBean extends BaseBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String name;
        /**
         * This inner list uses the same key name, data, as the outer one; getData on DataBeanX
         * returns this inner list, not the reply's list.
         */
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * A long, so ids above 2147483647 still fit.
             */
            private long id;
            private String name;
            private String mobile;
            private String community_unit_room_name;
            private String ic_card_number;
            private String created_at;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCommunity_unit_room_name() {
                return community_unit_room_name;
            }

            public String getIc_card_number() {
                return ic_card_number;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
