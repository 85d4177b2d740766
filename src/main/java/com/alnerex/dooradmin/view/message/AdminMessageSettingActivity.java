/*
 * Lets a user pick the one community admin who will receive push notices for a community. initData
 * reads the community ids from the intent, builds the views and requests the admin list. onSuccess
 * refills the admin list, decides from the first-time flag and the remaining day count whether the
 * choice can be edited, and refreshes the list. Tapping a row marks that admin and clears the
 * rest. The confirm button opens a dialog, and confirming it posts the chosen admin's
 * user_community_id.
 */
package com.alnerex.dooradmin.view.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.bean.AdminBean;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.MyListView;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class AdminMessageSettingActivity extends BaseActivity implements HttpHelper.DataCallback, HttpHelper.StatusCallback, IView
{
    /**
     * Request code passed with the presenter message and matched in handleMessage.
     */
    private static final int MESSAGE_SET_ADMIN = 0;

    private MyListView listAdmin;
    private LinearLayout promptLayout;
    private TextView promptText;
    private Button confirmButton;

    private AdminListAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be changed in place (clear/addAll) and
     * never reassigned, or the list view would keep showing the old entries.
     */
    private List<AdminBean.DataBean.AdminListBean> admins = new ArrayList<>();
    /**
     * Stays null until a row is tapped while editable; confirm does nothing while it is null.
     */
    private AdminBean.DataBean.AdminListBean selectedAdmin;
    private long communityId;
    private long communityUnitId;
    /**
     * False until onSuccess unlocks editing, so row taps are ignored before data arrives or while
     * the day lock is active.
     */
    private boolean editable;
    /**
     * Kept in a field so the dialog's buttons and onDestroy can dismiss the dialog that is
     * showing.
     */
    private Dialog dialog;
    private AdminBean adminBean;


    /**
     * Must run before the admin request is sent, because onSuccess uses promptLayout,
     * confirmButton and adapter.
     */
    private void initViews(String communityName)
    {
        listAdmin = (MyListView) findViewById(R.id.list_admin);
        adapter = new AdminListAdapter(admins);
        listAdmin.setAdapter(adapter);
        listAdmin.setOnItemClickListener((parent, view, position, id) -> onAdminItemClick(parent, view, position, id));
        promptLayout = (LinearLayout) findViewById(R.id.layout_prompt);
        promptText = (TextView) findViewById(R.id.text_prompt);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        TextView prompt1 = (TextView) findViewById(R.id.text_prompt_1);
        TextView prompt3 = (TextView) findViewById(R.id.text_prompt_3);
        // With no name extra, both prompt lines keep the text from the layout.
        if (!TextUtils.isEmpty(communityName))
        {
            prompt1.setText("1.指定管理员接收消息后，" + communityName + "的住户钥匙申请、报修处理、IC卡申请、升级门禁、四类消息只推送给此管理员，其余管理员不再接收推送提醒。");
            prompt3.setText("3.指定管理员接收消息后不影响其余管理员正常管理" + communityName + "。");
        }
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    // Only one admin can be marked as the notice receiver at a time
    private void onAdminItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Taps on a locked list change nothing.
        if (editable)
        {
            AdminBean.DataBean.AdminListBean admin = admins.get(position);
            admin.setGet_notices(1);
            selectedAdmin = admin;
            // Keeps at most one admin flagged: with four rows and a tap on position 2, index 2
            // gets 1 and indexes 0, 1 and 3 get 0.
            for (int i = 0; i < admins.size(); i++)
            {
                if (i != position)
                {
                    admins.get(i).setGet_notices(0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void onConfirmClick(View view)
    {
        // The dialog opens only once an admin is selected, which is what lets submitSetAdmin use
        // selectedAdmin without a null check.
        if (selectedAdmin != null)
        {
            // The name in the dialog comes from the "first" preferences under street_name and
            // falls back to an empty string, not from the intent's name extra.
            String communityName = getSharedPreferences("first", Context.MODE_PRIVATE).getString("street_name", "");
            String promptContent = "指定" + selectedAdmin.getShow_name() + "为" + communityName + "消息接收管理员,其余管理员将不再收到该小区消息推送,请确定";
            showConfirmDialog(promptContent);
        }
    }

    private void showConfirmDialog(String content)
    {
        dialog = new Dialog(this, R.style.Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_icon_title, null);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onDialogCancel(v));
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(v -> submitSetAdmin(v));
        dialog.setContentView(dialogView);
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        dialogView.setLayoutParams(layoutParams);
        dialog.show();
    }
    private void onDialogCancel(View view)
    {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog first, then posts the selection; the community id goes in as a Long and
     * the admin id as a String.
     */
    private void submitSetAdmin(View view)
    {
        dialog.dismiss();
        Map params = new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("community_id", Long.valueOf(communityId))
                .putParam("user_community_id", String.valueOf(selectedAdmin.getUser_community_id()))
                .getParams();
        // Type 2 communities are addressed per unit, so the unit id goes with the request; the
        // fetch in initData applies the same rule.
        if (CommunityPrefs.getCommunityType() == 2)
        {
            params.put("community_unit_id", String.valueOf(communityUnitId));
        }
        // Uses its own anonymous callback, so a successful save shows a toast but does not refill
        // the list through the activity's onSuccess.
        HttpHelper.postDataSimple(null, "https://api.doorservice.example/user-community/set-admin-for-notice",
                params, new HttpHelper.DataCallback()
                {
                    @Override
                    public void onSuccess(Object data, String message)
                    {
                        Toast.makeText(AdminMessageSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        // Disabling confirm after success stops the same choice from being
                        // submitted again on this screen.
                        confirmButton.setEnabled(false);
                    }

                    @Override
                    public void onFailure(String message, String code)
                    {
                        Toast.makeText(AdminMessageSettingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The dialog is null if it was never shown, and dismissing here keeps it from outliving
        // the activity's window.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    /**
     * Handles the getData response from initData; the cast matches the AdminBean class passed to
     * that request.
     */
    @Override
    public void onSuccess(Object data, String message)
    {
        adminBean = (AdminBean) data;
        // On the first setup every admin's flag is cleared, so no row starts checked and the user
        // must make a choice.
        if (adminBean.getData().isFirst())
        {
            for (int i = 0; i < adminBean.getData().getAdmin_list().size(); i++)
            {
                adminBean.getData().getAdmin_list().get(i).setGet_notices(0);
            }
            editable = true;
            promptLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
        } else
        {
            // Otherwise editing is open only when have_day is 0; for example, have_day 3 locks the
            // list and shows the three-day wait in the prompt.
            if (adminBean.getData().getHave_day() == 0)
            {
                editable = true;
                promptLayout.setVisibility(View.GONE);
                confirmButton.setEnabled(true);
            } else
            {
                editable = false;
                promptLayout.setVisibility(View.VISIBLE);
                promptText.setText("还有" + adminBean.getData().getHave_day() + "天才能修改");
                confirmButton.setEnabled(false);
            }
        }
        // Replaces the contents of the shared list so the adapter sees the new data.
        admins.clear();
        admins.addAll(adminBean.getData().getAdmin_list());
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed fetch leaves editable false, so the list stays locked.
     */
    @Override
    public void onFailure(String message, String code)
    {

    }

    @Override
    public void onFailure(String message, String code, int statusCode)
    {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState)
    {
        return R.layout.activity_admin_message_setting;
    }

    /**
     * Missing extras default both ids to 0, and those zeros are what get sent.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState)
    {
        communityId = getIntent().getLongExtra("community_id", 0);
        communityUnitId = getIntent().getLongExtra("community_unit_id", 0);
        String communityName = getIntent().getStringExtra("name");
        initViews(communityName);
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(communityId));
        // The unit id is sent only for type 2 communities, matching submitSetAdmin.
        if (CommunityPrefs.getCommunityType() == 2)
        {
            params.put("community_unit_id", String.valueOf(communityUnitId));
        }
        ((ManagePresenter) presenter).getCommunityAdmin(Message.obtain(this, MESSAGE_SET_ADMIN, params));
        // This request's result comes back to this activity's onSuccess, which fills and unlocks
        // the list.
        HttpHelper.getData(AdminBean.class, "https://api.doorservice.example/user-community/get-admin-for-area",
                params, (HttpHelper.DataCallback) this);
    }

    /**
     * Builds the presenter from the component that ModelFactory supplies; createPresenter returns
     * this.
     */
    @Nullable
    public ManagePresenter initPageName()
    {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    @Nullable
    public IPresenter createPresenter()
    {
        return initPageName();
    }

    /**
     * Rejects a null message, then shows it as a short toast.
     */
    @Override
    public void showMessage(@NonNull String message)
    {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message)
    {
        switch (message.what)
        {
            case MESSAGE_SET_ADMIN:
                AdminResponse.DataBean adminResponse = (AdminResponse.DataBean) message.obj;
                break;
            default:
                break;
        }
    }

    /**
     * Reads from the list it was given, which is the activity's admins object, so
     * notifyDataSetChanged reflects edits made through either reference.
     */
    class AdminListAdapter extends BaseAdapter
    {
        private List<AdminBean.DataBean.AdminListBean> admins;

        AdminListAdapter(List<AdminBean.DataBean.AdminListBean> admins)
        {
            this.admins = admins;
        }

        @Override
        public int getCount()
        {
            return admins.size();
        }

        @Override
        public Object getItem(int position)
        {
            return admins.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, since the rows have no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            ViewHolder holder;
            AdminBean.DataBean.AdminListBean admin = admins.get(position);
            // New rows are inflated once and cache their child views in a tag, and recycled rows
            // reuse that cache instead of looking the views up again.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = View.inflate(AdminMessageSettingActivity.this, R.layout.item_admin_message_setting, null);
                holder.nameText = (TextView) view.findViewById(R.id.text_name);
                holder.checkImage = (ImageView) view.findViewById(R.id.image_check);
                view.setTag(holder);
            } else
            {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // The check icon's selected state follows get_notices, with 1 meaning the admin
            // receives notices.
            holder.checkImage.setSelected(admin.getGet_notices() == 1);
            holder.nameText.setText(admin.getShow_name());
            return view;
        }
    }

    /**
     * Holds one row's child views so getView can rebind them without searching the view tree.
     */
    class ViewHolder
    {
        TextView nameText;
        ImageView checkImage;
    }
}
