/*
 * Gathers static helpers for an Android app: network, GPS and version checks, login gating, input
 * validators, phone and date formatting, and a family of dialogs. The dialogs are all built the
 * same way: inflate a layout, set it as the dialog's content, stretch the root to screen width,
 * wire the buttons, then show. Several dialogs call HttpHelper with parameter maps built by
 * chaining putParam on a fresh AppUtils, and finish the hosting Activity on success, so their
 * Context must be an Activity (some cast to one specific class). Key sharing runs from
 * showApplyTwoDialog to showInviteShareDialog, then to shareDoor, which fetches a share path and
 * hands it to shareMiniProgram for the WeChat SDK. Mutable static fields hold process-wide session
 * caches and shared UI references, and clearUserSession resets the user type, part of those caches
 * and the CommunityPrefs values; the only instance state is the request map and the version-update
 * dialog.
 */
package app.common;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BannerWebActivity;
import com.alnerex.dooradmin.activity.BleUpDataActivity;
import com.alnerex.dooradmin.activity.BleUpDataListActivity;
import com.alnerex.dooradmin.activity.LogInNewActivity;
import com.alnerex.dooradmin.activity.SelectICActivity;
import com.alnerex.dooradmin.activity.SmsYqActivity;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.CommunityDetailBean;
import com.alnerex.dooradmin.bean.ShareDoorBean;
import com.alnerex.dooradmin.bean.UserMapBean;
import com.alnerex.dooradmin.bean.WritingBean;
import com.alnerex.dooradmin.model.entity.response.VersionResponse;
import com.alnerex.dooradmin.recerver.DownLoadBroadcastReceiver;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class AppUtils {

    public static String appName = "Doorkeeper";

    //请求参数
    public HashMap<String, String> params = new HashMap<>();

    /**
     * Returns true only when a connectivity service exists, an active network is reported and that
     * network reports itself available. A missing service or no active network yields false; the
     * service is looked up through the application context held by AppInitModule.
     */
    public static boolean isNetworkAvailable(Context context) {


        //获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) AppInitModule.getApplication().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        //获取网络连接管理的对象
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        } else {
            //判断当前网络是否可用
            return info.isAvailable();
        }
    }

    /**
     * 网络
     * @param context
     * @return
     */
    public static String getNetworkTypeName(Context context) {
        // Stays "unknown" when no network is connected or the connected type is neither Wi-Fi nor
        // mobile, for example Ethernet.
        String strNetworkType = "unknown";

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WiFi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile data the label comes from the telephony network type, e.g. LTE gives
                // "4G" and UMTS gives "3G".
                strNetworkType = getNetworkGeneration(context);
            }
        }

        return strNetworkType;
    }

    /**
     * GPS是否开启
     * @return
     */
    public static boolean isGpsEnabled(){
        // Checks only the GPS provider, so network-based location being on does not make this
        // return true.
        LocationManager locationManager
                = (LocationManager) AppInitModule.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    /**
     * Reads the current radio technology from TelephonyManager and converts it to a generation
     * label through toNetworkGeneration.
     */
    public static final String getNetworkGeneration(Context context) {
        TelephonyManager telMamanger = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        return toNetworkGeneration(telMamanger.getNetworkType());
    }

    /**
     * Groups telephony network types into coarse labels: GPRS, EDGE, CDMA, 1xRTT and iDEN are 2G;
     * the EVDO types, the HSPA family, UMTS and eHRPD are 3G; LTE is 4G. Any type not listed here,
     * including newer ones, falls through to "unknown".
     */
    private static final String toNetworkGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
        }
        return "unknown";
    }



    public static final int DEFAULT_LIMIT = 192;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Process-wide mutable state shared between screens; it lives only in memory and is lost when
     * the process dies. clearUserSession puts lastUserType back to "-1" and empties
     * cachedCommunity and cachedSerial, while the other cached fields keep whatever was last
     * assigned.
     */
    public static String lastUserType = "-1";
    public static String cachedSerial = "";
    public static String cachedAddress = "";
    public static String cachedName = "";
    public static String cachedText = "";
    public static String cachedAccount = "";
    public static String cachedCommunity = "";
    public static String cachedUserId = "";
    public static String cachedRealName = "";
    public static String cachedPassword = "";
    public static boolean isUpdating = false;
    public static int pendingIndex = 0;
    public static int pendingCount = 0;
    /**
     * One shared list instance; callers add and read devices through this static reference rather
     * than replacing it.
     */
    public static List<BluetoothDevice> bleDevices = new ArrayList<>();
    /**
     * Read by showInviteShareDialog when starting the SMS invitation, so it must hold the intended
     * room before that dialog's SMS option is tapped; until then it is 0.
     */
    public static int roomId = 0;
    public static List<CommunityDetailBean.DataBean.UnitsBean.ChildrenBean> childRooms = null;
    /**
     * Static references to live activities; they stay reachable until something assigns null to
     * them again.
     */
    public static BleUpDataActivity bleActivity = null; // 升级界面
    public static UserMapBean.DataBeanX.DataBean userMapData = null;
    public static BannerWebActivity bannerActivity = null;

    /**
     * Restores the stored WritingBean by parsing the JSON string kept under key "wenan" in the
     * "bean_wenan" preferences file. When nothing has been saved the empty default is parsed, so
     * callers should be ready for a null result; malformed JSON makes Gson throw.
     */
    public static WritingBean getWritingBean(){
        SharedPreferences preferences = AppInitModule.getApplication().getSharedPreferences("bean_wenan", Context.MODE_PRIVATE);
        String userStr = preferences.getString("wenan", "");
        Gson gson = new Gson();
        WritingBean writingBean = gson.fromJson(userStr, new TypeToken<WritingBean>() {
        }.getType());
        return writingBean;
    }
    /**
     * Gate for actions that need a session. A null or empty token from TokenStore opens
     * LogInNewActivity and returns false so the caller can stop; otherwise it returns true with no
     * side effects.
     */
    public static boolean ensureLoggedIn(Context context) {
        /**token未登录*/
        if (TextUtils.isEmpty(TokenStore.getToken())) {
            Intent intent = new Intent(context, LogInNewActivity.class);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public static String getAppVersionName(Context context) {
        // If the package lookup fails the empty string is returned, so the catch path never hands
        // back null.
        String versionName = "";

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    /**
     * Single shared slot used by showNoAdminDialog, showBluetoothSettingsDialog and
     * showNoNetworkDialog. Each of them overwrites it, and their buttons dismiss whatever it holds
     * at click time, so a click closes the most recently created of those three.
     */
    private static Dialog currentDialog;

    public static void showNoAdminDialog(Context context) {
        currentDialog = new Dialog(context, R.style.Dialog);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noadmin, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
        currentDialog.setContentView(inflate);
        // The inflated view has no parent, so its layout params exist only after setContentView
        // attaches it; reading them earlier would give null. Setting the width to the screen's
        // pixel width makes the content span the whole display.
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        currentDialog.show();
    }
    public static void showBluetoothSettingsDialog(Context context) {
        currentDialog = new Dialog(context, R.style.Dialog);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_goble, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Bluetooth settings screen before closing the dialog; the user
                // returns to the app on their own.
                context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                currentDialog.dismiss();
            }
        });
        currentDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        currentDialog.show();
    }


    /**
     * Same construction as the other shared-slot dialogs; its button only closes it.
     */
    public static void showNoNetworkDialog(Context context) {
        currentDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_nonet, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(v -> {
            currentDialog.dismiss();
        });
        currentDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        currentDialog.show();
    }

    /**
     * 开门dialog
     */
    public static Dialog createOpenDialog(Context context){
        // Built but not shown: the caller owns the returned dialog and decides when to show and
        // dismiss it. Touching outside does not close it, and the transparent window background
        // lets the layout draw its own shape.
        Dialog currentDialog = new Dialog(context, R.style.style_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_open, null);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return currentDialog;
    }

    /**
     * 下载提示框
     * @param context
     * @return
     */
    public static Dialog createDownloadingDialog(Context context){

        // Reuses the open-door layout with its text replaced by a downloading message. Unlike
        // createOpenDialog it keeps the style's window background and is not stretched to screen
        // width; the params are read and set back unchanged. It is returned unshown.
        Dialog currentDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_open, null);
        TextView tipTextView = (TextView) inflate.findViewById(R.id.tv_down_text);
        tipTextView.setText("正在下载中...请稍后");

        currentDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        inflate.setLayoutParams(params);
        currentDialog.setCanceledOnTouchOutside(false);
        return currentDialog;
    }


    /**
     * 钥匙申请已提交提示
     */
    public static void showApplyPendingDialog(Context context) {
        // Tells the user a key request was sent. The button closes the dialog and finishes the
        // hosting screen, so context must be an Activity for the cast on click to succeed.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_jpush2, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
            ((Activity) context).finish();
        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText("您的钥匙申请已提交，请耐心等待审核");
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();

    }
    public static void showIcApplyPendingDialog(Context context) {
        // Same flow as showApplyPendingDialog, but the cast on click requires the context to be a
        // SelectICActivity specifically.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_jpush2, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
            ((SelectICActivity) context).finish();
        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText("您的IC卡申请已提交，请耐心等待审核");
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();

    }

    /** ====================提示dialog=================  */
    public static void showNobleDialog(Context context, String title, String buttontext) {
        // Generic one-button notice: the caller supplies the message and the button label, and the
        // button only dismisses. The transparent window background leaves all drawing to the
        // dialog_noble layout.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {

            noAdminDialog.dismiss();

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        noAdminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noAdminDialog.show();

    }
    /** ====================5提示dialog=================  */
    public static void showNoble5Dialog(Context context, String title, String buttontext) {
        // Same as showNobleDialog but with the dialog_noble5 layout.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble5, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        noAdminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noAdminDialog.show();

    }
    /** ====================5提示dialog，可设置是否可取消=================  */
    public static void showCancelableDialog(Context context, String title, String buttontext,boolean cancelable,View.OnClickListener clickListener) {
        // The button dismisses the dialog and then calls clickListener, which has no null check
        // and so must be non-null. cancelable decides whether the back key or an outside touch can
        // close it; with false, the button is the only way out.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble5, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
            clickListener.onClick(view);
        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.setCancelable(cancelable);
        noAdminDialog.show();

    }


    /** ====================提示dialog，点击后关闭页面=================  */
    public static void showNobleDialogOrLog(Context context, String title, String buttontext) {
        // The button finishes the hosting Activity, so context must be an Activity. show runs
        // inside try/catch: if the window cannot be shown, for example because the Activity is
        // already going away, the exception is only logged and the method returns normally.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            ((Activity)context).finish();
            noAdminDialog.dismiss();

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        try {

            noAdminDialog.show();
        }catch (Exception e){

            Log.d("AppLog", "升级后挂了");
        }

    }



    /**
     * ====================处理反馈的dialog=================
     */
    public static void showAddFeedbackDialog(Context context,String id) {
        // Two-button confirmation for a feedback entry. Declining just closes. Confirming sends
        // token and feedback_id through HttpHelper.getData with no result class; on success it
        // closes, sets result -1 (Activity.RESULT_OK) and finishes the Activity, so a caller that
        // started it for a result receives OK. On failure the dialog closes and the screen stays.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble8, null);
        inflate.findViewById(R.id.view_noadd_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
        });
        inflate.findViewById(R.id.view_yesadd_button).setOnClickListener(view -> {
            HttpHelper.getData(null, "https://api.property.example/feedback/modify", new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("feedback_id", "" + id)
                            .getParams()
                    , new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            Log.d("AppLog", "处理成功");
                            noAdminDialog.dismiss();
                            ((Activity) context).setResult(-1);
                            ((Activity) context).finish();
                        }

                        @Override
                        public void onFailure(String errorCode, String errorStr) {
                            noAdminDialog.dismiss();
                        }
                    });
        });

        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();
    }


    /**
     * ====================升级提示====================
     */
    public static void showUpdateDialog(Context context, String title, String buttontext) {
        // Update prompt whose button opens BleUpDataListActivity and then closes; the caller
        // supplies the text and the label.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_updata, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            context.startActivity(new Intent(context, BleUpDataListActivity.class));
            noAdminDialog.dismiss();

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();

    }

    public static void showUpdateDialogWithCwm(Context context, String title, String buttontext,String cwm) {
        // Update notice with an extra line, cwm, shown under the message. Its button calls
        // closeAndFinish on the hosting screen, so context must be a BleUpDataActivity. Outside
        // touches do not close it, though the back key still can.
        Dialog noAdminDialog = new Dialog(context, R.style.style_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_updata2, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            ((BleUpDataActivity) context).closeAndFinish();
            noAdminDialog.dismiss();

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mCWm = (TextView) inflate.findViewById(R.id.tv_cwm);
        mCWm.setText(cwm);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.setCanceledOnTouchOutside(false);
        noAdminDialog.show();

    }

    /**
     * ====================提示dialog，关闭后结束页面=================
     */
    public static void showNobleDialogFinish(Context context, String title, String buttontext) {
        // Like showNobleDialog, but the button dismisses and then finishes the hosting Activity,
        // so context must be an Activity.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {
            noAdminDialog.dismiss();
            ((Activity) context).finish();
        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();

    }

    /**
     * ====================2提示dialog=================
     */
    public static void showNoble2Dialog(Context context, String title, String buttontext) {
        // Uses dialog_noble2 with a transparent window background; the button only dismisses.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble2, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {

            noAdminDialog.dismiss();

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        noAdminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noAdminDialog.show();
    }

    /**
     * ====================2提示dialog，带点击回调=================
     */
    public static void showNoble2ListenerDialog(Context context, String title, String buttontext, View.OnClickListener blockingListener) {
        // Same as showNoble2Dialog plus an optional callback that runs after dismissal; a null
        // listener is allowed and simply skipped.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_noble2, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(view -> {

            noAdminDialog.dismiss();
            if (blockingListener != null) {
                blockingListener.onClick(view);
            }

        });
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_text_data);
        mTitle.setText(title);
        TextView mButton = (TextView) inflate.findViewById(R.id.tv_button);
        mButton.setText(buttontext);
        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);

        noAdminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noAdminDialog.show();
    }

    //拨打电话确认
    public static void showPhoneDialog(Context context,String phone) {
        // Shows the number grouped by formatPhone but dials the raw string, so the spaces never
        // reach the dialer. Cancel only closes; confirm opens the dialer and then closes.
        Dialog noAdminDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_phone, null);
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_user_phone);
        mTitle.setText(formatPhone(phone));
        inflate.findViewById(R.id.tv_quxiao).setOnClickListener(view -> noAdminDialog.dismiss());
        inflate.findViewById(R.id.tv_queding).setOnClickListener(view -> {
            AppUtils.dialPhone(context,phone);
            noAdminDialog.dismiss();

        });

        noAdminDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        noAdminDialog.show();

    }
    /**
     * 拨打电话
     *
     * @param activity
     * @param phone
     */
    public static void dialPhone(Context activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call. The phone string is appended to the tel: scheme exactly as given.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * Splits an 11-character string as 3-4-4 with spaces, e.g. "12345678901" becomes "123 4567
     * 8901". Any other length is returned unchanged; phone must be non-null.
     */
    public static String formatPhone(String phone){
        if(phone.length()!=11)return phone;
        String phoneString = "";
        String s = phone.substring(0, 3);
        phoneString = phoneString +s+" ";
        s = phone.substring(3, 7);
        phoneString = phoneString +s+" ";
        s=phone.substring(7,11);
        phoneString = phoneString +s;
        return phoneString;
    }

    /**
     * 处理引导
     */
    public static void showGuideDialog(Context context) {
        Log.d("AppLog", "引导3");
        // Guide overlay pinned to the top of the window. No button listeners are attached here, so
        // it closes only through the dialog's default cancel behaviour.
        Dialog doorDecelDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_yd4, null);
        doorDecelDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        doorDecelDialog.getWindow().setGravity(Gravity.TOP);
        doorDecelDialog.show();

    }

    /**
     * 处理钥匙的提交
     */
    public static void showApplyTwoDialog(Context ctx) {
        // First step of key sharing. Each of the two buttons closes this dialog and opens
        // showInviteShareDialog, passing "1" or "2" as keys; that value travels unchanged to the
        // share-door request and to the SMS invitation screen.
        Dialog doorDecelDialog = new Dialog(ctx, R.style.Dialog);
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.dialog_apply_two, null);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(v -> {
            doorDecelDialog.dismiss();
            showInviteShareDialog(ctx, "1");
        });

        inflate.findViewById(R.id.view_hitn_button2).setOnClickListener(v -> {
            doorDecelDialog.dismiss();
            showInviteShareDialog(ctx, "2");
        });


        doorDecelDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = ctx.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        doorDecelDialog.show();

    }

    /**
     * 处理访客
     */
    public static void showInviteShareDialog(Context context, String keys) {
        Log.d("AppLog", "说到底这里来了吗");
        // Bottom-anchored chooser for sending the invitation. The listeners for the two share
        // options are attached after show(), which works because they only act on a later tap.
        // Neither option closes the dialog, so it stays open until the close control is tapped.
        Dialog doorDecelDialog = new Dialog(context, R.style.style_dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_invite_share, null);
        inflate.findViewById(R.id.invite_dialog_end).setOnClickListener(view -> doorDecelDialog.dismiss());
        doorDecelDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        doorDecelDialog.getWindow().setGravity(Gravity.BOTTOM);
        doorDecelDialog.show();

        //分享的方式
        inflate.findViewById(R.id.wechat_icon_layout)
                .setOnClickListener(v -> {

                    AppUtils.shareDoor(context, "" + keys);

                });
        //短信的方式
        inflate.findViewById(R.id.dx_icon_layout)
                .setOnClickListener(v -> {
                    // Passes the static roomId, so the room must have been stored before this tap;
                    // otherwise the default 0 is sent.
                    SmsYqActivity.start(context, "" + roomId,  keys);
                });
    }


    //确定修改有效时间的dialog
    public static void showExpiryTimeDialog(Context context, String unitRoomId, String userId, String expiredTime) {

        // Confirmation for a changed expiry time. Confirming posts token, community_unit_room_id,
        // user_id and expired_time. On success it toasts through the application context,
        // dismisses and finishes the Activity, so context must be an Activity. On failure nothing
        // happens and the dialog stays open, so confirm can be pressed again.
        Dialog expiryTimeDialog = new Dialog(context, R.style.Dialog);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        TextView mTitle = (TextView) inflate.findViewById(R.id.tv_time_data);
        mTitle.setText("请确定修改后用户的有效时间为:" + expiredTime);
        inflate.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expiryTimeDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.view_yestime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AppLog", "这里的数据"+unitRoomId+"__"+userId+"__"+expiredTime);


                HttpHelper.postData(null, "https://api.property.example/user-community/update", new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("community_unit_room_id", unitRoomId)
                                .putParam("user_id", userId)
                                .putParam("expired_time", expiredTime)
                                .getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                Toast.makeText(AppInitModule.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
                                expiryTimeDialog.dismiss();
                                ((Activity)context).finish();
                            }
                            @Override
                            public void onFailure(String errorCode, String errorStr) {
                            }
                        });

            }
        });



        expiryTimeDialog.setContentView(inflate);
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        expiryTimeDialog.show();
    }

    /**
     * Holds the SDK handle from the most recent shareMiniProgram call; each call replaces it.
     */
    private static IWXAPI wxApi;

    //发送微信
    public static  void shareDoor(Context context,String keys) {
        // Community type 1 sends only the community id; every other type also sends
        // community_unit_id from CommunityPrefs. Both branches handle the reply the same way,
        // passing the ShareDoorBean share path to shareMiniProgram. Failures are ignored, so
        // nothing is shown to the user.
        if (CommunityPrefs.getCommunityType() == 1){
            HttpHelper.postData(ShareDoorBean.class, "https://api.property.example/share-door", new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("keys", keys)
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .getParams(),
                    new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            ShareDoorBean shareBean = (ShareDoorBean) data;
                            Log.d("AppLog", "当前分享链接" + shareBean.getData().getShare_path());
                            shareMiniProgram(context,shareBean.getData().getShare_path());
                        }
                        @Override
                        public void onFailure(String errorCode, String errorStr) {
                        }
                    });
        }else {
            HttpHelper.postData(ShareDoorBean.class, "https://api.property.example/share-door", new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("keys", keys)
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .getParams(),
                    new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            ShareDoorBean shareBean = (ShareDoorBean) data;
                            Log.d("AppLog", "当前分享链接" + shareBean.getData().getShare_path());
                            shareMiniProgram(context,shareBean.getData().getShare_path());
                        }
                        @Override
                        public void onFailure(String errorCode, String errorStr) {
                        }
                    });
        }



    }

    //小程序分享
    public static void shareMiniProgram(Context context,String path){
        Log.d("AppLog", "进来了" + path);
        // A new API object is created and registered with the app id on every share, before the
        // message is built.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";// 兼容低版本的网页链接
        // mType is fixed at 2, so only the last case runs and miniprogramType is always taken from
        // MINIPTOGRAM_TYPE_RELEASE.
        int mType = 2;
        // 正式版:0，测试版:1，体验版:2
        switch (mType) {
            case 0:
                miniProgramObj.miniprogramType = 2;
                break;
            case 1:
                miniProgramObj.miniprogramType = 2;
                break;
            case 2:
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                break;

        }
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = path;            //某个小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The message title joins the stored community whole name with a fixed suffix.
        String mTitle = CommunityPrefs.getCommunityWholeName()+"给访客发送的临时钥匙";
        msg.title = mTitle;                    // 小程序消息title
        msg.description = "智慧开门";           // 小程序消息desc
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wx_icon2);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Millisecond time gives each request a distinct transaction string unless two shares
        // start in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());    //transaction字段用于唯一标识一个请求
        req.message = msg;

        req.scene = 0;
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * 是否是有效的身份证
     * @param idCard
     * @return
     */
    public static boolean isValidIdCard(String idCard) {
        // The regex accepts two shapes. One is 18 characters whose birth year starts with 18, 19
        // or 20 and whose last character is a digit or X/x; the other is 15 digits with a
        // two-digit year. Both need a non-zero first digit, a month of 01-12 and a day of 01-31.
        // Null or empty input is rejected before the regex runs.
        if(idCard == null || "".equals(idCard))
        {
            return false;
        }

        String regex = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        boolean matches = idCard.matches(regex);
        //判断第18位校验值
        if(matches)
        {

            // Only the 18-character form carries a check character; a 15-character match skips
            // this block and returns true.
            if(idCard.length() == 18 )
            {
                try {
                    char[] charArray = idCard.toCharArray();
                    //前十七位加权因子
                    int[] idCardWi = new int[]{ 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 } ;
                    //这是除以11后，可能产生的11位余数对应的验证码
                    String[] idCardY = new String[]{ "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
                    // Each of the first 17 digits is multiplied by its weight and summed, and sum
                    // % 11 indexes idCardY for the expected last character. Example: a weighted
                    // sum of 167 gives 167 % 11 = 2, so the last character must be X; the
                    // comparison ignores case.
                    int sum = 0 ;

                    for (int i = 0 ; i<idCardWi.length;i++){
                        int current =Integer.parseInt(String.valueOf(charArray[i]));
                        int count = current*idCardWi[i];
                        sum += count ;
                    }
                    char idCardLast =  charArray[17];
                    int idCardMod = sum%11;

                    if(idCardY[idCardMod].toUpperCase().equals(String.valueOf(idCardLast).toUpperCase()))
                    {
                        return true;
                    }
                    else
                    {
                        System.out.println("身份证最后一位:"+String.valueOf(idCardLast).toUpperCase()+
                                "错误,正确的应该是:"+ idCardY[idCardMod].toUpperCase());
                        return false;
                    }

                }catch (Exception e){
                    // Any exception during the checksum is printed and the number is counted as
                    // invalid.
                    e.printStackTrace();
                    System.out.println("异常:"+idCard);
                    return false;
                }
            }

        }

        return matches;

    }

    /**
     * 得到用户类型
     *
     * @return
     */
    public static String getUserType() {
        // Returns "" when no type has ever been saved; clearUserSession stores "1".
        SharedPreferences preferences = AppInitModule.getApplication().getSharedPreferences("user_type", Context.MODE_PRIVATE);
        String userType = preferences.getString("user_type", "");

        return userType;
    }

    /**
     * 设置用户类型
     */
    public static void setUserType(String userType) {
        SharedPreferences preferences = AppInitModule.getApplication().getSharedPreferences("user_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("user_type", userType);
        // commit() writes synchronously on the caller's thread, so the new value is persisted
        // before the method returns.
        edit.commit();

    }
    /**
     * True only if every character is in the range U+4E00 to U+9FA5. Characters are checked one
     * UTF-16 unit at a time, so anything outside the range, including supplementary characters
     * split into surrogates, fails. An empty string returns true because the loop never runs;
     * string must be non-null.
     */
    public static Boolean isAllChinese(String string){
        boolean flag=true;
        int len = string.length();
        for(int i=0;i<len;i++){
            flag=Pattern.matches("[\u4e00-\u9fa5]",string.substring(i,i+1));
            if(!flag){
                return flag;
            }
        }
        return flag;
    }
    /**
     * Debug helper that logs each key and value; a null map is ignored.
     */
    public static  void logMap(Map<String, String> map){
        if(map==null){
            return;
        }
        Set<String> strings  = map.keySet();
        if(strings==null){
            return;
        }
        for (String key:strings ) {
            Log.d("AppLog","key:"+key+"   value:"+map.get(key));
        }
    }

    /**
     * Resets the stored user type to "1", the in-memory cachedCommunity, lastUserType and
     * cachedSerial, and every CommunityPrefs value shown here to empty or zero. The token from
     * TokenStore and the other cached fields are not touched.
     */
    public static void clearUserSession() {
        setUserType("1");
        cachedCommunity = "";
        lastUserType = "-1";
        cachedSerial = "";
        CommunityPrefs.setCommunityName("");
        CommunityPrefs.setCommunityId(0L);
        CommunityPrefs.setCommunityUnitName("");
        CommunityPrefs.setCommunityUnitId(0L);
        CommunityPrefs.setCommunityType(0);
        CommunityPrefs.setLockVersion(0);
        CommunityPrefs.setCommunityWholeName("");
    }

    /**
     * 判断字符串为字母、数字
     *
     * @return
     */
    public static boolean isAlphanumeric(String mString) {
        // Returns true only for a non-empty run of letters and digits. The flag starts false, so
        // "" gives false, and the first other character ends the loop with false. isLowerCase,
        // isUpperCase and isDigit also accept non-ASCII letters and digits, e.g. "é1" passes,
        // while letters without case, such as CJK characters, fail.
        boolean flag = false;
        for (int i = 0; i < mString.length(); i++) {
            if (Character.isLowerCase(mString.charAt(i)) || Character.isUpperCase(mString.charAt(i))
                    || Character.isDigit(mString.charAt(i))) {
                flag = true;
                continue;
            }
            flag = false;
            break;
        }
        return flag;
    }

    /**
     * 显示版本更新弹窗
     */

    public void showVersionUpdate(final VersionResponse.DataBean bean, Activity mActivity) {

        // An earlier update dialog from this same instance is dismissed first so two never stack.
        // updateDialog is an instance field, so a dialog created through a different AppUtils
        // instance is not seen here.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        UpdateDialog.Builder builder = new UpdateDialog.Builder(mActivity);
        builder.setTitle(bean.getTitle());
        builder.setMessage(bean.getContent());
        builder.setVersion("V" + bean.getVersion());
        // Closing always dismisses; for a forcible update it also finishes the Activity, so
        // declining ends that screen.
        builder.setNegativeButtonListener(v -> {
            updateDialog.dismiss();
            if (bean.isForcible()) {
                mActivity.finish();
            }
        });
        // The button is disabled and relabeled before the download starts so repeated taps do not
        // start it twice. The URL goes in extra mDownloadUrl to DownLoadBroadcastReceiver via
        // startService, and the dialog stays open.
        builder.setUpdateButtonListener(v -> {
            //防止重复点击
            Button btn = (Button) v;
            btn.setText("正在更新，请稍后...");
            btn.setEnabled(false);

            Intent intent = new Intent(mActivity, DownLoadBroadcastReceiver.class);
            intent.putExtra("mDownloadUrl", bean.getUrl());
            mActivity.startService(intent);
        });
        updateDialog = builder.create();
        // Neither the back key nor outside touches close it, so the two buttons are the only
        // exits.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.getWindow().setBackgroundDrawableResource(R.drawable.d_transparent);
        updateDialog.show();
    }
    private UpdateDialog updateDialog = null;


    /**
     * 时间戳转换为 年-月-日
     */
    public static String formatTimestampDate(long timestamp) {
        // Takes seconds since the epoch, scales them to milliseconds and reads the date in the
        // device's default time zone. Month and day are not zero-padded: 86400 gives "1970-1-2" in
        // UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp*1000);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + "-" + month + "-" + day;
    }


    /**
     * 添加请求参数
     * @param value
     * @return
     */
    public AppUtils putParam(String key,Object value) {
        // Concatenation converts any value, so null becomes the string "null" and numbers use
        // their toString form. An existing key is overwritten, and returning this allows chained
        // calls that end in getParams.
        String valueStr = value + "";
        params.put(key,valueStr);
        return this;
    }

    /**
     * 返回值
     * @return
     */
    public HashMap<String, String> getParams() {
        // Returns the live map, not a copy, so later putParam calls on the same instance change
        // what a holder of this map sees.
        return params;
    }
}
