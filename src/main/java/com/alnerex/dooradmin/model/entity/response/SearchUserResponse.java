/*
 * Reply with one DataBean of four string values about a person: name, blood_type, occupation and
 * id_card. id_card is kept as a String, so any letters or leading zeros in it survive.
 */
package com.alnerex.dooradmin.model.entity.response;

public class SearchUserResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String blood_type;
        private String occupation;
        private String id_card;

        public String getName() {
            return name;
        }

        public String getBlood_type() {
            return blood_type;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
