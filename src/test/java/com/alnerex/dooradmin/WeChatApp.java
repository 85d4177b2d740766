/*
 * Acts as the WeChat client in tests. install registers a package under WeChat's package name so
 * package manager lookups find it. answer builds a SendAuth response, sends it through the Open
 * SDK's MMessageActV2 channel, then opens the WXEntryActivity that the send started. install must
 * come before any flow that looks for WeChat.
 */
package com.alnerex.dooradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.alnerex.dooradmin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

/** Plays the WeChat app: installed on the device, and answering an auth request with a code. */
public final class WeChatApp {
    /**
     * Written both into the bundle under wx_token_key and into args.token.
     */
    private static final String TOKEN = "com.tencent.mm.openapi.token";

    private WeChatApp() {
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Delivers a successful SendAuth answer with this code to the app's WXEntryActivity, as WeChat does. */
    public static void answer(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "app_wx_login";
        Bundle bundle = new Bundle();
        // toBundle writes the error code, auth code and state into the bundle that WXEntryActivity
        // reads.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", TOKEN);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = TOKEN;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send starts an activity, so openStarted takes that intent from the started queue and
        // builds WXEntryActivity with it; idle then runs whatever the activity posted.
        Screens.openStarted(WXEntryActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
