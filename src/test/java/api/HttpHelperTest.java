/*
 * Each test builds its parameters with AppUtils, calls HttpHelper.getData with a Result as the
 * callback, and waits in Result.await until the callback has run. It then checks the bean or the
 * failure message, and the last two tests also check the toast and the activity HttpHelper
 * started. The server is started once for the whole class.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.activity.WxBandActivity;
import com.alnerex.dooradmin.bean.LoginBean;
import com.alnerex.dooradmin.bean.UserDetailBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.common.AppUtils;

/** HttpHelper's requests go through the OkHttpUtils replacement to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @BeforeClass
    public static void server() {
        // Runs before any test, so the server is up before the first request.
        StandIn.server();
    }

    /** Holds what the callback received: the bean, or the failure message. */
    private static final class Result<T> implements HttpHelper.DataCallback<T> {
        /**
         * AtomicReference lets a callback running on another thread publish its value to the test
         * thread that polls it.
         */
        final AtomicReference<T> data = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T bean, String url) {
            data.set(bean);
        }

        @Override
        public void onFailure(String message, String url) {
            failure.set(message);
        }

        Result<T> await() {
            // Returns once either reference is set, so a test can then read whichever one the
            // outcome filled.
            Await.until(() -> data.get() != null || failure.get() != null);
            return this;
        }
    }

    @Test
    public void getDataHandsTheParsedBeanToTheCallback() {
        // A token the server issued for this mobile number, so the detail request is accepted.
        String token = StandIn.server().tokenFor("13800000001");
        Result<UserDetailBean> result = new Result<>();
        HttpHelper.getData(UserDetailBean.class, "https://api.property.example/user/detail",
                new AppUtils().putParam("token", token).getParams(), result);

        UserDetailBean bean = result.await().data.get();
        // The failure message goes into the assertion text, so a failed request shows why.
        assertNotNull("failed: " + result.failure.get(), bean);
        assertEquals(200, bean.getStatus_code());
        assertEquals("13800000001", bean.getData().getMobile());
        assertEquals("王管理", bean.getData().getName());
        // Confirms that getData sent a GET for that path.
        assertTrue(StandIn.server().requests().contains("GET /user/detail"));
    }

    @Test
    public void otherStatusReachesOnFailureWithTheServerMessage() {
        Result<UserDetailBean> result = new Result<>();
        // A token the server does not accept; the same message must reach both onFailure and the
        // latest toast.
        HttpHelper.getData(UserDetailBean.class, "https://api.property.example/user/detail",
                new AppUtils().putParam("token", "expired-token").getParams(), result);

        assertEquals("登录已失效,请重新登录", result.await().failure.get());
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyThatIsNotJsonReachesOnFailure() {
        Result<UserDetailBean> result = new Result<>();
        // A URL whose body is an APK file, not JSON, and the request carries no parameters.
        HttpHelper.getData(UserDetailBean.class, "https://api.property.example/files/app/door-admin.apk",
                new AppUtils().getParams(), result);

        assertEquals("", result.await().failure.get());
    }

    @Test
    public void status503KeepsTheOpenIdAndOpensWxBandActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Result<LoginBean> result = new Result<>();
        // A login with a WeChat code that no account is bound to.
        HttpHelper.getData(LoginBean.class, "https://api.doorhost.example/property/login",
                new AppUtils().putParam("type", "5").putParam("wx_code", "unbound-wechat").getParams(), result);

        assertEquals("该微信未绑定账号", result.await().failure.get());
        // HttpHelper must store the server's openid for this code in AppUtils.cachedAddress.
        assertEquals(StandIn.server().store().openIdFor("unbound-wechat"), AppUtils.cachedAddress);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WxBandActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
