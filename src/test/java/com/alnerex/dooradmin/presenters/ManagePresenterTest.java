/*
 * Exercises ManagePresenter's add-resident path end to end against the server from StandIn. It
 * first checks the mobile's status for room 3, then adds the resident, then lists the authorized
 * residents of community 1 and finds the new one. A token for an existing user is saved in
 * TokenStore first, and every request reads it from there. Each step waits for one more heard item
 * and then reads view.whats and view.objs at that index, so the three calls must run in this
 * order.
 */
package com.alnerex.dooradmin.presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.model.entity.request.AddNewUserBody;
import com.alnerex.dooradmin.model.entity.response.AddUserStatusResponse;
import com.alnerex.dooradmin.model.entity.response.UserAuthResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.TokenStore;
import me.jessyan.art.mvp.Message;
import utils.ModelFactory;

/**
 * A resident added as AddUserNewActivity adds one (status check, then the new-user body) is
 * listed afterwards as UserAuthFragment loads the authorized residents.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagePresenterTest {
    /**
     * The mobile number of the resident being added, also used to find them in the list.
     */
    private static final String MOBILE = "13600000006";

    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void addedResidentIsListed() {
        // Every request below reads this token back from TokenStore.getToken.
        TokenStore.saveToken(StandIn.server().tokenFor("13800000001"));
        ManagePresenter presenter = new ManagePresenter(ModelFactory.obtainComponent(RuntimeEnvironment.getApplication()));
        RecordingView view = new RecordingView();

        Map<String, String> check = new HashMap<>();
        check.put("token", TokenStore.getToken());
        check.put("community_unit_room_id", "3");
        check.put("mobile", MOBILE);
        presenter.getAddUserStatus(Message.obtain(view, 1, check));
        Await.until(() -> view.heard() == 1);
        // The shown messages become the failure text, so if text was shown instead of a result,
        // the failure explains why.
        assertEquals(view.shown.toString(), 1, view.whats.size());
        // The presenter hands back the response's DataBean as obj, not the whole response.
        assertEquals("a new mobile may be added", 2, ((AddUserStatusResponse.DataBean) view.objs.get(0)).getStatus());

        AddNewUserBody body = new AddNewUserBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(3);
        body.setName("赵新");
        body.setMobile(MOBILE);
        body.setExpired_time("长期有效");
        // What code 3 marks the add; its echo at index 1 shows a result came back rather than only
        // a shown message.
        presenter.addNewUser(Message.obtain(view, 3, body));
        Await.until(() -> view.heard() == 2);
        assertEquals(view.shown.toString(), 3, (int) view.whats.get(1));

        Map<String, String> list = new HashMap<>();
        list.put("token", TokenStore.getToken());
        list.put("community_id", "1");
        list.put("status", "1");
        // What code 0 marks the list request, for community 1 with status 1.
        presenter.getUserAuthData(Message.obtain(view, 0, list));
        Await.until(() -> view.heard() == 3);
        UserAuthResponse.DataBeanX.DataBean added = null;
        // The obj is a list of groups, each holding residents; the unchecked cast relies on that
        // shape, and the scan keeps the last resident whose mobile matches.
        for (UserAuthResponse.DataBeanX group : (List<UserAuthResponse.DataBeanX>) view.objs.get(2)) {
            for (UserAuthResponse.DataBeanX.DataBean resident : group.getData()) {
                if (MOBILE.equals(resident.getMobile())) {
                    added = resident;
                }
            }
        }
        assertNotNull("the new resident is listed", added);
        assertEquals("赵新", added.getName());
        assertEquals(3, added.getCommunity_unit_room_id());
        // The room name is not in the add body, so it must come from the server's record for room
        // 3.
        assertEquals("2栋201", added.getCommunity_room_name());
        // A positive id shows that a user-community record was created for the new resident.
        assertTrue(added.getUser_community_id() > 0);
    }
}
