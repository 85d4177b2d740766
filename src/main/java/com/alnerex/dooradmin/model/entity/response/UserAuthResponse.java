/*
 * Reply grouped by name. The top list holds DataBeanX groups, each with a name and its own data
 * list of DataBean entries, so callers read getData() and then each group's getData(). Entries
 * carry three ids, a person's name and mobile, the unit and room names, and two times.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class UserAuthResponse extends BaseResponse {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        private String name;
        private List<DataBean> data;

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private long id;
            private long user_community_id;
            /**
             * A room id alongside the unit and room names below; the names are separate values,
             * not looked up from this id.
             */
            private long community_unit_room_id;
            private String name;
            private String mobile;
            private String community_unit_name;
            private String community_room_name;
            /**
             * The two times come in different forms, created_at as text and expired_time as a
             * long, and this class converts neither.
             */
            private String created_at;
            private long expired_time;

            public long getId() {
                return id;
            }

            public long getUser_community_id() {
                return user_community_id;
            }

            public long getCommunity_unit_room_id() {
                return community_unit_room_id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCommunity_unit_name() {
                return community_unit_name;
            }

            public String getCommunity_room_name() {
                return community_room_name;
            }

            public String getCreated_at() {
                return created_at;
            }

            public long getExpired_time() {
                return expired_time;
            }
        }
    }
}
