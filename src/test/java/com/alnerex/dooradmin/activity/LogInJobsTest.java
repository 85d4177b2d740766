/*
 * Exercises log-in against the StubServer returned by StandIn.server(): requesting an SMS code,
 * logging in with a WeChat code already bound to an account, binding a phone to an unbound WeChat
 * through BindPhoneActivity, binding WeChat after a phone log-in, and moving a WeChat binding
 * between phones through RebindActivity. WeChatApp.install() runs before each test, and
 * WeChatApp.answer(code) supplies the code that each WeChat step receives. Outcomes are checked
 * both on the token in TokenStore and in the server's Store, through the openId, openIdOf and
 * mobileOf helpers. Each test uses its own phone number, so rows left in the Store by other tests
 * do not collide.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.WeChatApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.common.TokenStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Store;
import stubserver.StubServer;

/** Logging in by SMS code or WeChat on LogInNewActivity, and binding WeChat from the login chain. */
@RunWith(RobolectricTestRunner.class)
public class LogInJobsTest {
    /**
     * Set once in server() and read by every test and static helper.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @Before
    public void weChatInstalled() {
        WeChatApp.install();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void smsCodeIsRequestedFromTheLogInScreen() {
        String phone = "13510200001";
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        TextView send = login.findViewById(R.id.tv_send_code);
        send.performClick();
        Await.until(() -> server.lastSmsCode(phone) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second of main-looper time the send button shows its 59-second countdown text
        // and stays disabled, so a second request cannot be sent at once.
        assertEquals("59秒后获取", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void weChatAnswerLogsInTheAccountItIsBoundTo() throws Exception {
        String phone = "13510200002";
        // The binding is seeded straight into the Store, so the WeChat answer below matches an
        // existing account.
        bindOnServer(phone, "wx-code-2");
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        login.findViewById(R.id.iv_wechat_log_in).performClick();
        WeChatApp.answer("wx-code-2");
        Await.until(login::isFinishing);
        // The token is resolved back to a mobile number through the server, so the check covers
        // the token actually saved and not only the screen closing.
        assertEquals(phone, mobileOf(TokenStore.getToken()));
    }

    @Test
    public void anUnboundWeChatOpensPhoneBindingWhichBindsIt() throws Exception {
        String phone = "13510200003";
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        login.findViewById(R.id.iv_wechat_log_in).performClick();
        WeChatApp.answer("wx-code-3");
        // An unbound code makes the log-in screen start BindPhoneActivity. Its intent is kept so
        // that the result can be handed back to login at the end.
        Intent bindIntent = Screens.started(BindPhoneActivity.class);

        BindPhoneActivity bind = Screens.open(BindPhoneActivity.class, bindIntent);
        // The binding screen makes its own WeChat request, which is answered with the same code.
        WeChatApp.answer("wx-code-3");
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        bind.findViewById(R.id.tv_send_code).performClick();
        Await.until(() -> server.lastSmsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_captcha)).setText(server.lastSmsCode(phone));
        bind.findViewById(R.id.tv_bind).performClick();
        Await.until(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(openId("wx-code-3"), openIdOf(phone));
        assertEquals(phone, mobileOf(TokenStore.getToken()));

        // The bind screen's result is delivered to login explicitly through the kept intent, and
        // RESULT_OK must make the log-in screen finish.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatIsBoundAfterAPhoneLogIn() {
        String phone = "13510200004";
        LogInNewActivity login = phoneLogIn(phone);
        // phoneLogIn leaves a dialog showing. Its confirm button starts the WeChat binding that is
        // answered on the next line.
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();
        WeChatApp.answer("wx-code-4");
        Await.until(login::isFinishing);
        assertEquals(openId("wx-code-4"), openIdOf(phone));
    }

    @Test
    public void aWeChatBoundToAnotherPhoneMovesOnceThatPhoneConfirmsByCode() {
        String oldPhone = "13510200005";
        String phone = "13510200006";
        // oldPhone already holds this WeChat code, so binding it after the new phone's log-in
        // brings up a second confirmation before RebindActivity starts.
        bindOnServer(oldPhone, "wx-code-5");
        LogInNewActivity login = phoneLogIn(phone);
        Screens.dialog().findViewById(R.id.tv_confirm).performClick();
        WeChatApp.answer("wx-code-5");
        Screens.dialogWith(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();

        RebindActivity rebind = Screens.openStarted(RebindActivity.class);
        WeChatApp.answer("wx-code-5");
        // The hint names the old phone, because the confirming code goes to the account that
        // currently holds the WeChat.
        assertEquals("点击获取验证码，我们发送验证码到您账号" + oldPhone + "中",
                ((TextView) rebind.findViewById(R.id.tv_rebind_hint)).getText().toString());
        rebind.findViewById(R.id.tv_send_code).performClick();
        Await.until(() -> server.lastSmsCode(oldPhone) != null);
        ((EditText) rebind.findViewById(R.id.et_captcha)).setText(server.lastSmsCode(oldPhone));
        rebind.findViewById(R.id.tv_confirm).performClick();
        Dialog preview = Screens.dialogWith(R.id.tv_unbind_hint);
        // The preview lists both steps: first the old account is unbound, then the new account is
        // bound.
        assertTrue(Screens.text(preview, R.id.tv_unbind_hint).startsWith("1.您的账号:" + oldPhone + "将与微信号:"));
        assertTrue(Screens.text(preview, R.id.tv_bind_hint).startsWith("2.您的账号:" + phone + "将与微信号:"));
        preview.findViewById(R.id.tv_confirm).performClick();
        assertEquals("解除绑定成功，并已重新绑定，进入首页", Screens.text(Screens.dialogWith(R.id.iv_icon), R.id.tv_content));
        // The binding has moved. The new phone now holds the open id, and the old phone's open_id
        // reads as the empty string.
        assertEquals(openId("wx-code-5"), openIdOf(phone));
        assertEquals("", openIdOf(oldPhone));
    }

    /** Logs in on a new LogInNewActivity with the SMS code the server sends to the phone. */
    private static LogInNewActivity phoneLogIn(String phone) {
        // The token is cleared first, so the wait at the end sees only the token from this log-in.
        TokenStore.saveToken("");
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_send_code).performClick();
        Await.until(() -> server.lastSmsCode(phone) != null);
        // The log-in button stays disabled until a code has been typed.
        assertFalse("no log-in without a code", login.findViewById(R.id.tv_log_in).isEnabled());
        ((EditText) login.findViewById(R.id.et_captcha)).setText(server.lastSmsCode(phone));
        assertTrue(login.findViewById(R.id.tv_log_in).isEnabled());
        login.findViewById(R.id.tv_log_in).performClick();
        Await.until(() -> !TokenStore.getToken().isEmpty());
        return login;
    }

    /**
     * Expected open ids are read from the Store for the WeChat code rather than written out in the
     * tests.
     */
    private static String openId(String wxCode) {
        return server.store().openIdFor(wxCode);
    }

    /**
     * Reads the open_id field of the user row for this mobile number.
     */
    private static String openIdOf(String phone) {
        return Store.str(server.store().userByMobile(phone), "open_id");
    }

    private static void bindOnServer(String phone, String wxCode) {
        Store db = server.store();
        // Holds the Store's monitor while editing the row, so the edit does not interleave with
        // other code synchronized on the same Store.
        synchronized (db) {
            db.userForMobile(phone, "").addProperty("open_id", db.openIdFor(wxCode));
        }
    }

    /**
     * Calls /user/detail with the token as a query parameter and returns data.mobile from the JSON
     * reply. A failed call or a missing field throws.
     */
    private static String mobileOf(String token) throws Exception {
        Request detail = new Request.Builder().url(server.url() + "/user/detail?token=" + token).build();
        String body = new OkHttpClient().newCall(detail).execute().body().string();
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        return reply.getAsJsonObject("data").get("mobile").getAsString();
    }
}
