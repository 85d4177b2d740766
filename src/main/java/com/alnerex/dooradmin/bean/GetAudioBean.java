/*
 * Reply whose data is a list of entries, each a url with a long expire_time.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class GetAudioBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        /**
         * Nothing in this class compares expire_time to the current time.
         */
        private long expire_time;

        public String getUrl() {
            return url;
        }

        public long getExpire_time() {
            return expire_time;
        }
    }
}
