/*
 * Grants the "opendoor.log" permission to chosen managers of a community or of one of its units.
 * onCreate reads the community id, unit id and type from the launching Intent and requests the
 * manager list. When the list arrives, ManagersAdapter shows it, and tapping a row flips that
 * manager's has_permission between 1 and 2. A separate checkbox sets superPermission behind a
 * warning dialog. The submit view collects the ids of managers with has_permission 1, confirms
 * them in a dialog and posts them with superPermission; on success the activity finishes with
 * RESULT_OK.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.ManagersBean;

import me.jessyan.art.mvp.IPresenter;

public class OpenAdminActivity extends BaseActivity implements View.OnClickListener{
    private ListView managersList;
    private String communityId;
    private String unitId;
    private String userType;
    /**
     * Server response holding the manager list; null until the request succeeds, and its entries
     * are edited in place as rows are toggled.
     */
    private ManagersBean managers;
    /**
     * Comma-separated manager ids ending in a trailing comma, rebuilt each time the submit view is
     * tapped.
     */
    private String selectedUsers;
    /**
     * 1 when the super account should also get the permission, 0 otherwise; seeded from the
     * server's has_permission and sent as to_super.
     */
    private int superPermission = 0;
    private boolean superToggled = false;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // onCreate sets the layout itself with setContentView; this returns 0.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openadmin);
        //管理员名单 init数据
        loadManagers();
        // The request starts before the views are looked up, and its success callback uses
        // managersList, so it relies on arriving after this method has run.
        initPageName();
    }

    private void initPageName() {

        managersList = (ListView) findViewById(R.id.list_managers);
        findViewById(R.id.view_togo_makeic).setOnClickListener(this);
        findViewById(R.id.img_super_type).setOnClickListener(this);
    }

    /**
     * The caller must supply C_TYPE, since equals is called on it directly; "1" queries the whole
     * community, and any other value adds the unit id to the query.
     */
    private void loadManagers() {
        communityId = getIntent().getStringExtra("C_ID");
        unitId = getIntent().getStringExtra("D_ID");
        userType = getIntent().getStringExtra("C_TYPE");
        Log.d("OpenAdmin",communityId+"___"+unitId+"___"+userType);
        if(userType.equals("1")){//大社区
            HttpHelper.getData(ManagersBean.class, "https://api.property.example/permission/managers", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id",communityId)
                    .putParam("permission_type","opendoor.log")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object json, String tag) {
                    managers = (ManagersBean) json;
                    // Any non-zero value shows the super checkbox as checked.
                    superPermission = managers.getData().getHas_permission();
                    if (superPermission!=0){
                        ((ImageView)(findViewById(R.id.img_super_type))).setImageResource(R.mipmap.icon_pitch_onx);
                    }else {
                        ((ImageView)(findViewById(R.id.img_super_type))).setImageResource(R.mipmap.community_icon_multielect_norx);
                    }
                    // The adapter reads managers directly, so it is attached only after managers
                    // is set.
                    managersList.setAdapter(new ManagersAdapter());
                }

                @Override
                public void onFailure(String msg, String tag) {

                }
            });
        }else {
            HttpHelper.getData(ManagersBean.class, "https://api.property.example/permission/managers", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id",communityId)
                    .putParam("community_unit_id",unitId)
                    .putParam("permission_type","opendoor.log")
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object json, String tag) {
                    managers = (ManagersBean) json;
                    superPermission = managers.getData().getHas_permission();
                    if (superPermission!=0){
                        ((ImageView)(findViewById(R.id.img_super_type))).setImageResource(R.mipmap.icon_pitch_onx);
                    }else {
                        ((ImageView)(findViewById(R.id.img_super_type))).setImageResource(R.mipmap.community_icon_multielect_norx);
                    }
                    managersList.setAdapter(new ManagersAdapter());
                }

                @Override
                public void onFailure(String msg, String tag) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_togo_makeic://开通开门记录查看
                // Before the manager list has loaded there is nothing to submit, so the tap is
                // ignored.
                if (managers == null) {
                    break;
                }
                selectedUsers = "";
                String users = "";
                // Example: managers with ids 7 and 12 at has_permission 1 give selectedUsers
                // "7,12," plus one "mobile(name)" line each for the dialog text.
                for (int i=0;i<managers.getData().getLists().size();i++) {
                    if (managers.getData().getLists().get(i).getHas_permission() == 1) {
                        selectedUsers = selectedUsers + managers.getData().getLists().get(i).getId()+",";
                        users = users + managers.getData().getLists().get(i).getMobile()+"("+managers.getData().getLists().get(i).getName()+")\n";
                    }
                }
                showConfirmDialog(this,"是否确定将开门记录权限开放给"+users);
                break;
            case R.id.img_super_type:
                // Checking needs confirmation in the warning dialog, while unchecking takes effect
                // at once.
                if(superPermission==0){
                    // the flag is only set once the warning dialog is confirmed
                    showSuperWarningDialog(this,"勾选后"+ AppUtils.cachedCommunity+"账号也将获得开门记录权限，请谨慎选择！");
                }else{
                    ((ImageView)findViewById(R.id.img_super_type)).setImageResource(R.mipmap.community_icon_multielect_norx);
                    superPermission = 0;
                }

                break;
        }
    }


    /**
     * Drops the trailing comma, so "7,12," becomes "7,12"; null or empty gives "".
     */
    private String getSelectedUsers() {
        if (TextUtils.isEmpty(selectedUsers)) {
            return "";
        }
        return selectedUsers.substring(0, selectedUsers.length() - 1);
    }



    /**
     * Rows for the manager list; every count and label reads managers directly, so it must not be
     * attached while managers is null.
     */
    public class ManagersAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return managers.getData().getLists().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, with its own click listener bound to this
            // position.
            View systems = View.inflate(OpenAdminActivity.this, R.layout.view_managers_item, null);
            ((TextView) (systems.findViewById(R.id.tv_user_data))).setText(
                    managers.getData().getLists().get(position).getMobile() + "(" + managers.getData().getLists().get(position).getName() + ")");
            systems.findViewById(R.id.view_managers).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A has_permission of 1 becomes 2 and any other value becomes 1, so only 1
                    // counts as selected; TOUCH_TYPE is flipped alongside.
                    managers.getData().getLists().get(position).setTOUCH_TYPE(!(managers.getData().getLists().get(position).isTOUCH_TYPE()));
                    if (managers.getData().getLists().get(position).getHas_permission() == 1){
                        managers.getData().getLists().get(position).setHas_permission(2);
                    }else {
                        managers.getData().getLists().get(position).setHas_permission(1);
                    }
                    // Redraws the list so the row's icon matches the new has_permission.
                    notifyDataSetChanged();
                }
            });

            if (managers.getData().getLists().get(position).getHas_permission() == 1) {
                ((ImageView) (systems.findViewById(R.id.img_managers))).setImageResource(R.mipmap.pitch_onx);
            } else {
                ((ImageView) (systems.findViewById(R.id.img_managers))).setImageResource(R.mipmap.uncheckx);
            }
            return systems;
        }

    }


    /**
     * Lists the chosen managers. Cancelling only closes the dialog. Confirming posts the ids and
     * superPermission to the add-permission endpoint, using the same community or unit scoping as
     * the list request.
     */
    public void showConfirmDialog(Context context, String text) {
        final Dialog fromDialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_openindex, null);
        ((TextView) (view.findViewById(R.id.tv_time_data))).setText(text);
        view.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDialog.dismiss();
            }
        });
        view.findViewById(R.id.view_yestime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userType.equals("1")){//大区
                    HttpHelper.postData(null, "https://api.property.example/permission/add", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id",communityId)
                            .putParam("permission_type","opendoor.log")
                            .putParam("users",getSelectedUsers())
                            .putParam("to_super", superPermission)
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object json, String tag) {
                            // The success dialog opens before this one is dismissed; on failure
                            // the dialog just closes with no message.
                            showSuccessDialog(OpenAdminActivity.this,"恭喜你,增加成功！","好的");
                            fromDialog.dismiss();
                        }

                        @Override
                        public void onFailure(String msg, String tag) {
                            fromDialog.dismiss();
                        }
                    });
                }else {//小区
                    HttpHelper.postData(null, "https://api.property.example/permission/add", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id",communityId)
                            .putParam("community_unit_id",unitId)
                            .putParam("permission_type", "opendoor.log")
                            .putParam("users",getSelectedUsers())
                            .putParam("to_super", superPermission)
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object json, String tag) {
                            showSuccessDialog(OpenAdminActivity.this,"恭喜你,增加成功！","好的");
                            fromDialog.dismiss();
                        }

                        @Override
                        public void onFailure(String msg, String tag) {
                            fromDialog.dismiss();
                        }
                    });
                }

            }
        });

        fromDialog.setContentView(view);
        // The view was inflated without a parent and gets layout params only from setContentView,
        // so they are read after it, then stretched to the full screen width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        fromDialog.show();
    }

    /**
     * Its single button closes the dialog and ends this activity with RESULT_OK and an empty
     * Intent, telling the caller that the grant went through.
     */
    public void showSuccessDialog(Context context, String text, String butText) {
        final Dialog fromDialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_noble2, null);
        view.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDialog.dismiss();
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        ((TextView) (view.findViewById(R.id.tv_text_data))).setText(text);

        ((TextView) (view.findViewById(R.id.tv_button))).setText(butText);

        fromDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        fromDialog.show();
    }

    /**
     * Reuses the confirm-dialog layout. Confirming checks the super icon and sets superPermission
     * to 1. The other button leaves superPermission at 0 and only flips superToggled.
     */
    public void showSuperWarningDialog(Context context, String text) {
        final Dialog fromDialog = new Dialog(context,
                R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_openindex, null);
        ((TextView) (view.findViewById(R.id.tv_time_data))).setText(text);
        view.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                superToggled = !superToggled;

                fromDialog.dismiss();
            }
        });
        view.findViewById(R.id.view_yestime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageView)findViewById(R.id.img_super_type)).setImageResource(R.mipmap.icon_pitch_onx);
                superPermission = 1;
                fromDialog.dismiss();
            }
        });

        fromDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        fromDialog.show();
    }
}
