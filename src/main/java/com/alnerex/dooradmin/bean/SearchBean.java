/*
 * Models a flat list of search results, each with a long id and name plus four nested place
 * objects. ProvinceBean and CityBean hold only a name, while AreaBean and StreetBean also hold a
 * long id. Each nested object is null when the reply omits it, so building a full address needs a
 * null check at every level.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class SearchBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String name;
        /**
         * Province and city carry only names, so they cannot be matched by id, while area and
         * street can.
         */
        private ProvinceBean province;
        private CityBean city;
        private AreaBean area;
        private StreetBean street;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public CityBean getCity() {
            return city;
        }

        public AreaBean getArea() {
            return area;
        }

        public StreetBean getStreet() {
            return street;
        }

        public static class ProvinceBean {
            private String province_name;

            public String getProvince_name() {
                return province_name;
            }
        }

        public static class CityBean {
            private String city_name;

            public String getCity_name() {
                return city_name;
            }
        }

        public static class AreaBean {
            /**
             * A missing area_id reads as 0, which this class cannot tell apart from a real id of
             * 0.
             */
            private long area_id;
            private String area_name;

            public long getArea_id() {
                return area_id;
            }

            public String getArea_name() {
                return area_name;
            }
        }

        public static class StreetBean {
            /**
             * This has the same shape as AreaBean: a long id beside the name.
             */
            private long street_id;
            private String street_name;

            public long getStreet_id() {
                return street_id;
            }

            public String getStreet_name() {
                return street_name;
            }
        }
    }
}
