/*
 * Lists audio entries by url, each paired with an expire_time stored as a long. A missing
 * expire_time reads as 0 and a missing url reads as null.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class AudioPathResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private long expire_time;

        public String getUrl() {
            return url;
        }

        public long getExpire_time() {
            return expire_time;
        }
    }
}
