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
        String phone = "13600000001";
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        TextView send = login.findViewById(R.id.tv_send_code);
        send.performClick();
        Await.until(() -> server.lastSmsCode(phone) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后获取", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void weChatAnswerLogsInTheAccountItIsBoundTo() throws Exception {
        String phone = "13600000002";
        bindOnServer(phone, "wx-code-2");
        LogInNewActivity login = Screens.open(LogInNewActivity.class);
        login.findViewById(R.id.iv_wechat_log_in).performClick();
        WeChatApp.answer("wx-code-2");
        Await.until(login::isFinishing);
        assertEquals(phone, mobileOf(TokenStore.getToken()));
    }

    private static void bindOnServer(String phone, String wxCode) {
        Store db = server.store();
        synchronized (db) {
            db.userForMobile(phone, "").addProperty("open_id", db.openIdFor(wxCode));
        }
    }

    private static String mobileOf(String token) throws Exception {
        Request detail = new Request.Builder().url(server.url() + "/user/detail?token=" + token).build();
        String body = new OkHttpClient().newCall(detail).execute().body().string();
        JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
        return reply.getAsJsonObject("data").get("mobile").getAsString();
    }
}
