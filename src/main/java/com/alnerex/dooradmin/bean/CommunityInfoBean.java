/*
 * Reply with a community's name, its province, city, area and street names, and the street's
 * numeric id.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class CommunityInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String province_name;
        private String city_name;
        private String area_name;
        /**
         * An int here but a long in CommunityData, so the two types hold different ranges for the
         * same key.
         */
        private int street_id;
        private String street_name;

        public String getName() {
            return name;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public int getStreet_id() {
            return street_id;
        }

        public String getStreet_name() {
            return street_name;
        }
    }
}
