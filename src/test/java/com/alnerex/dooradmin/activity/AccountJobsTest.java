/*
 * Drives account screens end to end against the shared StubServer, checking both what the screens
 * show and the rows the server's Store ends up holding. Each test sets its own starting state
 * directly (Store rows, token, preferences, ObjectBox boxes) and then taps through screens opened
 * with Screens. The @After method closes those screens so that none carries over into the next
 * test. One server and Store serve the whole run, so tests use distinct phone numbers and look up
 * rows by content rather than by count.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.LoginBean;
import com.alnerex.dooradmin.db.ShowMode;
import com.alnerex.dooradmin.db.entity.OpenDoorMode;
import com.alnerex.dooradmin.view.rebing.RebindWxActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;
import stubserver.Store;
import stubserver.StubServer;

/** Account screens: binding after a 503, profile and log-out, help pages and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void unboundWeChatReplacesTheOneAPhoneHolds() {
        String phone = "13510200011";
        Store db = server.store();
        // Holds the Store's monitor while linking this phone's user to the open id of an older
        // code, so the phone already has another WeChat account bound.
        synchronized (db) {
            db.userForMobile(phone, "").addProperty("open_id", db.openIdFor("wx-code-11-before"));
        }
        // Logs in with type 5 and the new WeChat code directly through HttpHelper; the callbacks
        // are empty because the test follows the binding screen the app starts instead.
        HttpHelper.getData(LoginBean.class, "https://api.doorhost.example/property/login",
                new AppUtils().putParam("type", "5").putParam("wx_code", "wx-code-11").getParams(),
                new HttpHelper.DataCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean bean, String url) {
                    }

                    @Override
                    public void onFailure(String message, String url) {
                    }
                });

        // Waits for the app to start the binding screen from that login answer.
        WxBandActivity band = Screens.openStarted(WxBandActivity.class);
        ((EditText) band.findViewById(R.id.ed_user_phone)).setText(phone);
        band.findViewById(R.id.tv_send_code).performClick();
        // Returns once the rebind offer, with its rebind button, is showing.
        Dialog rebindOffer = Screens.dialogWith(R.id.text_rebind);
        assertEquals("该账号" + phone + "已绑定另外一个微信号,是否需要重新绑定?", Screens.text(rebindOffer, R.id.tv_text_data));
        rebindOffer.findViewById(R.id.text_rebind).performClick();
        // Tapping rebind finishes the binding screen; the test waits for that before looking for
        // the next screen.
        Await.until(band::isFinishing);

        RebindWxActivity rebind = Screens.openStarted(RebindWxActivity.class);
        assertEquals("点击获取验证码，我们发送验证码到您账号" + phone + "中",
                ((TextView) rebind.findViewById(R.id.text_prompt)).getText().toString());
        rebind.findViewById(R.id.tv_send_code).performClick();
        // The SMS code is read from the server and then typed in as a user would.
        Await.until(() -> server.lastSmsCode(phone) != null);
        ((EditText) rebind.findViewById(R.id.ed_user_captcha)).setText(server.lastSmsCode(phone));
        rebind.findViewById(R.id.btn_confirm).performClick();
        Dialog preview = Screens.dialogWith(R.id.text_rebind_info);
        assertTrue(Screens.text(preview, R.id.text_bind_info).startsWith("2.您的账号:" + phone + "将与微信号:"));
        preview.findViewById(R.id.btn_confirm).performClick();
        Dialog done = Screens.dialogWith(R.id.view_hitn_button);
        assertEquals("解除绑定成功,并已重新绑定,进入首页", Screens.text(done, R.id.tv_text_data));
        // The user's open id now equals the one for the new code, so the old binding was replaced.
        assertEquals(db.openIdFor("wx-code-11"), Store.str(db.userByMobile(phone), "open_id"));
        done.findViewById(R.id.view_hitn_button).performClick();
        assertTrue(rebind.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndLogOutClearsTheSession() {
        // Fills every store that log-out should clear: token, community preferences, the first
        // preferences and both ObjectBox boxes, so each assertion below shows a value that
        // changed.
        TokenStore.saveToken(server.tokenFor("13800000001"));
        CommunityPrefs.setCommunityId(1L);
        CommunityPrefs.setCommunityUnitId(1L);
        CommunityPrefs.setCommunityType(1);
        SharedPreferences first = RuntimeEnvironment.getApplication().getSharedPreferences("first", 0);
        first.edit().putLong("street_id", 1111L).putString("has_opendoor", "1").commit();
        AppInitModule.getBoxStore().boxFor(ShowMode.class).put(new ShowMode("1", "1"));
        AppInitModule.getBoxStore().boxFor(OpenDoorMode.class).put(new OpenDoorMode(1, "1", "1"));

        UserCentreActivity centre = Screens.open(UserCentreActivity.class);
        TextView phone = centre.findViewById(R.id.tv_user_phone);
        // Profile data arrives asynchronously; the phone text appearing shows that the server has
        // answered.
        Await.until(() -> "13800000001".equals(phone.getText().toString()));
        assertEquals("王管理", ((TextView) centre.findViewById(R.id.tv_user_name)).getText().toString());

        // The log-out confirmation starts hidden and the first tap only reveals it; the second tap
        // confirms.
        assertEquals(View.GONE, centre.findViewById(R.id.view_off_logintype).getVisibility());
        centre.findViewById(R.id.view_off_login).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.view_off_logintype).getVisibility());
        centre.findViewById(R.id.view_noyes_login).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", TokenStore.getToken());
        // Log-out writes reset values rather than removing keys: a removed street_id would return
        // the -1 default, not 0.
        assertEquals(0L, first.getLong("street_id", -1));
        assertEquals("-1", first.getString("street_type", ""));
        assertEquals("0", first.getString("has_opendoor", ""));
        assertEquals(0L, CommunityPrefs.getCommunityId());
        assertEquals(0L, CommunityPrefs.getCommunityUnitId());
        assertEquals(0, CommunityPrefs.getCommunityType());
        assertEquals(0, AppInitModule.getBoxStore().boxFor(ShowMode.class).count());
        assertEquals(0, AppInitModule.getBoxStore().boxFor(OpenDoorMode.class).count());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void helpPageOpensAndFeedbackBeforeLogInReachesTheServer() {
        // An empty token leaves the app logged out.
        TokenStore.saveToken("");
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        login.findViewById(R.id.img_title_right).performClick();
        MyServiceActivity service = Screens.openStarted(MyServiceActivity.class);
        Intent[] help = new Intent[1];
        // Taps inside the wait loop, repeating until the activity records a started intent, since
        // a tap before the screen is ready starts nothing.
        Await.until(() -> {
            service.findViewById(R.id.view_no_login).performClick();
            return (help[0] = shadowOf(service).getNextStartedActivity()) != null;
        });
        // The help page address is built from the server's own URL.
        assertEquals(server.url() + "/pages/login", help[0].getStringExtra("banner_url"));
        BannerWebActivity page = Screens.open(BannerWebActivity.class, help[0]);
        assertEquals("登录问题", ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        assertEquals(server.url() + "/pages/login", shadowOf((WebView) page.findViewById(R.id.web_banner)).getLastLoadedUrl());

        service.findViewById(R.id.view_goto_couple).performClick();
        CoupleActivity couple = Screens.openStarted(CoupleActivity.class);
        assertEquals("意见反馈", ((TextView) couple.findViewById(R.id.tv_fk_type)).getText().toString());
        ((EditText) couple.findViewById(R.id.ed_user_phone)).setText("13800000001");
        ((EditText) couple.findViewById(R.id.ed_user_couple)).setText("  门禁卡刷不开单元门  ");
        couple.findViewById(R.id.btn_submit).performClick();
        // The confirm dialog must be accepted before anything is sent.
        Screens.dialogWith(R.id.view_yesadd_button).findViewById(R.id.view_yesadd_button).performClick();
        Dialog thanks = Screens.dialogWith(R.id.tv_button);
        assertEquals("您的反馈已提交示例门禁客服跟进处理", Screens.text(thanks, R.id.tv_text_data));
        // Finds the row by its trimmed content, since the shared table may hold feedback from
        // other tests.
        List<JsonObject> held = server.table("service_feedbacks").stream()
                .filter(f -> Store.str(f, "content").equals("门禁卡刷不开单元门")).collect(Collectors.toList());
        assertEquals(1, held.size());
        assertEquals("3", Store.str(held.get(0), "type"));
        assertEquals("13800000001", Store.str(held.get(0), "mobile"));
        // user_id is 0 because no one is logged in.
        assertEquals(0, Store.num(held.get(0), "user_id"));
        thanks.findViewById(R.id.view_hitn_button).performClick();
        Await.until(couple::isFinishing);
    }

    @Test
    public void loggedInFeedbackTakesTheUsersPhoneAndNeedsContent() {
        Drive.logIn();
        MainActivity main = Screens.open(MainActivity.class);
        // The home screen has loaded once AppUtils.cachedCommunity holds the admin's phone.
        Await.until(() -> Drive.ADMIN.equals(AppUtils.cachedCommunity));
        main.findViewById(R.id.img_home_goserve).performClick();
        MyServiceActivity service = Screens.openStarted(MyServiceActivity.class);
        service.findViewById(R.id.view_goto_couple).performClick();
        CoupleActivity couple = Screens.openStarted(CoupleActivity.class);
        // The phone field is filled in with the logged-in user's number.
        assertEquals(Drive.ADMIN, ((TextView) couple.findViewById(R.id.ed_user_phone)).getText().toString());
        assertEquals(View.VISIBLE, couple.findViewById(R.id.view_no_touch).getVisibility());
        View submit = couple.findViewById(R.id.btn_submit);
        assertTrue("submit can be tapped before typing", submit.isEnabled());
        // Counts rows first so the test can show that the rejected submit added none.
        int held = server.table("service_feedbacks").size();
        submit.performClick();
        // With the content field empty, the minimum-length check rejects the tap with a toast and
        // no confirm dialog.
        assertEquals("请至少输入5个字符", ShadowToast.getTextOfLatestToast());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no confirm, so nothing is sent", shown == null || !shown.isShowing());
        assertEquals(held, server.table("service_feedbacks").size());
    }
}
