/*
 * Reads notices wrapped twice: data is an object whose own data list holds the notices, so they
 * are reached through getData().getData(). Each notice gives the sender's name and mobile, the
 * content and a created_at string.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class NoticeListResponse extends BaseResponse {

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

            private String from_name;
            private String from_mobile;
            private String content;
            private String created_at;

            public String getFrom_name() {
                return from_name;
            }

            public String getFrom_mobile() {
                return from_mobile;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
