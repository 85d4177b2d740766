package com.alnerex.dooradmin.model.entity.request;

/** Body of POST /user-community/apply (KeyService.apply). */
public class ApplyKeyBody {
}
