/*
 * Reads the outcome of an IC application: a status code, the operator who handled it and when it
 * was updated, the unit, room and applicant, any refusal text, and the keys given, each shown by
 * name.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class ICApplyResultResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The status is a primitive int, so an absent value reads as 0.
         */
        private int status;
        private String operator_user_name;
        private String operator_user_mobile;
        private String updated_at;
        private String unit_name;
        private String room_name;
        private String user_name;
        private String mobile;
        /**
         * The refusal text is read like the other Strings and is null when the reply carries none.
         */
        private String refuse_info;
        /**
         * The keys list may be null rather than empty when absent, so check it before iterating.
         */
        private List<KeysBean> keys;

        public int getStatus() {
            return status;
        }

        public String getOperator_user_name() {
            return operator_user_name;
        }

        public String getOperator_user_mobile() {
            return operator_user_mobile;
        }

        public String getUpdated_at() {
            return updated_at;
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

        public String getRefuse_info() {
            return refuse_info;
        }

        public List<KeysBean> getKeys() {
            return keys;
        }

        public static class KeysBean {

            private String show_name;

            public String getShow_name() {
                return show_name;
            }
        }
    }
}
