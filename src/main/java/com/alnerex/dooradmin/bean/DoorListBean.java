/*
 * Reply whose data is a list of groups with a name and a title, each with a children list of
 * entries that hold a show name, a keys string and a touchtype flag.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class DoorListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String title;
        private List<ChildrenBean> children;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String show_name;
            /**
             * keys is one string, not a list, so this class does no splitting into single keys.
             */
            private String keys;
            /**
             * The only mutable field; it starts false and this class writes it only in
             * setTouchtype.
             */
            private boolean touchtype;

            public String getShow_name() {
                return show_name;
            }

            public String getKeys() {
                return keys;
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
