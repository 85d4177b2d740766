/*
 * Models a two-level reply whose inner rows carry only an int user_community_id. The ids come from
 * getData().getData(), and either level is null when the reply omits it.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class UserMapBean extends BaseBean {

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
            private int user_community_id;

            public int getUser_community_id() {
                return user_community_id;
            }
        }
    }
}
