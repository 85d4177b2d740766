/*
 * Shows three on/off flags for the community, and optionally the unit, passed in the launching
 * intent, and lets the user change and save them. onCreate fetches the flags (id_card, occupation,
 * blood_type) from the option endpoint and refreshImages draws each one as an open or closed
 * image. Taps on an image flip its flag. The submit view opens confirmation views, and confirming
 * posts the flags back and finishes with result code 200. The three int fields are the shared
 * state: the fetch callback and the toggles write them, and refreshImages and the submit request
 * read them.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.OptionBean;

import me.jessyan.art.mvp.IPresenter;

public class KeyOptionActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Each field is 1 for on and anything else for off, and starts at 0 until the fetch succeeds.
     */
    private int idCard, occupation, bloodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, which all assume
        // these ids exist in it.
        setContentView(R.layout.activity_icoption);
        // The fetch is asynchronous and listeners are bound immediately, so toggles made before
        // the response arrives act on the 0 defaults and are then overwritten by the server
        // values.
        loadOptions();
        bindListeners();

    }

    private void loadOptions() {
        TextView textView = findViewById(R.id.tv_community_name);
        // Shows the name passed in the x_name extra so the user sees which entry is being edited.
        textView.setText("当前选择:" + getIntent().getStringExtra("x_name"));
        Log.d("daleita", "dasdsadasdsadsasa" + getIntent().getStringExtra("x_id") + "____" + getIntent().getStringExtra("x_type") + "___" + getIntent().getStringExtra("d_id"));
        // An x_type of "1" means community scope, where only community_id is sent. Any other value
        // also sends community_unit_id taken from the d_id extra.
        if (getIntent().getStringExtra("x_type").equals("1")) {
            HttpHelper.getData(
                    OptionBean.class,
                    "https://119.api.property.example/community/option",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", getIntent().getStringExtra("x_id"))
                            .putParam("type", "key_apply")
                            .getParams(),
                    new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object bean, String message) {
                            OptionBean response = (OptionBean) bean;
                            // Copies the server's three values into the fields, then redraws the
                            // images so they match.
                            bloodType = response.getData().getBlood_type();
                            idCard = response.getData().getId_card();
                            occupation = response.getData().getOccupation();
                            Log.d("daleita", "好吧看看" + idCard + "___" + occupation + "___" + bloodType);
                            refreshImages();
                        }

                        @Override
                        public void onFailure(String codeException, String message) {
                            ToastUtils.showShort(codeException);
                            // Disabling the submit view stops its click listener from firing, so
                            // the confirmation views cannot be opened with flags that never
                            // loaded.
                            findViewById(R.id.tv_tj).setEnabled(false);
                        }
                    });
        } else {
            // Unit-scoped variant: the same request plus community_unit_id from the d_id extra.
            HttpHelper.getData(
                    OptionBean.class,
                    "https://119.api.property.example/community/option",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", getIntent().getStringExtra("x_id"))
                            .putParam("community_unit_id", getIntent().getStringExtra("d_id"))
                            .putParam("type", "key_apply")
                            .getParams(),
                    new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object bean, String message) {
                            OptionBean response = (OptionBean) bean;
                            bloodType = response.getData().getBlood_type();
                            idCard = response.getData().getId_card();
                            occupation = response.getData().getOccupation();
                            Log.d("daleita", "好吧看看" + idCard + "___" + occupation + "___" + bloodType);
                            refreshImages();
                        }

                        @Override
                        public void onFailure(String codeException, String message) {
                            ToastUtils.showShort(codeException);
                            findViewById(R.id.tv_tj).setEnabled(false);
                        }
                    });
        }
    }

    /**
     * Maps each flag to an image: 1 gives the open image and any other value gives the closed one.
     * For example, idCard 1 shows open on img_notice1. This runs after loading and after every
     * toggle, so the images always follow the fields.
     */
    public void refreshImages() {
        if (idCard == 1) {
            ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_openx);

        } else {
            ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_closex);
        }

        if (occupation == 1) {
            ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_openx);

        } else {
            ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_closex);
        }

        if (bloodType == 1) {
            ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_openx);

        } else {
            ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_closex);
        }

    }


    /**
     * Registers this activity for the submit view, the three toggle images and the two
     * confirmation buttons; onClick tells them apart by view id.
     */
    private void bindListeners() {
        findViewById(R.id.tv_tj).setOnClickListener(this);
        findViewById(R.id.img_notice1).setOnClickListener(this);
        findViewById(R.id.img_notice2).setOnClickListener(this);
        findViewById(R.id.img_notice3).setOnClickListener(this);
        findViewById(R.id.view_noadd_button).setOnClickListener(this);
        findViewById(R.id.view_yesadd_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tj:
                // This only reveals the confirmation views; nothing is sent until
                // view_yesadd_button is tapped.
                findViewById(R.id.view_add_show).setVisibility(View.VISIBLE);
                findViewById(R.id.view_add_user2).setVisibility(View.VISIBLE);
                break;
            case R.id.view_noadd_button:
                // Cancelling hides the confirmation views and leaves the flags as edited.
                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                break;
            case R.id.view_yesadd_button:
                Log.d("daleita", "这里这里的数据" + idCard + "___" + occupation + "___" + bloodType);
                // Uses the same scope rule as loadOptions: the unit id is sent only when x_type is
                // not "1".
                if (getIntent().getStringExtra("x_type").equals("1")) {
                    // Sends the current field values, so every toggle made since loading is
                    // included.
                    HttpHelper.postData(null,
                            "https://119.api.property.example/community/option",
                            new AppUtils()
                                    .putParam("token", TokenStore.getToken())
                                    .putParam("community_id", getIntent().getStringExtra("x_id"))
                                    .putParam("id_card", idCard)
                                    .putParam("occupation", occupation)
                                    .putParam("blood_type", bloodType)
                                    .putParam("type", "key_apply")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object bean, String message) {
                                    ToastUtils.showShort("提交成功");
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                    Intent intent=new Intent();
                                    // Returns result code 200 with an empty intent to tell the
                                    // caller the save succeeded, then closes the screen.
                                    setResult(200,intent);
                                    finish();
                                }

                                @Override
                                public void onFailure(String codeException, String message) {
                                    // On failure only the confirmation views close; the activity
                                    // stays open with the edits kept, so the user can submit
                                    // again.
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                }
                            });
                } else {
                    HttpHelper.postData(null,
                            "https://119.api.property.example/community/option",
                            new AppUtils()
                                    .putParam("token", TokenStore.getToken())
                                    .putParam("community_id", getIntent().getStringExtra("x_id"))
                                    .putParam("community_unit_id", getIntent().getStringExtra("d_id"))
                                    .putParam("id_card", idCard)
                                    .putParam("occupation", occupation)
                                    .putParam("blood_type", bloodType)
                                    .putParam("type", "key_apply")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object bean, String message) {
                                    ToastUtils.showShort("提交成功");
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                    Intent intent=new Intent();
                                    setResult(200,intent);
                                    finish();
                                }

                                @Override
                                public void onFailure(String codeException, String message) {
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                }
                            });
                }


                break;
            case R.id.img_notice1:
                // Flips the flag between 0 and 1. Any value other than 1, such as an unexpected 2
                // from the server, becomes 1. Example: idCard 0 becomes 1, and refreshImages then
                // shows the open image.
                if (idCard == 1) {
                    idCard = 0;
                } else {
                    idCard = 1;
                }

                refreshImages();
                break;
            case R.id.img_notice2:
                // Same toggle rule, applied to occupation and img_notice2.
                if (occupation == 1) {
                    occupation = 0;
                } else {
                    occupation = 1;
                }

                refreshImages();
                break;
            case R.id.img_notice3:
                // Same toggle rule, applied to bloodType and img_notice3.
                if (bloodType == 1) {
                    bloodType = 0;
                } else {
                    bloodType = 1;
                }

                refreshImages();
                break;

        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout comes from setContentView in onCreate, not from this value.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the requests are made directly from this activity through
        // HttpHelper.
        return null;
    }

}
