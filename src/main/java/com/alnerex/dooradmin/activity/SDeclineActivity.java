/*
 * Lets an administrator pick or type a reason for refusing a resident's community request, then
 * submits it. onCreate reads three ids from the intent and wires the views. It then fetches the
 * preset reasons, and the adapter for the list is created only when they arrive. The shared field
 * reason holds whatever is currently chosen. A preset row click sets it to that row's content,
 * while the separate "other" row and the text box set it to the trimmed typed text. Preset rows
 * and the other row exclude each other through the touch flags on the config data and
 * otherChecked, and onSubmitClick validates reason before posting it with the ids.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.GetConfigBean;
import com.alnerex.dooradmin.view.resident.ResidentDetailActivity;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class SDeclineActivity extends BaseActivity {
    /**
     * True while the standalone "other" row is ticked; that row flips it, and any preset row click
     * resets it to false.
     */
    private boolean otherChecked;
    private TextView submitButton;
    private List<String> reasons;

    private ListView declineList;
    private GetConfigBean config;
    private DeclineReasonAdapter reasonAdapter;
    private long userCommunityId;
    private long userId;
    private long communityUnitRoomId;
    /**
     * Starts empty, so pressing submit with nothing chosen or typed shows the prompt toast instead
     * of posting.
     */
    private String reason = "";
    private EditText reasonInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decline);
        // A missing extra defaults to 0, which is then sent as "0" in the refusal request.
        userCommunityId = getIntent().getLongExtra("user_community_id", 0);
        userId = getIntent().getLongExtra("user_id", 0);
        communityUnitRoomId = getIntent().getLongExtra("community_unit_room_id", 0);

        initViews();

        initPageName();

    }

    /**
     * Loads the preset reasons (config type 2) for the current token. The adapter is created only
     * on success, so until then the list stays empty and the other-row handler skips resetting
     * touch flags because config and reasonAdapter are still null. A failure only writes a log
     * line.
     */
    private void initPageName() {
        String url = "https://api.property.example/" + "option-config/get-config";
        HttpHelper.getData(GetConfigBean.class, url, new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("type", 2)
                .getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object response, String msg) {
                config = (GetConfigBean) response;
                reasonAdapter = new DeclineReasonAdapter();
                declineList.setAdapter(reasonAdapter);
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                Logger.d((Object) ("报错信息是" + errorMsg));
            }
        });
    }


    private void initViews() {
        reasonInput = (EditText) this.findViewById(R.id.ed_jjyy);
        declineList = (ListView) this.findViewById(R.id.list_decline);
        submitButton = (TextView) this.findViewById(R.id.tv_login_text);
        // Submit starts disabled; picking a preset reason or typing 2 to 120 characters enables
        // it.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this::onSubmitClick);
        // Clicking the other row clears every preset touch flag, flips otherChecked, and shows or
        // hides the text area. When the area is shown, submit is enabled only if the trimmed text
        // already has at least 2 characters; for example, " a " trims to "a" (length 1), so submit
        // stays disabled.
        this.findViewById(R.id.view_deline_touch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config != null && reasonAdapter != null) {
                    for (int i = 0; i < config.getData().size(); i++) {
                        config.getData().get(i).setTouch(false);
                    }
                    reasonAdapter.notifyDataSetChanged();
                }
                otherChecked = !otherChecked;
                if (otherChecked == true) {

                    ((ImageView) findViewById(R.id.img_neardy_type2)).setImageResource(R.mipmap.pitch_onax);
                    findViewById(R.id.view_deline2).setVisibility(View.VISIBLE);
                    String edStr = ((EditText) findViewById(R.id.ed_jjyy)).getText().toString().trim();
                    if (edStr.length() < 2) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                } else {

                    ((ImageView) findViewById(R.id.img_neardy_type2)).setImageResource(R.mipmap.uncheckax);
                    // Unticking hides the text area but leaves submit's enabled state as it was.
                    findViewById(R.id.view_deline2).setVisibility(View.GONE);
                }
                // Runs on both tick and untick, so reason is replaced by the typed text and any
                // preset reason chosen earlier is lost.
                reason = ((EditText) findViewById(R.id.ed_jjyy)).getText().toString().trim();

            }
        });

        ((EditText) this.findViewById(R.id.ed_jjyy)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts untrimmed characters, while onSubmitClick checks the trimmed reason. For
                // example, "a " enables the button, but submitting it then shows the length toast.
                if (s.length() < 2 || s.length() > 120) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces reason with the trimmed text, even while a preset row is
                // selected.
                reason = ((EditText) findViewById(R.id.ed_jjyy)).getText().toString().trim();
            }
        });
    }

    /**
     * Has three outcomes. An empty reason shows the prompt toast. A trimmed length outside 2..120
     * shows the range toast. Otherwise it posts the three ids as strings, with the reason as
     * content.
     */
    private void onSubmitClick(View v) {
        if (!reason.equals("")) {
            if (reason.length() < 2 || reason.length() > 120) {
                ToastUtils.showShort("请输入最少两个字符最多120个字符");
            } else {
                String url = "https://api.property.example/user-community/refuse";
                HttpHelper.postData(null, url, new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("user_community_id", String.valueOf(userCommunityId))
                        .putParam("community_unit_room_id", String.valueOf(communityUnitRoomId))
                        .putParam("user_id", String.valueOf(userId))
                        .putParam("content", reason)
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object response, String msg) {
                        ToastUtils.showShort("提交成功");
                        // RESULT_OK tells the caller that the refusal went through before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                        // An error message containing this marker text is shown in a dialog that
                        // offers to open the resident's details, instead of as a plain toast.
                        if (errorMsg.contains("已处理")) {
                            showHandledDialog(SDeclineActivity.this, errorMsg, AppUtils.userMapData.getUser_community_id());
                        } else {

                            Toast.makeText(AppInitModule.getApplication(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        } else {
            ToastUtils.showShort("请输入拒绝原因");
        }
    }

    /**
     * Shows the server message in a dialog whose confirm button is relabelled. Tapping it
     * dismisses the dialog and opens ResidentDetailActivity with the given id as an int extra.
     */
    private void showHandledDialog(Context context, String content, int user_community_id) {
        final Dialog dialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_authorized, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认
                dialog.dismiss();

                Intent intent2 = new Intent(SDeclineActivity.this, ResidentDetailActivity.class);
                intent2.putExtra("user_community_id", user_community_id);
                startActivity(intent2);
            }
        });
        TextView tvContentData = (TextView) view.findViewById(R.id.tv_text_data);
        tvContentData.setText(content);
        TextView tvConcel = (TextView) view.findViewById(R.id.btn_confirm);
        tvConcel.setText("查看详情");
        dialog.setContentView(view);
        view.setLayoutParams(view.getLayoutParams());
        dialog.show();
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
     * Renders config.getData() as selectable rows. It must be created only after config is set,
     * because getCount dereferences config directly.
     */
    public class DeclineReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return config.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so every refresh
            // rebinds all listeners.
            final View itemView = View.inflate(SDeclineActivity.this, R.layout.view_deline, null);
            ((TextView) itemView.findViewById(R.id.tv_deline)).setText(config.getData().get(position).getContent());
            itemView.findViewById(R.id.view_deline_touch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row makes its content the reason right away, replacing any typed
                    // text.
                    reason = config.getData().get(position).getContent();
                    Log.d("daleita", "当前的" + ((TextView) itemView.findViewById(R.id.tv_deline)).getText());
                    // A preset whose text equals this label leaves submit's state unchanged; any
                    // other preset enables submit.
                    if (((TextView) itemView.findViewById(R.id.tv_deline)).getText().equals("其他")) {
                        findViewById(R.id.view_deline2).setVisibility(View.VISIBLE);
                    } else {
                        submitButton.setEnabled(true);
                        findViewById(R.id.view_deline2).setVisibility(View.GONE);
                    }
                    // Leaves exactly one preset flagged as touched. It also resets otherChecked
                    // and the other row's icon and colour, so the two ways of choosing stay
                    // exclusive.
                    for (int i = 0; i < config.getData().size(); i++) {
                        config.getData().get(i).setTouch(false);
                    }
                    config.getData().get(position).setTouch(true);
                    otherChecked = false;
                    ((ImageView) findViewById(R.id.img_neardy_type2)).setImageResource(R.mipmap.uncheckax);
                    ((TextView) findViewById(R.id.tv_deline2)).setTextColor(0xff444444);
                    findViewById(R.id.view_deline2).setVisibility(View.GONE);
                    DeclineReasonAdapter.this.notifyDataSetChanged();
                }
            });

            // The icon follows the touch flag, so notifyDataSetChanged redraws the single
            // selection.
            if (config.getData().get(position).isTouch()) {
                ((ImageView) itemView.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.pitch_onax);
            } else {
                ((ImageView) itemView.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.uncheckax);

            }
            return itemView;
        }
    }
}
