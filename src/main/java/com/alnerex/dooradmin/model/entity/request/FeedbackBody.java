package com.alnerex.dooradmin.model.entity.request;

/** Body of POST /feedback/service-create (FeedbackService.feedback). */
public class FeedbackBody {
}
