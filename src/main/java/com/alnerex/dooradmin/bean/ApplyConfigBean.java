/*
 * Reply whose data is a list of entries, each with a name, a display name, a control_type number,
 * a text and a list of strings.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ApplyConfigBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String display_name;
        private int control_type;
        /**
         * txt_data is the only mutable field, so callers can overwrite the text in place while the
         * other fields stay as received.
         */
        private String txt_data;
        private List<String> data;

        public String getName() {
            return name;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public int getControl_type() {
            return control_type;
        }

        public String getTxt_data() {
            return txt_data;
        }

        public void setTxt_data(String txt_data) {
            this.txt_data = txt_data;
        }

        public List<String> getData() {
            return data;
        }
    }
}
