/*
 * Walks a resident through My keys to apply for a room key and for an IC card, then reads the
 * server's store to check what each application saved. A third test checks the block search list
 * against places seeded into PoiSearch. Each application test creates a resident and logs in with
 * a server token, picks the community by address wheels or by search, fills the form the server
 * configured (choosing unit and room on separate tag screens), and taps apply. Screens are closed
 * after every test.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.common.TokenStore;
import stubserver.Store;
import stubserver.StubServer;

/**
 * A resident's applications from My keys: a key for a room (the address wheels down to the
 * community, then unit and room pickers) and an IC card (the community found by search). The
 * server then holds each application.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyApplyJobsTest {
    /**
     * Set once before any test runs and shared by all of them.
     */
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
    public void aKeyApplicationForARoomReachesTheServer() {
        // Each test uses its own mobile, so the resident's rows are found by user id alone.
        long user = resident("13500000071");
        MyKeyActivity mine = Steps.open(MyKeyActivity.class);
        mine.findViewById(R.id.view_apply_key).performClick();
        SelectSiteActivity site = Steps.next(mine, SelectSiteActivity.class);
        // The three wheels are confirmed in order, each only once its confirm button is visible.
        for (int confirm : new int[]{R.id.tv_sheng_queding, R.id.tv_shi_queding, R.id.tv_qu_queding}) {
            confirm(site, confirm);
        }
        // The three confirmed wheels read as one joined place name.
        assertEquals("广东省深圳市南山区", text(site, R.id.tv_suozaiquyu));
        site.findViewById(R.id.view_jiedao).performClick();
        confirm(site, R.id.tv_jie_queding);
        assertEquals("粤海街道", text(site, R.id.tv_jiedao));
        site.findViewById(R.id.view_xiaoqu_item).performClick();
        confirm(site, R.id.tv_xiaoququ_queding);
        assertEquals("阳光花园", text(site, R.id.tv_sousuoxiaoqu));

        // This community's form has three rows: unit, room and name.
        ListView form = formOf(site, 3);
        row(form, 0).findViewById(R.id.view_apply_item).performClick();
        SelectRoomActivity units = Steps.next(site, SelectRoomActivity.class);
        tapTag(units, "1栋");
        Steps.returnTo(site, units);
        // Back on the site screen, the form's first row must show the chosen unit.
        Await.until(() -> "1栋".equals(row(form, 0).<TextView>findViewById(R.id.tv_apply_item).getText().toString()));
        row(form, 1).findViewById(R.id.view_apply_item).performClick();
        SelectDanActivity rooms = Steps.next(site, SelectDanActivity.class);
        tapTag(rooms, "102");
        Steps.returnTo(site, rooms);
        Await.until(() -> "102".equals(row(form, 1).<TextView>findViewById(R.id.tv_apply_item).getText().toString()));
        row(form, 2).<EditText>findViewById(R.id.ed_apply).setText("赵新户");

        site.findViewById(R.id.view_key_layout).performClick();
        // Applying before an identity is chosen is refused with this toast.
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        site.findViewById(R.id.view_user_type1).performClick();
        site.findViewById(R.id.view_key_layout).performClick();
        // The toast follows the server's answer, so the store is read only after it.
        Await.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject held = server.store().first("residents", r -> Store.num(r, "user_id") == user);
        // The chosen room is stored as room_id 2, with the application at status 0.
        assertEquals(2, Store.num(held, "room_id"));
        assertEquals(0, Store.num(held, "status"));
        // The name typed in the form is also written to the resident's user record.
        assertEquals("赵新户", Store.str(server.store().find("users", user), "name"));
    }

    @Test
    public void anIcCardApplicationForAFoundCommunityReachesTheServer() {
        long user = resident("13500000072");
        MyKeyActivity mine = Steps.open(MyKeyActivity.class);
        // The right-hand button inside title_layout opens the IC card screen.
        mine.findViewById(R.id.title_layout).findViewById(R.id.tv_title_right).performClick();
        SelectICActivity ic = Steps.next(mine, SelectICActivity.class);
        ((EditText) ic.findViewById(R.id.ed_select_site)).setText("阳光");
        ListView found = ic.findViewById(R.id.list_select_sou);
        // Typing runs the community search, and exactly one community must match.
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).findViewById(R.id.item_neardy_onclick).performClick();
        // Picking the result fills in its street without any wheel.
        assertEquals("粤海街道", text(ic, R.id.tv_jiedao));

        // The IC form has six rows, the last one set through a wheel.
        ListView form = formOf(ic, 6);
        row(form, 0).findViewById(R.id.view_apply_item).performClick();
        SelectRoomActivity units = Steps.next(ic, SelectRoomActivity.class);
        tapTag(units, "2栋");
        Steps.returnTo(ic, units);
        Await.until(() -> "2栋".equals(row(form, 0).<TextView>findViewById(R.id.tv_apply_item).getText().toString()));
        row(form, 1).findViewById(R.id.view_apply_item).performClick();
        SelectDanActivity rooms = Steps.next(ic, SelectDanActivity.class);
        tapTag(rooms, "201");
        Steps.returnTo(ic, rooms);
        Await.until(() -> "201".equals(row(form, 1).<TextView>findViewById(R.id.tv_apply_item).getText().toString()));
        row(form, 2).<EditText>findViewById(R.id.ed_apply).setText("钱卡户");
        row(form, 3).<EditText>findViewById(R.id.ed_apply).setText("440300199001011234");
        row(form, 4).<EditText>findViewById(R.id.ed_apply).setText("工程师");
        ic.findViewById(R.id.view_user_type2).performClick();
        ic.findViewById(R.id.view_key_layout).performClick();
        // With the last row still unset, the app refuses with this toast.
        assertEquals("请先补全资料", ShadowToast.getTextOfLatestToast());
        // Row 5 opens a wheel, and its confirm sets the blood type checked below as A.
        row(form, 5).findViewById(R.id.view_apply_item).performClick();
        ic.findViewById(R.id.tv_xuexing_queding).performClick();
        ic.findViewById(R.id.view_key_layout).performClick();

        Await.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject held = server.store().first("ic_applies", a -> Store.num(a, "user_id") == user);
        assertEquals(3, Store.num(held, "room_id"));
        // The IC application keeps both the room and its unit id.
        assertEquals(2, Store.num(held, "community_unit_id"));
        assertEquals("钱卡户", Store.str(held, "name"));
        assertEquals("440300199001011234", Store.str(held, "id_card"));
        assertEquals("A", Store.str(held, "blood_type"));
        assertEquals(0, Store.num(held, "status"));
    }

    @Test
    public void blockSearchListsTheMapsPlacesForTheTypedName() {
        // The map search is given two places; after the typed text, the list must hold one row.
        PoiSearch.setPois(Arrays.asList(new PoiItem("阳光花园"), new PoiItem("海景湾")));
        SelectBlockActivity block = Steps.open(SelectBlockActivity.class);
        ((EditText) block.findViewById(R.id.ed_search_block)).setText("阳光");
        ListView places = block.findViewById(R.id.list_select_block);
        Await.until(() -> places.getAdapter().getCount() == 1);
        assertEquals("阳光花园", ((TextView) places.getAdapter().getView(0, null, places)
                .findViewById(R.id.tv_site_text)).getText().toString());
        assertEquals(View.VISIBLE, places.getVisibility());

        // The adapter already holds one place; this waits for the list to lay it out as a child
        // view.
        Drive.until(() -> places.getChildCount() == 1);
        ((EditText) block.findViewById(R.id.ed_search_block)).setText("  "); // a failed search (1901)
        // The failed search clears the rows on screen.
        Drive.until(() -> places.getChildCount() == 0);
    }

    /** A new resident with no name yet, logged in. */
    private static long resident(String mobile) {
        // The server's user for this mobile; saving its token makes the app logged in as that
        // user.
        long id = Store.num(server.store().userForMobile(mobile, ""), "id");
        TokenStore.saveToken(server.tokenFor(mobile));
        return id;
    }

    /** Waits for a wheel's confirm button (shown once its list came from the server) and taps it. */
    private static void confirm(Activity screen, int id) {
        Await.until(() -> screen.findViewById(id).getVisibility() == View.VISIBLE);
        screen.findViewById(id).performClick();
    }

    /** The application form the server configured for the chosen community, once it has this many rows. */
    private static ListView formOf(Activity screen, int rows) {
        ListView form = screen.findViewById(R.id.list_apply_config);
        // The wait continues while the adapter is null or holds any other row count.
        Await.until(() -> form.getAdapter() != null && form.getAdapter().getCount() == rows);
        return form;
    }

    private static View row(ListView form, int position) {
        // Builds a fresh row view from the adapter, not the child on screen, so it shows the
        // adapter's current data even before layout.
        return form.getAdapter().getView(position, null, form);
    }

    private static void tapTag(Activity picker, String name) {
        TagFlowLayout tags = picker.findViewById(R.id.id_flowlayout);
        // Waits until at least one tag is laid out.
        Await.until(() -> tags.getChildCount() > 0);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            if (name.equals(tagText(tag))) {
                tag.performClick();
                // A picker must finish itself once a tag is chosen.
                assertTrue(picker.isFinishing());
                return;
            }
        }
        // If no tag has exactly this text, the test fails.
        throw new AssertionError("no tag " + name);
    }

    private static String tagText(View tag) {
        // A tag is either a TextView or holds one, and the first TextView inside is read; null or
        // empty text becomes the empty string.
        TextView label = tag instanceof TextView ? (TextView) tag : Steps.find(tag, TextView.class).get(0);
        return TextUtils.isEmpty(label.getText()) ? "" : label.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
