/*
 * Exercises super-admin screens through the Steps helpers (logIn, open, next, returnTo,
 * tapInDialog), seeding the Store rows each flow needs and checking the admins table afterwards.
 * Each flow opens a menu screen, taps through to the next screen the app starts, and waits on the
 * server's data rather than on fixed delays. The private helpers at the end insert and read admin
 * rows.
 */
package com.alnerex.dooradmin.activity;

import static com.alnerex.dooradmin.activity.Steps.open;
import static com.alnerex.dooradmin.activity.Steps.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.view.message.MyManagementActivity;
import com.alnerex.dooradmin.view.search.SearchCommunityActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Admin jobs of the super admin: add an admin, choose the notice admin, grant open-record reading. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    /**
     * Opens each admin screen with the extras it reads, to show that each one starts; the add form
     * is tried with both community types.
     */
    @Test
    public void everyScreenOpens() {
        Steps.logIn();
        open(AddAdministratorActivity.class, new Intent().putExtra("community_type", 1));
        open(AddAdministratorActivity.class, new Intent().putExtra("community_type", 0));
        open(SearchCommunityActivity.class, new Intent().putExtra("type", 1).putExtra("with_unit", 0));
        open(AuthManagerActivity.class, new Intent().putExtra("community_id", 1L).putExtra("community_unit_id", 0L)
                .putExtra("name", "阳光花园"));
        open(OpenDoorRecordAuthActivity.class);
        open(OpenAdminActivity.class, new Intent().putExtra("C_ID", "1").putExtra("D_ID", "0").putExtra("C_TYPE", "1"));
    }

    @Test
    public void superAdminAddsACommunityAdminFoundBySearch() {
        Steps.logIn();
        SuperAdminActivity menu = open(SuperAdminActivity.class);
        menu.findViewById(R.id.view_add_admin).performClick();
        AddAdministratorActivity form = Steps.next(menu, AddAdministratorActivity.class);
        form.findViewById(R.id.ll_search).performClick();
        SearchCommunityActivity search = Steps.next(form, SearchCommunityActivity.class);
        // Inserts a village of type 2 whose name also matches the search, to show the community
        // search leaves it out; it is removed as soon as results arrive so other tests never see
        // it.
        JsonObject village = new JsonObject();
        village.addProperty("name", "阳光村");
        village.addProperty("type", 2);
        village.addProperty("street_id", 1111);
        StandIn.server().store().insert("communities", village);
        ((EditText) search.findViewById(R.id.edit_search_community)).setText("阳光");
        ListView results = search.findViewById(R.id.list_select);
        Await.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        StandIn.server().store().remove("communities", village);
        assertEquals("the 小区 search lists no 城中村", 1, results.getAdapter().getCount());
        // performItemClick with a null view fires the list's item-click listener for position 0.
        results.performItemClick(null, 0, 0);
        Steps.returnTo(form, search);
        TextView community = form.findViewById(R.id.tv_community);
        // The chosen community's name and street fill in only after returning to the form.
        Await.until(() -> "阳光花园".contentEquals(community.getText()));
        assertEquals("粤海街道", ((TextView) form.findViewById(R.id.tv_street)).getText().toString());

        ((EditText) form.findViewById(R.id.et_phone)).setText("13600000111");
        ((EditText) form.findViewById(R.id.et_name)).setText("冯物业");
        // Typing the phone makes the form look the number up; the test waits until the server has
        // logged that request, then settles so the response is applied before the confirm button
        // is checked.
        Await.until(() -> Steps.sent("POST /user/get-by-mobile"));
        Steps.settle();
        assertTrue(form.findViewById(R.id.tv_confirm).isEnabled());
        form.findViewById(R.id.tv_confirm).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        // The server creates the new user on confirm; the admins table must then link that user to
        // community 1.
        Await.until(() -> StandIn.server().store().userByMobile("13600000111") != null);
        JsonObject user = StandIn.server().store().userByMobile("13600000111");
        assertEquals("冯物业", user.get("name").getAsString());
        assertTrue(StandIn.server().table("admins").stream().anyMatch(a -> a.get("user_id").getAsLong() == user.get("id").getAsLong()
                && a.get("community_id").getAsLong() == 1));
    }

    @Test
    public void anotherAdminIsChosenToReceiveNotices() {
        Steps.logIn();
        // Seeds a second admin of community 1 with notices off.
        long adminId = admin("13600000122", "郑管理");
        MyManagementActivity menu = open(MyManagementActivity.class, new Intent().putExtra("community_id", 1L)
                .putExtra("community_unit_id", 0L).putExtra("name", "阳光花园"));
        menu.findViewById(R.id.layout_setting_message).performClick();
        AuthManagerActivity screen = Steps.next(menu, AuthManagerActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv);
        // The list fills asynchronously; each row label is the name followed by the phone in
        // parentheses.
        Await.until(() -> rowWith(list, R.id.tv_name, "郑管理(13600000122)") != null);
        rowWith(list, R.id.tv_name, "郑管理(13600000122)").performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        // Choosing the new admin moves the notice flag: it turns on for that row and off for admin
        // row 1.
        Await.until(() -> adminRow(adminId).get("get_notices").getAsLong() == 1);
        assertEquals(0, adminRow(1).get("get_notices").getAsLong());
    }

    @Test
    public void openRecordReadingIsGrantedToAnAdmin() {
        Steps.logIn();
        long adminId = admin("13600000133", "何查看");
        SuperAdminActivity menu = open(SuperAdminActivity.class);
        menu.findViewById(R.id.view_open_data).performClick();
        OpenDoorRecordAuthActivity form = Steps.next(menu, OpenDoorRecordAuthActivity.class);
        ((EditText) form.findViewById(R.id.et_search)).setText("阳光花园");
        RecyclerView results = form.findViewById(R.id.rv);
        Await.until(() -> results.getAdapter().getItemCount() > 0);
        Steps.row(results, 0).performClick();
        TextView community = form.findViewById(R.id.tv_community);
        Await.until(() -> "阳光花园".contentEquals(community.getText()));
        // Delays /permission/managers by 2 s so the grant screen opens before its data arrives.
        StandIn.server().stall("/permission/managers", 2000);
        form.findViewById(R.id.tv_next).performClick();
        OpenAdminActivity grant = Steps.next(form, OpenAdminActivity.class);
        // A tap before the managers arrive does nothing.
        grant.findViewById(R.id.view_togo_makeic).performClick();
        // Lifts the delay so the managers request can complete.
        StandIn.server().stall("/permission/managers", 0);
        ListView managers = grant.findViewById(R.id.list_managers);
        Await.until(() -> managers.getAdapter() != null);
        assertEquals("the super admin's own reading is off until granted", R.mipmap.community_icon_multielect_norx,
                shadowOf(((ImageView) grant.findViewById(R.id.img_super_type)).getDrawable()).getCreatedFromResId());
        // Builds each row with getView and taps the manager whose user text starts with the seeded
        // phone; rows come from the adapter, so no layout pass is needed.
        for (int i = 0; i < managers.getAdapter().getCount(); i++) {
            View item = managers.getAdapter().getView(i, null, managers);
            if (((TextView) item.findViewById(R.id.tv_user_data)).getText().toString().startsWith("13600000133")) {
                item.findViewById(R.id.view_managers).performClick();
            }
        }
        grant.findViewById(R.id.view_togo_makeic).performClick();
        Steps.tapInDialog(R.id.view_yestime_button);
        // Granting sets read_open_door_record on the chosen admin, and admin row 1 also ends with
        // it set.
        Await.until(() -> adminRow(adminId).get("read_open_door_record").getAsLong() == 1);
        assertEquals(1, adminRow(1).get("read_open_door_record").getAsLong());
    }

    /**
     * Inserts a user and a type 1 admin row for community 1 with both flags at 0, and returns the
     * new admin's id from the Store.
     */
    private static long admin(String mobile, String name) {
        JsonObject user = StandIn.server().store().userForMobile(mobile, name);
        JsonObject a = new JsonObject();
        a.addProperty("user_id", user.get("id").getAsLong());
        a.addProperty("community_id", 1);
        a.addProperty("community_unit_id", 0);
        a.addProperty("type", 1);
        a.addProperty("get_notices", 0);
        a.addProperty("read_open_door_record", 0);
        return StandIn.server().store().insert("admins", a).get("id").getAsLong();
    }

    private static JsonObject adminRow(long id) {
        return StandIn.server().store().find("admins", id);
    }
}
