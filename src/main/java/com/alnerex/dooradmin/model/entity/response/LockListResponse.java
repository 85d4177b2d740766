/*
 * Reads locks in named groups: each group has a name, a note and a list of locks, and each lock is
 * an id with a show name. Lists that are absent come back as null.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class LockListResponse extends BaseResponse {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        private String name;
        private String note;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Lock ids are primitive longs, so a missing one reads as 0.
             */
            private long id;
            private String show_name;

            public long getId() {
                return id;
            }

            public String getShow_name() {
                return show_name;
            }
        }
    }
}
