/*
 * Has exactly the same fields as MobileChangeBindWeChatBean, with bind_data and a ParamsBean of
 * mobile, wx_name, old_wx_name, new_wx_name and params. The two are separate types, though, so
 * code written for one cannot take the other.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class WeChatChangeBindMobileBean extends BaseBean {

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
            private String mobile;
            private String wx_name;
            private String old_wx_name;
            private String new_wx_name;
            /**
             * This inner params string is distinct from the outer getParams, which returns this
             * whole ParamsBean.
             */
            private String params;

            public String getMobile() {
                return mobile;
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

            public String getParams() {
                return params;
            }
        }
    }
}
