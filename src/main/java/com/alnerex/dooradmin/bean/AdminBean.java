/*
 * Reply whose data holds a list of admin entries, plus the have_day count and the first flag.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class AdminBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null until filled, not an empty list, so loops over getAdmin_list need a null check.
         */
        private List<AdminListBean> admin_list;
        private int have_day;
        private boolean first;

        public List<AdminListBean> getAdmin_list() {
            return admin_list;
        }

        public int getHave_day() {
            return have_day;
        }

        public boolean isFirst() {
            return first;
        }

        public static class AdminListBean {
            private long user_community_id;
            private String show_name;
            /**
             * The only field here with a setter, so code can change an entry's get_notices in
             * place while the other fields stay as received.
             */
            private int get_notices;

            public long getUser_community_id() {
                return user_community_id;
            }

            public String getShow_name() {
                return show_name;
            }

            public int getGet_notices() {
                return get_notices;
            }

            public void setGet_notices(int get_notices) {
                this.get_notices = get_notices;
            }
        }
    }
}
