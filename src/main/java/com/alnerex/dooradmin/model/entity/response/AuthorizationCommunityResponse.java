/*
 * Reads a nested reply in which data is an object whose own data field holds the list, so callers
 * reach the entries through getData().getData(). Each entry names a community and a unit by id,
 * with an int type and a show name. Either level can be null when the reply lacks it.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class AuthorizationCommunityResponse extends BaseResponse {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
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
