/*
 * Runs a Bluetooth LE firmware upgrade for one lock. It reads the target MAC, device id, versions
 * and download URL from the intent, then matches that device against AppUtils.bleDevices or live
 * LE scan results, and starts the DownLoadBleBroadcastReceiver service with the URL. Once a GATT
 * connection exists, gattCallback finds the write and notify characteristics.
 * onCharacteristicChanged then acts as a state machine keyed on byte 2 of each notification: it
 * pairs, writes the packets from group and firmwareChunks, reconnects after the lock drops the
 * link, and reads the versions back. The flags reconnecting, versionQueryMode, versionsType and
 * wait, together with previousDevice, are shared between the scan code and the callbacks and
 * decide each branch. Every failure and the final result are posted to a server and shown in
 * dialogs that close the page.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommandCodec;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.recerver.DownLoadBleBroadcastReceiver;
import com.alnerex.dooradmin.views.MyListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Many fields are static, so the values from the latest intent replace earlier ones and are read
 * from GATT callback threads as well as the UI thread.
 */
public class BleUpDataActivity extends BaseActivity {

	private TextView statusText;

	/**
	 * Compared with the software version read back from the 02 reply: equal reports status "1",
	 * anything else reports "2".
	 */
	private static String lastSoftwareVersion;// 后台返回的最新软件版本号
	/**
	 * Each element is cast to byte[] and written as a whole: index 0 after a 16 reply ending in 01
	 * outside version mode, index 1 after an 08 reply.
	 */
	private static Object[] group;
	Timer timer = new Timer();
	Handler handler = new Handler();
	int iFoo = 0;
	int startType = 0;
	/**
	 * Index of the next firmwareChunks entry to send; it grows by one after each 0B packet and
	 * drives the progress percentage.
	 */
	int packetIndex = 0;
	private static String downloadUrl;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set to the connected device when a 03 reply arrives outside version mode. While it is
	 * non-null, scan results are only checked for this address to reconnect, and the not-found
	 * dialog is suppressed.
	 */
	private BluetoothDevice previousDevice;
	private String oldSoftwareVersion;// 旧软件版本号
	private static String hardwareVersion;// 硬件版本号
	private String keyId;// 后台数据 id
	private String softwareVersionRead;// 查询到的软件版本号
	private String hardwareVersionRead;// 查询的硬件版本号
	private MyListView deviceListView;
	/**
	 * Cleared at the start of every notification and set again by a 0C reply ending in 02. While
	 * true, a disconnect reconnects to targetDevice at once; while false, a disconnect shows error
	 * 38 unless versionsType is set.
	 */
	private boolean reconnecting = true; // true==重连,false==开始写升级包
	boolean deviceFound = false;// 是否找到对应的设备
	/**
	 * Both scanForDevices and onLeScan clear this before connecting to previousDevice, so the
	 * reconnect happens at most once across both paths.
	 */
	private boolean reconnectPending = true;
	/**
	 * Once true, a 16 reply ending in 01 sends the 01 query instead of writing group[0].
	 */
	private boolean versionQueryMode = false;// 判断是不是重新插入升级包的标志位
	/**
	 * Set to "08" before group[0] is written; an 08 reply writes group[1] only while it holds that
	 * value.
	 */
	private String wait = "";//判断回调的是哪一条指令
	/**
	 * Becomes true after a 02 reply is parsed. From then on a 03 reply sends a new 15 packet
	 * instead of 04 plus reconnect, and disconnects no longer raise error 38.
	 */
	private boolean versionsType = false;//判断查版本号的标志位，
	private boolean ready = false;
	private List<BluetoothDevice> foundDevices = new ArrayList<>();
	private Handler scanHandler = new Handler();
	private BleScanCallback scanCallback;
	/**
	 * Matched in onActivityResult to resume scanning after the user turns Bluetooth on.
	 */
	private int enableBtRequestCode = 200;
	/**
	 * The device whose address equals macAddress; every reconnect in onConnectionStateChange
	 * targets it.
	 */
	private BluetoothDevice targetDevice;
	private BluetoothGatt bluetoothGatt;
	/**
	 * The fff2 characteristic found in findCharacteristics. Every command goes through it, so it
	 * must be set before any notification branch writes.
	 */
	private BluetoothGattCharacteristic writeChar;
	private static String macAddress;
	private static String deviceId;
	/**
	 * 扫描超时时间
	 */
	int sum = 10;
	/**
	 * Counts down once per second after toggleScan posts it. It shows the not-found dialog and
	 * error 39 only if deviceFound is still false when the count hits zero.
	 */
	Runnable time = new Runnable() {
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void run() {
			sum--;
			if (sum == 0) {
				if (!deviceFound) {
					if (!isFinishing()) {
						showErrorDialog(BleUpDataActivity.this, "没找到对应设备，请确认在门锁附近！", "好的", "(错误码:39)");
						reportError("没找到对应设备，请确认在门锁附近！", "39");

					}
				}
			}

			// Reposts itself every second, so it keeps running until it is removed from handler.
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * Cleared on the first address match, so the download service is started only once even if the
	 * device is reported again.
	 */
	private boolean targetNotYetFound = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views come before the scan because scanForDevices writes statusText. Intent extras also
		// come before it, because macAddress is compared against each device.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata);
		initViews();
		readIntentExtras();
		initPageName();
	}


	private void initViews() {
		this.statusText = findViewById(R.id.tv_sj_type);
		// Publishes this instance through the static AppUtils.bleActivity field.
		AppUtils.bleActivity = this;
		// 断开蓝牙
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			Log.d("ble_update", "初始化了蓝牙设备");
		}

	}

	private void readIntentExtras() {
		macAddress = getIntent().getStringExtra("mac");
		deviceId=getIntent().getStringExtra("device_id");
		lastSoftwareVersion = getIntent().getStringExtra("last_software_version");
		downloadUrl = getIntent().getStringExtra("download_url");
		hardwareVersion = getIntent().getStringExtra("hardware_version");
		keyId = getIntent().getStringExtra("key_id");
		oldSoftwareVersion = getIntent().getStringExtra("old_software_version");
        Log.d("ble_update", "后台给的MAC地址:"+keyId);
	}


	public void initPageName() {
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		//判断设备是否支持蓝牙4.0
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(AppInitModule.getApplication(), "当前设备不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
		}
		// Scanning then resumes in onActivityResult, and only if the user accepts the enable
		// request.
		if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), enableBtRequestCode);
		} else {
			scanForDevices(2000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the user declines, nothing else runs and the page stays open with no scan.
		if (requestCode == enableBtRequestCode && resultCode == RESULT_OK) {
			scanForDevices(2000);
		}
	}

	/**
	 * Walks the shared AppUtils.bleDevices list rather than the radio. With previousDevice set, it
	 * only looks for that address to reconnect. Otherwise it collects devices whose name starts
	 * with AppUtils.appName and starts the download for the one matching macAddress.
	 */
	public void scanForDevices(long ms) {
		boolean fail = true;
		Log.e("ble_update", "BLE_LIST.size()= " + AppUtils.bleDevices.size());
		for (int i = 0; i < AppUtils.bleDevices.size(); i++) {
			BluetoothDevice device = AppUtils.bleDevices.get(i);
			if (device.getName() != null) {
				if (previousDevice != null) {
					if (previousDevice.getAddress().equals(device.getAddress())) {
						if (reconnectPending) {
							reconnectPending = false;
							Log.d("ble_update", "找到了之前被断开的设备" + device.getAddress());
							previousDevice = device;
							// Blocks the calling thread for 5 s before connecting. After a 03
							// reply this is the GATT callback thread.
							SystemClock.sleep(5000);
							Log.e("ble_update", "startScan1");
							bluetoothGatt = device.connectGatt(this, false, gattCallback);
						}
					}
				} else {
					Log.e("ble_update", "----------startScan()----------- device.getName()= " + device.getName() + " ,device= " + device);
					// 如果搜索到的是当前app名字开头的设设备，则添加到队列里
					if (device.getName().startsWith(AppUtils.appName) && !foundDevices.contains(device)) {
						Log.d("ble_update", "找到了示例锁" + device.getName() + device.getAddress());
						foundDevices.add(device);
						// Rechecks the whole list after each add; targetNotYetFound keeps the
						// match from firing twice.
						for (int h = 0; h < foundDevices.size(); h++) {
							if (macAddress.equals(foundDevices.get(h).getAddress()) && targetNotYetFound) {
								targetNotYetFound = false;
								Log.d("ble_update", "找到了后台给的mac地址门锁" + downloadUrl);
								targetDevice=foundDevices.get(h);
								deviceFound = true;
								statusText.setText("下载更新包中...");
								Intent intent = new Intent(BleUpDataActivity.this, DownLoadBleBroadcastReceiver.class);
								intent.putExtra("mDownloadUrl", downloadUrl);
								startService(intent);
								// The only place fail is cleared, so the dialog below appears
								// whenever no listed device matches macAddress.
								fail = false;//是true就提示失败
							}
						}
					}
				}
			}
		}
		// Example: the list holds two app-named locks and neither has macAddress, so fail stays
		// true and the dialog closes the page when tapped.
		if (fail && previousDevice == null) {
			showMessageDialog(this, "未搜索到设备,请确定设备安装完成", "好的");

		}
	}

	/**
	 * 提示信息弹窗，点击按钮关闭页面
	 */
	public void showMessageDialog(Context context, String text, String bottton) {
		Dialog dialog = new Dialog(context, R.style.Dialog);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_noble5, null);
		View viewButton = dialogView.findViewById(R.id.view_hitn_button);
		viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button ends the activity and then dismisses the dialog.
				finish();
				dialog.dismiss();

			}
		});
		TextView tv_text_data = dialogView.findViewById(R.id.tv_text_data);
		tv_text_data.setText(text);
		TextView tv_button = dialogView.findViewById(R.id.tv_button);
		tv_button.setText(bottton);
		dialog.setContentView(dialogView);
		ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
		// Stretches the dialog to the full screen width.
		layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
		dialogView.setLayoutParams(layoutParams);
		dialog.show();
	}


	/**
	 * Starts the time countdown and an LE scan that stops itself after 500 ms. With enable false
	 * it only stops the scan.
	 */
	private void toggleScan(boolean enable) {
		handler.postDelayed(time, 1000);
		Log.d("ble_update", "开始扫描蓝牙设备");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// A new callback is made on each call, so a later stop refers to the callback from the
			// latest call.
			scanCallback = new BleScanCallback() {
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				if (enable) {
					// Cleared so that devices seen in an earlier pass are judged again.
					foundDevices.clear();
					Log.d("ble_update", "至少我重新进来了");
					// 超时自动停止扫描
					scanHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								Log.d("ble_update", "那你进来了这里吗");

								bluetoothAdapter.stopLeScan(scanCallback);
							}
						}
					}, 500);
					// The stop task is posted first, then the scan starts, so the scan window is
					// about 500 ms.
					bluetoothAdapter.startLeScan(scanCallback);
				}
				// 手动停止蓝牙扫描
				else {
					// Any exception from stopping is swallowed.
					try {
						bluetoothAdapter.stopLeScan(scanCallback);
					} catch (Exception e) {
					}
				}
			}
		} else {
			Toast.makeText(this, "设备蓝牙版本过低", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * 发现对应的蓝牙特征值
	 */
	public void findCharacteristics(List<BluetoothGattService> gattServices) {
		// With null services, writeChar keeps whatever value it had before.
		if (gattServices == null)
			return;
		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
				// Every service is searched; fff2 becomes the write characteristic and fff1 gets
				// notifications. If either appears more than once, the last match wins.
				if (gattCharacteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
					writeChar = gattCharacteristic;
				}
				if (gattCharacteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
					// 对这个特征启用通知
					enableNotification(gattCharacteristic, true);
				}
			}
		}
	}

	/**
	 * 启用或者禁用某个特征的通知
	 */
	public void enableNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
		if (bluetoothGatt == null)
			return;
		// Only this first result is logged as success or failure.
		boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, enable);
		if (bluetoothGatt == null)
			return;
		bluetoothGatt.setCharacteristicNotification(characteristic, enable);
		// 0x2902 is the standard Client Characteristic Configuration descriptor. Writing
		// ENABLE_NOTIFICATION_VALUE to it makes the lock push changes, which arrive in
		// onCharacteristicChanged.
		BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		bluetoothGatt.writeDescriptor(clientConfig);
		if (success) {
			Log.d("ble_update", "注册通知成功");
		} else {
			Log.d("ble_update", "注册通知失败");
		}
	}

	/**
	 * 读取文件的字节数据
	 */
	private byte[] readFileBytes(File file) {
		// Reads in 1 KB blocks into a buffer. Returns null when the path is not a regular file or
		// when an IOException occurs.
		byte[] arrays = null;
		// 判断文件是否存在
		if (file.isFile()) {
			// 文件流
			FileInputStream fis = null;
			try {
				// 首先得到文件字节流
				fis = new FileInputStream(file);
				byte[] temp = new byte[1024];
				int size;
				// 缓冲
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// 循环读取
				while ((size = fis.read(temp)) != -1) {
					// 将读取到的 temp 写入缓冲
					bos.write(temp, 0, size);
				}
				// 转换为byte数组
				arrays = bos.toByteArray();
				return arrays;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("文件不存在！");
		}
		return arrays;
	}

	public void handleFile(File  file) {

	}

	/*重新下载软件包*/
	public void showDownloadFailed() {
		// Shows error 40 and posts it to the server; tapping the button closes the connection and
		// the page.
		showErrorDialog(this, "更新包下载失败，请确认网络情况良好再次升级！", "好的", "(错误码:40)");
		reportError("更新包下载失败，请确认网络情况良好再次升级！", "40");
	}

	/**
	 * Called from the error dialog button; it disconnects and closes any GATT client before
	 * finishing.
	 */
	public void closeAndFinish() {
		if (bluetoothGatt != null) {
			if (bluetoothGatt != null) {
				bluetoothGatt.disconnect();
				bluetoothGatt.close();
				Log.d("ble_update", "初始化了蓝牙设备");

			}
		}
		finish();
	}

	/**
	 * 点击返回按钮
	 */
	@Override
	public void onBackPressed() {
		// Lets the base class handle back first, then disconnects and closes the GATT client.
		super.onBackPressed();
		if (bluetoothGatt != null) {
			if (bluetoothGatt != null) {
				bluetoothGatt.disconnect();
				bluetoothGatt.close();
				Log.d("ble_update", "初始化了蓝牙设备");
			}
		}
	}


	/**
	 * Applies the same matching rules as scanForDevices to live scan results, but it has no fail
	 * tracking, so it never shows the not-found dialog. Only onLeScan is used.
	 */
	class BleScanCallback extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (device.getName() != null) {
				if (previousDevice != null) {
					if (previousDevice.getAddress().equals(device.getAddress())) {
						if (reconnectPending) {
							reconnectPending = false;
							Log.d("ble_update", "找到了之前被断开的设备" + device.getAddress());
							previousDevice = device;
							// Sleeps 5 s inside the scan callback before connecting.
							SystemClock.sleep(5000);
							bluetoothGatt = device.connectGatt(BleUpDataActivity.this, false, gattCallback);
						}
					}
				} else {
					Log.e("ble_update", "----------BleScanCallback----------- device.getName()= " + device.getName() + " ,device= " + device);
					// 如果搜索到的是当前app名字开头的设设备，则添加到队列里
					if (device.getName().startsWith(AppUtils.appName) && !foundDevices.contains(device)) {
						Log.d("ble_update", "找到了示例锁" + device.getName() + device.getAddress());
						foundDevices.add(device);
						for (int h = 0; h < foundDevices.size(); h++) {
							if (macAddress.equals(foundDevices.get(h).getAddress()) && targetNotYetFound) {
								targetNotYetFound = false;
								Log.d("ble_update", "找到了后台给的mac地址门锁" );
								targetDevice=foundDevices.get(h);
								deviceFound = true;
								statusText.setText("下载更新包中...");
								Intent intent = new Intent(BleUpDataActivity.this, DownLoadBleBroadcastReceiver.class);
								intent.putExtra("mDownloadUrl", downloadUrl);
								startService(intent);
							}
						}
					}
				}
			}
		}


	}

	/*
	蓝牙连接状态回调
	 */
	public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		/**
		 * 蓝牙设备连接状态发生改变时回调方法
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
			Log.e("ble_update", "蓝牙连接状态newState= " + newState);
			// 如果蓝牙已经连接
			if (newState == BluetoothGatt.STATE_CONNECTED) {
				Log.d("ble_update", "蓝牙连接成功");
				// Pauses 600 ms after connecting. Discovery results arrive in
				// onServicesDiscovered.
				SystemClock.sleep(600);
				// 连接成功后就去找对应的服务
				bluetoothGatt.discoverServices();
			}
			//如果蓝牙找不到可以连接的设备
			else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				// reconnecting starts out true, so any disconnect before the first notification
				// causes an immediate reconnect.
				if (reconnecting) {
					Log.d("ble_update", "---重连了364---");
					SystemClock.sleep(500);
					// 已经向硬件写命令且蓝牙连接状态断开后需要再获取 BluetoothGatt 对象进行连接
					if (bluetoothGatt != null) {
						// Closes the old client before a new one replaces the field.
						bluetoothGatt.close();

					}
					bluetoothGatt = targetDevice.connectGatt(BleUpDataActivity.this, false, gattCallback);
				} else if (!versionsType){
					// Posted to the UI thread because GATT callbacks do not run on it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "这个门暂时被使用中，请您稍后片刻", "好的", "(错误码:38)");
							reportError("这个门暂时被使用中，请您稍后片刻", "38");

						}
					});
				}
				Log.d("ble_update", "连接失败" + gatt.getDevice().getAddress());
			}

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// On failure only a warning is logged, so writeChar stays unset and notifications stay
			// off.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// 寻找对应的特征
				findCharacteristics(gatt.getServices());
			} else {
				Log.w("ble_update", "当前蓝牙不存在服务 " + status);
			}
		}

		/**
		 * 作用 读取远程设备数据通知结果。
		 * 当 setCharacteristicNotification(BluetoothGattCharacteristic, boolean)方法启动信息，
		 * 且监测到远程手机的BluetoothGattCharacteristic改变时会调用此函数。（也就是接收蓝牙设备的返回数据）。
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Any notification, whatever its type, switches off auto-reconnect until a 0C/02 reply
			// turns it back on.
			reconnecting = false;//false是废了此标记
			Log.e("ble_update", "onCharacteristicChanged ble_link_type= " + reconnecting);
			byte[] characteristicValue = characteristic.getValue();
			// Byte 2 and the second-to-last byte are read below, so fewer than 3 bytes are
			// dropped. With exactly 3 bytes, the status byte is index 1.
			if (characteristicValue == null || characteristicValue.length < 3) {
				Log.w("ble_update", "通知数据长度不足");
				return;
			}
			Log.d("ble_update","当前通知:"+ CommandCodec.bytesToHex(characteristicValue));
			// Byte 2 holds the command (22 is 0x16) and the second-to-last byte holds the status.
			// Status 00 or 02 answers with a 15 packet: a hex string from
			// CommandCodec.randomHex(8), followed by the CRC16 hex of the bytes of that random
			// string joined with deviceId.
			if (characteristicValue[2] == 22 && (characteristicValue[characteristicValue.length - 2] == 0x00
					|| characteristicValue[characteristicValue.length - 2] == 0x02)) {//16指令回复00或者02
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						statusText.setText("检测硬件中...");
					}
				});
				Log.e("ble_update", "设备回复16指令的00或者02指令，发送15指令");
				String pairRandom = CommandCodec.randomHex(8);
				byte[] comm15_pair = CommandCodec.buildPacket("15",pairRandom + CommandCodec.crc16Hex(CommandCodec.hexToBytes(pairRandom + deviceId)),0);
				writeChar.setValue(comm15_pair);
				bluetoothGatt.writeCharacteristic(writeChar);

			}
			else if (characteristicValue[2] == 22 && characteristicValue[characteristicValue.length - 2] == 0x01) {
				// Status 01 selects between the version query and sending group[0], depending on
				// versionQueryMode.
				if (versionQueryMode) {
					Log.e("ble_update", "设备回复16的01，发送01指令查询版本号");
					byte[] comm1 = CommandCodec.buildPacket("01","",0);
					writeChar.setValue(comm1);
					bluetoothGatt.writeCharacteristic(writeChar);
				} else {
					Log.e("ble_update", "发送09指令");
					wait = "08";
					writeChar.setValue((byte[]) BleUpDataActivity.group[0]);
					bluetoothGatt.writeCharacteristic(writeChar);
				}
			}
			/**
			 * 0A指令
			 */
			else if (characteristicValue[2] == 10) {
				if (characteristicValue[characteristicValue.length - 2] == 0x00) {
					// Requires previousDevice, so chunks are sent this way only after the 03
					// reconnect cycle and while chunks remain.
					if (previousDevice != null && packetIndex < BleUpDataActivity.firmwareChunks.length) {
						Log.d("ble_update", "没有重新进来吗");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								statusText.setText("发送升级包中...");

							}
						});
						// Each chunk is prefixed with "0101". The post-increment passes the
						// current sequence number and then raises it.
						sendBytes(CommandCodec.buildPacket("0B","0101" + BleUpDataActivity.firmwareChunks[packetIndex],sequenceNumber++));
						packetIndex++;

					}

				} else if (characteristicValue[characteristicValue.length - 2] == 0x01) {
					// 硬件故障
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "硬件存在故障，已经上报服务器，请等待设备保修", "好的", "(错误码:36)");
							reportError("硬件存在故障，已经上报服务器，请等待设备保修", "36");

						}
					});
				} else if (characteristicValue[characteristicValue.length - 2] == 0x02) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "硬件存在故障，已经上报服务器，请等待设备保修", "好的", "(错误码:36)");
							reportError("硬件存在故障，已经上报服务器，请等待设备保修", "36");

						}
					});

				}else if (characteristicValue[characteristicValue.length - 2] == 0x03) {
					// 版本号错误
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "升级版本号错误，已经上报给服务器，请等待工作人员确认", "好的", "(错误码:35)");
							reportError("升级版本号错误，已经上报给服务器，请等待工作人员确认", "35");

						}
					});
				} else if ((characteristicValue[characteristicValue.length - 2] & 0xFF) == 0xFF) {
					// 版本号错误
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "升级版本号错误，已经上报给服务器，请等待工作人员确认", "好的", "(错误码:34)");
							reportError("升级版本号错误，已经上报给服务器，请等待工作人员确认", "34");

						}
					});

				}

			}
			/*
			收到08指令
			 */
			else if (characteristicValue[2] == 8) {
				// group[1] goes out only in answer to the 08 reply that follows the group[0]
				// write.
				if (wait.equals("08")) {
					wait = "08";
					writeChar.setValue((byte[]) BleUpDataActivity.group[1]);
					bluetoothGatt.writeCharacteristic(writeChar);
				}

			} else if (characteristicValue[2] == 3) {
				Log.e("ble_update", "设备收到03指令versions_type= " + versionsType);
				if (!versionsType) {
					byte[] comm4 = CommandCodec.buildPacket("04","",0);
					writeChar.setValue(comm4);
					bluetoothGatt.writeCharacteristic(writeChar);

					SystemClock.sleep(6000);


					previousDevice = gatt.getDevice();
					//重新创建蓝牙
					final BluetoothManager bluetoothManager =
							(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
					bluetoothAdapter = bluetoothManager.getAdapter();
					bluetoothGatt.disconnect();
					bluetoothGatt.close();
					foundDevices.clear();
					SystemClock.sleep(10000);
					Log.e("ble_update", "断开蓝牙");
					// previousDevice is now set, so this call only reconnects to that address and
					// shows no not-found dialog.
					scanForDevices(2000);
				} else {
					String pairRandom1 = CommandCodec.randomHex(8);
					byte[] comm15_pair1 = CommandCodec.buildPacket("15",pairRandom1 + CommandCodec.crc16Hex(CommandCodec.hexToBytes(pairRandom1 + deviceId)),0);
					writeChar.setValue(comm15_pair1);
					bluetoothGatt.writeCharacteristic(writeChar);
				}

			} else if (characteristicValue[2] == 12) {//收到0C指令
				if (characteristicValue[characteristicValue.length - 2] == 0x00) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
                            showErrorDialog(BleUpDataActivity.this,  "更新失败，请尝试重新更新保证门禁正常使用", "好的", "(错误码:33)");
                            reportError("更新失败，请尝试重新更新保证门禁正常使用", "33");

						}
					});

				} else if (characteristicValue[characteristicValue.length - 2] == 0x01) {
					// In this branch 255 is reset to 0 before use, so the numbers sent here stay
					// within 0 to 254.
					if (sequenceNumber >= 255) {
						sequenceNumber = 0;
					}
					if (packetIndex < BleUpDataActivity.firmwareChunks.length) {
						// Sending, the index step and the progress text all run on the UI thread;
						// packetIndex is read when the runnable runs.
						BleUpDataActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								sendBytes(CommandCodec.buildPacket("0B","0101" + BleUpDataActivity.firmwareChunks[packetIndex],sequenceNumber++));

								packetIndex++;
								NumberFormat numberFormat = NumberFormat.getInstance();
								// 设置精确到小数点后2位
								numberFormat.setMaximumFractionDigits(2);
								// Example: after the 3rd of 8 chunks, 3/8*100 = 37.5 gives
								// "37.5%". With 2 of 3 chunks, 66.666 is rounded to "66.67%".
								float  yable = ((float) packetIndex / (float) BleUpDataActivity.firmwareChunks.length) * 100;
								String result1 = numberFormat.format(yable);
								statusText.setText("发送升级包中(" + result1 + "%)");

								Log.d("ble_update","当前更新包" +packetIndex);
							}
						});


					} else {
						Log.d("ble_update","超过更新包大小了");
						BleUpDataActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						});
					}

				} else if (characteristicValue[characteristicValue.length - 2] == 0x02) {
					Log.d("ble_update","我要断开重新插版本号了");

					// Turning both flags on means that, after the 20 s wait and reconnect, the
					// 16/01 reply sends the 01 version query.
					versionQueryMode = true;
					reconnecting = true;
					Log.e("ble_update", "onCharacteristicChanged ble_link_type== " + reconnecting);

					SystemClock.sleep(20000);
					bluetoothGatt = gatt.getDevice().connectGatt(BleUpDataActivity.this, false, gattCallback);
				} else if (characteristicValue[characteristicValue.length - 2] == 0x03) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showErrorDialog(BleUpDataActivity.this, "升级包存在数据问题，已经上报服务器，请等待工程师确定门锁情况", "好的", "(错误码:32)");
							reportError("升级包存在数据问题，已经上报服务器，请等待工程师确定门锁情况", "32");

						}
					});

				}

			} else if (characteristicValue[2] == 2) {
				// 读取版本号指令
				byte[] packet = characteristicValue;
				// Version bytes occupy indexes 4 to 19, so shorter packets are dropped.
				if (packet.length < 20) {
					Log.w("ble_update", "02指令数据长度不足");
					return;
				}
				Log.e("ble_update", "设备回复02指令，解析其中的硬件和软件版本号");
				hardwareVersionRead = "";
				softwareVersionRead = "";
				// Each byte is written as two hex digits, for example 0x05 gives "05" and 0x80
				// gives "80". Bytes 4 to 11 are read as hardware, 12 to 19 as software.
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[4] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[5] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[6] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[7] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[8] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[9] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[10] & 0xFF);
				hardwareVersionRead = hardwareVersionRead + String.format("%02x", packet[11] & 0xFF);

				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[12] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[13] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[14] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[15] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[16] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[17] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[18] & 0xFF);
				softwareVersionRead = softwareVersionRead + String.format("%02x", packet[19] & 0xFF);
				// Each 16-digit hex string is turned into text by CommandCodec.hexToString and
				// trimmed.
				hardwareVersionRead = CommandCodec.hexToString(hardwareVersionRead).trim();
				softwareVersionRead = CommandCodec.hexToString(softwareVersionRead).trim();

				Log.d("ble_update", "硬件版本号" + hardwareVersionRead + "\n和软件版本号" + softwareVersionRead + " ,versions_type= " + versionsType);
				// Set before reporting so that the coming disconnect does not raise error 38 and a
				// later 03 reply takes the pairing branch.
				versionsType = true;
				Log.d("ble_update", "之前的" + softwareVersionRead + "之后的" + lastSoftwareVersion);
				if (softwareVersionRead.equals(lastSoftwareVersion)) {
					reportUpgradeResult("1");
				} else {
					reportUpgradeResult("2");
				}

			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Logs every packet written through writeChar.
			Log.d("ble_update","APP的数据"+CommandCodec.bytesToHex(characteristic.getValue()));
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		}

	};

	/**
	 * Static and starting at 0, so the count carries over between instances of this page.
	 */
	private static int sequenceNumber;
	private static String empty = "";

	/**
	 * Hex strings, one per 0B packet, sent in index order.
	 */
	private static String[] firmwareChunks;

	/**
	 * Needs writeChar and bluetoothGatt to be set before it is called.
	 */
	public void sendBytes(byte[] bytes) {
		writeChar.setValue(bytes);
		bluetoothGatt.writeCharacteristic(writeChar);
	}

	// 上报错误信息
	public void reportError(final String content, final String error_number
	) {
		HttpHelper.postData(null, "https://api.property.example/lock/upgrade-lock-error", new AppUtils()
				.putParam("token", TokenStore.getToken())
				.putParam("mac", macAddress)
				.putParam("device_id", deviceId)
				.putParam("lock_id", macAddress)
				.putParam("content", content)
				.putParam("error_number", error_number)
				.putParam("lock_id", keyId)
				.getParams(), new HttpHelper.DataCallback() {
			@Override
			public void onFailure(String msg, String data) {

			}

			@Override
			public void onSuccess(Object data, String msg) {
				Log.d("ble_update", "上报信息:" + content + "\n" + "错误码" + error_number);
			}
		});
	}

	// 上报升级结果
	public void reportUpgradeResult(final String status) {
		// The link is closed before the request. A dialog appears only when the server answers
		// with success.
		bluetoothGatt.disconnect();
		bluetoothGatt.close();
		foundDevices.clear();
		HttpHelper.postData(null, "https://api.property.example/lock/upgrade-report", new AppUtils()
				.putParam("token", TokenStore.getToken())
				.putParam("key_id", keyId)
				.putParam("mac", macAddress)
				.putParam("hardware_version", hardwareVersion)
				.putParam("new_software_version", lastSoftwareVersion)
				.putParam("old_software_version", oldSoftwareVersion)
				.putParam("status", status)
				.getParams(), new HttpHelper.DataCallback() {

			@Override
			public void onFailure(String msg, String data) {
			}

			@Override
			public void onSuccess(Object data, String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Status "1" shows the success dialog. Status "2" shows error 30 and also
						// posts it through reportError.
						switch (status) {
							case "1":
								AppUtils.showNobleDialogOrLog(BleUpDataActivity.this, "升级成功", "好的");
								break;
							case "2":
								showErrorDialog(BleUpDataActivity.this, "升级失败！请尝试重新升级", "好的", "(错误码:30)");
								reportError("升级失败！请尝试重新升级", "30");
								break;
						}
					}
				});
			}
		});
	}




	/**
	 * The button casts context to BleUpDataActivity, so the caller must pass this activity.
	 * Touches outside the dialog do not close it, and it is not shown while the page is finishing.
	 */
	public void showErrorDialog(final Context context, String text, String btnText, String xh){
		Dialog dialog=new Dialog(context, R.style.style_dialog);
		View dialogView= LayoutInflater.from(context).inflate(R.layout.dialog_updata2,null);
		View viewButton=dialogView.findViewById(R.id.view_hitn_button);


		viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BleUpDataActivity) context).closeAndFinish();
				dialog.dismiss();
			}
		});
		TextView tv_text_data=dialogView.findViewById(R.id.tv_text_data);
		tv_text_data.setText(text);
		TextView tv_cwm=dialogView.findViewById(R.id.tv_cwm);
		tv_cwm.setText(xh);
		TextView tv_button=dialogView.findViewById(R.id.tv_button);
		tv_button.setText(btnText);
		dialog.setContentView(dialogView);
		ViewGroup.LayoutParams layoutParams=dialogView.getLayoutParams();
		layoutParams.width=context.getResources().getDisplayMetrics().widthPixels;
		dialogView.setLayoutParams(layoutParams);
		//点击空白部分不消失
		dialog.setCanceledOnTouchOutside(false);

		//页面未关闭时才显示
		if (!isFinishing()) {
			dialog.show();
		}
	}


	@Override
	protected void onDestroy() {
		// Releases the GATT client when the page is destroyed.
		super.onDestroy();
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
		}
	}

	@Override
	public int getLayoutId(@Nullable Bundle bundle) {
		// The layout is set directly in onCreate, and 0 is returned here.
		return 0;
	}

	@Override
	@Nullable
	public me.jessyan.art.mvp.IPresenter createPresenter() {
		// No presenter is used; null is returned.
		return null;
	}

	@Override
	public void initData(@Nullable Bundle bundle) {
	}

	/**
	 * 将字节数组转换为16进制的表示字符串（如：30313233）
	 *
	 * @param source 需要转换的字节数组
	 * @return 转换后的字符串
	 */
	public static final String bytesToHex(byte[] source) {
		// Each byte becomes two uppercase hex digits, with a leading 0 added below 0x10. Example:
		// {0x05, (byte)0xAB} gives "05AB".
		StringBuffer stringBuffer = new StringBuffer(source.length);
		for (int i = 0; i < source.length; i++) {
			String temp = Integer.toHexString(source[i] & 0xFF);
			if (temp.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(temp.toUpperCase());
		}
		return stringBuffer.toString();
	}

	//左置补零
	public static String PadLeft(String source, int groups) {
		// Fills a 4-byte array with ASCII '0' and copies the source to its right end at offset
		// groups minus length. Example: "12" with groups 4 gives "0012". Both groups and the
		// source length must be at most 4.
		byte[] baSource = source.getBytes();
		byte[] baNew = new byte[4];
		Arrays.fill(baNew, (byte) 0x30);
		System.arraycopy(baSource, 0, baNew, groups - baSource.length, baSource.length);
		Log.d("ble_update",baNew.length+"这里也是58吗"+CommandCodec.bytesToHex(baNew));
		return new String(baNew);

	}

	//右置补零
	public static String initString(String meterId, int length) {
		// Pads on the right with "0" up to length, then pads on the left to 8. Example: "AB" with
		// length 4 gives "AB00", then "0000AB00".
		int len = meterId.length();
		while (len < length) {
			meterId += "0";
			len = meterId.length();
		}
		meterId = padLeftZero(meterId, 8);
		return meterId;
	}

	/**
	 * Strings already at or beyond length come back unchanged. For lengths up to 16, leading zeros
	 * are cut from a 16-zero string. Example: "7" with length 3 gives "007".
	 */
	public  static String padLeftZero(String str,int length){
		int len=length-str.length();
		if(len<=0){
			return str;
		}
		len = length - str.length();
		if (length <= 16 && length >= 0) {
			String str1="0000000000000000";
			String str2="";
			str2=str1.substring(0, length-str.length());
			return str2+str;
		}
		return str;

	}


}
