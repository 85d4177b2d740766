/*
 * Holds a list of per-lock upgrade records on top of BaseBean. The wrapper itself is not
 * Parcelable, so only individual DataBean records can go into a Parcel. Moving a whole list needs
 * writeTypedList and DataBean.CREATOR on the caller's side. Every record field is a String,
 * including ids and version numbers, so no numeric parsing or comparison happens here.
 */
package com.alnerex.dooradmin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UpgradeData extends BaseBean {

    /**
     * Starts as an empty ArrayList, so getData() is non-null on a fresh object, though setData can
     * still replace it with null. getData returns the live list, so changes made through it alter
     * this object.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The eleven String fields go through writeString and readString in one fixed order, from id
     * to upgrade_lock_software_version. Both methods must change together.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String lock_upgrade_pack_id;
        private String lock_id;
        private String mac;
        private String device_id;
        private String door_type;
        private String remark;
        private String show_name;
        private String lock_hardware_version;
        private String lock_software_version;
        private String upgrade_lock_software_version;

        /**
         * Declared explicitly because otherwise the Parcel constructor would be the only one.
         */
        public DataBean(){

        }

        /**
         * Each readString pairs with the writeString at the same position in writeToParcel. A null
         * field comes back as null.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            lock_upgrade_pack_id = in.readString();
            lock_id = in.readString();
            mac = in.readString();
            device_id = in.readString();
            door_type = in.readString();
            remark = in.readString();
            show_name = in.readString();
            lock_hardware_version = in.readString();
            lock_software_version = in.readString();
            upgrade_lock_software_version = in.readString();
        }



        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLock_upgrade_pack_id() {
            return lock_upgrade_pack_id;
        }

        public void setLock_upgrade_pack_id(String lock_upgrade_pack_id) {
            this.lock_upgrade_pack_id = lock_upgrade_pack_id;
        }

        public String getLock_id() {
            return lock_id;
        }

        public void setLock_id(String lock_id) {
            this.lock_id = lock_id;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDoor_type() {
            return door_type;
        }

        public void setDoor_type(String door_type) {
            this.door_type = door_type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public String getLock_hardware_version() {
            return lock_hardware_version;
        }

        public void setLock_hardware_version(String lock_hardware_version) {
            this.lock_hardware_version = lock_hardware_version;
        }

        public String getLock_software_version() {
            return lock_software_version;
        }

        public void setLock_software_version(String lock_software_version) {
            this.lock_software_version = lock_software_version;
        }

        public String getUpgrade_lock_software_version() {
            return upgrade_lock_software_version;
        }

        public void setUpgrade_lock_software_version(String upgrade_lock_software_version) {
            this.upgrade_lock_software_version = upgrade_lock_software_version;
        }

        @Override
        public String toString() {
            // Builds a flat name:value list of all eleven fields; string concatenation prints null
            // fields as the text null. For example, a record with only id set to 7 prints "id:7,
            // lock_upgrade_pack_id:null, lock_id:null" and so on to the end.
            return "id:" + id + ", lock_upgrade_pack_id:" + lock_upgrade_pack_id + ", lock_id:"
                    + lock_id + ", mac:" + mac + ", device_id:" + device_id + ", door_type:"
                    + door_type + ", remark:" + remark + ", show_name:" + show_name + ", lock_hardware_version:"
                    + lock_hardware_version + ", lock_software_version:" + lock_software_version
                    + ", upgrade_lock_software_version:" + upgrade_lock_software_version;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(lock_upgrade_pack_id);
            dest.writeString(lock_id);
            dest.writeString(mac);
            dest.writeString(device_id);
            dest.writeString(door_type);
            dest.writeString(remark);
            dest.writeString(show_name);
            dest.writeString(lock_hardware_version);
            dest.writeString(lock_software_version);
            dest.writeString(upgrade_lock_software_version);
        }

        /**
         * Android finds this field by name when unparcelling a DataBean. Callers that rebuild
         * lists with createTypedArrayList or readTypedList pass it explicitly.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array whose slots are all null, for the Parcel machinery to fill.
                return new DataBean[size];
            }
        };

    }
}
