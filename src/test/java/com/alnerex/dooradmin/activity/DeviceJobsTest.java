package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.bean.UpgradeData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.common.CommunityPrefs;
import stubserver.Store;

/** Devices: installing a lock (its server part) and the firmware upgrade list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void everyScreenOpens() {
        assertFalse(Screens.open(AddGuardNewActivity.class).isFinishing());
        assertFalse(Screens.open(UpgradeFirmwareActivity.class).isFinishing());
    }

    @Test
    public void installedLockIsStoredAndAMissingLockIsReported() {
        int locks = StandIn.server().table("locks").size();
        AddGuardNewActivity install = Screens.open(AddGuardNewActivity.class);
        install.findViewById(R.id.tv_select_gate_mode).performClick();
        install.findViewById(R.id.tv_loop_confirm).performClick();
        Drive.until(() -> ((TextView) install.findViewById(R.id.tv_select_remark_title)).getText().toString().equals("备注名称(选填)"));
        install.findViewById(R.id.btn_next).performClick();

        Drive.until(() -> StandIn.server().table("locks").size() == locks + 1);
        JsonObject lock = StandIn.server().table("locks").get(locks);
        assertEquals(1, Store.num(lock, "community_id"));
        assertEquals(1, Store.num(lock, "door_type"));
        assertEquals("小区大门", Store.str(lock, "type_name"));
        // No lock answers the 5 s scan: the error is reported to the server.
        Drive.until(() -> StandIn.server().requests().contains("POST /lock/install-lock-error"));
        JsonObject report = StandIn.server().store().first("device_reports", r -> Store.str(r, "error_number").equals("80"));
        assertNotNull("error 80 reported", report);
    }

    @Test
    public void upgradeListShowsOutdatedLocksAndOpensTheUpgrade() {
        JsonObject community = new JsonObject();
        community.addProperty("name", "明月小区");
        community.addProperty("type", 1);
        long communityId = Store.num(StandIn.server().store().insert("communities", community), "id");
        JsonObject lock = new JsonObject();
        lock.addProperty("community_id", communityId);
        lock.addProperty("door_type", 1);
        lock.addProperty("type_name", "小区大门");
        lock.addProperty("remarks", "北门");
        lock.addProperty("device_id", "D0000009");
        lock.addProperty("mac", "C8:FD:19:00:00:09");
        lock.addProperty("hardware_version", "1.0");
        lock.addProperty("software_version", "1.0");
        long lockId = Store.num(StandIn.server().store().insert("locks", lock), "id");
        CommunityPrefs.setCommunityId(communityId);

        UpgradeFirmwareActivity list = Screens.open(UpgradeFirmwareActivity.class);
        RecyclerView locks = list.findViewById(R.id.rv_upgrade);
        Drive.until(() -> locks.getAdapter().getItemCount() == 1);
        Drive.row(locks, 0).findViewById(R.id.btn_upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        Intent upgrade = Screens.started(RealUpgradeActivity.class);
        UpgradeData.DataBean bean = upgrade.getParcelableExtra("upgrade_data");
        assertEquals(String.valueOf(lockId), bean.getLock_id());
        assertEquals("C8:FD:19:00:00:09", bean.getMac());
        assertFalse(Screens.open(RealUpgradeActivity.class, upgrade).isFinishing());
        assertTrue(StandIn.server().requests().contains("GET /lock-upgrade"));
    }
}
