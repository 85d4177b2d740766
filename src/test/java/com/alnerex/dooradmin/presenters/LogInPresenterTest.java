/*
 * Runs the SMS login flow through a real LogInPresenter built from ModelFactory's component,
 * against the server started by StandIn, and records the results in a RecordingView. A code is
 * requested first and then read back from the server with lastSmsCode. A login with a different
 * code must be refused, and only then is the issued code used and accepted. The returned token is
 * finally checked by calling the server's user detail endpoint directly with OkHttp, outside the
 * presenter.
 */
package com.alnerex.dooradmin.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.bean.UserDetailBean;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.common.SignUtils;
import me.jessyan.art.mvp.Message;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import utils.ModelFactory;

/** SMS login through LogInPresenter and its Retrofit service, with the maps LogInNewActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class LogInPresenterTest {
    /**
     * The mobile number every request uses, and the one the detail call must return.
     */
    private static final String PHONE = "13800000001";
    /**
     * The what codes are echoed back in the handled messages, so each result can be matched to its
     * request.
     */
    private static final int MSG_SEND_CODE = 0;
    private static final int MSG_LOG_IN = 1;

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void issuedCodeLogsInAndAWrongCodeIsRefused() throws Exception {
        LogInPresenter presenter = new LogInPresenter(ModelFactory.obtainComponent(RuntimeEnvironment.getApplication()));
        RecordingView view = new RecordingView();

        Map<String, String> captcha = new HashMap<>();
        captcha.put("mobile", PHONE);
        // The sign is computed with SignUtils over the literal prefix auth-sms followed by the
        // number.
        captcha.put("sign", SignUtils.sign("auth-sms" + PHONE));
        presenter.requestCaptcha(Message.obtain(view, MSG_SEND_CODE, captcha));
        // heard counts both handled and shown messages, so a failure shown as text also ends the
        // wait, and the next assert then catches it.
        Await.until(() -> view.heard() == 1);
        assertEquals(MSG_SEND_CODE, (int) view.whats.get(0));
        // The server keeps the last code it issued for the number, so the test can log in without
        // receiving an SMS.
        String code = StandIn.server().lastSmsCode(PHONE);
        assertNotNull(code);

        // Picks a code sure to differ from the issued one: 1111 if the code was 0000, otherwise
        // 0000.
        presenter.logIn(Message.obtain(view, MSG_LOG_IN, logIn(code.equals("0000") ? "1111" : "0000")));
        Await.until(() -> view.heard() == 2);
        LogInResponse refused = (LogInResponse) view.objs.get(1);
        assertFalse(refused.isSuccess());
        assertEquals("验证码错误", refused.getMessage());
        // A refused login may carry either no data or data without a token.
        assertTrue(refused.getData() == null || refused.getData().getToken() == null);

        presenter.logIn(Message.obtain(view, MSG_LOG_IN, logIn(code)));
        Await.until(() -> view.heard() == 3);
        assertEquals(MSG_LOG_IN, (int) view.whats.get(2));
        LogInResponse accepted = (LogInResponse) view.objs.get(2);
        // The response message is used as the failure text, so a refusal shows the server's
        // reason.
        assertTrue(accepted.getMessage(), accepted.isSuccess());
        String token = accepted.getData().getToken();
        assertNotNull(token);

        // Goes around the app's service to confirm that the server itself accepts the token.
        Request detail = new Request.Builder().url(StandIn.server().url() + "/user/detail?token=" + token).build();
        String body = new OkHttpClient().newCall(detail).execute().body().string();
        assertEquals("the server knows the token", PHONE, new Gson().fromJson(body, UserDetailBean.class).getData().getMobile());
    }

    /**
     * Builds the login map with type 1, the test mobile and the given captcha.
     */
    private static Map<String, String> logIn(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("mobile", PHONE);
        params.put("captcha", code);
        return params;
    }
}
