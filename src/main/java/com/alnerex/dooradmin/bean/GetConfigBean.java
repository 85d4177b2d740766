/*
 * Reply whose data is a list of content strings, each paired with a touch flag.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class GetConfigBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        /**
         * touch starts false and is the only field callers can change, through setTouch.
         */
        private boolean touch;

        public String getContent() {
            return content;
        }

        public boolean isTouch() {
            return touch;
        }

        public void setTouch(boolean touch) {
            this.touch = touch;
        }
    }
}
