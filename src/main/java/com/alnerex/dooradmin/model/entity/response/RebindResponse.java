/*
 * Parsed reply of a rebind call. BaseResponse holds the shared fields; data holds a bind_data
 * string and a ParamsBean of mobile and wx_name values. Only getters exist, and each returns null
 * for a value that was never filled.
 */
package com.alnerex.dooradmin.model.entity.response;

public class RebindResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String bind_data;
        private ParamsBean params;

        public String getBind_data() {
            return bind_data;
        }

        public ParamsBean getParams() {
            return params;
        }

        public static class ParamsBean {

            /**
             * Each of the two values comes three ways, a plain one and an old_/new_ pair, read
             * independently; none is derived from another.
             */
            private String mobile;
            private String old_mobile;
            private String new_mobile;
            private String wx_name;
            private String old_wx_name;
            private String new_wx_name;

            public String getMobile() {
                return mobile;
            }

            public String getOld_mobile() {
                return old_mobile;
            }

            public String getNew_mobile() {
                return new_mobile;
            }

            public String getWx_name() {
                return wx_name;
            }

            public String getOld_wx_name() {
                return old_wx_name;
            }

            public String getNew_wx_name() {
                return new_wx_name;
            }
        }
    }
}
