/*
 * Models a two-level reply whose inner list rows each describe one share with community_name,
 * community_unit_name, room_name, to_user_name and share_time, all strings. getData().getData()
 * yields the rows, and either level can be null when the reply omits it.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ShareListsBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String community_name;
            private String community_unit_name;
            private String room_name;
            /**
             * The row carries only the recipient's name, with no id for that user.
             */
            private String to_user_name;
            /**
             * share_time stays a raw string; no parsing or ordering happens here.
             */
            private String share_time;

            public String getCommunity_name() {
                return community_name;
            }

            public String getCommunity_unit_name() {
                return community_unit_name;
            }

            public String getRoom_name() {
                return room_name;
            }

            public String getTo_user_name() {
                return to_user_name;
            }

            public String getShare_time() {
                return share_time;
            }
        }
    }
}
