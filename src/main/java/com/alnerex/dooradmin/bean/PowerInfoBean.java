/*
 * Models a single request record: an int status, the user, mobile, unit and room names, two
 * timestamps, and the handle_info and refuse_info texts. It is the only reply in this package
 * whose data has a public setter, so a caller can replace or clear the payload after parsing.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class PowerInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * This replaces the whole DataBean; passing null makes later getData calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * This raw int status has no mapping in this class, and it reads 0 if the key is missing.
         */
        private int status;
        private String user_name;
        private String mobile;
        private String unit_name;
        private String room_name;
        /**
         * The timestamps stay strings as received.
         */
        private String created_at;
        private String updated_at;
        private String handle_info;
        private String refuse_info;

        public int getStatus() {
            return status;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getHandle_info() {
            return handle_info;
        }

        public String getRefuse_info() {
            return refuse_info;
        }
    }
}
