/*
 * Reads the details of one IC application: the community, unit and room it is for, the applicant's
 * name, mobile and ID card, and when it was created. All values are Strings, created_at included,
 * so any date parsing is left to the caller.
 */
package com.alnerex.dooradmin.model.entity.response;

public class ICApplyMessageResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String community_name;
        private String unit_name;
        private String room_name;
        private String user_name;
        private String mobile;
        private String id_card;
        private String created_at;

        public String getCommunity_name() {
            return community_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getId_card() {
            return id_card;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
