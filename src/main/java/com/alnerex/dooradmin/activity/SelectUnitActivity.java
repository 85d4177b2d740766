/*
 * Lets the user pick a building, or type a building name, and returns its name and id with
 * RESULT_OK. initData reads community_id and community_type, then asks ManagePresenter.getUnit for
 * the building list under WHAT_LOAD_UNITS. handleMessage dispatches on msg.what: the list fills
 * the flow layout, and a search reply returns the typed name with the server's unit id. The typed
 * name is sent with searchUnit2 under WHAT_SEARCH_UNIT and kept in unitName before sending,
 * because the reply handler reads it from that field.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.SearchUnitResponse;
import com.alnerex.dooradmin.model.entity.response.UnitResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

/**
 * 选择楼栋
 */
public class SelectUnitActivity extends BaseActivity implements IView {

    /**
     * These are the request codes that handleMessage(Message) switches on, so each must stay distinct.
     */
    private static final int WHAT_LOAD_UNITS = 0;
    private static final int WHAT_SEARCH_UNIT = 1;

    /**
     * Package-private so the generated SelectUnitActivity_ViewBinding can assign it.
     */
    @BindView(R.id.tv_input_name)
    TextView mTvInputUnitName;
    @BindView(R.id.flow_layout)
    TagFlowLayout mFlowLayout;

    /**
     * Kept so onCancelClick can dismiss the dialog created in showInputDialog.
     */
    private AlertDialog dialog;
    /**
     * Last submitted building name, read when the search reply comes back.
     */
    private String unitName;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // handleMessage(Message) and the request calls cast presenter to ManagePresenter, so this must keep
        // returning that type.
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // 点击输入楼栋事件
        mTvInputUnitName.setOnClickListener(this::onInputUnitClick);

        // Defaults to 0 when the extra is absent, which gives the search value "community_id:0".
        long communityId = getIntent().getLongExtra("community_id", 0L);
        // Type defaults to 1; only type 2 hides the manual-entry button, so those callers can
        // choose only from the list.
        int communityType = getIntent().getIntExtra("community_type", 1);
        if (communityType == 2) {
            mTvInputUnitName.setVisibility(View.GONE);
        }
        // 请求楼栋数据
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // For example, community 7 gives "community_id:7".
        params.put("search", "community_id:" + String.valueOf(communityId));
        ((ManagePresenter) presenter).getUnit(Message.obtain(this, WHAT_LOAD_UNITS, params));
    }

    /**
     * 点击输入楼栋事件
     */
    private void onInputUnitClick(View view) {
        showInputDialog();
    }

    @Nullable
    public ManagePresenter initPageName() {
        // Builds the presenter from the component ModelFactory obtains for this activity.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case WHAT_LOAD_UNITS:
                // 楼栋
                final List<UnitResponse.DataBean> unitList = (List<UnitResponse.DataBean>) msg.obj;
                mFlowLayout.setAdapter(new UnitAdapter(unitList));
                // The listener captures unitList, so a tag position indexes the same list the
                // adapter shows.
                mFlowLayout.setOnTagClickListener((view, position, parent) -> {
                    this.onUnitTagClick(unitList, view, position, parent);
                    return true;
                });
                break;

            case WHAT_SEARCH_UNIT:
                // 搜索楼栋
                SearchUnitResponse.DataBean unitData = (SearchUnitResponse.DataBean) msg.obj;
                // Pairs the typed name with the id from the search reply.
                returnResult(unitName, unitData.getCommunity_unit_id());
                break;
        }
    }

    /**
     * 点击已有楼栋事件
     */
    private boolean onUnitTagClick(List<UnitResponse.DataBean> unitList, View view, int position, FlowLayout parent) {
        // 返回选中的楼栋
        returnResult(unitList.get(position).getName(), unitList.get(position).getId());
        // True tells the flow layout the tap was handled.
        return true;
    }

    /**
     * 返回结果
     */
    private void returnResult(String unitName, long unitId) {
        Intent data = new Intent();
        data.putExtra("community_unit_name", unitName);
        // community_unit_id is put as a long, so the caller reads it with getLongExtra.
        data.putExtra("community_unit_id", unitId);
        // setResult must precede finish so the caller receives the data.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 显示输入对话框
     */
    private void showInputDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_unit_room_name, null);
        TextView cancelTV = view.findViewById(R.id.tv_cancel);
        EditText unitNameET = view.findViewById(R.id.et_name);
        TextView okTV = view.findViewById(R.id.tv_ok);

        // Not cancelable, so only the cancel button or a successful return closes it; unlike the
        // room dialog, no title text is set here.
        dialog = new AlertDialog.Builder(this).setCancelable(false).setView(view).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The width is set after show() to 270dp in pixels, for example 810px at density 3.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (params != null) {
            params.width = SizeUtils.dp2px(270.0F);
            dialog.getWindow().setAttributes(params);
        }

        cancelTV.setOnClickListener(this::onCancelClick);

        unitNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 如果文本框内容为空，disable掉按钮
                okTV.setEnabled(s.length() != 0);
            }
        });

        okTV.setOnClickListener(view1 -> submitUnitName(unitNameET, view1));
    }

    /**
     * 取消对话框
     */
    private void onCancelClick(View view) {
        dialog.dismiss();
    }

    /**
     * 提交楼栋
     */
    private void submitUnitName(EditText unitNameET, View view) {
        // Stored before the request because handleMessage reads it when the reply comes back.
        this.unitName = unitNameET.getText().toString().trim();
        if (TextUtils.isEmpty(unitName)) {
            showMessage("请输入楼栋名称");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // The search sends the community id from CommunityPrefs, not the community_id extra, and
        // no unit id.
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("community_unit_name", unitName);
        ((ManagePresenter) presenter).searchUnit2(Message.obtain(this, WHAT_SEARCH_UNIT, params));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_select_unit_room;
    }

    static class UnitAdapter extends TagAdapter<UnitResponse.DataBean> {
        UnitAdapter(List<UnitResponse.DataBean> mValues) {
            super(mValues);
        }

        @Override
        public View getView(FlowLayout parent, int position, UnitResponse.DataBean value) {
            // Uses the parent's context because this static nested class holds no reference to the
            // activity.
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.tv, parent, false);
            tv.setText(value.getName());
            return tv;
        }
    }
}
