/*
 * Reply with one DataBean holding community_unit_id, a primitive long that reads 0 when never
 * filled.
 */
package com.alnerex.dooradmin.model.entity.response;

public class SearchUnitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private long community_unit_id;

        public long getCommunity_unit_id() {
            return community_unit_id;
        }
    }
}
