/*
 * Models a flat list where each row has a title and a ContentBean. The body text and created_at
 * sit one level down in that ContentBean, not on the row itself.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class NoticeAllBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private ContentBean content;

        public String getTitle() {
            return title;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * This is reached through getContent().getContent(): the outer call returns the
             * ContentBean and the inner call returns the text.
             */
            private String content;
            private String created_at;

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
