/*
 * Reads communities grouped by address: each group pairs an address_name_list of city, area and
 * street names with a list of community entries. Each entry gives the community and unit ids, a
 * type and a show name, the same shape as in the authorization community reply.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class MyCommunityResponse extends BaseResponse {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * Despite the name, this is a single object rather than a list, holding one set of city,
         * area and street names for each group.
         */
        private AddressNameListBean address_name_list;
        private List<DataBean> data;

        public AddressNameListBean getAddress_name_list() {
            return address_name_list;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class AddressNameListBean {

            private String city_name;
            private String area_name;
            private String street_name;

            public String getCity_name() {
                return city_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getStreet_name() {
                return street_name;
            }
        }

        public static class DataBean {

            private long community_id;
            private long community_unit_id;
            private int type;
            private String show_name;

            public long getCommunity_id() {
                return community_id;
            }

            public long getCommunity_unit_id() {
                return community_unit_id;
            }

            public int getType() {
                return type;
            }

            public String getShow_name() {
                return show_name;
            }
        }
    }
}
