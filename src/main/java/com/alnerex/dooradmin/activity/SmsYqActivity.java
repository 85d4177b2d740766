/*
 * Invitation screen that sends a door share to a phone number. The caller passes a key id and a
 * type as extras. The user types a number or picks one from the contacts app, and the send button
 * posts a share request. On success, the SMS composer opens, addressed to the number in the input,
 * with the server's message as the body. onCreate reads the extras first, then looks up the views
 * and attaches listeners.
 */
package com.alnerex.dooradmin.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.ShareDoorBean;

import me.jessyan.art.mvp.IPresenter;

/**
 * Desc  邀请页面
 */

public class SmsYqActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts this screen with the "key_id" and "type" extras that initFields reads back.
     */
    public static void start(Context cont,String key_id,String type) {
        Intent intent = new Intent(cont, SmsYqActivity.class);
        intent.putExtra("key_id",key_id);
        intent.putExtra("type",type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        cont.startActivity(intent);
    }
    private EditText phoneInput;
    /**
     * Last number taken from a picked contact. It stays "" until a contact with a phone number is
     * chosen.
     */
    private String phoneNumber = "";
    private View contactButton;
    private View sendButton;
    /**
     * Request code for the contact picker, matched in onActivityResult to recognise that result.
     */
    private final int requestCode = 2001;
    private String keyId;
    private String doorType;
    private String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        initFields();
        initListeners();
        initPageName();
    }


    private void initListeners() {
        phoneInput = findViewById(R.id.tv_phone_1);
        contactButton = findViewById(R.id.imgv_phone_1);
        sendButton = findViewById(R.id.btn_send);
        contactButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The watcher only swaps the send button's background. Whether the tap is accepted is
        // decided again in onClick.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = phoneInput.getText().toString();
                // At 11 or more characters of untrimmed text the button uses the ri_button
                // background; below that it uses ri_button2.
                if (str.length()>=11){
                    sendButton.setBackgroundResource(R.drawable.ri_button);
                }else{
                    sendButton.setBackgroundResource(R.drawable.ri_button2);
                }
            }
        });
    }

    private void initFields() {
        // Both values come from the extras set in start. Either is null if the screen was opened
        // without them.
        keyId = getIntent().getStringExtra("key_id");
        doorType = getIntent().getStringExtra("type");
        ((TextView)findViewById(R.id.tv_messge)).setText(message);;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Posts the share request with the type argument as "keys", plus the community id and the
     * mobile number. For any community type other than 1 it also sends the unit id. On success the
     * returned message is sent to sendSms; failures are ignored.
     */
    public void shareDoor(Context ctx, String key_id,String type,String mobile){
        if (CommunityPrefs.getCommunityType() == 1){
            HttpHelper.postData(ShareDoorBean.class,"https://119.api.property.alnerex.com/share-door",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("keys",type)
                            .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("mobile",mobile)
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            ShareDoorBean shareDoorBean = (ShareDoorBean) data;
                            Log.d("daleita","当前分享链接"+shareDoorBean.getData().getShare_path());
                            // The SMS body is the server's message text, and the recipient is read
                            // again from the input inside sendSms.
                            sendSms(shareDoorBean.getData().getMessageX());
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });

        }else{
            HttpHelper.postData(ShareDoorBean.class,"https://119.api.property.alnerex.com/share-door",
                    new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("keys",type)
                            .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("mobile",mobile)
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            ShareDoorBean shareDoorBean = (ShareDoorBean) data;
                            Log.d("daleita","当前分享链接"+shareDoorBean.getData().getShare_path());
                            sendSms(shareDoorBean.getData().getMessageX());
                        }

                        @Override
                        public void onFailure(String code, String message) {

                        }
                    });
        }
    }

    /**
     * Opens the system contact picker. The chosen contact comes back to onActivityResult under
     * this request code.
     */
    private void pickContact(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.imgv_phone_1:
                pickContact(requestCode);
                break;
            case R.id.btn_send:
                String str = phoneInput.getText().toString().trim();
                // The length check uses the trimmed text. For example, "1380000000 " passes the
                // watcher at 11 characters but is only 10 here, so it shows the toast.
                if(str.length()>=11) {
                    shareDoor(this,keyId,doorType,phoneInput.getText().toString().trim());
                }else{
                    ToastUtils.showShort("请输入正确的电话号");
                }
                break;
        }
    }

    /**
     * Opens the user's SMS app through ACTION_SENDTO with an "smsto:" URI and a prefilled
     * sms_body. The user still has to send the message.
     */
    public void sendSms(String message){
        Uri smsUri = Uri.parse("smsto:"+phoneInput.getText().toString().trim());
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as when the picker is cancelled, ends handling here.
        if (data == null) {
            return;
        }
        if (requestCode == this.requestCode) {
            try {
                ContentResolver reContentResolverol = getContentResolver();
                //联系人的Uri
                Uri contactData = data.getData();
                //查询就是先从通讯录取到联系人ID
                Cursor cursor = managedQuery(contactData, null, null, null,null);
                // Moves to the picked contact's row and reads its _id. That id is then used to
                // query the phone table.
                cursor.moveToFirst();
                String contactID = cursor.getString(cursor.getColumnIndex("_id"));
                //取到联系人ID后查询出该联系人的电话 只取第一个
                Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID , null, null);
                // Takes only the first phone row. If the contact has no numbers, phoneNumber keeps
                // its previous value.
                while(phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex("data1"));
                        break;
                }
                // Setting the text fires the TextWatcher, so the button background updates for the
                // picked number.
                phoneInput.setText(phoneNumber);
                sendButton.setEnabled(true);
            } catch (Exception e) {
                ToastUtils.showShort("获取联系人失败，请检查读取联系人权限是否被禁止");
            }
        }
    }
    private void initPageName() {

    }
}
