package com.alnerex.dooradmin.t4tmp;

import android.app.Activity;
import android.content.Intent;

import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.activity.*;
import com.alnerex.dooradmin.view.iccard.CheckInformationActivity;
import com.alnerex.dooradmin.view.message.MessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import app.common.CommunityPrefs;
import app.common.TokenStore;

@RunWith(RobolectricTestRunner.class)
public class ProbeT4Test {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void open() {
        TokenStore.saveToken(StandIn.server().tokenFor("13800000001"));
        CommunityPrefs.setCommunityId(1);
        CommunityPrefs.setCommunityType(1);
        CommunityPrefs.setCommunityUnitId(0);
        CommunityPrefs.setCommunityWholeName("阳光花园");
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();
        List<Intent> intents = new ArrayList<>();
        android.content.Context c = RuntimeEnvironment.getApplication();
        intents.add(new Intent(c, ICAuthActivity.class));
        intents.add(new Intent(c, CheckInformationActivity.class).putExtra("community_id", 1L).putExtra("community_unit_id", 1L).putExtra("ic_card_apply_id", "1"));
        intents.add(new Intent(c, RejectAuthActivity.class).putExtra("ic_card_apply_id", "1"));
        intents.add(new Intent(c, AddICActivity.class));
        intents.add(new Intent(c, ScopeActivity.class).putExtra("community_id", 1L).putExtra("community_unit_id", 1L).putExtra("key_list", "").putExtra("type", 1));
        intents.add(new Intent(c, MakeICActivity.class).putExtra("command", "1909").putExtra("type", 0).putExtra("ic_card_apply_id", "1"));
        intents.add(new Intent(c, AccreditActivity.class).putExtra("ic_card_apply_id", "1"));
        intents.add(new Intent(c, MainActivity.class));
        intents.add(new Intent(c, ShareKeyActivity.class));
        intents.add(new Intent(c, SmsYqActivity.class).putExtra("key_id", "1").putExtra("type", "1"));
        intents.add(new Intent(c, MyKeyActivity.class));
        intents.add(new Intent(c, SelectSiteActivity.class));
        intents.add(new Intent(c, SelectICActivity.class));
        intents.add(new Intent(c, SelectBlockActivity.class));
        intents.add(new Intent(c, SelectDanActivity.class).putExtra("DANYUANID", "1"));
        intents.add(new Intent(c, SelectRoomActivity.class).putExtra("XIAOQUID", "1").putExtra("X_TYPE", "1").putExtra("X_UNIT_ID", "0"));
        intents.add(new Intent(c, OpenDataActivity.class));
        intents.add(new Intent(c, GetUsersActivity.class).putExtra("name", "李住户"));
        intents.add(new Intent(c, MessageActivity.class).putExtra("community_id", 1L));
        intents.add(new Intent(c, PostNoticeActivity.class));
        intents.add(new Intent(c, NoticeDataActivity.class));
        intents.add(new Intent(c, UserNoticeActivity.class));
        intents.add(new Intent(c, ProcessRepairActivity.class).putExtra("show_type", "1"));
        intents.add(new Intent(c, RepairsActivity.class).putExtra("feedback_id", 1L));
        intents.add(new Intent(c, AddGuardNewActivity.class));
        intents.add(new Intent(c, UpgradeFirmwareActivity.class));
        intents.add(new Intent(c, RealUpgradeActivity.class));
        StringBuilder out = new StringBuilder();
        for (Intent i : intents) {
            try {
                Class<? extends Activity> t = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
                Activity a = Robolectric.buildActivity(t, i).setup().get();
                try { com.alnerex.dooradmin.Await.until(() -> false); } catch (AssertionError e) { }
                out.append("OK ").append(t.getSimpleName()).append(" toast=").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
            } catch (Throwable e) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String[] lines = sw.toString().split("\n");
                out.append("FAIL ").append(i.getComponent().getShortClassName()).append('\n');
                for (int k = 0; k < Math.min(lines.length, 14); k++) out.append("   ").append(lines[k]).append('\n');
            }
        }
        System.out.println("PROBE\n" + out);
    }
}
