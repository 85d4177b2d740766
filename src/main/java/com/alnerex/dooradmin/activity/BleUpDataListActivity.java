/*
 * Fetches the hardware upgrade list each time the screen resumes and shows it, or an empty
 * placeholder if the list is empty. A tap on a row opens BleUpDataActivity with that device's
 * details passed as intent extras. The request sends different parameters depending on the user
 * type. The same resume step also checks for Bluetooth LE support and asks the system to turn
 * Bluetooth on, and onActivityResult opens a settings dialog if the user declines. The server
 * reply is kept in upgradeData, which the success callbacks write and the row adapter reads on
 * every call.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.UpgradeBean;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;
import api.HttpHelper;

import java.util.HashMap;

public class BleUpDataListActivity extends BaseActivity {
    /**
     * upgradeData is replaced on every successful fetch, and UpgradeAdapter2 reads it live, so the
     * adapter is only attached once it has been set.
     */
    private UpgradeBean upgradeData, upgradeBackup;
    private ListView upgradeListView;
    private BluetoothAdapter bluetoothAdapter;
    public HashMap<String, String> extras = new HashMap<>();
    /**
     * Marks the enable-Bluetooth prompt so its result can be recognised in onActivityResult.
     */
    private int requestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatalist);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume refetches the list and repeats the Bluetooth check, for
        // example after returning from the upgrade screen.
        initPageName();
    }

    private void initPageName() {
        // User type 1 sends only token and community_id, while every other type also sends
        // unit_id.
        if (CommunityPrefs.getUserType() == 1) {
            HttpHelper.getData(UpgradeBean.class,
                    "https://api.doorservice.example/lock/hardware-upgrade-list",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String successMsg) {

                            upgradeData = (UpgradeBean) data;
                            // Zero devices hides the list and shows the no-data view, and any
                            // other count does the reverse, so the two views are never shown
                            // together.
                            if ((upgradeData.getData().size() == 0)) {
                                findViewById(R.id.list_ble_updata).setVisibility(View.GONE);
                                findViewById(R.id.view_no_data).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.list_ble_updata).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_no_data).setVisibility(View.GONE);
                            }
                            // A new adapter is attached after upgradeData is assigned, because
                            // getCount and getView read that field directly.
                            upgradeListView.setAdapter(new UpgradeAdapter2());
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // A failure is only logged, so whatever list was attached before stays
                            // on screen.
                            Log.d("daleita", "你又报错了吗");
                        }
                    });
        } else {
            HttpHelper.getData(UpgradeBean.class,
                    "https://api.doorservice.example/lock/hardware-upgrade-list",
                    new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                            .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                            .getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String successMsg) {
                            upgradeData = (UpgradeBean) data;
                            if ((upgradeData.getData().size() == 0)) {
                                findViewById(R.id.list_ble_updata).setVisibility(View.GONE);
                                findViewById(R.id.view_no_data).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.list_ble_updata).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_no_data).setVisibility(View.GONE);
                            }
                            upgradeListView.setAdapter(new UpgradeAdapter2());
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            Log.d("daleita", "你又报错了吗");
                        }
                    });
        }
        // The Bluetooth check runs whatever happens to the list request.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Missing Bluetooth LE support only shows a toast, and the enable check below still runs.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(AppInitModule.getApplication(), "当前设备不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
        }
        // A null adapter is handled the same way as a disabled one, by starting the system enable
        // prompt, and the answer comes back through onActivityResult.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, requestCode);
        }
    }

    private void initViews() {
        upgradeListView = findViewById(R.id.list_ble_updata);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("daleita", "你的返回值" + requestCode + "___" + resultCode);
        // The field is read through this because the parameter of the same name hides it. Only a
        // cancelled prompt opens the settings dialog, and RESULT_OK does nothing more.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_CANCELED) {
            AppUtils.showBluetoothSettingsDialog(BleUpDataListActivity.this);
        }
    }

    /**
     * Keeps no state of its own and reads the outer upgradeData on each call, so it shows whatever
     * the latest fetch stored.
     */
    public class UpgradeAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return upgradeData.getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call and ignores the recycled view, so each row is
            // rebuilt from the data.
            view = View.inflate(BleUpDataListActivity.this, R.layout.view_updata_item, null);
            // door_type 1 picks the gate icon and 2 the building-door icon. Any other value, such
            // as 0 or 3, falls through to the shop-door icon.
            if (upgradeData.getData().get(i).getDoor_type() == 1) {
                ((ImageView) view.findViewById(R.id.img_door_icon)).setImageResource(R.mipmap.icon_the_gatex);
            } else if (upgradeData.getData().get(i).getDoor_type() == 2) {
                ((ImageView) view.findViewById(R.id.img_door_icon)).setImageResource(R.mipmap.icon_building_doorx);
            } else {
                ((ImageView) view.findViewById(R.id.img_door_icon)).setImageResource(R.mipmap.icon_shop_doorx);
            }
            ((TextView) view.findViewById(R.id.tv_ble_name)).setText(upgradeData.getData().get(i).getShow_name());
            ((TextView) view.findViewById(R.id.tv_ble_bz)).setText(upgradeData.getData().get(i).getRemarks());
            // The final position i is captured so the click opens the device for the row that was
            // tapped.
            view.findViewById(R.id.view_goto_updata).setOnClickListener(v -> {
                openUpgrade(i, v);
            });
            return view;
        }

        /**
         * The extra names are the contract with BleUpDataActivity. Renaming one here breaks the
         * hand-off unless the reading side changes too.
         */
        private void openUpgrade(int i, View v) {
            //这里我们需要把这个设备的mac地址传过去
            Intent intent = new Intent(BleUpDataListActivity.this, BleUpDataActivity.class);
            // Each value comes from the record at position i, so tapping row 0 sends row 0's mac,
            // device_id and the rest.
            intent.putExtra("mac", upgradeData.getData().get(i).getMac());
            intent.putExtra("device_id", upgradeData.getData().get(i).getDevice_id());
            intent.putExtra("download_url", upgradeData.getData().get(i).getDownload_url());
            intent.putExtra("last_software_version", upgradeData.getData().get(i).getLast_software_version());
            intent.putExtra("hardware_version", upgradeData.getData().get(i).getHardware_version());
            intent.putExtra("old_software_version", upgradeData.getData().get(i).getOld_software_version());
            intent.putExtra("key_id", upgradeData.getData().get(i).getKey_id());
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set through setContentView in onCreate, and this override returns 0.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        // Returns null, so the activity works with no presenter.
        return null;
    }
}
