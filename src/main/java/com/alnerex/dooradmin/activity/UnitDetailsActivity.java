/*
 * Lists the rooms of one community unit with their residents and lets an admin expand rooms, edit
 * a resident, or enable, disable or remove one. The detail is requested once through
 * ManagePresenter, and replies come back to handleMessage tagged with the MSG_* codes. The list is
 * a flat mix of UnitRoom header rows and UnitUser rows shared with the adapter; expanding a room
 * splices its users in right after it. Each resident action records the tapped index in
 * selectedPosition, asks for confirmation, sends an EnableUserBody, and the matching reply then
 * updates the row at that index.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.RoomDetailAdapter;
import com.alnerex.dooradmin.model.entity.BaseUnitDetail;
import com.alnerex.dooradmin.model.entity.UnitRoom;
import com.alnerex.dooradmin.model.entity.UnitUser;
import com.alnerex.dooradmin.model.entity.request.EnableUserBody;
import com.alnerex.dooradmin.model.entity.response.UnitDetailResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class UnitDetailsActivity extends BaseActivity<ManagePresenter> implements IView {

    /**
     * Message codes: each request is sent with one of these, and handleMessage switches on it to
     * pick the UI update.
     */
    private static final int MSG_UNIT_DETAIL = 0;
    private static final int MSG_ENABLE_USER = 1;
    private static final int MSG_DISABLE_USER = 2;
    private static final int MSG_REMOVE_USER = 3;
    /**
     * Compared with getType() to tell a room header from a resident row.
     */
    private static final int TYPE_ROOM = 0;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    private String unitId;
    /**
     * The same list instance is handed to the adapter, so every add or remove here followed by
     * notifyDataSetChanged is what redraws the screen.
     */
    private List<BaseUnitDetail> items = new ArrayList<>();
    private RoomDetailAdapter adapter = new RoomDetailAdapter(items);
    private String unitName;
    /**
     * Index in items of the resident last acted on; handleMessage and onActivityResult read the
     * row at this index, so it refers to the list as it stood when the action began.
     */
    private int selectedPosition;
    /**
     * Starts as the sum from fillData and is decremented on each successful removal to keep the
     * count label current.
     */
    private int userCount;

    /**
     * The presenter is built in initPageName from the component that ModelFactory obtains for this
     * activity.
     */
    @Nullable
    @Override
    public ManagePresenter createPresenter() {
        return  initPageName();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_details;
    }

    /**
     * The unit name and id come from the launching intent; the detail request carries the stored
     * token and community id, and its reply arrives as MSG_UNIT_DETAIL.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        unitName = getIntent().getStringExtra("unit_name");
        mTvUnitName.setText(unitName);
        unitId = getIntent().getStringExtra("unit_id");
        Map<String,String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id",String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("community_unit_id",unitId);
        presenter.getUnitDetail(Message.obtain(this,MSG_UNIT_DETAIL,params));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Adapter callbacks report a row index into items; each one is routed to the matching
        // handler below.
        adapter.setRoomSelectListener(position->{
            toggleRoom(position);
        });
        adapter.setRemoveListener(position->{
            removeUserConfirm(position);
        });
        adapter.setDisableListener(position->{
            disableUserConfirm(position);
        });
        adapter.setEditListener(position->{
            openEditPage(position);
        });
        adapter.setEnableListener(position->{
            enableUserConfirm(position);
        });
    }

    /**
     * Only room headers react. Expanding inserts the room's users right after the header,
     * collapsing removes those same objects again. Example: items [R1, R2] with R1 holding u1 and
     * u2; toggling index 0 gives [R1, u1, u2, R2], toggling it again gives [R1, R2].
     */
    private void toggleRoom(int position) {
        BaseUnitDetail item = items.get(position);
        if(item.getType() == TYPE_ROOM){
            UnitRoom room = (UnitRoom) item;
            if (room.isSelected()) {
                items.removeAll(room.getUserList());
                room.setSelected(false);
            } else {
                items.addAll(position + 1, room.getUserList());
                room.setSelected(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the index, reads the resident's ids and shows the remove confirmation; nothing is
     * sent until the user confirms.
     */
    private void removeUserConfirm(int position) {
        this.selectedPosition = position;
        UnitUser user = ((UnitUser)items.get(selectedPosition));
        long roomId = user.getRoomID();
        long userCommunityId = user.getUserID();
        long userId = user.getUserCommunityID();
        showRemoveDialog(roomId,userCommunityId,userId);
    }

    private void disableUserConfirm(int position) {
        this.selectedPosition = position;
        UnitUser user = ((UnitUser)items.get(selectedPosition));
        long roomId = user.getRoomID();
        long userCommunityId = user.getUserID();
        long userId = user.getUserCommunityID();
        showDisableDialog(roomId,userCommunityId,userId);
    }

    /**
     * Opens RedactActivity with the resident's details, ids passed as strings; request code 0 is
     * the one onActivityResult checks for.
     */
    private void openEditPage(int position) {
        this.selectedPosition = position;
        UnitUser user = ((UnitUser)items.get(selectedPosition));
        Intent intent = new Intent(this,RedactActivity.class);
        intent.putExtra("unit_name",unitName);
        intent.putExtra("room_name",user.getRoomName());
        intent.putExtra("user_name",user.getName());
        intent.putExtra("user_phone",user.getPhone());
        intent.putExtra("user_time",user.getValidatedTime());
        intent.putExtra("room_id",String.valueOf(user.getRoomID()));
        intent.putExtra("user_id",String.valueOf(user.getUserID()));
        intent.putExtra("user_community_id",String.valueOf(user.getUserCommunityID()));
        startActivityForResult(intent,0);
    }

    private void enableUserConfirm(int position) {
        this.selectedPosition = position;
        UnitUser user = ((UnitUser)items.get(selectedPosition));
        long roomId = user.getRoomID();
        long userCommunityId = user.getUserID();
        long userId = user.getUserCommunityID();
        showEnableDialog(roomId,userCommunityId,userId);
    }

    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    /**
     * Replies to resident actions update the row at selectedPosition in place: status 1 after
     * enabling, 3 after disabling.
     */
    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_UNIT_DETAIL:
                fillData(((UnitDetailResponse.DataBean) message.obj));
                break;
            case MSG_ENABLE_USER:
                showMessage("已恢复该用户钥匙权限");
                ((UnitUser)items.get(selectedPosition)).setStatus(1);
                adapter.notifyDataSetChanged();
                break;
            case MSG_DISABLE_USER:
                showMessage("该用户已被禁用");
                ((UnitUser)items.get(selectedPosition)).setStatus(3);
                adapter.notifyDataSetChanged();
                break;
            // On removal the count label drops by one, the resident leaves its room's user list
            // and the flat list, and an emptied room header is dropped too.
            case MSG_REMOVE_USER:
                showMessage("移除成功");
                userCount--;
                mTvCount.setText(String.format(Locale.getDefault(),"已有%d人",userCount));
                // The loop walks backwards from the resident to the nearest room whose user list
                // holds it, so that a later collapse will not try to remove the resident again.
                UnitUser user = (UnitUser) items.get(selectedPosition);
                // walk back to the room that owns the removed user
                for(int m= selectedPosition;m>=0;m--){
                    BaseUnitDetail item = items.get(m);
                    if(item instanceof UnitRoom){
                        UnitRoom room = (UnitRoom) item;
                        if(room.getUserList().contains(user)){
                            room.getUserList().remove(user);
                            if(room.getUserList().isEmpty()){
                                // The header sits before the resident, so removing it shifts the
                                // resident down one place. Example: [R1, u1, R2] with
                                // selectedPosition 1; R1 empties, the list becomes [u1, R2], the
                                // index drops to 0, and removing index 0 leaves [R2].
                                items.remove(room);
                                selectedPosition--;
                            }
                            break;
                        }

                    }

                }
                // This is the int overload of remove, so it drops the row at the adjusted index
                // rather than looking an object up.
                items.remove(selectedPosition);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Request code 0 comes from openEditPage; the returned "validate_time" replaces the edited
     * resident's validated time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == 0){
            String rValidateTime = data.getStringExtra("validate_time");
            ((UnitUser)items.get(selectedPosition)).setValidatedTime(rValidateTime);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The enable request is sent only from the dialog's confirm callback.
     */
    private void showEnableDialog(long roomId, long userCommunityId, long userId) {
        DialogHelper.showConfirmApply(this,R.drawable.prompt,"是否恢复该用户钥匙使用权限","确定","取消",v -> {
            enableUser(roomId,userCommunityId,userId,v);
        });
    }

    /**
     * The local named userCommunityId holds getUserID and userId holds getUserCommunityID; the
     * setters cross them back, so user_id comes from getUserID and user_community_id from
     * getUserCommunityID. Disable and remove build the same body.
     */
    private void enableUser(long roomId, long userCommunityId, long userId, View v) {
        EnableUserBody body = new EnableUserBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(roomId);
        body.setUser_community_id(userId);
        body.setUser_id(userCommunityId);
        presenter.enableUser(Message.obtain(this, MSG_ENABLE_USER,body));
    }

    private void showDisableDialog(long roomId, long userCommunityId, long userId) {
        DialogHelper.showConfirmWithIconTitle(this,R.drawable.prompt,"禁用该用户钥匙使用权限，禁用后该用户将无法使用钥（可恢复），是否确定？","确定","取消",v -> {
            disableUser(roomId,userCommunityId,userId,v);
        });
    }

    /**
     * Same body as enableUser; only the presenter call and the reply code differ.
     */
    private void disableUser(long roomId, long userCommunityId, long userId, View v) {
        EnableUserBody body = new EnableUserBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(roomId);
        body.setUser_community_id(userId);
        body.setUser_id(userCommunityId);
        presenter.disableUser(Message.obtain(this, MSG_DISABLE_USER,body));
    }

    private void showRemoveDialog(long roomId, long userCommunityId, long userId) {
        DialogHelper.showConfirmWithTitle(this,R.drawable.prompt,"移除用户", "移除该住户后，所对应的钥匙权限也会被取消，确定移除吗？","确定","取消",v -> {
            removeUser(roomId, userCommunityId,userId,v);
        });
    }

    /**
     * Same body again, sent with MSG_REMOVE_USER so the reply takes the removal branch.
     */
    private void removeUser(long roomId, long userCommunityId, long userId, View v) {
        EnableUserBody body = new EnableUserBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(roomId);
        body.setUser_community_id(userId);
        body.setUser_id(userCommunityId);
        presenter.removeUser(Message.obtain(this, MSG_REMOVE_USER,body));
    }

    /**
     * Rebuilds the list from the server reply. Only room headers are added, all collapsed, and
     * each keeps its residents for later expansion. Rooms with a zero user count get no header but
     * still add to the total. Example: counts 2, 0 and 3 give a total of 5 and two headers.
     */
    private void fillData(UnitDetailResponse.DataBean data) {
        items.clear();
        List<UnitDetailResponse.DataBean.ChildrenBean> children = data.getChildren();
        int total = 0;
        if(children != null && !children.isEmpty()){
            for(UnitDetailResponse.DataBean.ChildrenBean child: children){
                total += child.getCount_user();
            }
            for(UnitDetailResponse.DataBean.ChildrenBean child: children){
                if(child.getCount_user() == 0){
                    continue;
                }
                UnitRoom room = new UnitRoom();
                room.setRoomName(child.getName());
                items.add(room);

                List<UnitDetailResponse.DataBean.ChildrenBean.UsersBean> users = child.getUsers();
                List<UnitUser> unitUsers = new ArrayList<>();
                for(UnitDetailResponse.DataBean.ChildrenBean.UsersBean userBean: users){
                    UnitUser user = new UnitUser();
                    // Each resident takes its room's id and name from the enclosing child entry,
                    // which the edit and action requests later send.
                    user.setRoomID(child.getId());
                    user.setUserCommunityID(userBean.getUser_community_id());
                    user.setUserID(userBean.getUser_id());
                    user.setName(userBean.getName());
                    user.setStatus(userBean.getStatus());
                    user.setPhone(userBean.getMobile());
                    user.setValidatedTime(userBean.getExpire_at());
                    user.setStatus(userBean.getStatus());
                    unitUsers.add(user);
                    user.setRoomName(child.getName());
                }
                room.setUserList(unitUsers);

            }
        }
        // Seeds the running count that removals decrement.
        userCount = total;
        adapter.notifyDataSetChanged();
        mTvCount.setText(String.format(Locale.getDefault(),"已有%d人",total));
    }

}
