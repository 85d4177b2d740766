/*
 * Drives a form that requests a new IC card for a resident. On start it asks ManagePresenter for a
 * field configuration, shows the configured rows, and records each required field in mFieldChecks,
 * so the next-step button is on only while every entry is true. Presenter replies come back
 * through handleMessage, keyed by the MSG_ constants. Next step checks the input, asks for the
 * resident's apply status, shows a confirm dialog, then submits the body; the reply's command and
 * id open MakeICActivity. Unit, room and key choices come back from other screens through
 * onActivityResult, which also closes this screen once card making returns OK.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.request.AddICBody;
import com.alnerex.dooradmin.model.entity.request.SearchNameBody;
import com.alnerex.dooradmin.model.entity.response.AddICConfigResponse;
import com.alnerex.dooradmin.model.entity.response.AddICResponse;
import com.alnerex.dooradmin.model.entity.response.ApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.SearchUserResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;

import picker.OptionsPickerBuilder;
import picker.OptionsPicker;

public class AddICActivity extends BaseActivity implements IView {
    /**
     * Public, unlike the other message codes; handleMessage answers it with fillUserInfo(null),
     * which unlocks the optional fields again.
     */
    public static final int    MSG_SEARCH_EMPTY     = 1001;
    private static final int   MSG_CONFIG           = 0;
    private static final int   MSG_SEARCH_USER      = 1;
    private static final int   MSG_ADD_IC           = 2;
    private static final int   MSG_APPLY_STATUS     = 3;
    /**
     * These names serve both as the field names matched in applyConfig and as the keys of
     * mFieldChecks.
     */
    private static final       String BLOOD_TYPE_KEY = "blood_type";
    private static final       String COMMUNITY_UNIT_ID_KEY = "community_unit_id";
    private static final       String COMMUNITY_UNIT_ROOM_ID_KEY= "community_unit_room_id";
    private static final       String ID_CARD_KEY= "id_card";
    private static final       String MOBILE_KEY= "mobile";
    private static final       String NAME_KEY= "name";
    private static final       String OCCUPATION_KEY= "occupation";
    /**
     * This key never comes from the config; initData adds it, so a key list must always be chosen
     * before the button turns on.
     */
    private static final       String KEY_SELECTED_KEY = "key";

    /**
     * Values of user_status in the apply-status reply; showConfirmDialog picks its tip from them.
     */
    private static final       int DIALOG_CONFIRM_SUBMIT=0;
    private static final       int DIALOG_ALREADY_APPLIED=1;
    private static final       int DIALOG_HAS_IC_CARD=2;

    @BindView(R.id.tv_next_step)
    TextView mTvNextStep;
    @BindView(R.id.fl_auth_key)
    FrameLayout mFlAuthKey;
    @BindView(R.id.fl_blood)
    FrameLayout mFlBlood;
    @BindView(R.id.fl_id)
    FrameLayout mFlID;
    @BindView(R.id.fl_name)
    FrameLayout mFlName;
    @BindView(R.id.fl_occupation)
    FrameLayout mFlOccupation;
    @BindView(R.id.fl_phone)
    FrameLayout mFlPhone;
    @BindView(R.id.fl_room)
    FrameLayout mFlRoom;
    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.tv_room_name)
    TextView mTvRoomName;
    @BindView(R.id.et_id)
    EditText mEtID;
    @BindView(R.id.iv_key_selected)
    ImageView mIvKeySelected;
    @BindView(R.id.tv_key_select_state)
    TextView mTvKeySelectState;
    @BindView(R.id.et_occupation)
    EditText mEtOccupation;
    @BindView(R.id.tv_blood)
    TextView mTvBlood;

    /**
     * 0 means no unit is chosen yet; onAuthKeyClick and onRoomClick both refuse to open their
     * pickers while it is 0.
     */
    private long mCommunityUnitId;
    /**
     * Stays 0 until a room is picked, and is reset to 0 whenever the unit changes.
     */
    private long mRoomId;

    /**
     * Lock list returned by ScopeActivity and sent as-is in submitIc; an empty string means no key
     * is chosen.
     */
    private String mKeyList="";

    /**
     * Key present means the field takes part in the gate; the value says whether it is currently
     * filled or valid. The blood, occupation and id-card code uses containsKey to tell whether
     * that row was configured.
     */
    private Map<String,Boolean> mFieldChecks = new HashMap<>();

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // handleMessage's callers cast presenter to ManagePresenter, so this must keep returning
        // that type.
        return initPageName();
    }

    @Nullable
    public ManagePresenter initPageName(){
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }


    @Override
    public void initData(@Nullable Bundle onlineSavedInstanceState) {
        // Added before the config loads, so the button stays off at first, even before any
        // configured field appears.
        mFieldChecks.put(KEY_SELECTED_KEY,false);

        mTvNextStep.setOnClickListener(this::onNextStepClick);

        // The request is asynchronous; the configured rows and their mFieldChecks entries appear
        // only when the MSG_CONFIG reply reaches applyConfig.
        loadCommunityConfig();

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is checked on the trimmed text, and the digit-only check is left to
                // onNextStepClick. At 11 characters the user lookup runs on every edit that keeps
                // that length.
                if (s.toString().trim().length() == 11) {
                    mFieldChecks.put(MOBILE_KEY,true);
                    searchUserByMobile(s.toString());
                } else {
                    mFieldChecks.put(MOBILE_KEY,false);
                    // Any other length drops what a previous lookup filled in and unlocks the
                    // fields it had locked.
                    mEtName.setEnabled(true);
                    if (mFieldChecks.containsKey(BLOOD_TYPE_KEY)){
                        mFlBlood.setEnabled(true);
                        mTvBlood.setText("");
                        mTvBlood.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_drop
                                , 0);
                        // The blood row is a TextView with no watcher, so its flag is cleared here
                        // by hand. The occupation, id and name fields clear their own flags
                        // through their watchers when setText("") runs.
                        mFieldChecks.put(BLOOD_TYPE_KEY,false);
                    }
                    if (mFieldChecks.containsKey(OCCUPATION_KEY)){
                        mEtOccupation.setEnabled(true);
                        mEtOccupation.setText("");
                    }
                    if (mFieldChecks.containsKey(ID_CARD_KEY)){
                        mEtID.setEnabled(true);
                        mEtID.setText("");
                    }
                    mEtName.setText("");
                }

                // Runs after the branches so the button reflects every flag changed above.
                updateNextStepState();
            }
        });

        mEtID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 18 counts as complete; 17 or 19 characters leave the
                // flag false. Content is checked later in onNextStepClick.
                if (s.length() == 18) {
                    mFieldChecks.put(ID_CARD_KEY,true);
                } else {
                    mFieldChecks.put(ID_CARD_KEY,false);
                }

                updateNextStepState();
            }
        });

        mEtOccupation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint shows only while the field is empty.
                mEtOccupation.setHint(s.length() == 0 ? "请输入职业" : "");

                mFieldChecks.put(OCCUPATION_KEY,s.length() != 0);

                updateNextStepState();
            }
        });

        mFlAuthKey.setOnClickListener(this::onAuthKeyClick);

        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty name passes here; the allowed characters are checked on next step.
                mFieldChecks.put(NAME_KEY,s.length() != 0);

                updateNextStepState();
            }
        });
    }

    private void onNextStepClick(View view) {
        String phone = mEtPhone.getText().toString().trim();
        // "[0-9]*" with the length test means exactly eleven digits; "1380013800a" has length 11
        // but fails the match.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (phone.length() == 11 && pattern.matcher(phone).matches()){

        }else{
            showMessage("手机号码格式不正确");
            return;
        }

        if (!mEtName.getText().toString().trim().matches("^[a-z0-9A-Z\\u4e00-\\u9fa5]+$")){
            showMessage("姓名只能为数字，英文，中文");
            return;
        }

        // The id rule applies only when the id row was configured.
        if (mFieldChecks.containsKey(ID_CARD_KEY)){
            if (AppUtils.isAlphanumeric(mEtID.getText().toString().trim())){

            } else{
                showMessage("身份证号只能为数字，字母");
                return;
            }
        }

        // mRoomId is sent as 0 when no room was picked. The reply arrives as MSG_APPLY_STATUS and
        // opens the confirm dialog, so nothing is submitted yet.
        Map<String,String> params = new HashMap<>();
        params.put("token",TokenStore.getToken());
        params.put("mobile",phone);
        params.put("community_unit_room_id",String.valueOf(mRoomId));
        ((ManagePresenter) presenter).getApplyStatus(Message.obtain(this,MSG_APPLY_STATUS,params));

    }

    private void onAuthKeyClick(View view) {
        // Keys belong to a unit, so a unit must be chosen first.
        if (mCommunityUnitId==0){
            showMessage("请选择楼栋");
            return;
        }

        Intent intent = new Intent(this,ScopeActivity.class);
        intent.putExtra("community_id", CommunityPrefs.getCommunityId());
        intent.putExtra(COMMUNITY_UNIT_ID_KEY,mCommunityUnitId);
        // Passes the current key list along with the unit id; the result returns under request
        // code 2.
        intent.putExtra("key_list",mKeyList);
        intent.putExtra("type",1);

        startActivityForResult(intent,2);
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before the short toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // Each case casts message.obj to the reply type the presenter sends for that code; codes
        // not listed are ignored.
        switch (message.what){
            case MSG_CONFIG :
                applyConfig((List<AddICConfigResponse.DataBean>) message.obj);
                break;

            case MSG_ADD_IC :
                AddICResponse.DataBean dataBean = (AddICResponse.DataBean) message.obj;
                startMakeIcActivity(dataBean.getCmd(), String.valueOf(dataBean.getId()));
                break;

            case MSG_SEARCH_USER :
                SearchUserResponse.DataBean user = (SearchUserResponse.DataBean) message.obj;
                fillUserInfo(user);
                break;

            case MSG_SEARCH_EMPTY :
                fillUserInfo(null);

                break;

            case MSG_APPLY_STATUS :
                // The reply's user_status picks the dialog text; only a confirm in that dialog
                // submits.
                showConfirmDialog(((ApplyStatusResponse.DataBean) message.obj).getUser_status());
                break;
        }
    }

    /**
     * 1.所有字段均能输入
     * 2.所有字段均为空，且能输入
     * 3.如果所有字段至少有一个字段不为空,则该字段不可输入,而其它原本能输入的字段依旧可以输入
     */
    private void fillUserInfo(SearchUserResponse.DataBean user) {
        // A null user means no match: each configured optional field is unlocked, but any text
        // already in it is kept.
        if (user == null) {
            if (mFieldChecks.containsKey(BLOOD_TYPE_KEY)){
                mFlBlood.setEnabled(true);
                mTvBlood.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_drop
                        , 0);
            }
            if (mFieldChecks.containsKey(OCCUPATION_KEY)){
                mEtOccupation.setEnabled(true);
            }
            if (mFieldChecks.containsKey(ID_CARD_KEY)){
                mEtID.setEnabled(true);
            }
            return;
        }

        //姓名
        if (TextUtils.isEmpty(user.getName())) {
            mEtName.setEnabled(true);
        } else {
            // setText fires the name watcher, which sets NAME_KEY to true, so no explicit put is
            // needed here.
            mEtName.setText(user.getName());
            mEtName.setEnabled(false);
        }

        //血型
        if (mFieldChecks.containsKey(BLOOD_TYPE_KEY)){
            if (TextUtils.isEmpty(user.getBlood_type())){
                mFlBlood.setEnabled(true);
                mTvBlood.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_drop
                        , 0);
            }else{
                mFlBlood.setEnabled(false);
                mTvBlood.setHint("");
                mTvBlood.setText(user.getBlood_type());
                mTvBlood.setCompoundDrawables(null,null,null,null);
                // The blood row has no watcher, so the flag and the button are updated by hand
                // once the value is filled in.
                mFieldChecks.put(BLOOD_TYPE_KEY,true);
                updateNextStepState();
            }
        }

        //职业
        if (mFieldChecks.containsKey(OCCUPATION_KEY)){
            if (TextUtils.isEmpty(user.getOccupation())){
                mEtOccupation.setEnabled(true);
            }else{
                mEtOccupation.setEnabled(false);
                mEtOccupation.setText(user.getOccupation());
                // The watcher already sets this flag on setText; the put repeats it so the flag is
                // set even if the order of these lines changes.
                mFieldChecks.put(OCCUPATION_KEY,true);
                updateNextStepState();
            }
        }

        //身份证号
        if (mFieldChecks.containsKey(ID_CARD_KEY)){
            if (TextUtils.isEmpty(user.getId_card())){
                mEtID.setEnabled(true);
            } else{
                mEtID.setText(user.getId_card());
                mEtID.setEnabled(false);
                mFieldChecks.put(ID_CARD_KEY,true);
                updateNextStepState();
            }
        }

    }

    private void showConfirmDialog(int status){
        // Any status other than 0, 1 or 2 leaves tip empty, and the dialog is still shown with
        // that empty text.
        String tip="";
        switch (status){
            case DIALOG_CONFIRM_SUBMIT :
                tip="点击提交之后将进入制作IC卡流程，是否确定提交?";
                break;

            case DIALOG_ALREADY_APPLIED :
                tip="该住户"+mEtName.getText().toString().trim()+"手机号为"
                        +mEtPhone.getText().toString().trim()+"，已提交申请，是否继续新增?";
                break;

            case DIALOG_HAS_IC_CARD :
                tip="该用户已有IC卡，是否确定再次添加IC卡?";
                break;
        }

        // submitIc runs only on the confirm button; cancel does nothing further.
        DialogHelper.showConfirmApply(this, R.drawable.prompt, tip, "确定",
                "取消", this::submitIc);
    }

    private void submitIc(View view) {
        AddICBody addICBody = new AddICBody();

        // Rows the config did not enable are sent as empty strings, so the body always carries
        // every field.
        if (mFieldChecks.containsKey(BLOOD_TYPE_KEY)){
            addICBody.setBlood_type(mTvBlood.getText().toString());
        }else{
            addICBody.setBlood_type("");
        }

        if (mFieldChecks.containsKey(OCCUPATION_KEY)){
            addICBody.setOccupation(mEtOccupation.getText().toString());
        }else{
            addICBody.setOccupation("");
        }

        if (mFieldChecks.containsKey(ID_CARD_KEY)){
            addICBody.setId_card(mEtID.getText().toString());
        }else{
            addICBody.setId_card("");
        }

        addICBody.setToken(TokenStore.getToken());
        addICBody.setCommunity_id(CommunityPrefs.getCommunityId());
        addICBody.setCommunity_unit_id(mCommunityUnitId);
        addICBody.setCommunity_unit_room_id(mRoomId);
        // mKeyList goes through exactly as ScopeActivity returned it.
        addICBody.setLock_list(mKeyList);
        addICBody.setMobile(mEtPhone.getText().toString().trim());
        addICBody.setName(mEtName.getText().toString().trim());
        ((ManagePresenter) presenter).addICCard2(Message.obtain(this,MSG_ADD_IC,addICBody));
    }

    /**
     *
     * @param cmd command passed on to MakeICActivity
     * @param id  IC card apply id
     */
    private void startMakeIcActivity(String cmd,String id){
        // Only configured optional fields are added as extras, so MakeICActivity sees no id,
        // occupation or blood extra when a row was not shown.
        Intent intent = new Intent(this,MakeICActivity.class);
        intent.putExtra("command",cmd);
        intent.putExtra("type",1);
        intent.putExtra("ic_card_apply_id",id);
        intent.putExtra("phone",mEtPhone.getText().toString().trim());
        intent.putExtra("name",mEtName.getText().toString().trim());
        //身份证号
        if (mFieldChecks.containsKey(ID_CARD_KEY)){
            intent.putExtra("id",mEtID.getText().toString().trim());
        }

        //职业
        if (mFieldChecks.containsKey(OCCUPATION_KEY)){
            intent.putExtra("occupation",mEtOccupation.getText().toString().trim());
        }

        //血型
        if (mFieldChecks.containsKey(BLOOD_TYPE_KEY)){
            intent.putExtra("blood",mTvBlood.getText().toString());
        }

        // Request code 3001 lets onActivityResult close this screen with RESULT_OK once card
        // making succeeds.
        startActivityForResult(intent,3001);

    }

    private void updateNextStepState(){
        // One false entry is enough to disable; e.g. {key=false, mobile=true, name=true} turns the
        // button off, and it turns on only when every value is true.
        for (Map.Entry<String, Boolean> entry : mFieldChecks.entrySet()) {
            if (!entry.getValue()){
                mTvNextStep.setEnabled(false);
                return;
            }
        }
        mTvNextStep.setEnabled(true);
    }

    private void searchUserByMobile(String mobile){
        SearchNameBody searchNameBody = new SearchNameBody();
        searchNameBody.setToken(TokenStore.getToken());
        // The number is passed as typed, untrimmed; the reply arrives as MSG_SEARCH_USER or
        // MSG_SEARCH_EMPTY.
        searchNameBody.setMobile(mobile);
        ((ManagePresenter) presenter).searchUserByPhone2(Message.obtain(this,MSG_SEARCH_USER,searchNameBody));
    }

    private void applyConfig(List<AddICConfigResponse.DataBean> datas){
        // A String switch throws on a null name, so every config entry needs a name; names with no
        // case here are skipped.
        for (AddICConfigResponse.DataBean data:datas){
            switch (data.getName()){
                case NAME_KEY :
                    mFlName.setVisibility(View.VISIBLE);
                    mFieldChecks.put(NAME_KEY,false);
                    break;

                case BLOOD_TYPE_KEY :
                    showBloodField();
                    break;

                case ID_CARD_KEY :
                    mFlID.setVisibility(View.VISIBLE);
                    mFieldChecks.put(ID_CARD_KEY,false);
                    break;

                case MOBILE_KEY :
                    mFlPhone.setVisibility(View.VISIBLE);
                    mFieldChecks.put(MOBILE_KEY,false);
                    break;

                case OCCUPATION_KEY :
                    mFlOccupation.setVisibility(View.VISIBLE);
                    mFieldChecks.put(OCCUPATION_KEY,false);
                    break;

                // The flag is put before showRoomField because showRoomField does not add one
                // itself.
                case COMMUNITY_UNIT_ROOM_ID_KEY :
                    mFieldChecks.put(COMMUNITY_UNIT_ROOM_ID_KEY,false);
                    showRoomField();
                    break;

                case COMMUNITY_UNIT_ID_KEY :
                    // The false is put before showUnitField so the true that showUnitField sets
                    // for community type 2 is not overwritten.
                    mFieldChecks.put(COMMUNITY_UNIT_ID_KEY,false);
                    showUnitField();
                    break;
            }
        }
    }

    private void refreshKeyState(){
        // TextUtils.isEmpty treats null as empty, so a null key_list from ScopeActivity counts as
        // no key chosen.
        if (!TextUtils.isEmpty(mKeyList)){
            mFieldChecks.put(KEY_SELECTED_KEY,true);

            mTvKeySelectState.setText("已选择");
            mTvKeySelectState.setHint("");
            mIvKeySelected.setVisibility(View.VISIBLE);
        }else{
            mFieldChecks.put(KEY_SELECTED_KEY,false);
            mTvKeySelectState.setText("");
            mTvKeySelectState.setHint("请选择钥匙");
            mIvKeySelected.setVisibility(View.GONE);
        }

        updateNextStepState();
    }

    private void showBloodTypePicker(){
        final List<String> items = new ArrayList<String>();
        items.add("A");
        items.add("B");
        items.add("AB");
        items.add("O");

        // The picker reports up to three level indexes; with a single list only options1 is used.
        OptionsPicker bloodTypePicker = new OptionsPickerBuilder(this,(options1, options2, options3, v) -> onBloodTypeSelected(items,options1,options2,options3,v))
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        bloodTypePicker.setPicker(items);
        bloodTypePicker.show();
    }

    private void onBloodTypeSelected(List items,int options1, int options2, int options3, View v){
        mTvBlood.setHint("");

        //返回的分别是三个级别的选中位置
        mTvBlood.setText((CharSequence) items.get(options1));
        // E.g. options1 = 2 picks "AB" from the list built above, and the blood flag becomes true.
        mFieldChecks.put(BLOOD_TYPE_KEY,true);
        updateNextStepState();
    }

    private void showBloodField(){
        mFlBlood.setVisibility(View.VISIBLE);
        // The flag starts false, so a configured blood row must be filled before the button turns
        // on.
        mFieldChecks.put(BLOOD_TYPE_KEY,false);
        mFlBlood.setOnClickListener(this::onBloodClick);
    }

    private void onBloodClick(View view){
        showBloodTypePicker();
    }

    private void showRoomField(){
        mFlRoom.setVisibility(View.VISIBLE);
        // The room flag itself is added in applyConfig before this runs.
        mFlRoom.setOnClickListener(this::onRoomClick);
    }

    private void onRoomClick(View view){
        if (mCommunityUnitId==0){
            showMessage("请选择楼栋");
            return;
        }
        Intent intent = new Intent(this, SelectRoomNewActivity.class);
        intent.putExtra(COMMUNITY_UNIT_ID_KEY, mCommunityUnitId);
        startActivityForResult(intent, 1);
    }

    private void showUnitField(){
        mFlUnit.setVisibility(View.VISIBLE);
        mFlUnit.setOnClickListener(this::onUnitClick);

        // For community type 2 the unit comes fixed from CommunityPrefs, so the row is locked and
        // its flag set at once.
        if (CommunityPrefs.getCommunityType()==2){
            // Must follow setOnClickListener, which makes a view clickable again; called in the
            // other order, the row would stay tappable.
            mFlUnit.setClickable(false);
            mCommunityUnitId=CommunityPrefs.getCommunityUnitId();
            mTvUnitName.setText(CommunityPrefs.getCommunityUnitName());
            mTvUnitName.setCompoundDrawables(null,null,null,null);

            mFieldChecks.put(COMMUNITY_UNIT_ID_KEY,true);
            updateNextStepState();
        }
    }

    private void onUnitClick(View view){
        Intent intent = new Intent(this, SelectUnitActivity.class);
        intent.putExtra("community_id", CommunityPrefs.getCommunityId());
        intent.putExtra("community_type", CommunityPrefs.getCommunityType());
        // Result returns under request code 0.
        startActivityForResult(intent, 0);
    }

    /**
     * 加载小区或单元的配置信息
     */
    private void loadCommunityConfig(){
        Map param = new HashMap();
        param.put("token", TokenStore.getToken());
        param.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        param.put("type", "2");
        // For community type 2 the unit id is sent too, so the configuration is fetched for that
        // unit.
        if (CommunityPrefs.getCommunityType() == 2) {
            param.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        ((ManagePresenter) presenter).getAddICConfig(Message.obtain(this, MSG_CONFIG, param));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed results are ignored and leave every field as it was.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 0 :
                    mTvUnitName.setText(data.getStringExtra("community_unit_name"));
                    mCommunityUnitId=data.getLongExtra("community_unit_id",0);

                    //切换楼栋后要清空已选房间及关联的钥匙
                    mTvRoomName.setText("");
                    // Changing the unit empties the room and the key list, because both were
                    // chosen for the old unit.
                    mRoomId = 0;
                    // Guarded so that an unconfigured room does not gain a false entry that no
                    // visible row could ever set to true, which would keep the button off for
                    // good.
                    if (mFieldChecks.containsKey(COMMUNITY_UNIT_ROOM_ID_KEY)){
                        mFieldChecks.put(COMMUNITY_UNIT_ROOM_ID_KEY,false);
                    }
                    // refreshKeyState then sets the key flag to false and restores the "choose
                    // key" hint.
                    mKeyList = "";
                    refreshKeyState();

                    mFieldChecks.put(COMMUNITY_UNIT_ID_KEY,true);
                    updateNextStepState();
                    break;

                case 1 :
                    mTvRoomName.setText(data.getStringExtra("room_name"));
                    mRoomId = data.getLongExtra("room_id",0);

                    mFieldChecks.put(COMMUNITY_UNIT_ROOM_ID_KEY,true);
                    updateNextStepState();
                    break;

                case 2 :
                    // May be null; refreshKeyState treats that the same as an empty list.
                    mKeyList = data.getStringExtra("key_list");

                    refreshKeyState();
                    break;
                case 3001:
                    // The card was made, so this screen passes RESULT_OK on to its caller and
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_add_ic;
    }

}
