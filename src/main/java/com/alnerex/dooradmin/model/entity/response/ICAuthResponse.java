/*
 * Reads authorization entries grouped under names: the top list holds groups, each with a name and
 * its own data list of entries. An entry carries its id, the community and unit ids, a person's
 * name and mobile, the room name and a created_at string.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class ICAuthResponse extends BaseResponse {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        private String name;
        /**
         * The nested list reuses the key data, so a group's getData returns entries while the
         * reply's getData returns groups.
         */
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long id;
            private long community_id;
            private long community_unit_id;
            private String name;
            private String mobile;
            private String community_unit_room_name;
            private String created_at;

            public long getId() {
                return id;
            }

            public long getCommunity_id() {
                return community_id;
            }

            public long getCommunity_unit_id() {
                return community_unit_id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCommunity_unit_room_name() {
                return community_unit_room_name;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
