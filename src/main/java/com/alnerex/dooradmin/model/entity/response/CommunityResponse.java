/*
 * Holds a list of community entries from a request and lets both the list and each entry move
 * between Android components as Parcelables. CommunityResponse parcels only its data list, so
 * fields it inherits from BaseResponse are not written or restored. Each DataBean writes its four
 * fields in a fixed order and reads them back in that same order. It also serves as a picker item
 * whose label is its show_name.
 */
package com.alnerex.dooradmin.model.entity.response;

import picker.PickerItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommunityResponse extends BaseResponse implements Parcelable {

    private List<DataBean> data;

    public CommunityResponse() {

    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Starts from a new empty list and fills it from the parcel, using the DataBean class loader
     * so the Parcelable entries can be rebuilt.
     */
    protected CommunityResponse(Parcel in) {
        data = new ArrayList<>();
        in.readList(data, DataBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each entry as a Parcelable DataBean; the protected constructor above is
        // the matching read.
        dest.writeList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityResponse> CREATOR = new Creator<CommunityResponse>() {
        @Override
        public CommunityResponse createFromParcel(Parcel in) {
            return new CommunityResponse(in);
        }

        @Override
        public CommunityResponse[] newArray(int size) {
            return new CommunityResponse[size];
        }
    };

    public static class DataBean implements PickerItem,Parcelable {

        private long community_id;
        private long community_unit_id;
        private int type;
        private String show_name;

        public DataBean() {

        }

        public long getCommunity_unit_id() {
            return community_unit_id;
        }

        public void setCommunity_unit_id(long community_unit_id) {
            this.community_unit_id = community_unit_id;
        }

        public long getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(long community_id) {
            this.community_id = community_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        @Override
        public String getPickerViewText() {
            // Returns show_name unchanged, null included.
            return show_name;
        }

        /**
         * Reads community_id, community_unit_id, type and show_name in exactly the order
         * writeToParcel writes them; changing one side without the other shifts every later field.
         */
        protected DataBean(Parcel in) {
            community_id = in.readLong();
            community_unit_id = in.readLong();
            type = in.readInt();
            show_name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(community_id);
            dest.writeLong(community_unit_id);
            dest.writeInt(type);
            dest.writeString(show_name);
        }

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
