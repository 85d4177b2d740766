/*
 * Reply whose data is a list of door groups, each with a door_type string, a type name and a list
 * of locks; each lock carries its own id, names and door_type.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class DoorScreenBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * door_type appears on the group and on each lock as separate strings, and nothing here
         * checks that they match.
         */
        private String door_type;
        private String type_name;
        private List<LocksBean> locks;
        /**
         * The upper-case DOOR_TYPE is a boolean, distinct from the string door_type above; it
         * starts false and this class writes it only in setDOOR_TYPE.
         */
        private boolean DOOR_TYPE;

        public String getDoor_type() {
            return door_type;
        }

        public String getType_name() {
            return type_name;
        }

        public List<LocksBean> getLocks() {
            return locks;
        }

        public boolean isDOOR_TYPE() {
            return DOOR_TYPE;
        }

        public void setDOOR_TYPE(boolean DOOR_TYPE) {
            this.DOOR_TYPE = DOOR_TYPE;
        }

        public static class LocksBean {
            private long id;
            private String show_name;
            private String area_name;
            private String door_type;

            public long getId() {
                return id;
            }

            public String getShow_name() {
                return show_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getDoor_type() {
                return door_type;
            }
        }
    }
}
