/*
 * Reply whose one value, has_permission, is an int rather than a boolean, so callers compare it
 * themselves; it reads 0 when unfilled.
 */
package com.alnerex.dooradmin.model.entity.response;

public class UserPermissionResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int has_permission;

        public int getHas_permission() {
            return has_permission;
        }
    }
}
