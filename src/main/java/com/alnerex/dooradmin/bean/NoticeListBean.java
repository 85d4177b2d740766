/*
 * Models a flat list of notices, where each row holds created_at and a NoticeBean with title,
 * content, image and url. It is a slimmer shape than MessageBean's rows, with no notice_id, type,
 * ids, extra or selected flag.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class NoticeListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String created_at;
        private NoticeBean notice;

        public String getCreated_at() {
            return created_at;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public static class NoticeBean {
            private String title;
            private String content;
            /**
             * image and url are plain strings, and nothing here checks that they are well-formed
             * or non-empty.
             */
            private String image;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
