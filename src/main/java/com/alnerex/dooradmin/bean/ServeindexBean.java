/*
 * Models a two-level reply whose inner list rows hold a single content string. The text is reached
 * through getData().getData().get(i).getContent(), and either data level can be null.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ServeindexBean extends BaseBean {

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
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
