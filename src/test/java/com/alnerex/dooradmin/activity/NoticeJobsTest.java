/*
 * Checks the notice and message screens against the server from StandIn.server(). Drive.logIn()
 * runs before each test and Screens.closeAll() after it. The tests cover: each screen opening
 * without finishing; MainActivity's bell switching to its new-message icon and back once the
 * message centre has been opened; a posted notice being stored and listed in NoticeDataActivity;
 * BlockFragment's IC card tile showing the count of pending applications; and push settings in
 * UserNoticeActivity changing on the server only through the intended taps. The server's
 * requests() log shows which calls were made, and Drive.until waits for each condition.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.fragment.BlockFragment;
import com.alnerex.dooradmin.view.message.MessageActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Notices and messages: message centre and bell, posting a notice and its history, tile badges, push settings. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        assertFalse(Screens.open(MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("community_id", 1L)).isFinishing());
        assertFalse(Screens.open(PostNoticeActivity.class).isFinishing());
        assertFalse(Screens.open(NoticeDataActivity.class).isFinishing());
        assertFalse(Screens.open(UserNoticeActivity.class).isFinishing());
        // The kept older notice list takes the server's reply without failing.
        SmartRefreshLayout older = Screens.open(MessageNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MessageNewActivity.class).putExtra("community_id", 1L)).findViewById(R.id.refresh_layout);
        // The refresh layout returning to RefreshState.None after GET /notice shows the reply was
        // handled without leaving the list stuck refreshing.
        Drive.until(() -> StandIn.server().requests().contains("GET /notice") && older.getState() == RefreshState.None);
    }

    @Test
    public void bellShowsNewMessagesUntilTheMessageCentreIsOpened() {
        // A message row is inserted straight into the Store, so a new message exists before
        // MainActivity asks for it.
        JsonObject message = new JsonObject();
        message.addProperty("type", 3);
        message.addProperty("title", "钥匙申请");
        message.addProperty("content", "测试新消息");
        message.addProperty("community_id", 1);
        message.add("extra", new JsonObject());
        StandIn.server().store().insert("messages", message);

        MainActivity main = Screens.open(MainActivity.class);
        Drive.until(() -> bell(main) == R.mipmap.home_icon_news_selx);
        main.findViewById(R.id.img_home_notice).performClick();
        MessageActivity centre = Screens.openStarted(MessageActivity.class);
        ListView messages = centre.findViewById(R.id.list_message);
        Drive.until(() -> messages.getAdapter() != null && texts(messages).contains("测试新消息")
                && ((TextView) centre.findViewById(R.id.text_name)).getText().length() > 0);
        assertEquals("阳光花园", ((TextView) centre.findViewById(R.id.text_name)).getText().toString());

        // Only after the message centre's update-new-notice-class request has arrived does a new
        // MainActivity show the plain bell again.
        Drive.until(() -> StandIn.server().requests().contains("GET /notice/update-new-notice-class"));
        MainActivity again = Screens.open(MainActivity.class);
        Drive.until(() -> bell(again) == R.mipmap.home_icon_news_norx);
    }

    @Test
    public void postedNoticeIsHeldAndListedInItsHistory() {
        PostNoticeActivity post = Screens.open(PostNoticeActivity.class);
        // Posting stays disabled while the text field is empty.
        assertFalse(post.findViewById(R.id.tv_post).isEnabled());
        ((EditText) post.findViewById(R.id.et)).setText("周日下午电梯保养两小时");
        post.findViewById(R.id.tv_post).performClick();
        // Posting first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Drive.until(() -> StandIn.server().store().first("notices",
                n -> Store.str(n, "content").equals("周日下午电梯保养两小时")) != null);
        JsonObject held = StandIn.server().store().first("notices", n -> Store.str(n, "content").equals("周日下午电梯保养两小时"));
        // The stored notice carries community id 1.
        assertEquals(1, Store.num(held, "community_id"));
        Drive.until(() -> Drive.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的公告已经发送成功") != null);

        post.findViewById(R.id.tv_title_right).performClick();
        NoticeDataActivity history = Screens.openStarted(NoticeDataActivity.class);
        RecyclerView list = history.findViewById(R.id.rv);
        Drive.until(() -> list.getAdapter().getItemCount() > 0);
        boolean listed = false;
        // Every adapter position is checked, since the new notice need not be the first row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            listed |= Drive.withText(Drive.row(list, i), "周日下午电梯保养两小时") != null;
        }
        assertTrue("the history lists the new notice", listed);
    }

    @Test
    public void blockTilesShowThePendingCounts() {
        // The expected badge is counted from the Store: applications with status 0 in community 1.
        int pendingCards = StandIn.server().store().where("ic_applies",
                a -> Store.num(a, "status") == 0 && Store.num(a, "community_id") == 1).size();
        MainActivity main = Screens.open(MainActivity.class);
        BlockFragment block = null;
        // Keeps the last BlockFragment found. If there is none, block stays null and the next line
        // throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BlockFragment) {
                block = (BlockFragment) f;
            }
        }
        GridView tiles = block.getView().findViewById(R.id.grid_add_unit);
        // Waits for GET /notice/index and for the IC card tile's badge to be visible before its
        // number is read.
        Drive.until(() -> StandIn.server().requests().contains("GET /notice/index") && tile(tiles, "IC卡管理") != null
                && tile(tiles, "IC卡管理").findViewById(R.id.view_notice_index).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(pendingCards),
                ((TextView) tile(tiles, "IC卡管理").findViewById(R.id.tv_notice_index)).getText().toString());
    }

    @Test
    public void pushPreferenceSwitchedOffAndOnIsHeldByTheServer() {
        UserNoticeActivity settings = Screens.open(UserNoticeActivity.class);
        ImageView icCard = settings.findViewById(R.id.img_notice2);
        // The switch counts as on once its drawable was created from the on icon, which happens
        // only after the settings have loaded.
        Drive.until(() -> icCard.getDrawable() != null
                && shadowOf(icCard.getDrawable()).getCreatedFromResId() == R.mipmap.on_off_openx);
        // Earlier set-push-config posts are counted first, so the wait below sees only the post
        // caused by this tap.
        long posts = StandIn.server().requests().stream().filter("POST /notice/set-push-config"::equals).count();
        settings.findViewById(R.id.view_notice_type2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The tap itself sends the settings unchanged; the confirmation's change follows it.
        Drive.until(() -> StandIn.server().requests().stream().filter("POST /notice/set-push-config"::equals).count() > posts);
        confirm.findViewById(R.id.invite_dialog_start).performClick();
        Drive.until(() -> !confirm.isShowing()
                && Store.num(StandIn.server().store().first("push_configs", c -> Store.num(c, "user_id") == 1), "ic_card") == 0);
        JsonObject held = StandIn.server().store().first("push_configs", c -> Store.num(c, "user_id") == 1);
        // Switching ic_card off leaves user_apply on.
        assertEquals(1, Store.num(held, "user_apply"));

        // Switched on again with one tap, without a confirmation.
        settings.findViewById(R.id.view_notice_type2).performClick();
        Drive.until(() -> Store.num(StandIn.server().store().first("push_configs", c -> Store.num(c, "user_id") == 1), "ic_card") == 1);
    }

    @Test
    public void aTapBeforeThePushSettingsArriveSendsNothing() {
        // The get-push-config path is stalled with 1000 while the tap happens. The finally block
        // sets it back to 0 even when the wait fails, so the stall does not carry over to later
        // tests.
        StandIn.server().stall("/notice/get-push-config", 1000);
        try {
            UserNoticeActivity settings = Screens.open(UserNoticeActivity.class);
            settings.findViewById(R.id.view_notice_type1).performClick();
            ImageView apply = settings.findViewById(R.id.img_notice1);
            Drive.until(() -> shadowOf(apply.getDrawable()).getCreatedFromResId() == R.mipmap.on_off_openx);
        } finally {
            StandIn.server().stall("/notice/get-push-config", 0);
        }
        // Both flags are still 1 on the server, so the early tap changed nothing.
        JsonObject held = StandIn.server().store().first("push_configs", c -> Store.num(c, "user_id") == 1);
        assertEquals(1, Store.num(held, "ic_card"));
        assertEquals(1, Store.num(held, "repair_service"));
    }

    private static int bell(Activity main) {
        ImageView icon = main.findViewById(R.id.img_home_notice);
        // Returns the resource id the icon's drawable was created from, or 0 while no drawable is
        // set.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Builds each item afresh from the adapter instead of reading the GridView's children, so
     * tiles that have not been laid out are found too. Returns null when the adapter is unset or
     * no tile has the title.
     */
    private static View tile(GridView tiles, String title) {
        ListAdapter adapter = tiles.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, tiles);
            if (Drive.withText(v, title) != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView in every row, each followed by '|', so a single contains()
     * finds a message in any row. The adapter must already be set.
     */
    private static String texts(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), all);
        }
        return all.toString();
    }

    /**
     * Walks the view tree depth-first, collecting a view's own text before that of its children.
     */
    private static void collect(View v, StringBuilder all) {
        if (v instanceof TextView) {
            all.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), all);
            }
        }
    }
}
