/*
 * Shows one resident's authorization record. onCreate reads the user_community_id extra, binds the
 * views, then requests the record from the power-info endpoint, and the asynchronous callback
 * fills the bound views. Status 1 reveals the success panel; any other status reveals the failure
 * panel along with the refusal reason.
 */
package com.alnerex.dooradmin.view.resident;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.bean.PowerInfoBean;

import me.jessyan.art.mvp.IPresenter;

public class ResidentDetailActivity extends BaseActivity {
    private ConstraintLayout successLayout, failureLayout;
    private TextView buildingView, roomView, nameView, phoneView, timeView, processingView, processingTimeView, refuseInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_detail);

        // Without extras the id falls back to 0, and the request is still sent with that value.
        int userCommunityId = getIntent().getExtras() != null ? getIntent().getExtras().getInt("user_community_id") : 0;

        // Must run before loadPowerInfo, because the callback writes to the fields assigned here;
        // reversing the order would leave them null when the response arrives.
        initPageName();
        loadPowerInfo(userCommunityId);
    }

    private void loadPowerInfo(int userCommunityId) {
        AppUtils appUtils = new AppUtils();
        // The request carries the stored token plus the record id; putParam chains on the same
        // AppUtils instance and getParams returns the collected map.
        Map<String, String> params = appUtils.putParam("token", TokenStore.getToken()).putParam("user_community_id", userCommunityId).getParams();
        String url = "https://property-api.example/user-community/power-info";
        HttpHelper.getData(PowerInfoBean.class, url, params, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object response, String l) {
                PowerInfoBean.DataBean dataBean = ((PowerInfoBean) response).getData();
                int status = dataBean.getStatus();
                // Only status 1 counts as success; every other value, such as 0 or 2, takes the
                // failure branch.
                if (status == 1) {
                    successLayout.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                } else {
                    successLayout.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);

                    String refuse_info = dataBean.getRefuse_info();
                    // The reason is set only when a non-empty one came back; otherwise the view
                    // keeps its layout text.
                    if (!TextUtils.isEmpty(refuse_info)) {
                        refuseInfoView.setText("拒绝理由:".concat(refuse_info));
                    }
                }

                String handlerInfo = dataBean.getHandle_info();
                // The literal string "false" means there is no handler info; in that case the
                // processing view keeps whatever text it already had.
                if (!handlerInfo.equals("false")) {
                    processingView.setText(handlerInfo);
                }

                String updated = dataBean.getUpdated_at();
                // The remaining fields are copied straight into their views without formatting, so
                // the displayed times are exactly the server strings.
                processingTimeView.setText(updated);

                String unit_name = dataBean.getUnit_name();
                buildingView.setText(unit_name);

                String room_name = dataBean.getRoom_name();
                roomView.setText(room_name);

                String user_name = dataBean.getUser_name();
                nameView.setText(user_name);

                String mobile = dataBean.getMobile();
                phoneView.setText(mobile);

                String created_at = dataBean.getCreated_at();
                timeView.setText(created_at);
            }

            // Failures are not surfaced, so both panels stay as the layout defines them.
            @Override
            public void onFailure(String code, String message) {

            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    @Nullable
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    private void initPageName() {
        successLayout = findViewById(R.id.layout_success);
        failureLayout = findViewById(R.id.layout_failure);
        buildingView = findViewById(R.id.text_building_value);
        roomView = findViewById(R.id.text_room_value);
        nameView = findViewById(R.id.text_name_value);
        phoneView = findViewById(R.id.text_phone_value);
        timeView = findViewById(R.id.text_time_value);
        processingView = findViewById(R.id.text_processing_value);
        processingTimeView = findViewById(R.id.text_processing_time_value);
        refuseInfoView = findViewById(R.id.text_refuse_info);
    }

}
