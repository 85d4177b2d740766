package com.alnerex.dooradmin.activity;

/**
 * Opened from a push of type 1 (审批, a resident's key application): the key-application review
 * of UserAuthActivity, which reads the community ("c_id") and unit ("c_u_id") the push names from
 * the same extras. Its bindings are UserAuthActivity's, which ButterKnife finds through the
 * superclass.
 */
public class ApproveActivity extends UserAuthActivity {
}
