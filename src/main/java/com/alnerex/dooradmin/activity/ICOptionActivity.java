/*
 * Shows and edits three on/off options (id card, occupation, blood type) for a card application at
 * either a community or a unit, chosen by the x_type extra. onCreate loads the current values from
 * the server into three int fields, and initPageName redraws the three switch images from those
 * fields. Taps on a switch flip its field and redraw. The submit button only opens a confirmation
 * overlay; the confirm button posts the current fields, and on success the activity returns result
 * code 200 and finishes. The fields are the only state shared between loading, toggling and
 * posting.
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

public class ICOptionActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }
    /**
     * Each flag counts as on only when it equals 1, and every other value shows as off. Each stays
     * 0 until a load succeeds.
     */
    private int idCard,occupation,bloodType;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setContentView must come before both calls below, because they use findViewById on this
        // layout.
        setContentView(R.layout.activity_icoption);
        loadOptions();
        // Listeners are attached at once, so a tap before the load returns flips the default 0
        // values, and a later successful load then overwrites them.
        bindClickListeners();
    }
    private void loadOptions() {
//        x_name, x_id, d_id
        ((TextView) findViewById(R.id.tv_community_name)).setText("当前选择:"+getIntent().getStringExtra("x_name"));

        // The intent must carry x_type, because equals is called on it. "1" asks for the
        // community's options without a unit id. Any other value adds d_id as community_unit_id.
        if (getIntent().getStringExtra("x_type").equals("1")) {
           HttpHelper.getData(OptionBean.class, "https://api.estate-service.example/community/option",
                   new AppUtils().putParam("token", TokenStore.getToken())
                           .putParam("community_id", getIntent().getStringExtra("x_id"))
                           .putParam("type", "card_apply")
                           .getParams(), new HttpHelper.DataCallback() {
                       @Override
                       public void onSuccess(Object response, String json) {
                           // The cast assumes HttpHelper has parsed the body into the OptionBean
                           // class passed as the first argument.
                           OptionBean optionBean = (OptionBean) response;
                           bloodType=optionBean.getData().getBlood_type();
                           idCard=optionBean.getData().getId_card();
                           occupation=optionBean.getData().getOccupation();
                           Log.d("ICOption","好吧看看"+idCard+"___"+occupation+"___"+bloodType);

                           // The images show the server's values only after this redraw. Until
                           // then they show what the layout set.
                           initPageName();
                       }

                       // On failure the flags keep their defaults of 0 and the switch images stay
                       // as the layout set them; submitting is disabled so they cannot be posted.
                       @Override
                       public void onFailure(String message, String json) {
                           ToastUtils.showShort(message);
                           findViewById(R.id.tv_tj).setEnabled(false);
                       }
                   });
       } else {
           HttpHelper.getData(OptionBean.class, "https://api.estate-service.example/community/option",
                   new AppUtils().putParam("token", TokenStore.getToken())
                           .putParam("community_id", getIntent().getStringExtra("x_id"))
                           .putParam("community_unit_id", getIntent().getStringExtra("d_id"))
                           .putParam("type", "card_apply")
                           .getParams(), new HttpHelper.DataCallback() {
                       // This branch handles the unit case in the same way as the community branch
                       // above. Only the request differs, by its community_unit_id.
                       @Override
                       public void onSuccess(Object response, String json) {
                           OptionBean optionBean = (OptionBean) response;
                           bloodType=optionBean.getData().getBlood_type();
                           idCard=optionBean.getData().getId_card();
                           occupation=optionBean.getData().getOccupation();
                           Log.d("ICOption","好吧看看"+idCard+"___"+occupation+"___"+bloodType);

                           initPageName();

                       }

                       @Override
                       public void onFailure(String message, String json) {
                           // Submitting is disabled here too, so options that failed to load
                           // cannot be posted for a unit.
                           ToastUtils.showShort(message);
                           findViewById(R.id.tv_tj).setEnabled(false);
                       }
                   });
       }

    }

    /**
     * Sets each switch image from its flag: 1 gives the open image and anything else the closed
     * one. With idCard 1, occupation 0 and bloodType 2, the images are open, closed, closed.
     */
    public void initPageName() {
        if (idCard==1) {
            ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_openx);
        } else {
            ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_closex);
        }
        if (occupation==1) {
            ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_openx);
        } else {
            ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_closex);
        }
        if (bloodType==1) {
            ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_openx);
        } else {
            ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_closex);
        }
    }

    /**
     * All six clickable views route to the single onClick below, which dispatches on the view id.
     */
    private void bindClickListeners() {
        findViewById(R.id.tv_tj).setOnClickListener(this);
        findViewById(R.id.img_notice1).setOnClickListener(this);
        findViewById(R.id.img_notice2).setOnClickListener(this);
        findViewById(R.id.img_notice3).setOnClickListener(this);
        findViewById(R.id.view_noadd_button).setOnClickListener(this);
        findViewById(R.id.view_yesadd_button).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting only shows the overlay and its panel. Nothing is sent until
            // view_yesadd_button is tapped.
            case R.id.tv_tj: {
                findViewById(R.id.view_add_show).setVisibility(View.VISIBLE);
                findViewById(R.id.view_add_user2).setVisibility(View.VISIBLE);

                break;
            }
            case R.id.img_notice1:
                // The flag flips between 1 and 0. A value other than 1, such as 2, becomes 1. The
                // redraw then shows the new state at once.
                if (idCard==1) {
                    idCard=0;
                } else {
                    idCard=1;
                }
                initPageName();
                break;
            case R.id.img_notice2:
                // This switch follows the same rule for occupation: 1 becomes 0, and anything else
                // becomes 1.
                if (occupation==1) {
                    occupation=0;} else {
                    occupation=1;}
                initPageName();
                break;
            case R.id.img_notice3: {
                // This switch follows the same rule for blood type.
                if (bloodType==1) {
                    bloodType=0;} else  {
                    bloodType=1;}
                initPageName();
                break;
            }
            // Cancel hides the overlay and leaves the toggled flags as they are, so the user can
            // change them and submit again.
            case R.id.view_noadd_button: {
                findViewById(R.id.view_add_show).setVisibility(View.GONE);
                findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                break;
            }
            case R.id.view_yesadd_button: {
                Log.d("ICOption","这里这里的数据"+idCard+"___"+occupation+"___"+bloodType);
                // The same x_type rule as in loadOptions picks the request. "1" posts without a
                // unit id, and any other value adds community_unit_id from d_id. The three flags
                // go out as their current int values.
                if (getIntent().getStringExtra("x_type").equals("1")) {
                    HttpHelper.postData(null, "https://api.estate-service.example/community/option", new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("community_id", getIntent().getStringExtra("x_id"))
                                    .putParam("id_card", idCard)
                                    .putParam("occupation", occupation)
                                    .putParam("blood_type", bloodType)
                                    .putParam("type", "card_apply")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object response, String json) {
                                    ToastUtils.showShort("提交成功");
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                    Intent intent=new Intent();
                                    // The caller receives result code 200 with an empty intent,
                                    // then the activity closes.
                                    setResult(200,intent);
                                    finish();
                                }
                                @Override
                                public void onFailure(String message, String json) {
                                    // On failure the overlay is hidden with no message, and the
                                    // activity stays open with its flags unchanged, so confirming
                                    // again resends the same values.
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                }
                            });
                } else {
                    HttpHelper.postData(null, "https://api.estate-service.example/community/option", new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("community_id", getIntent().getStringExtra("x_id"))
                                    .putParam("community_unit_id", getIntent().getStringExtra("d_id"))
                                    .putParam("id_card", idCard)
                                    .putParam("occupation", occupation)
                                    .putParam("blood_type", bloodType)
                                    .putParam("type", "card_apply")
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object response, String json) {
                                    ToastUtils.showShort("提交成功");
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                    Intent intent=new Intent();
                                    setResult(200,intent);
                                    finish();
                                }
                                @Override
                                public void onFailure(String message, String json) {

                                    // In the unit branch a failure likewise only hides the overlay
                                    // and keeps the edited flags for another try.
                                    findViewById(R.id.view_add_show).setVisibility(View.GONE);
                                    findViewById(R.id.view_add_user2).setVisibility(View.GONE);
                                }
                            });
                }
                break;
            }
        }
    }
}
