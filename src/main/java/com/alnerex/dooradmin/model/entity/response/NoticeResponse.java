/*
 * Each notice is an id with a created_at string. The id is a primitive long, so a missing one
 * reads as 0, and the list is null until filled.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

/** Reply of /notice/get-new-property-notice: the notices, one DataBean each. */
public class NoticeResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private long notice_id;
        private String created_at;

        public long getNotice_id() {
            return notice_id;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
