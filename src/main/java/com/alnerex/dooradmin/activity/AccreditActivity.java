/*
 * Displays the result of one application, identified by the "ic_card_apply_id" intent extra.
 * initData checks that id, binds the views and asks ManagePresenter for the result, tagging the
 * request with MSG_LOAD_DETAIL. handleMessage takes a message with that tag and a DataBean as its
 * payload. It fills the text fields, shows either the success and key layouts or the refusal
 * layout depending on status, and caches the returned keys. Tapping the key-detail text opens a
 * dialog that lists those cached keys through KeysAdapter. The dialog reference is kept so that
 * the confirm button and onDestroy can dismiss it.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.ICApplyResultResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class AccreditActivity extends BaseActivity implements IView {

    /**
     * Request tag passed with the presenter call; handleMessage acts only on messages carrying
     * this value in what.
     */
    private static final int MSG_LOAD_DETAIL = 0;

    /**
     * Filled by AccreditActivity_ViewBinding rather than by bindViews. It shows the operator's
     * mobile number in parentheses.
     */
    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    private TextView conductorValue;
    private TextView processingValue;
    private TextView buildingValue;
    private TextView roomValue;
    private TextView phoneValue;
    private  TextView nameValue;
    private TextView refuseInfoView;
    private LinearLayout successLayout;
    private LinearLayout failureLayout;
    private ConstraintLayout authKeyLayout;

    private String applyId;
    /**
     * Keys from the latest result. The list is refilled on each reply and read when the key dialog
     * opens, so it stays empty until a result arrives.
     */
    private List<ICApplyResultResponse.DataBean.KeysBean> keys = new ArrayList<>();
    /**
     * Holds the most recently opened key dialog so that the confirm button and onDestroy can
     * dismiss it.
     */
    private Dialog keysDialog;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return createManagePresenter();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_accredit;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Both the extras bundle and a non-empty id are required. Otherwise the screen shows an
        // error toast and closes without making a request.
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getStringExtra("ic_card_apply_id"))) {
            applyId = getIntent().getStringExtra("ic_card_apply_id");
            // Views must be bound before the request goes out, because handleMessage writes into
            // these fields.
            bindViews();
            ((ManagePresenter) presenter).getICApplyResult(Message.obtain(this, MSG_LOAD_DETAIL, applyId));
        } else {
            showMessage("数据错误");
            finish();
        }
    }

    @Nullable
    public ManagePresenter createManagePresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        if (message.what == MSG_LOAD_DETAIL) {
            // The cast assumes the presenter puts a DataBean into obj for this tag.
            ICApplyResultResponse.DataBean dataBean = (ICApplyResultResponse.DataBean) message.obj;

            conductorValue.setText(dataBean.getOperator_user_name());
            // An empty or missing operator mobile leaves mTvPhone with whatever text the layout
            // gave it.
            if(!TextUtils.isEmpty(dataBean.getOperator_user_mobile())){
                mTvPhone.setText("("+dataBean.getOperator_user_mobile()+")");
            }
            processingValue.setText(dataBean.getUpdated_at());
            buildingValue.setText(dataBean.getUnit_name());
            roomValue.setText(dataBean.getRoom_name());
            phoneValue.setText(dataBean.getMobile());
            nameValue.setText(dataBean.getUser_name());

            // Only status 1 counts as success and shows the key section. Any other value, for
            // example 0 or 2, shows the refusal layout with the reason appended after the prefix.
            if (dataBean.getStatus() == 1) {
                successLayout.setVisibility(View.VISIBLE);
                authKeyLayout.setVisibility(View.VISIBLE);
                failureLayout.setVisibility(View.GONE);
            } else {
                successLayout.setVisibility(View.GONE);
                authKeyLayout.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
                refuseInfoView.setText("拒绝理由:"+dataBean.getRefuse_info());
            }

            // Clearing first stops keys from an earlier reply from lingering. A null or empty key
            // list from the server leaves the cache empty.
            keys.clear();
            if (dataBean.getKeys() != null && dataBean.getKeys().size() > 0) {
                keys.addAll(dataBean.getKeys());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller, whatever the loaded status was.
        setResult(RESULT_OK);
        finish();
    }

    private void bindViews() {
        conductorValue = (TextView) findViewById(R.id.text_conductor_value);
        processingValue = (TextView) findViewById(R.id.text_processing_value);
        buildingValue = (TextView) findViewById(R.id.text_building_value);
        roomValue = (TextView) findViewById(R.id.text_room_value);
        phoneValue = (TextView) findViewById(R.id.text_phone_value);
        nameValue = (TextView) findViewById(R.id.text_name_value);
        refuseInfoView = (TextView) findViewById(R.id.tv_conductor);
        successLayout = (LinearLayout) findViewById(R.id.layout_success);
        failureLayout = (LinearLayout) findViewById(R.id.layout_failure);
        authKeyLayout = (ConstraintLayout) findViewById(R.id.layout_authorization_key);

        findViewById(R.id.text_key_detail).setOnClickListener(view -> onKeyDetailClick(view));
    }

    private void onKeyDetailClick(View view) {
        showKeysDialog(this, keys);
    }

    /**
     * Each call builds a new Dialog and replaces keysDialog. With a null or empty list no adapter
     * is set, so the dialog opens with an empty list view.
     */
    private void showKeysDialog(Context context, List<ICApplyResultResponse.DataBean.KeysBean> keysBeanList) {
        keysDialog = new Dialog(context, R.style.Dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_keys_list, null);

        keysDialog.setContentView(dialogView);

        if (keysBeanList != null && keysBeanList.size() > 0) {
            ListView keysList = dialogView.findViewById(R.id.list_keys);
            keysList.setAdapter(new KeysAdapter(keysBeanList));
        }

        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        dialogView.setLayoutParams(layoutParams);

        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(view -> onKeysConfirmClick(view));

        // Touching outside does not close the dialog; only the confirm button does.
        keysDialog.setCanceledOnTouchOutside(false);
        keysDialog.show();
    }

    private void onKeysConfirmClick(View view) {
        keysDialog.dismiss();
    }

    /**
     * Stores the list it was given, which here is the activity's own keys field, not a copy.
     */
    class KeysAdapter extends BaseAdapter {
        private List<ICApplyResultResponse.DataBean.KeysBean> keys;

        private KeysAdapter(List<ICApplyResultResponse.DataBean.KeysBean> keysBeanList) {
            this.keys = keysBeanList;
        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int i) {
            return keys.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            ICApplyResultResponse.DataBean.KeysBean keysBean = keys.get(i);

            KeysViewHolder holder;
            // A new row view is inflated only when there is none to reuse. The holder rides on the
            // view's tag, so a recycled view hands back its holder.
            if (convertView == null){
                holder = new KeysViewHolder();
                convertView = View.inflate(AccreditActivity.this, R.layout.item_keys,null);
                convertView.setTag(holder);
            } else{
                holder = (KeysViewHolder) convertView.getTag();
            }

            // The label is looked up again on every call, recycled or not, and then shows the
            // key's show_name.
            holder.keyName = convertView.findViewById(R.id.text_key_name);
            holder.keyName.setText(keysBean.getShow_name());

            return convertView;
        }
    }

    class KeysViewHolder {
        TextView keyName;
    }

    /**
     * Closes a key dialog that is still open so that it goes away together with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keysDialog != null){
            keysDialog.dismiss();
        }
    }
}
