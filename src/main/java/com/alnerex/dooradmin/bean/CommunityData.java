/*
 * Reply describing one community as a flat record: its id and names, address and type, plus a long
 * id and a name for each of province, city, county, street and community unit.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class CommunityData extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every id here is a long, while CommunityInfoBean keeps street_id as an int.
         */
        private long id;
        private String name;
        private String show_name;
        private String address;
        /**
         * No constants in this class define the values of type; unfilled it reads 0.
         */
        private int type;
        private long province_id;
        private String province_name;
        private long city_id;
        private String city_name;
        private long county_id;
        /**
         * The name paired with county_id is area_name, not county_name, so code that wants the
         * county's name reads getArea_name.
         */
        private String area_name;
        private long street_id;
        private String street_name;
        private long community_unit_id;
        private String community_unit_name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getAddress() {
            return address;
        }

        public int getType() {
            return type;
        }

        public long getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public long getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public long getCounty_id() {
            return county_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public long getStreet_id() {
            return street_id;
        }

        public String getStreet_name() {
            return street_name;
        }

        public long getCommunity_unit_id() {
            return community_unit_id;
        }

        public String getCommunity_unit_name() {
            return community_unit_name;
        }
    }
}
