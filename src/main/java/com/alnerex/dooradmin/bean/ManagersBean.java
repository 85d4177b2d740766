/*
 * Models a manager list. data carries a top-level has_permission int plus lists, which holds one
 * ListsBean per manager. Unlike the other fields, each row's has_permission and TOUCH_TYPE have
 * setters, so a screen can change them in place after parsing.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ManagersBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This top-level int is separate from the per-row has_permission of the same name, and it
         * reads 0 when the key is absent.
         */
        private int has_permission;
        /**
         * This is null, not empty, when the reply omits lists, so iterate only after a null check.
         */
        private List<ListsBean> lists;

        public int getHas_permission() {
            return has_permission;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {
            private long id;
            private String name;
            private String mobile;
            private int has_permission;
            private boolean TOUCH_TYPE;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public int getHas_permission() {
                return has_permission;
            }

            /**
             * The setter changes the parsed row itself, so every holder of this same list object
             * sees the new value.
             */
            public void setHas_permission(int has_permission) {
                this.has_permission = has_permission;
            }

            public boolean isTOUCH_TYPE() {
                return TOUCH_TYPE;
            }

            public void setTOUCH_TYPE(boolean TOUCH_TYPE) {
                this.TOUCH_TYPE = TOUCH_TYPE;
            }
        }
    }
}
