/*
 * Holds one person's record: a long id plus name, mobile, id_card, occupation and address strings,
 * all read-only once the reply is mapped.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class UserDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing id reads as 0, while missing string fields stay null, so check for null before
         * displaying them.
         */
        private long id;
        private String name;
        private String mobile;
        private String id_card;
        private String occupation;
        private String address;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getId_card() {
            return id_card;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getAddress() {
            return address;
        }
    }
}
