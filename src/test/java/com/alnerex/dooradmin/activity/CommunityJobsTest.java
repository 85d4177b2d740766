/*
 * Drives the community, area, unit, room and resident screens through their views and checks what
 * reaches the server by reading StandIn.server()'s tables and request log. Most tests log in
 * through Steps.logIn, open a screen, follow the screen it starts with Steps.next, and answer its
 * pickers and dialogs with pick and tapInDialog. The server is shared across tests, so each
 * assertion counts on data seeded there (community 1, units 1 and 2, residents, the admin's
 * communities) and on what earlier steps in the same test added. Waits go through Await.until
 * because replies arrive asynchronously.
 */
package com.alnerex.dooradmin.activity;

import static com.alnerex.dooradmin.activity.Steps.dialog;
import static com.alnerex.dooradmin.activity.Steps.open;
import static com.alnerex.dooradmin.activity.Steps.pick;
import static com.alnerex.dooradmin.activity.Steps.row;
import static com.alnerex.dooradmin.activity.Steps.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.StandIn;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.CommunityPrefs;
import app.common.TokenStore;

/** Community, area, unit and room jobs, driven from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    @BeforeClass
    public static void server() {
        // Called here so the server is running before any test opens a screen; the tests call
        // StandIn.server() again later to read back the same server's tables.
        StandIn.server();
    }

    @Test
    public void everyScreenOpens() {
        Steps.logIn();
        open(MyAdminActivity.class);
        open(SuperAdminActivity.class);
        open(AddAreaNewActivity.class);
        // Each screen is opened with the extras it reads on start: the ids it loads for and the
        // names it shows.
        open(SelectUnitActivity.class, new Intent().putExtra("community_id", 1L).putExtra("community_type", 1));
        open(SelectRoomNewActivity.class, new Intent().putExtra("community_unit_id", 1L));
        open(AccreditUserActivity.class);
        open(UnitDetailsActivity.class, new Intent().putExtra("unit_id", "1").putExtra("unit_name", "1栋"));
        open(RedactActivity.class, new Intent().putExtra("unit_name", "1栋").putExtra("room_name", "101")
                .putExtra("user_name", "李住户").putExtra("user_phone", "13900000002").putExtra("room_id", "1")
                .putExtra("user_id", "2").putExtra("user_community_id", "1"));
        open(DeployActivity.class);
        open(KeyConfigActivity.class);
        open(ICConfigActivity.class);
        // KeyOptionActivity and ICOptionActivity read the same extras, so one Intent serves both.
        Intent option = new Intent().putExtra("x_id", "1").putExtra("x_type", "1").putExtra("d_id", "0")
                .putExtra("x_name", "阳光花园");
        open(KeyOptionActivity.class, option);
        open(ICOptionActivity.class, option);
    }

    @Test
    public void popupSwitchesTheCommunityAndLoadsItsPermission() {
        // This test saves the token for Steps.ADMIN itself instead of calling Steps.logIn, so
        // MainActivity starts with the title asserted next, which is shown before any community
        // has been chosen.
        TokenStore.saveToken(StandIn.server().tokenFor(Steps.ADMIN));
        MainActivity main = open(MainActivity.class);
        TextView title = main.findViewById(R.id.tv_block_name);
        assertEquals("请选择小区", title.getText().toString());
        // The click is repeated until a popup exists, because taps made before the community list
        // has loaded may show nothing.
        Await.until(() -> {
            main.findViewById(R.id.view_home_select).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View first = row(popup.getContentView().findViewById(R.id.rv_community), 0);
        assertEquals("阳光花园", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.performClick();
        // The choice is stored in CommunityPrefs at once, but the title and the permission request
        // follow asynchronously, so the next checks wait for both.
        assertEquals(1, CommunityPrefs.getCommunityId());
        Await.until(() -> "阳光花园".contentEquals(title.getText()) && sent("GET /permission/has-permission"));
        // The permission value comes from the server's reply to has-permission, which is why it is
        // checked only after that request was seen.
        assertEquals("the super admin may read open records", 1, CommunityPrefs.getReadOpenDoorRecord());
    }

    @Test
    public void myAdminListChoosesTheCommunity() {
        TokenStore.saveToken(StandIn.server().tokenFor(Steps.ADMIN));
        MyAdminActivity activity = open(MyAdminActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_community);
        // Waiting for at least two rows is needed because row 1, not row 0, is community 1.
        Await.until(() -> list.getAdapter().getItemCount() >= 2);
        row(list, 1).performClick();
        assertEquals(1, CommunityPrefs.getCommunityId());
        assertEquals("阳光花园", CommunityPrefs.getCommunityWholeName());
        // Picking a community both stores it and finishes the list screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void superAdminAddsACommunityWithAUnit() {
        Steps.logIn();
        SuperAdminActivity menu = open(SuperAdminActivity.class);
        menu.findViewById(R.id.view_add_area).performClick();
        AddAreaNewActivity activity = Steps.next(menu, AddAreaNewActivity.class);
        // The confirm view stays disabled until the form is complete.
        assertFalse("nothing to add yet", activity.findViewById(R.id.tv_confirm).isEnabled());
        activity.findViewById(R.id.fl_address).performClick();
        Steps.awaitPicker();
        // pick(0, 0, 0) takes the first entry of each of the picker's three columns, and the
        // asserted address joins those three names.
        pick(0, 0, 0);
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        activity.findViewById(R.id.fl_street).performClick();
        Steps.awaitPicker();
        pick(0);
        activity.findViewById(R.id.fl_community_type).performClick();
        // No awaitPicker before this pick, unlike the address and street pickers.
        pick(0);
        ((EditText) activity.findViewById(R.id.et_community_name)).setText("绿洲小区");
        // Row 0 of the unit list opens the unit-name dialog, whose OK stays disabled while the
        // name is empty.
        row(activity.findViewById(R.id.rv), 0).performClick();
        assertFalse("no empty unit", dialog().findViewById(R.id.tv_ok).isEnabled());
        ((EditText) dialog().findViewById(R.id.et_unit)).setText("A座");
        Steps.tapInDialog(R.id.tv_ok);
        assertTrue(activity.findViewById(R.id.tv_confirm).isEnabled());
        activity.findViewById(R.id.tv_confirm).performClick();
        // The form's confirm view opens a confirmation dialog; the community is sent only when
        // that dialog's confirm is tapped.
        Steps.tapInDialog(R.id.tv_confirm);
        Await.until(() -> StandIn.server().table("communities").stream().anyMatch(c -> c.get("name").getAsString().equals("绿洲小区")));
        JsonObject added = StandIn.server().table("communities").stream()
                .filter(c -> c.get("name").getAsString().equals("绿洲小区")).findFirst().get();
        // 1111 is the street_id that the first street choice leads to, so this checks the picked
        // street was sent with the community.
        assertEquals(1111, added.get("street_id").getAsLong());
        // The new unit must belong to the community just created, matched by the id the server
        // gave it.
        assertTrue(StandIn.server().table("units").stream().anyMatch(u -> u.get("name").getAsString().equals("A座")
                && u.get("community_id").getAsLong() == added.get("id").getAsLong()));
    }

    @Test
    public void unitPickerReturnsATypedNewUnitAndRoomPickerAListedRoom() {
        Steps.logIn();
        SelectUnitActivity units = open(SelectUnitActivity.class, new Intent().putExtra("community_id", 1L).putExtra("community_type", 1));
        units.findViewById(R.id.tv_input_name).performClick();
        ((EditText) dialog().findViewById(R.id.et_name)).setText("9栋");
        Steps.tapInDialog(R.id.tv_ok);
        // Confirming a typed name finishes the picker once the server has created the unit; the
        // result carries the new unit's name and id, and the id is then looked up in the server's
        // units table.
        Await.until(units::isFinishing);
        Intent unit = shadowOf(units).getResultIntent();
        assertEquals("9栋", unit.getStringExtra("community_unit_name"));
        long unitId = unit.getLongExtra("community_unit_id", 0);
        assertTrue(StandIn.server().table("units").stream().anyMatch(u -> u.get("id").getAsLong() == unitId
                && u.get("name").getAsString().equals("9栋")));

        // Unit 2's first room tag is room 201, whose id in the seeded data is 3; a tap returns
        // both as an OK result.
        SelectRoomNewActivity rooms = open(SelectRoomNewActivity.class, new Intent().putExtra("community_unit_id", 2L));
        TagFlowLayout tags = rooms.findViewById(R.id.flow_layout);
        Await.until(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rooms).getResultCode());
        assertEquals("201", shadowOf(rooms).getResultIntent().getStringExtra("room_name"));
        assertEquals(3, shadowOf(rooms).getResultIntent().getLongExtra("room_id", 0));
    }

    @Test
    public void unitResidentsAreEditedFrozenRestoredAndRemoved() {
        Steps.logIn();
        // A resident for user 1 in room 2 is inserted here so the removal at the end deletes this
        // row and not seeded data; its generated id is kept to check that.
        JsonObject leaving = new JsonObject();
        leaving.addProperty("user_id", 1);
        leaving.addProperty("room_id", 2);
        leaving.addProperty("status", 1);
        leaving.addProperty("expired_time", 0);
        long leavingId = StandIn.server().store().insert("residents", leaving).get("id").getAsLong();
        AccreditUserActivity unitsScreen = open(AccreditUserActivity.class);
        assertEquals("阳光花园楼栋列表", ((TextView) unitsScreen.findViewById(R.id.tv_xiaoqu_name)).getText().toString());
        GridView grid = unitsScreen.findViewById(R.id.gv_user);
        Await.until(() -> grid.getAdapter() != null);
        // Tapping the first unit's icon in the grid opens UnitDetailsActivity for that unit.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_unit_icon).performClick();
        UnitDetailsActivity details = Steps.next(unitsScreen, UnitDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.rv);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        // Tapping a room row expands it, so its resident appears as the next row.
        row(list, 0).performClick();
        View resident = row(list, 1);
        assertEquals("李住户", ((TextView) resident.findViewById(R.id.tv_user_name)).getText().toString());

        String validity = ((TextView) resident.findViewById(R.id.tv_validate_time)).getText().toString();
        resident.findViewById(R.id.tv_edit).performClick();
        RedactActivity redact = Steps.next(details, RedactActivity.class);
        // The edit page shows the validity from the list but keeps submit disabled until a new
        // date is chosen.
        assertFalse("no submit before a date is chosen", redact.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("the edit page shows the current validity", validity,
                ((TextView) redact.findViewById(R.id.tv_user_time)).getText().toString());
        redact.findViewById(R.id.view_time_time).performClick();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // The first NumberPicker in the date dialog is set to next year, and the dialog's confirm
        // button is found by its text and tapped.
        Steps.find(dialog().getWindow().getDecorView(), NumberPicker.class).get(0).setValue(nextYear);
        for (Button b : Steps.find(dialog().getWindow().getDecorView(), Button.class)) {
            if ("确定".contentEquals(b.getText())) b.performClick();
        }
        redact.findViewById(R.id.btn_submit).performClick();
        // Submitting opens a confirmation dialog; the server is updated only after that dialog's
        // button is tapped.
        Steps.tapInDialog(R.id.view_yestime_button);
        Await.until(redact::isFinishing);
        // Returning to the details screen makes it reload, so the row shows the saved date.
        Steps.returnTo(details, redact);
        String shown = ((TextView) row(list, 1).findViewById(R.id.tv_validate_time)).getText().toString();
        assertTrue(shown, shown.startsWith(String.valueOf(nextYear)));
        // expired_time is compared in seconds, so the saved date must lie in the future.
        assertTrue(resident(1).get("expired_time").getAsLong() > System.currentTimeMillis() / 1000);

        row(list, 1).findViewById(R.id.tv_disable).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        // Disabling a resident sets status 3 and enabling it sets status 1 again; each change
        // waits for the server row.
        Await.until(() -> resident(1).get("status").getAsLong() == 3);
        row(list, 1).findViewById(R.id.tv_enable).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        Await.until(() -> resident(1).get("status").getAsLong() == 1);

        // Expanding row 2 puts the inserted resident at row 3, the last row.
        row(list, 2).performClick();
        View last = row(list, 3);
        assertEquals("王管理", ((TextView) last.findViewById(R.id.tv_user_name)).getText().toString());
        TextView count = details.findViewById(R.id.tv_count);
        String before = count.getText().toString();
        last.findViewById(R.id.tv_remove).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        // The count text changing shows the list reloaded after removal; the server check then
        // confirms the inserted row is gone.
        Await.until(() -> !before.contentEquals(count.getText()));
        assertTrue(StandIn.server().table("residents").stream().noneMatch(r -> r.get("id").getAsLong() == leavingId));
    }

    @Test
    public void installerSavesKeyApplyOptionsForACommunity() {
        Steps.logIn();
        DeployActivity deploy = open(DeployActivity.class);
        deploy.findViewById(R.id.view_key_pz).performClick();
        KeyConfigActivity config = Steps.next(deploy, KeyConfigActivity.class);
        // Next stays disabled until area, street and community have all been picked.
        assertFalse("no community chosen yet", config.findViewById(R.id.tv_next).isEnabled());
        config.findViewById(R.id.fl_area).performClick();
        Steps.awaitPicker();
        pick(0, 0, 0);
        config.findViewById(R.id.fl_street).performClick();
        Steps.awaitPicker();
        pick(0);
        config.findViewById(R.id.fl_community).performClick();
        Steps.awaitPicker();
        pick(0);
        assertEquals("阳光花园", ((TextView) config.findViewById(R.id.tv_community)).getText().toString());
        config.findViewById(R.id.tv_next).performClick();
        KeyOptionActivity option = Steps.next(config, KeyOptionActivity.class);
        // The option screen loads the community's current options; settle lets that reply reach
        // the views before they are tapped.
        Await.until(() -> sent("GET /community/option"));
        Steps.settle();
        option.findViewById(R.id.img_notice2).performClick();
        // The add panel stays hidden until tv_tj is tapped; its yes button saves and finishes the
        // option screen.
        assertEquals(View.GONE, option.findViewById(R.id.view_add_show).getVisibility());
        option.findViewById(R.id.tv_tj).performClick();
        assertEquals(View.VISIBLE, option.findViewById(R.id.view_add_show).getVisibility());
        option.findViewById(R.id.view_yesadd_button).performClick();
        Await.until(option::isFinishing);
        JsonObject saved = StandIn.server().table("community_options").stream()
                .filter(o -> o.get("type").getAsString().equals("key_apply") && o.get("community_id").getAsLong() == 1).findFirst().get();
        // The saved key_apply row for community 1 shows the options as they stood after the single
        // toggle: occupation 0 and id_card 1.
        assertEquals(0, saved.get("occupation").getAsLong());
        assertEquals(1, saved.get("id_card").getAsLong());
        // Returning the option screen's result to the config screen makes the config screen finish
        // too.
        Steps.returnTo(config, option);
        assertTrue(config.isFinishing());
    }

    private static JsonObject resident(long id) {
        // get() throws when no resident has this id.
        return StandIn.server().table("residents").stream().filter(r -> r.get("id").getAsLong() == id).findFirst().get();
    }
}
