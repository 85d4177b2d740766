/*
 * Holds a list of unit records on top of BaseBean and makes both the wrapper and each record
 * Parcelable. The outer writeToParcel passes the list to writeTypedList, which calls each
 * DataBean's writeToParcel. The outer Parcel constructor rebuilds the list through
 * createTypedArrayList with DataBean.CREATOR. In both classes the only constructor takes a Parcel.
 */
package com.alnerex.dooradmin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ListAreaUserBean extends BaseBean implements Parcelable {

    /**
     * Public and null unless assigned. A null list is written as a null marker and read back as
     * null, not as an empty list.
     */
    public List<DataBean> data;

    protected ListAreaUserBean(Parcel in) {
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Parcelable unmarshalling looks up this public static final field by name.
     */
    public static final Creator<ListAreaUserBean> CREATOR = new Creator<ListAreaUserBean>() {
        @Override
        public ListAreaUserBean createFromParcel(Parcel in) {
            return new ListAreaUserBean(in);
        }

        @Override
        public ListAreaUserBean[] newArray(int size) {
            return new ListAreaUserBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }

    /**
     * Each record's nineteen fields are written as long, int or String and read back in the same
     * order. Adding a field means inserting it at the same position on both sides.
     */
    public static class DataBean implements Parcelable {
        public long id;
        public long community_unit_id;
        public String name;
        public String address;
        public long street_id;
        public int type;
        public String province_id;
        public String city_id;
        public long county_id;
        public int lock_version_id;
        public String province_name;
        public String city_name;
        public String area_name;
        public String street_name;
        public String is_bluetooth;//是否支持蓝牙
        public String is_audio;//是否支持音频
        public String community_unit_name;//小区单元名称
        public String show_name;
        public String user_community_type;//用户单元状态

        /**
         * The read types must also match the write types. Reading a long where an int was written
         * misaligns every value after it.
         */
        protected DataBean(Parcel in) {
            id = in.readLong();
            community_unit_id = in.readLong();
            name = in.readString();
            address = in.readString();
            street_id = in.readLong();
            type = in.readInt();
            province_id = in.readString();
            city_id = in.readString();
            county_id = in.readLong();
            lock_version_id = in.readInt();
            province_name = in.readString();
            city_name = in.readString();
            area_name = in.readString();
            street_name = in.readString();
            is_bluetooth = in.readString();
            is_audio = in.readString();
            community_unit_name = in.readString();
            show_name = in.readString();
            user_community_type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(community_unit_id);
            dest.writeString(name);
            dest.writeString(address);
            dest.writeLong(street_id);
            dest.writeInt(type);
            dest.writeString(province_id);
            dest.writeString(city_id);
            dest.writeLong(county_id);
            dest.writeInt(lock_version_id);
            dest.writeString(province_name);
            dest.writeString(city_name);
            dest.writeString(area_name);
            dest.writeString(street_name);
            dest.writeString(is_bluetooth);
            dest.writeString(is_audio);
            dest.writeString(community_unit_name);
            dest.writeString(show_name);
            dest.writeString(user_community_type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Android to unparcel single records, and passed by the outer constructor to
         * createTypedArrayList to rebuild each list element.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }


}
