/*
 * Models a two-level reply whose inner list rows record a door opening with username, mobile,
 * show_name and open_time, all strings. getData().getData() yields that list, and either step can
 * be null when the reply omits it.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class OpenDoorBean extends BaseBean {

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
            private String username;
            private String mobile;
            private String show_name;
            /**
             * The time is kept as text as received. Nothing here parses it as a date, so ordering
             * and formatting are up to the caller.
             */
            private String open_time;

            public String getUsername() {
                return username;
            }

            public String getMobile() {
                return mobile;
            }

            public String getShow_name() {
                return show_name;
            }

            public String getOpen_time() {
                return open_time;
            }
        }
    }
}
