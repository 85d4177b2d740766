/*
 * Lets the user pick a room within one unit, or type a room name, and returns the room's name and
 * id with RESULT_OK. initData reads community_unit_id and asks ManagePresenter.getRoom for the
 * room list under request code WHAT_LOAD_ROOMS. Replies arrive in handleMessage keyed by msg.what:
 * the list fills the flow layout, and a search reply returns the typed name with the server's room
 * id. The typed name is sent through searchRoom2 under WHAT_SEARCH_ROOM and stored in roomName
 * before sending, because the reply handler reads it from that field.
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
import com.alnerex.dooradmin.model.entity.response.RoomsResponse;
import com.alnerex.dooradmin.model.entity.response.SearchRoomResponse;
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

/*
* 选择room
* */
public class SelectRoomNewActivity extends BaseActivity implements IView {

    /**
     * These are the request codes that handleMessage(Message) switches on, so each must stay distinct.
     */
    private static final int WHAT_LOAD_ROOMS = 0;
    private static final int WHAT_SEARCH_ROOM = 1;

    /**
     * Package-private so the generated SelectRoomNewActivity_ViewBinding can assign it.
     */
    @BindView(R.id.tv_input_name)
    TextView mTvInputRoomName;
    @BindView(R.id.flow_layout)
    TagFlowLayout mFlowLayout;

    /**
     * Kept in a field so onCancelClick can dismiss the dialog that showInputDialog created.
     */
    private AlertDialog dialog;
    /**
     * Unit id from the intent, 0 when the extra is absent; both the list request and the name
     * search send it.
     */
    private long unitId;
    /**
     * Last submitted room name, written by submitRoomName and read when the search reply arrives.
     */
    private String roomName;

    @Nullable
    @Override
    public IPresenter createPresenter() {

        // handleMessage(Message) and the request calls cast presenter to ManagePresenter, so this must keep
        // returning that type.
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without the extra this is 0, so the search becomes "community_unit_id:0".
        unitId = getIntent().getLongExtra("community_unit_id", 0L);

        // 监听点击输入房间按钮
        mTvInputRoomName.setOnClickListener(this::onInputRoomClick);

        // 请求房间数据
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // For example, unitId 15 gives the search value "community_unit_id:15".
        params.put("search", "community_unit_id:" + String.valueOf(unitId));
        ((ManagePresenter) presenter).getRoom(Message.obtain(this, WHAT_LOAD_ROOMS, params));
    }

    /**
     * 点击输入房号事件
     */
    private void onInputRoomClick(View view) {
        showInputDialog();
    }

    @Nullable
    public ManagePresenter initPageName() {
        // Builds the presenter from the component ModelFactory obtains for this activity.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case WHAT_LOAD_ROOMS:
                // 房间
                final List<RoomsResponse.DataBean> roomList = (List<RoomsResponse.DataBean>) msg.obj;
                mFlowLayout.setAdapter(new RoomAdapter(roomList));
                // The listener captures roomList, so a tag position indexes the same list the
                // adapter displays.
                mFlowLayout.setOnTagClickListener((view, position, parent) -> {
                    this.onRoomTagClick(roomList, view, position, parent);
                    return true;
                });
                break;

            case WHAT_SEARCH_ROOM:
                // 搜索房间
                SearchRoomResponse.DataBean roomData = (SearchRoomResponse.DataBean) msg.obj;
                // The name is the text the user typed, while the id comes from the search reply.
                returnResult(roomName, roomData.getCommunity_unit_room_id());
                break;
        }
    }

    /**
     * 点击已有房间事件
     */
    private boolean onRoomTagClick(List<RoomsResponse.DataBean> roomList, View view, int position, FlowLayout parent) {
        // 返回选中的房间
        returnResult(roomList.get(position).getName(), roomList.get(position).getId());
        // True marks the tap as handled by the flow layout.
        return true;
    }

    /**
     * 返回结果
     */
    private void returnResult(String unitName, long unitId) {
        Intent data = new Intent();
        data.putExtra("room_name", unitName);
        // room_id is put as a long, so the caller must read it with getLongExtra.
        data.putExtra("room_id", unitId);
        // setResult must come before finish for the caller to receive the data.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 显示输入对话框
     */
    private void showInputDialog() {
        // No root is given because the dialog supplies the container for this view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_unit_room_name, null);
        TextView titleView = view.findViewById(R.id.tv_content);
        TextView cancelTV = view.findViewById(R.id.tv_cancel);
        EditText unitNameET = view.findViewById(R.id.et_name);
        TextView okTV = view.findViewById(R.id.tv_ok);

        titleView.setText("请输入您所要申请的房号");
        // Not cancelable, so only the cancel button or a successful return closes the dialog.
        dialog = new AlertDialog.Builder(this).setCancelable(false).setView(view).create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // The width is changed after show(); 270dp is converted to pixels, for example 540px at
        // density 2.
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

        okTV.setOnClickListener(view1 -> submitRoomName(unitNameET, view1));
    }

    /**
     * 取消对话框
     */
    private void onCancelClick(View view) {
        dialog.dismiss();
    }

    /**
     * 提交房号
     */
    private void submitRoomName(EditText unitNameET, View view) {
        // Stored in the field before the request, because handleMessage reads it when the search
        // reply comes back.
        this.roomName = unitNameET.getText().toString().trim();
        if (TextUtils.isEmpty(roomName)) {
            showMessage("请输入房间名称");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // The community id comes from CommunityPrefs, not from this activity's intent.
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("community_unit_id", String.valueOf(unitId));
        params.put("community_unit_name", roomName);
        ((ManagePresenter) presenter).searchRoom2(Message.obtain(this, WHAT_SEARCH_ROOM, params));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_select_unit_room;
    }

    static class RoomAdapter extends TagAdapter<RoomsResponse.DataBean> {
        RoomAdapter(List<RoomsResponse.DataBean> mValues) {
            super(mValues);
        }

        @Override
        public View getView(FlowLayout parent, int position, RoomsResponse.DataBean value) {
            // Uses the parent's context because this static nested class holds no reference to the
            // activity.
            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.tv, parent, false);
            tv.setText(value.getName());
            return tv;
        }
    }
}
