/*
 * Reads an admin list together with a have_day count. Each admin has a show name, a user community
 * id and an int get_notices value.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class AdminResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int have_day;
        private List<AdminListBean> admin_list;

        public int getHave_day() {
            return have_day;
        }

        public List<AdminListBean> getAdmin_list() {
            return admin_list;
        }

        public static class AdminListBean {

            private String show_name;
            private long user_community_id;
            private int get_notices;

            public String getShow_name() {
                return show_name;
            }

            public long getUser_community_id() {
                return user_community_id;
            }

            public int getGet_notices() {
                return get_notices;
            }

            /**
             * This is the only setter here, so get_notices can be changed in place on an entry
             * that is already loaded, without reloading the list.
             */
            public void setGet_notices(int get_notices) {
                this.get_notices = get_notices;
            }
        }
    }
}
