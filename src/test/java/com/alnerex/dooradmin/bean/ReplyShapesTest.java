/*
 * Fetches single replies directly from StandIn.server() with a plain OkHttp client and parses each
 * with a new Gson into the app's response classes, one test per reply shape. Requests pass a seed
 * account's token as the token query parameter, except the one that leaves it out to get a
 * refusal. The assertions compare the parsed fields with the seeded data.
 */
package com.alnerex.dooradmin.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.UnitDetailResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.common.SignUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One reply of each shape the app reads (status and message only, object data, list data, paged
 * and nested list data), fetched from the stand-in server and parsed with Gson, as HttpHelper and
 * the Retrofit converter parse them, into the app's own beans and responses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyShapesTest {
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Token for a seed account, issued once per test instance and appended to the query of each
     * request that needs it.
     */
    private final String token = StandIn.server().tokenFor("13800000001");

    /**
     * Sends a GET to the server url plus pathAndQuery, reads the whole body as a string and parses
     * it into type. Try-with-resources closes the response even when parsing throws.
     */
    private <T> T get(Class<T> type, String pathAndQuery) throws IOException {
        Request request = new Request.Builder().url(StandIn.server().url() + pathAndQuery).build();
        try (Response response = http.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), type);
        }
    }

    @Test
    public void statusAndMessage() throws IOException {
        // The captcha request carries a sign computed by SignUtils over a fixed prefix joined to
        // the same mobile as in the query. The reply is expected to report success.
        BaseResponse sent = get(BaseResponse.class, "/property/login/captcha?mobile=13900000002&sign="
                + SignUtils.sign("auth-sms13900000002"));
        assertTrue(sent.isSuccess());
        assertEquals("success", sent.getMessage());

        // No token is sent, so the server answers with status_code 401 and its login message,
        // which is parsed into BaseBean.
        BaseBean refused = get(BaseBean.class, "/user/detail");
        assertEquals(401, refused.getStatus_code());
        assertEquals("请先登录", refused.getMessage());
    }

    @Test
    public void objectData() throws IOException {
        // Object-shaped data, where every push switch of the seeded configuration reads 1.
        PushConfigBean config = get(PushConfigBean.class, "/notice/get-push-config?token=" + token);
        assertEquals(200, config.getStatus_code());
        assertEquals(1, config.getData().getUser_apply());
        assertEquals(1, config.getData().getIc_card());
        assertEquals(1, config.getData().getRepair_service());
        assertEquals(1, config.getData().getUpdate_lock());
    }

    @Test
    public void listData() throws IOException {
        // List-shaped data. The names are collected so that a failure message shows every unit
        // that came back.
        UnitsBean units = get(UnitsBean.class, "/address/community-units?search=status:1&token=" + token);
        List<String> names = new ArrayList<>();
        for (UnitsBean.DataBean unit : units.getData()) {
            names.add(unit.getName());
        }
        assertTrue(names.toString(), names.contains("1栋") && names.contains("2栋"));
    }

    @Test
    public void pagedAndNestedListData() throws IOException {
        // Paged data nests a second data list inside data. The first entry's community is the seed
        // community with id 1.
        MyEstateBean estates = get(MyEstateBean.class, "/communites?version=property&page=1&page_size=100&token=" + token);
        MyEstateBean.DataBeanX.DataBean.CommunityBean community = estates.getData().getData().get(0).getCommunity();
        assertEquals(1, community.getId());
        assertEquals("阳光花园", community.getVillage_name());

        UnitDetailResponse unit = get(UnitDetailResponse.class, "/community/detailUnitNew?community_unit_id=1&token=" + token);
        UnitDetailResponse.DataBean.ChildrenBean room101 = unit.getData().getChildren().get(0);
        assertEquals("101", room101.getName());
        assertFalse(room101.getUsers().isEmpty());
        assertEquals("李住户", room101.getUsers().get(0).getName());
        assertEquals("13900000002", room101.getUsers().get(0).getMobile());
        // count_user must equal the size of the users list nested in the same room.
        assertEquals(room101.getUsers().size(), room101.getCount_user());
    }
}
