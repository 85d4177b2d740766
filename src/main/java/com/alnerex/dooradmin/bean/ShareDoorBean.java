/*
 * Carries a share_path string and a message string in the payload, both read-only after mapping.
 */
package com.alnerex.dooradmin.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ShareDoorBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String share_path;
        /**
         * The JSON key message is mapped to messageX through Gson, so this field is kept apart by
         * name from the reply-level message held in BaseBean. The Java field can be renamed
         * without breaking the mapping.
         */
        @SerializedName("message")
        private String messageX;

        public String getShare_path() {
            return share_path;
        }

        public String getMessageX() {
            return messageX;
        }
    }
}
