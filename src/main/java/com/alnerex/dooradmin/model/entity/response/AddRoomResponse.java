/*
 * Only the room id is read from that reply, and because it is a primitive long, an absent value
 * shows as 0, not null.
 */
package com.alnerex.dooradmin.model.entity.response;

/** Reply of /address/find-community-unit-room, the same endpoint that SearchRoomResponse reads. */
public class AddRoomResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long community_unit_room_id;

        public long getCommunity_unit_room_id() {
            return community_unit_room_id;
        }
    }
}
