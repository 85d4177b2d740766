package com.alnerex.dooradmin.view.iccard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.common.TokenStore;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.activity.RejectAuthActivity;
import com.alnerex.dooradmin.activity.ScopeActivity;
import com.alnerex.dooradmin.bean.MessageEvent;
import com.alnerex.dooradmin.model.entity.response.ICApplyMessageResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *      信息查看
 */
public class CheckInformationActivity extends BaseActivity implements IView {

    private static final int loadWhat = 0;

    @BindView(R.id.text_building_value)
    TextView mTextBuildingValue;
    @BindView(R.id.text_room_value)
    TextView mTextRoomValue;
    @BindView(R.id.text_name_value)
    TextView mTextNameValue;
    @BindView(R.id.text_phone_value)
    TextView mTextPhoneValue;
    @BindView(R.id.text_time_value)
    TextView mTextTimeValue;
    @BindView(R.id.layout_id_card)
    ConstraintLayout mLayoutIdCard;
    @BindView(R.id.text_id_card_value)
    TextView mTextIdCardValue;
    @BindView(R.id.view_line)
    View mViewLine;
    private String applyId;
    private long communityId,communityUnitId;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_check_information;
    }


    @Nullable
    @Override
    public IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            applyId = getIntent().getExtras().getString("ic_card_apply_id");
            communityId = getIntent().getExtras().getLong("community_id");
            communityUnitId = getIntent().getExtras().getLong("community_unit_id");
           // getLong returns 0 when the extra is absent, so a community id of 0 counts as missing;
           // the unit id is not checked and may stay 0.
           if (TextUtils.isEmpty(applyId)||communityId==0){
               Toast.makeText(CheckInformationActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
               finish();
               return;
           }
            // Listeners are attached only after the ids pass the check, so neither child screen
            // can start with an empty apply id.
            findViewById(R.id.btn_refuse).setOnClickListener(this::onRefuseClick);
            findViewById(R.id.btn_authorization).setOnClickListener(this::onAuthorizationClick);
            // The request carries loadWhat, and the matching case in handleMessage fills the form
            // from the reply.
            Map<String, Object> map = new HashMap<>();
            map.put("token", TokenStore.getToken());
            map.put("ic_card_apply_id", applyId);
            ((ManagePresenter) presenter).getICApplyMessage(Message.obtain(this, loadWhat, map));
        } else {
            Toast.makeText(CheckInformationActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 拒绝申请
     */
    private void onRefuseClick(View view) {
        Intent intent = new Intent(this, RejectAuthActivity.class);
        intent.putExtra("ic_card_apply_id", applyId);
        // Request code 3002 must match the check in onActivityResult, which closes this screen
        // after a successful refusal.
        startActivityForResult(intent, 3002);
    }

    /**
     * 去授权
     */
    private void onAuthorizationClick(View view) {
        Intent intent = new Intent(this, ScopeActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("ic_card_apply_id", applyId);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_unit_id", communityUnitId);
        // Request code 192 must match the check in onActivityResult, which closes this screen
        // after a successful authorization.
        startActivityForResult(intent, 192);
    }

    @Nullable
    public ManagePresenter newPresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case loadWhat:
                ICApplyMessageResponse.DataBean  dataBean = (ICApplyMessageResponse.DataBean) message.obj;
                String  community_name = "";
                // The names are joined with no separator, e.g. community "A" and unit "3" show as
                // "A3"; with no unit only the community name is shown.
                if (!TextUtils.isEmpty(dataBean.getUnit_name())){
                     community_name = dataBean.getCommunity_name()+dataBean.getUnit_name();
                }else {
                    community_name=dataBean.getCommunity_name();
                }
                mTextBuildingValue.setText(community_name);
                mTextRoomValue.setText(dataBean.getRoom_name());
                mTextNameValue.setText(dataBean.getUser_name());
                mTextPhoneValue.setText(dataBean.getMobile());
                mTextTimeValue.setText(dataBean.getCreated_at());
                //判断身份证
                if (!TextUtils.isEmpty(dataBean.getId_card())){
                    // The id card row and its divider line are shown or hidden together, so no
                    // stray line is left when there is no id card.
                    mLayoutIdCard.setVisibility(View.VISIBLE);
                    mViewLine.setVisibility(View.VISIBLE);
                    mTextIdCardValue.setText(dataBean.getId_card());
                }else {
                    mLayoutIdCard.setVisibility(View.GONE);
                    mViewLine.setVisibility(View.GONE);
                }
                break;
                default:break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from either child is passed up to the caller. A cancel keeps this screen
        // open.
        if (resultCode==RESULT_OK&&(requestCode==192||requestCode==3002)){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Event type 401 with the message "finish" closes this screen, and message must be non-null
     * for that type. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(MessageEvent messageEvent) {
        // 拒绝原因提交完成通知
        if (messageEvent.type == 401) {
            String message = messageEvent.message;
            Log.e("jdoe", "userEventBus 拒接原因提交完成通知");
            if (message.equals("finish")){
                finish();
            }
        }
    }

}
