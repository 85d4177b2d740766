/*
 * Collects a unit, room, phone number, name and expiry date for a resident, then authorizes that
 * resident on the chosen room through ManagePresenter. The three selector screens return their
 * choices to onActivityResult, which fills unitId, roomId and expiredTime. Each presenter call
 * carries a message code, and the reply comes back through handleMessage. The flow runs like this:
 * typing eleven phone characters looks up and locks the name, and the submit button is enabled
 * only when all five values are present. Confirming sends a status check, and handleUserStatus
 * then picks one of four follow-up requests. Each success code ends in a dialog that finishes the
 * activity.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.request.AddNewUserBody;
import com.alnerex.dooradmin.model.entity.request.SearchNameBody;
import com.alnerex.dooradmin.model.entity.request.UserAuthBody;
import com.alnerex.dooradmin.model.entity.response.AddUserStatusResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUserResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

//管理界面 - 新增用户并授权
//mEtPhone用于存放手机号码
public class AddUserNewActivity extends BaseActivity<ManagePresenter> implements IView {

    /**
     * Codes echoed back in message.what by the presenter; handleMessage(Message) dispatches on them, and codes 2
     * to 5 all end in the same success dialog.
     */
    private static final int MSG_SEARCH_USER = 0;
    private static final int MSG_CHECK_USER_STATUS = 1;
    private static final int MSG_CONFIRM_AUTHORIZE = 2;
    private static final int MSG_ADD_NEW_USER = 3;
    private static final int MSG_AUTHORIZE_USER = 4;
    private static final int MSG_REAUTHORIZE_USER = 5;

    /**
     * Request codes for the three selector screens, so onActivityResult can tell their results
     * apart.
     */
    private static final int REQUEST_SELECT_UNIT = 0;
    private static final int REQUEST_SELECT_ROOM = 1;
    private static final int REQUEST_SELECT_EXPIRED_TIME = 2;

    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.fl_room)
    FrameLayout mFlRoom;
    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.fl_expired_time)
    FrameLayout mFlExpiredTime;
    @BindView(R.id.tv_expired_time)
    TextView mTvExpiredTime;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * A unitId or roomId of 0 means nothing has been chosen yet; updateSubmitButton and
     * openRoomSelector both test for 0. expiredTime stays null until the expiry selector returns.
     */
    private long unitId;
    private long roomId;
    private String expiredTime;

    /**
     * Delegates to initPageName, which builds the presenter from the component that ModelFactory
     * provides.
     */
    @Nullable
    @Override
    public ManagePresenter createPresenter(){return initPageName();}

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_add_user_new;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // For community type 2 the unit is fixed by CommunityPrefs, so unitId is set here, the
        // unit row is disabled and never opens the selector.
        if (CommunityPrefs.getCommunityType() == 2) {
            mTvUnitName.setText(CommunityPrefs.getCommunityUnitName());
            mTvUnitName.setHint("");
            mTvUnitName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            mFlUnit.setEnabled(false);
            unitId = CommunityPrefs.getCommunityUnitId();
        } else {
            mFlUnit.setOnClickListener(this::openUnitSelector);
        }
        // The room row is always clickable, but openRoomSelector refuses to open until unitId is
        // non-zero.
        mFlRoom.setOnClickListener(this::openRoomSelector);
        mFlExpiredTime.setOnClickListener(this::openExpiredTimeSelector);
        mTvSubmit.setOnClickListener(this::confirmAddUser);

        //监听姓名输入
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        //监听手机输入
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name locked by an earlier lookup belongs to the previous number, so unlock it.
                if (!mEtName.isEnabled()) {
                    mEtName.setEnabled(true);
                    mEtName.setText("");
                }
                updateSubmitButton();
                // The lookup fires only when the raw text is exactly 11 characters long. Typing
                // the 11th digit sends a request, while deleting back to 10 or typing a 12th sends
                // nothing. The length is checked before trimming, but the trimmed text is what
                // gets sent.
                if (s.length()==11) {
                    SearchNameBody body = new SearchNameBody();
                    body.setToken(TokenStore.getToken());
                    body.setMobile(s.toString().trim());
                    // The reply arrives as MSG_SEARCH_USER in handleMessage, which fills the name
                    // and disables it until the phone changes again.
                    presenter.searchUserByPhone2(Message.obtain(AddUserNewActivity.this, MSG_SEARCH_USER, body));
                }
            }
        });
    }

    /**
     * Errors are shown as a toast and also passed to ToastUtils.showShort.
     */
    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // message.obj carries the response data for the code in message.what.
        switch (message.what) {
            case MSG_SEARCH_USER://搜索用户的名字
                // The looked-up name is locked so it matches the number, and the phone watcher
                // above unlocks and clears it on the next edit.
                SearchUserResponse.DataBean dataBean = (SearchUserResponse.DataBean) message.obj;
                mEtName.setText(dataBean.getName());
                mEtName.setEnabled(false);
                mEtName.setHint("");
                break;
            case MSG_CHECK_USER_STATUS://检查用户状态
                AddUserStatusResponse.DataBean statusBean = (AddUserStatusResponse.DataBean) message.obj;
                handleUserStatus(statusBean);
                break;
            case MSG_CONFIRM_AUTHORIZE:
            case MSG_ADD_NEW_USER:
            case MSG_AUTHORIZE_USER:
            case MSG_REAUTHORIZE_USER:
                // The dialog's button calls closeActivity, so every successful path leaves the
                // screen.
                DialogHelper.showSingleConfirmWithIconTitle(
                        this, R.drawable.successful, "恭喜您，该用户授权成功！", "好的", this::closeActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Takes a View only to fit the dialog's click callback.
     */
    private void closeActivity(View v) {
        finish();
    }

    /**
     * Only the phone length is checked here. The other fields are covered by updateSubmitButton,
     * which keeps submit disabled until they are all set. Accepting the confirmation dialog calls
     * submitAddUser.
     */
    private void confirmAddUser(View v) {
        if (mEtPhone.getText().toString().trim().length()!=11) {
            showMessage("手机号码不正确");
            return;
        }
        DialogHelper.showConfirmApply(
                this,
                R.drawable.prompt,
                "您新增的用户" + mEtName.getText().toString().trim() + "手机号为" + mEtPhone.getText().toString().trim() + ", 有效时间至: " + expiredTime,
                "确定",
                "取消",
                this::submitAddUser);
    }

    /**
     * Sends the selected room and the trimmed mobile as string values. For example, roomId 42
     * becomes "42". The presenter answers with MSG_CHECK_USER_STATUS, which leads to
     * handleUserStatus.
     */
    private void submitAddUser(View v) {
        Map<String, String> body = new HashMap<>();
        body.put("token", TokenStore.getToken());
        body.put("community_unit_room_id", String.valueOf(roomId));
        body.put("mobile", mEtPhone.getText().toString().trim());
        presenter.getAddUserStatus(Message.obtain(this, MSG_CHECK_USER_STATUS, body));
    }

    /**
     * All five values must be present: non-zero unitId and roomId, a non-empty expiredTime, and a
     * name and phone that are non-empty after trimming. A name of only spaces therefore keeps
     * submit disabled. This runs after each text edit and after each selector result.
     */
    private void updateSubmitButton() {
        if (unitId != 0 && roomId != 0 && !TextUtils.isEmpty(expiredTime) &&
                !TextUtils.isEmpty(mEtName.getText().toString().trim())&&!TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            mTvSubmit.setEnabled(true);
        } else {
            mTvSubmit.setEnabled(false);
        }
    }

    /**
     * Chooses the next request from the status code. Status 0 asks for confirmation first and then
     * calls passUserAuth, 3 calls restoreUser, 4 calls updateUser, and 2, 5 and 6 call addNewUser.
     * Any other code sends nothing, so no success dialog appears.
     */
    private void handleUserStatus(AddUserStatusResponse.DataBean data) {
        int status = data.getStatus();
        switch (status) {
            case 0://已提交申请，确认后继续授权
                DialogHelper.showConfirmApply(
                        this,
                        R.drawable.prompt,
                        "该住户" + mEtName.getText().toString().trim() + "手机号为" + mEtPhone.getText().toString().trim()+"，已提交申请，是否继续授权？",
                        "继续",
                        "取消",
                        view->authorizeExistingUser(data, view));
                break;
            case 3://恢复
                // Statuses 3 and 4 build the same body from the reply's user ids plus the form's
                // room and expiry. Only the presenter method and the message code differ.
                UserAuthBody userAuthBody2 = new UserAuthBody();
                userAuthBody2.setToken(TokenStore.getToken());
                userAuthBody2.setCommunity_unit_room_id(roomId);
                userAuthBody2.setUser_id(data.getUser_id());
                userAuthBody2.setExpired_time(expiredTime);
                userAuthBody2.setUser_community_id(data.getUser_commuity_id());
                presenter.restoreUser(Message.obtain(this, MSG_AUTHORIZE_USER, userAuthBody2));
                break;
            case 4://更新
                UserAuthBody userAuthBody3 = new UserAuthBody();
                userAuthBody3.setToken(TokenStore.getToken());
                userAuthBody3.setCommunity_unit_room_id(roomId);
                userAuthBody3.setUser_id(data.getUser_id());
                userAuthBody3.setExpired_time(expiredTime);
                userAuthBody3.setUser_community_id(data.getUser_commuity_id());
                presenter.updateUser(Message.obtain(this, MSG_REAUTHORIZE_USER, userAuthBody3));
                break;
            case 2:
            case 5:
            case 6:
                // These statuses register a new user, so the body carries the form's name and
                // mobile instead of ids from the reply.
                AddNewUserBody bodyNew2 = new AddNewUserBody();
                bodyNew2.setToken(TokenStore.getToken());
                bodyNew2.setCommunity_unit_room_id(roomId);
                bodyNew2.setName(mEtName.getText().toString().trim());
                bodyNew2.setMobile(mEtPhone.getText().toString().trim());
                bodyNew2.setExpired_time(expiredTime);
                presenter.addNewUser(Message.obtain(this, MSG_ADD_NEW_USER, bodyNew2));
                break;
            default:
                break;
        }
    }

    /**
     * Reached only from the status-0 dialog's continue button. It builds the same body as the
     * restore and update paths, tagged MSG_CONFIRM_AUTHORIZE.
     */
    private void authorizeExistingUser(AddUserStatusResponse.DataBean data, View v) {
        UserAuthBody userAuthBody = new UserAuthBody();
        userAuthBody.setToken(TokenStore.getToken());
        userAuthBody.setCommunity_unit_room_id(roomId);
        userAuthBody.setUser_id(data.getUser_id());
        userAuthBody.setExpired_time(expiredTime);
        userAuthBody.setUser_community_id(data.getUser_commuity_id());
        presenter.passUserAuth(Message.obtain(this, MSG_CONFIRM_AUTHORIZE, userAuthBody));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as leaving the selector without choosing, leaves all
        // state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_UNIT:
                    mTvUnitName.setText(data.getStringExtra("community_unit_name"));
                    long newUnitId = data.getLongExtra("community_unit_id", 0);
                    // Rooms belong to a unit, so picking a different unit clears the room. For
                    // example, with unitId 5, picking unit 5 again keeps the room, but picking
                    // unit 7 sets roomId to 0 and submit becomes disabled.
                    if (newUnitId != unitId) {
                        this.roomId = 0;
                        mTvRoomName.setText("");
                    }
                    this.unitId = newUnitId;
                    mTvUnitName.setHint("");
                    updateSubmitButton();
                    break;

                case REQUEST_SELECT_ROOM:
                    mTvRoomName.setText(data.getStringExtra("room_name"));
                    this.roomId = data.getLongExtra("room_id", 0);
                    mTvRoomName.setHint("");
                    updateSubmitButton();
                    break;

                case REQUEST_SELECT_EXPIRED_TIME:
                    String sqTime = data.getStringExtra("sq_time");
                    // The value "0" is replaced with the fixed long-term label. That label is what
                    // gets displayed, shown in the confirmation text and sent as expired_time.
                    if (sqTime.equals("0")) {
                        this.expiredTime = "长期有效";
                    } else {
                        this.expiredTime = sqTime;
                    }
                    mTvExpiredTime.setText(expiredTime);
                    mTvExpiredTime.setHint("");
                    updateSubmitButton();
                    break;
            }
        }
    }

    /**
     * Passes the community id and type so the unit selector can list that community's units.
     */
    private void openUnitSelector(View v) {
        Intent intent = new Intent(this, SelectUnitActivity.class);
        intent.putExtra("community_id", CommunityPrefs.getCommunityId());
        intent.putExtra("community_type", CommunityPrefs.getCommunityType());
        startActivityForResult(intent, REQUEST_SELECT_UNIT);
    }

    private void openRoomSelector(View v) {
        // With unitId 0 the user is prompted to pick a building first, and no selector opens.
        if (unitId == 0) {
            showMessage("请选择楼栋");
            return;
        }
        Intent intent = new Intent(this, SelectRoomNewActivity.class);
        intent.putExtra("community_unit_id", unitId);
        startActivityForResult(intent, REQUEST_SELECT_ROOM);
    }

    private void openExpiredTimeSelector(View v) {
        Intent intent = new Intent(this, SQTimeActivity.class);
        startActivityForResult(intent, REQUEST_SELECT_EXPIRED_TIME);
    }

    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }
}
