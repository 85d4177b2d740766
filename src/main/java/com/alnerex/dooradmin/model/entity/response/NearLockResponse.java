/*
 * Carries a list of NearLock items; data has no default and stays null until setData is called.
 */
package com.alnerex.dooradmin.model.entity.response;

import com.alnerex.dooradmin.model.entity.NearLock;

import java.util.List;

/** 接口返回数据 */

public class NearLockResponse extends BaseResponse{

    private List<NearLock> data;

    public List<NearLock> getData() {
        return data;
    }

    public void setData(List<NearLock> data) {
        this.data = data;
    }
}
