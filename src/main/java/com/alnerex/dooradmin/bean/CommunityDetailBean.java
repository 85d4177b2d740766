/*
 * Reply with a community header and a three-level tree below it: units, each with children, each
 * with users. The header nests province, city, area and street as separate objects that carry only
 * a name, unlike the flat fields of CommunityData. Each level of the tree has a boolean with a
 * setter, so callers can mark units, children and users in place while the data from the reply
 * stays read-only.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class CommunityDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CommunityBean community;
        /**
         * units is null until filled, not an empty list.
         */
        private List<UnitsBean> units;

        public CommunityBean getCommunity() {
            return community;
        }

        public List<UnitsBean> getUnits() {
            return units;
        }

        public static class CommunityBean {
            private String name;
            /**
             * Any of these four objects is null until filled, so getProvince().getName() needs a
             * null check on getProvince() first.
             */
            private ProvinceBean province;
            private CityBean city;
            private AreaBean area;
            private StreetBean street;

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
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class CityBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class AreaBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class StreetBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class UnitsBean {
            private String name;
            /**
             * A null children list means nothing below this unit was filled; the getter returns
             * the field itself, so changes made to the returned list show in this bean.
             */
            private List<ChildrenBean> children;
            /**
             * Starts false, and this class writes it only in setTOUCH_TYPE; it belongs to this
             * unit alone, apart from the same-named flag on each child.
             */
            private boolean TOUCH_TYPE;

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public boolean isTOUCH_TYPE() {
                return TOUCH_TYPE;
            }

            public void setTOUCH_TYPE(boolean TOUCH_TYPE) {
                this.TOUCH_TYPE = TOUCH_TYPE;
            }

            public static class ChildrenBean {
                private String name;
                private List<UsersBean> users;
                /**
                 * Same name as the flag on UnitsBean but a separate field; setting one leaves the
                 * other unchanged.
                 */
                private boolean TOUCH_TYPE;

                public String getName() {
                    return name;
                }

                public List<UsersBean> getUsers() {
                    return users;
                }

                public boolean isTOUCH_TYPE() {
                    return TOUCH_TYPE;
                }

                public void setTOUCH_TYPE(boolean TOUCH_TYPE) {
                    this.TOUCH_TYPE = TOUCH_TYPE;
                }

                public static class UsersBean {
                    /**
                     * user_id and community_unit_room_id are longs; authorized_at and expire_at
                     * are strings that this class never parses as times.
                     */
                    private long user_id;
                    private String name;
                    private String mobile;
                    private long community_unit_room_id;
                    private String authorized_at;
                    private String expire_at;
                    /**
                     * Lower-case touchtype, unlike TOUCH_TYPE one level up; it starts false and
                     * this class writes it only in setTouchtype.
                     */
                    private boolean touchtype;

                    public long getUser_id() {
                        return user_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getMobile() {
                        return mobile;
                    }

                    public long getCommunity_unit_room_id() {
                        return community_unit_room_id;
                    }

                    public String getAuthorized_at() {
                        return authorized_at;
                    }

                    public String getExpire_at() {
                        return expire_at;
                    }

                    public boolean isTouchtype() {
                        return touchtype;
                    }

                    public void setTouchtype(boolean touchtype) {
                        this.touchtype = touchtype;
                    }
                }
            }
        }
    }
}
