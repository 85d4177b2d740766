/*
 * Runs the screen for adding a resident to a room and granting door access until an expiry time.
 * The unit, room and expiry are picked in child activities and come back through onActivityResult.
 * Unit and room names are turned into numeric ids by lookup requests and stored in fields. The
 * phone and name fields are typed in, and an 11-character phone triggers a name lookup. The submit
 * button is turned on only when the unit id, room id, name, phone and expiry are all set.
 * Submitting calls a validation request whose status picks a confirmation dialog, and that
 * dialog's confirm action calls a pass, unfreeze, update or create request.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.AddUserCommunityValidateBean;
import com.alnerex.dooradmin.bean.ByMobileBean;
import com.alnerex.dooradmin.bean.DanYuanBean;
import com.alnerex.dooradmin.bean.FangJianBean;
import com.alnerex.dooradmin.bean.UnitsBean;

import api.HttpHelper;
import me.jessyan.art.mvp.IPresenter;

/**
 * The activity is its own click listener, so one onClick switch handles every row, the submit
 * button and the inline add panel's buttons, routed by view id.
 */
public class AddUserActivity extends BaseActivity implements View.OnClickListener {


    private Button submitButton;
    private EditText phoneEdit;
    private EditText nameEdit;
    private UnitsBean unitsBean;

    /**
     * The id of the chosen room, with 0 meaning no room is chosen. It is set only by a successful
     * room lookup and is reset to 0 when the unit lookup returns a different unit.
     */
    private int roomId;
    /**
     * The id of the chosen unit, with 0 meaning none. It is preset from CommunityPrefs for
     * community type 2, otherwise it is set by the unit lookup after a pick.
     */
    private long communityUnitId;
    /**
     * The raw expiry string returned by SQTimeActivity, where "0" is shown as long-term. It stays
     * null until a time is picked, and TextUtils.isEmpty treats both null and "" as not set.
     */
    private String expiredTime;

    /**
     * Display name of the chosen unit. It is used only to show the row text and to build message
     * strings.
     */
    private String danyuanName;
    /**
     * Display name of the chosen room. It is used only in messages and is cleared when the unit
     * changes.
     */
    private String fangjianName;
    /**
     * Holds the most recent validation dialog so onDestroy can dismiss it. Dialogs from
     * showAuthorizedDialog are local and are not kept here.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initPageName runs before bindListeners, so a preset unit id is already in place before
        // any watcher or click can read communityUnitId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser2);

        initPageName();

        bindListeners();

    }

    /**
     * For community type 2 the unit is fixed by CommunityPrefs. The picker icon is hidden, the row
     * is disabled so its click does not open the picker, and the id and name are filled in,
     * leaving only the room to choose.
     */
    private void initPageName() {
        //根据社区类型不同展现的信息不同
        if (CommunityPrefs.getCommunityType() == 2) {

            //隐藏掉楼栋选择
            findViewById(R.id.img_add_unit_icon).setVisibility(View.GONE);
            findViewById(R.id.view_danyuan_item).setEnabled(false);

            //获取社区信息
            communityUnitId = CommunityPrefs.getCommunityUnitId();
            danyuanName = CommunityPrefs.getCommunityUnitName();

            ((TextView)findViewById(R.id.tv_sousuodanyuan)).setText(danyuanName);
            ((TextView)findViewById(R.id.tv_sousuodanyuan)).setHint("");
        }
    }

    /**
     * Wires every clickable row to onClick and installs watchers on the phone and name fields.
     * view_name_touch is made visible over the name area while the name may not be edited; tapping
     * it only shows a hint toast.
     */
    private void bindListeners() {
        ((View)findViewById(R.id.view_danyuan_item)).setOnClickListener(this);
        ((View)findViewById(R.id.view_fanghao_item)).setOnClickListener(this);
        ((View)findViewById(R.id.view_sqtime_item)).setOnClickListener(this);
        ((View)findViewById(R.id.view_noadd_button)).setOnClickListener(this);
        ((View)findViewById(R.id.view_yesadd_button)).setOnClickListener(this);

        ((View)findViewById(R.id.view_name_touch)).setOnClickListener(this);

        submitButton = ((Button)findViewById(R.id.btn_submit));
        submitButton.setOnClickListener(this);

        // street_name from the "first" preferences is read here only to log it.
        SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        String streetName = sp.getString("street_name", "");
        Log.e("AddUser","streetName= "+streetName);

        phoneEdit = ((EditText)findViewById(R.id.ed_user_phone));
        nameEdit = ((EditText)findViewById(R.id.ed_user_name));

        // Phone watcher that controls the name overlay, rechecks whether submit can be enabled,
        // and starts the name lookup.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty (after trim) phone shows the overlay, which blocks the name, and
                // disables submit no matter what else is filled.
                if ("".equals(phoneEdit.getText().toString().trim())) {
                    //没有输入手机号码，不能编辑名字
                    ((View)findViewById(R.id.view_name_touch)).setVisibility(View.VISIBLE);
                    submitButton.setEnabled(false);
                } else {

                    // Same enabling test used by every watcher and result handler: unit id and
                    // room id nonzero, trimmed name and phone non-empty, and expiredTime not null
                    // or empty.
                    if (communityUnitId != 0 && roomId != 0 && !"".equals(nameEdit.getText().toString().trim()) && !"".equals(phoneEdit.getText().toString().trim())
                            && !TextUtils.isEmpty(expiredTime)) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }

                    ((View)findViewById(R.id.view_name_touch)).setVisibility(View.GONE);
                    //根据手机号码，查询名字

                    if (phoneEdit.getText().toString().trim().length() == 11) {
                        // Sends the token and trimmed phone, and the response is parsed into
                        // ByMobileBean.
                        HttpHelper.postData(
                                ByMobileBean.class,
                                "https://api.property.example/user/get-by-mobile",
                                new AppUtils().putParam("token", TokenStore.getToken()).putParam("mobile",phoneEdit.getText().toString().trim()).getParams(),
                                new HttpHelper.DataCallback() {
                                    @Override
                                    public void onSuccess(Object data, String msg) {
                                        ByMobileBean byMobileBean = (ByMobileBean) data;
                                        // A non-empty name found for the number is written into
                                        // nameEdit and the overlay is shown again, so the name can
                                        // no longer be changed. An empty name leaves the field
                                        // editable.
                                        if (!byMobileBean.getData().getName().equals("")) {
                                            //根据手机号能找到名字，则填入名字且不可修改
                                            ((View)findViewById(R.id.view_name_touch)).setVisibility(View.VISIBLE);
                                            // setText fires the name watcher, which reruns the
                                            // submit-enabling test with the new name.
                                            nameEdit.setText(byMobileBean.getData().getName());
                                        }
                                    }
                                    @Override
                                    public void onFailure(String errCode, String msg) {
                                        // A failed lookup clears the name. Through the name
                                        // watcher this also disables submit until a name is typed
                                        // again.
                                        nameEdit.setText("");
                                    }
                                });
                    }
                }
            }
        });

        // Name watcher that only reruns the submit-enabling test after each edit.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Identical five-way test: for example, with unit and room ids set, a typed name
                // and phone, but no expiry picked, submit stays disabled.
                if (communityUnitId != 0 && roomId != 0 && !"".equals(nameEdit.getText().toString().trim()) && !"".equals(phoneEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(expiredTime)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0, and the layout is set instead by setContentView in onCreate.
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // No presenter is created, and all requests go through HttpHelper directly.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Dispatches clicks by view id. The request codes 3000 (unit), 4000 (room) and 2000 (time)
     * must match the cases in onActivityResult.
     */
    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {
            case R.id.view_danyuan_item:
                //选择楼栋
                intent = new Intent(this, SelectRoomActivity.class);
                // The community id, type and unit id are passed as strings to the unit picker.
                intent.putExtra("XIAOQUID",String.valueOf(CommunityPrefs.getCommunityId()));
                intent.putExtra("X_TYPE",String.valueOf(CommunityPrefs.getCommunityType()));
                intent.putExtra("X_UNIT_ID",String.valueOf(CommunityPrefs.getCommunityUnitId()));
                startActivityForResult(intent, 3000);
                break;
            case R.id.view_fanghao_item:
                //选择房号
                if (communityUnitId == 0) {
                    ToastUtils.showShort("请选择楼栋");
                    return;
                }
                intent = new Intent(this, SelectDanActivity.class);
                intent.putExtra("DANYUANID", communityUnitId + "");
                startActivityForResult(intent, 4000);
                break;
            case R.id.view_name_touch:
                //名字不可编辑时给出提示
                if (phoneEdit.getText().toString().trim().equals("")) {
                    ToastUtils.showShort("请先输入手机号");
                } else {
                    ToastUtils.showShort("不能修改信息");
                }
                break;
            case R.id.view_sqtime_item:
                //授权时间
                intent = new Intent(this, SQTimeActivity.class);
                startActivityForResult(intent, 2000);
                break;

            case R.id.btn_submit:
                //添加用户按钮，检测手机格式
                if (phoneEdit.getText().toString().trim().length() != 11) {
                    ToastUtils.showShort("住户手机号必须为11位");
                    return;
                }
                // When everything is present, nothing is created directly; validateCommunityUser
                // asks the server for the user's state in this room first.
                if (roomId== 0 || nameEdit.getText().toString().trim().equals("") || expiredTime.equals("")) {
                    ToastUtils.showShort("请补全资料");
                } else {
                    validateCommunityUser();
                }
                break;

            // Hides the inline add panels without sending anything.
            case R.id.view_noadd_button:
                //放弃添加

                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                break;

            // Creates the resident directly with room id, trimmed name and phone, and expiry.
            // These are the same parameters that addUserCommunity sends.
            case R.id.view_yesadd_button:
                //主动添加用户

                HttpHelper.postDataSimple(
                        null,
                        "https://api.property.example/user-community",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_unit_room_id",roomId).putParam("name",nameEdit.getText().toString().trim()).putParam("mobile",phoneEdit.getText().toString().trim())
                                .putParam("expired_time",expiredTime).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                // The toast uses the application context. The panels are then
                                // hidden, and an AppUtils dialog is shown on this activity.
                                Toast.makeText(AppInitModule.getApplication(), "添加成功", Toast.LENGTH_SHORT).show();
                                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                AppUtils.showNobleDialogFinish(AddUserActivity.this, "新增成功!", "太好了");
                            }
                            @Override
                            public void onFailure(String errCode, String msg) {
                                Log.e("AddUser", "err_code= " + errCode);
                                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                // The error text is matched by substring against the
                                // already-in-this-room message. In that case a dialog is built
                                // from the stored street name plus the unit and room names. For
                                // example, an expiredTime of "0" ends the text with the long-term
                                // wording instead of a date. Any other error text is toasted as
                                // is.
                                if (errCode.contains("该用户已在当前房间下")) {
                                    SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                                    String streetName = sp.getString("street_name", "");
                                    Log.e("AddUser","streetName= "+streetName);
                                    String content;
                                    if (expiredTime.equals("0")) {
                                        content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:长期有效";
                                    } else {
                                        content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:" + expiredTime;
                                    }
                                    showAuthorizedDialog(AddUserActivity.this, content);
                                    Log.e("AddUser", "content= " + content);
                                } else {
                                    Toast.makeText(AddUserActivity.this, errCode, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Shows a one-button information dialog with the given text, and its confirm button only
     * dismisses it. The dialog is local, so onDestroy does not dismiss it.
     */
    private void showAuthorizedDialog(Context context, String content) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_authorized, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.tv_text_data)).setText(content);
        dialog.setContentView(view);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Handles results by request code only. resultCode is not checked, so any non-null result
     * Intent is used.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                //楼栋，返回值
                if (data != null) {
                    // The unit picker returns an id, sent as street_id, and a name. The numeric
                    // unit id is then looked up by that name within the current community.
                    String danyuanID = data.getStringExtra("danyuanid");
                    String fanghaoName = data.getStringExtra("danyuanname");
                    danyuanName = fanghaoName;
                    //直接调用查询接口，获取具体id
                    ((TextView)findViewById(R.id.tv_sousuodanyuan)).setText(fanghaoName);
                    Log.d("AddUser","你成功回来啦___"+fanghaoName);

                    HttpHelper.getData(
                            DanYuanBean.class,
                            "https://api.property.example/address/find-community-unit",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("street_id",danyuanID).putParam("community_unit_name",fanghaoName)
                                    .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId())).putParam("is_property","true")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    DanYuanBean danYuanBean = (DanYuanBean) data;
                                    long newUnitId = danYuanBean.getData().getCommunity_unit_id();
                                    // A different unit invalidates the chosen room, because the
                                    // room belongs to the old unit. For example, with unit 12 and
                                    // room 305 chosen, resolving unit 15 resets roomId to 0,
                                    // clears the room text and disables submit. Resolving the same
                                    // unit keeps the room.
                                    if (newUnitId != communityUnitId) {
                                        roomId = 0;
                                        fangjianName = "";
                                        ((TextView)findViewById(R.id.tv_sousuofanhao)).setText("");
                                    }
                                    // The assignment comes after the comparison so the old id can
                                    // be compared with the new one.
                                    communityUnitId = newUnitId;
                                    if (communityUnitId != 0 && roomId != 0 && !"".equals(nameEdit.getText().toString().trim()) && !"".equals(phoneEdit.getText().toString().trim())
                                            && !TextUtils.isEmpty(expiredTime)) {
                                        submitButton.setEnabled(true);
                                    } else {
                                        submitButton.setEnabled(false);
                                    }

                                }
                                @Override
                                public void onFailure(String errCode, String msg) {

                                }
                            });


                }

                break;
            case 4000:
                //房号，返回值
                if (data != null) {
                    // The room picker returns only a name. It is shown at once and sent as
                    // community_unit_name together with the current communityUnitId to get the
                    // room id.
                    String fanghaoID = data.getStringExtra("fangjianname");
                    fangjianName = fanghaoID;
                    Log.d("AddUser","你成功回来啦___"+fanghaoID);
                    //直接调用查询接口，获取具体id
                    ((TextView)findViewById(R.id.tv_sousuofanhao)).setText(fanghaoID);
                    HttpHelper.getData(
                            FangJianBean.class,
                            "https://api.property.example/address/find-community-unit-room",
                            new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("community_unit_id",communityUnitId)
                                    .putParam("community_unit_name",fanghaoID)
                                    .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                                    .putParam("is_property","true")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    FangJianBean fangJianBean = (FangJianBean) data;
                                   // roomId takes whatever id the lookup returns. A returned 0
                                   // leaves submit disabled.
                                   roomId = fangJianBean.getData().getCommunity_unit_room_id();
                                    Log.d("AddUser", "我的房间id是 " + roomId);
                                    if (communityUnitId != 0 && roomId != 0 && !"".equals(nameEdit.getText().toString().trim()) && !"".equals(phoneEdit.getText().toString().trim())
                                            && !TextUtils.isEmpty(expiredTime)) {
                                        submitButton.setEnabled(true);
                                    } else {
                                        submitButton.setEnabled(false);
                                    }
                                }
                                @Override
                                public void onFailure(String errCode, String msg) {

                                }
                            });

                }

                break;
            case 2000:
                //时效返回
                if (data != null) {
                    String sqTime = data.getStringExtra("sq_time");
                    Log.d("AddUser","你的时间我的时间"+sqTime);
                    // The picked string is stored as is, and "0" is shown as long-term instead of
                    // as a date.
                    expiredTime = sqTime;
                    if (expiredTime.equals("0")) {
                        ((TextView)findViewById(R.id.tv_data_time)).setText("长期有效");
                    } else {
                        ((TextView)findViewById(R.id.tv_data_time)).setText(expiredTime);
                    }

                    // Picking a time is often the last missing input, so the enabling test runs
                    // here too.
                    if (communityUnitId != 0 && roomId != 0 && !"".equals(nameEdit.getText().toString().trim()) && !"".equals(phoneEdit.getText().toString().trim())
                            && !TextUtils.isEmpty(expiredTime)) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                }
                break;
        }


    }

    /**
     * Asks the server whether this phone can be added to the chosen room and maps the returned
     * status to a dialog type. 0 offers approval, 1 is information only, 2, 5 and 6 offer
     * creation, 3 offers unfreezing, and 4 offers updating the expiry. Any other status shows no
     * dialog.
     */
    private void validateCommunityUser() {
        HttpHelper.getData(AddUserCommunityValidateBean.class, "https://api.property.example/user-community/add-user-community-validate",
                new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_unit_room_id", roomId).putParam("mobile", phoneEdit.getText().toString().trim()).getParams(), new HttpHelper.DataCallback() {

                    @Override
                    public void onSuccess(Object data, String msg) {
                        AddUserCommunityValidateBean addUserCommunityValidateBean = (AddUserCommunityValidateBean)data;
                        Log.e("AddUser","bean.getData()="+addUserCommunityValidateBean.getData());
                        // Each case builds the message first and then passes both the type and the
                        // validation data on, so the confirm action can use user_id and
                        // user_commuity_id.
                        switch (addUserCommunityValidateBean.getData().getStatus()) {
                            case 0:
                                String content1 = "该住户"+nameEdit.getText().toString().trim()+"手机号为"+phoneEdit.getText().toString().trim()+",已提交申请,是否继续授权";
                                showValidateDialog(0, content1, addUserCommunityValidateBean.getData());
                                break;
                            case 1:
                                String content2 ;
                                SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                                String streetName = sp.getString("street_name", "");
                                String type = sp.getString("street_type","");
                                Log.e("AddUser","type="+type);
                                // A street_type of "1" puts the unit name into the message. Any
                                // other value shows only the street and room names.
                                if (type.equals("1")) {
                                    //楼号单元号
                                    content2 = "用户"+phoneEdit.getText().toString().trim()+"已是"+streetName+ danyuanName + fangjianName+"住户,有效时间至:" + addUserCommunityValidateBean.getData().getExpired_time();
                                } else {
                                    //不含楼栋
                                    content2 = "用户"+phoneEdit.getText().toString().trim()+"已是"+streetName+fangjianName+"住户,有效时间至:" + addUserCommunityValidateBean.getData().getExpired_time();
                                }
                                showValidateDialog(1, content2, addUserCommunityValidateBean.getData());
                                break;
                            case 2:
                            case 5:
                            case 6:
                                String content3;
                                // For statuses 2, 5 and 6 the message uses the locally picked
                                // expiredTime, with "0" shown as long-term.
                                if (expiredTime.equals("0")) {
                                    content3 = "您授权的用户" + nameEdit.getText().toString().trim() + "手机号为" + phoneEdit.getText().toString().trim() + ", 有效时间至:长期有效";
                                } else {
                                    content3 = "您授权的用户" + nameEdit.getText().toString().trim() + "手机号为" + phoneEdit.getText().toString().trim() + ", 有效时间至:" + expiredTime;
                                }
                                showValidateDialog(2, content3, addUserCommunityValidateBean.getData());
                                break;
                            case 3:
                                //获取一下地址门牌号
                                SharedPreferences sp1 = getSharedPreferences("first", Context.MODE_PRIVATE);
                                String name1 = sp1.getString("street_name", "");
                                String type1 = sp1.getString("street_type","");
                                Logger.d("type="+type1, new Object[0]);

                                // Status 3 reports the expiry returned by the server, not the one
                                // picked on this screen.
                                String content4 = "用户"+phoneEdit.getText().toString().trim()+"已是"+name1+danyuanName + fangjianName+"住户,有效时间至:" + addUserCommunityValidateBean.getData().getExpired_time();
                                showValidateDialog(3, content4, addUserCommunityValidateBean.getData());
                                break;
                            case 4:
                                String content5;
                                // Status 4 builds its message from the locally picked expiry, the
                                // same way as statuses 2, 5 and 6.
                                if (expiredTime.equals("0")) {
                                    content5 = "您授权的用户" + nameEdit.getText().toString().trim() + "手机号为" + phoneEdit.getText().toString().trim() + ", 有效时间至:长期有效";
                                } else {
                                    content5 = "您授权的用户" + nameEdit.getText().toString().trim() + "手机号为" + phoneEdit.getText().toString().trim() + ", 有效时间至:" + expiredTime;
                                }
                                showValidateDialog(4, content5, addUserCommunityValidateBean.getData());
                                break;
                        }

                    }
                    @Override
                    public void onFailure(String errCode, String msg) {

                    }
                });
    }



    /**
     * dialogType chooses which bottom controls are visible and, separately, what the confirm
     * button does. Types 0, 2, 4, 5 and 6 show the tools bar with tvOk labelled continue or OK.
     * Types 1 and 3 hide the bar and show btnConfirm, which only dismisses.
     */
    private void showValidateDialog(int dialogType, String content, AddUserCommunityValidateBean.DataBean data) {
        // The new dialog replaces the field reference, so onDestroy dismisses only the latest one.
        dialog = new Dialog(this, R.style.Dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal_authorization, null);
        RelativeLayout toolsLayout = (RelativeLayout)view.findViewById(R.id.layout_bottom_tools);
        TextView tvOk = (TextView)toolsLayout.findViewById(R.id.tv_ok);
        Button btnConfirm = (Button)view.findViewById(R.id.btn_confirm);

        view.findViewById(R.id.view_noadd_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        switch (dialogType) {
            case 0:
                toolsLayout.setVisibility(View.VISIBLE);
                tvOk.setText("继续");
                btnConfirm.setVisibility(View.GONE);
                break;
            case 1:
                toolsLayout.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
            case 3:
                toolsLayout.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 5:
            case 6:
                toolsLayout.setVisibility(View.VISIBLE);
                tvOk.setText("确定");
                btnConfirm.setVisibility(View.GONE);
                break;
            case 4:
                toolsLayout.setVisibility(View.VISIBLE);
                tvOk.setText("确定");
                btnConfirm.setVisibility(View.GONE);
                break;
        }


        // btnConfirm never triggers a request.
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // The dialog is dismissed before the request starts, then the same dialogType chooses the
        // action. Type 1 does nothing.
        view.findViewById(R.id.view_yesadd_button).setOnClickListener((v) -> {
            dialog.dismiss();

            switch (dialogType) {
                case 0:
                    //授权并激活用户
                    approveUser(data);

                    break;
                case 1:
                    break;
                case 5:
                case 6:
                case 2:
                    //添加用户到当前房间
                    addUserCommunity();
                    break;
                case 3:
                    //冻结用户解冻
                    unfreezeUser(data);
                    break;
                case 4:
                    //编辑授权时间
                    updateUserAuthorization(data);
                    break;
            }
        });
        ((TextView)view.findViewById(R.id.tv_add_user_data)).setText(content);
        dialog.setContentView(view);
        // A touch outside does not cancel the dialog, so one of its buttons must be used.
        dialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Sends the room id, the user id and user_commuity_id from the validation data, and the
     * current expiredTime to the no-frozen endpoint. On success the button of the AppUtils dialog
     * finishes the activity.
     */
    private void unfreezeUser(AddUserCommunityValidateBean.DataBean data) {
        HttpHelper.postData(null, "https://api.property.example/user-community/no-frozen",
                new AppUtils().putParam("token", TokenStore.getToken()).
                        putParam("community_unit_room_id", roomId).
                        putParam("user_id", data.getUser_id()).
                        putParam("expired_time", expiredTime).
                        putParam("user_community_id", data.getUser_commuity_id()).getParams(), new HttpHelper.DataCallback() {
                    // Inside this callback the parameter data is the response and hides the
                    // method's validation data, which is no longer needed once the request is
                    // sent.
                    @Override
                    public void onSuccess(Object data, String msg) {
                        Toast.makeText(AppInitModule.getApplication(), "授权成功", Toast.LENGTH_SHORT).show();
                        AppUtils.showNoble2ListenerDialog(AddUserActivity.this, "恭喜您,该用户授权成功", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        Log.e("AddUser", "err_code= " + errCode);
                        // Failures are handled as on the inline add path: the already-in-this-room
                        // text gets the information dialog, and other errors are toasted.
                        if (errCode.contains("该用户已在当前房间下")) {
                            SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                            String streetName = sp.getString("street_name", "");
                            Log.e("AddUser","streetName= "+streetName);
                            String content;
                            if (expiredTime.equals("0")) {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:长期有效";
                            } else {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:" + expiredTime;
                            }
                            showAuthorizedDialog(AddUserActivity.this, content);
                            Log.e("AddUser", "content= " + content);
                        } else {
                            Toast.makeText(AddUserActivity.this, errCode, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

    }

    /**
     * Same parameters as unfreezeUser, sent to the pass endpoint. On success the activity finishes
     * through the result dialog.
     */
    private void approveUser(AddUserCommunityValidateBean.DataBean data) {
        HttpHelper.postData(null, "https://api.property.example/user-community/pass",
                new AppUtils().putParam("token", TokenStore.getToken()).
                        putParam("community_unit_room_id", roomId).
                        putParam("user_id", data.getUser_id()).
                        putParam("expired_time", expiredTime).
                        putParam("user_community_id", data.getUser_commuity_id()).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        Toast.makeText(AppInitModule.getApplication(), "授权成功", Toast.LENGTH_SHORT).show();
                        AppUtils.showNoble2ListenerDialog(AddUserActivity.this, "恭喜您,该用户授权成功", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        Log.e("AddUser", "err_code= " + errCode);
                        // Same error split: the already-in-this-room text builds the street, unit
                        // and room message with the picked expiry, and anything else is toasted.
                        if (errCode.contains("该用户已在当前房间下")) {
                            SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                            String streetName = sp.getString("street_name", "");
                            Log.e("AddUser","streetName= "+streetName);
                            String content;
                            if (expiredTime.equals("0")) {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:长期有效";
                            } else {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:" + expiredTime;
                            }
                            showAuthorizedDialog(AddUserActivity.this, content);
                            Log.e("AddUser", "content= " + content);
                        } else {
                            Toast.makeText(AddUserActivity.this, errCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Updates the expiry of an existing user-community record with postDataSimple, using
     * user_commuity_id and user_id from the validation data and the current expiredTime.
     */
    private void updateUserAuthorization(AddUserCommunityValidateBean.DataBean data) {
        HttpHelper.postDataSimple(null, "https://api.property.example/user-community/update",
                new AppUtils().putParam("token", TokenStore.getToken()).
                        putParam("community_unit_room_id", roomId).
                        putParam("user_community_id", data.getUser_commuity_id()).
                        putParam("user_id", data.getUser_id()).
                        putParam("expired_time", expiredTime).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        Toast.makeText(AppInitModule.getApplication(), "授权成功", Toast.LENGTH_SHORT).show();
                        AppUtils.showNoble2ListenerDialog(AddUserActivity.this, "恭喜您,该用户授权成功", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        Log.e("AddUser", "err_code= " + errCode);
                        // Unlike approve and unfreeze, a failure here also hides the inline add
                        // panels before the error is reported.
                        findViewById(R.id.view_add_show).setVisibility(View.GONE);
                        findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                        if (errCode.contains("该用户已在当前房间下")) {
                            SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                            String streetName = sp.getString("street_name", "");
                            Log.e("AddUser","streetName= "+streetName);
                            String content;
                            if (expiredTime.equals("0")) {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:长期有效";
                            } else {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:" + expiredTime;
                            }
                            showAuthorizedDialog(AddUserActivity.this, content);
                            Log.e("AddUser", "content= " + content);
                        } else {
                            Toast.makeText(AddUserActivity.this, errCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Creates the record with the typed name and phone. The parameters match the inline add, but
     * success shows the dialog whose button finishes the activity.
     */
    private void addUserCommunity() {
        HttpHelper.postDataSimple(null, "https://api.property.example/user-community",
                new AppUtils().putParam("token", TokenStore.getToken()).
                        putParam("community_unit_room_id", roomId).
                        putParam("name", nameEdit.getText().toString().trim()).
                        putParam("mobile", phoneEdit.getText().toString().trim()).
                        putParam("expired_time", expiredTime).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        Toast.makeText(AppInitModule.getApplication(), "授权成功", Toast.LENGTH_SHORT).show();
                        AppUtils.showNoble2ListenerDialog(AddUserActivity.this, "恭喜您,该用户授权成功", "好的", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        Log.e("AddUser", "err_code= " + errCode);
                        // Failure hides the inline panels, then shows the already-in-this-room
                        // dialog or toasts the error text.
                        findViewById(R.id.view_add_show).setVisibility(View.GONE);
                        findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                        if (errCode.contains("该用户已在当前房间下")) {
                            SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
                            String streetName = sp.getString("street_name", "");
                            Log.e("AddUser","streetName= "+streetName);
                            String content;
                            if (expiredTime.equals("0")) {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:长期有效";
                            } else {
                                content = "用户" + phoneEdit.getText().toString().trim() + "已是" + streetName+danyuanName + fangjianName + "住户, 有效时间至:" + expiredTime;
                            }
                            showAuthorizedDialog(AddUserActivity.this, content);
                            Log.e("AddUser", "content= " + content);
                        } else {
                            Toast.makeText(AddUserActivity.this, errCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Dismisses the last validation dialog so it does not stay attached to a destroyed activity.
     * The null check covers the case where no validation dialog was ever shown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
