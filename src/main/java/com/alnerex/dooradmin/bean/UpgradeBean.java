/*
 * Models a flat list of devices. Each has its key_id, mac, device_id, door_type, show_name and
 * remarks, a hardware_version, the old and last software versions and a download_url. Every field
 * is a read-only string except door_type.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class UpgradeBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key_id;
        private String mac;
        private String device_id;
        /**
         * This raw int is not interpreted here, and it reads 0 when the key is missing.
         */
        private int door_type;
        private String show_name;
        private String remarks;
        private String hardware_version;
        /**
         * Versions are plain strings, so comparing the old version against the last is left to the
         * caller. String order is not version order: "1.10" sorts before "1.9".
         */
        private String old_software_version;
        private String last_software_version;
        /**
         * The URL is kept as received, and nothing checks that it is a valid address.
         */
        private String download_url;

        public String getKey_id() {
            return key_id;
        }

        public String getMac() {
            return mac;
        }

        public String getDevice_id() {
            return device_id;
        }

        public int getDoor_type() {
            return door_type;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getHardware_version() {
            return hardware_version;
        }

        public String getOld_software_version() {
            return old_software_version;
        }

        public String getLast_software_version() {
            return last_software_version;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
