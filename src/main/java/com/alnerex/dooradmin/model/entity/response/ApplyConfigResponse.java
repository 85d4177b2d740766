package com.alnerex.dooradmin.model.entity.response;

/** 接口返回数据 */
public class ApplyConfigResponse extends BaseResponse {
}
