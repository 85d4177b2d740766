/*
 * Reply with two levels: data is a list of named groups, and each group's own data lists locks
 * with an id, a show name and a touchtype flag.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class LockDataBean extends BaseBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String name;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private long id;
            private String show_name;
            /**
             * The only mutable field: it starts false and this class writes it only in
             * setTouchtype, so callers can mark a lock in place while its id and name stay as
             * received.
             */
            private boolean touchtype;

            public long getId() {
                return id;
            }

            public String getShow_name() {
                return show_name;
            }

            public boolean isTouchtype() {
                return touchtype;
            }

            public void setTouchtype(boolean touchtype) {
                this.touchtype = touchtype;
            }
        }
    }
}
