/*
 * Front end for scanning, connecting to and exchanging data with BLE devices. Callers run init
 * first, which caches the BluetoothAdapter, then scan to find devices, connect to bind
 * BlueToothLeService and start the GATT connection, and setDataCallback to get results.
 * The service's broadcasts reach a single listener. After service discovery, that listener picks a
 * device kind and enables notifications or writes commands through the service, and it chains the
 * next GATT step on each descriptor-write action. Parsed readings reach the DataCallback, and
 * disconnect unbinds the service, which closes the connection.
 */
package com.tortedex.bluetoothsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理类；通过该类完成扫描、连接、接收数据操作
 * 
 */
@SuppressLint("NewApi")
public class BleDeviceManager {

	/**
	 * BLE脱离
	 */
	public static final String ACTION_GATT_DISCONNECTED = "com.tortedex.bluetoothsdk.ACTION_GATT_DISCONNECTED";
	/**
	 * BLE连接上
	 */
	public static final String ACTION_GATT_CONNECTED = "com.tortedex.bluetoothsdk.ACTION_GATT_CONNECTED";
	/**
	 * BLE搜索service成功
	 */
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.tortedex.bluetoothsdk.ACTION_GATT_SERVICES_DISCOVERED";
	/**
	 * BLE接收数据
	 */
	public static final String ACTION_DATA_AVAILABLE = "com.tortedex.bluetoothsdk.ACTION_DATA_AVAILABLE";
	/**
	 * BLE数据的Extra键值
	 */
	public static final String EXTRA_DATA = "com.tortedex.bluetoothsdk.EXTRA_DATA";

	public static final String ACTION_CD01NOTIDIED = "com.tortedex.bluetoothsdk.ACTION_CD01NOTIDIED";
	public static final String ACTION_CD02NOTIDIED = "com.tortedex.bluetoothsdk.ACTION_CD02NOTIDIED";
	public static final String ACTION_CD03NOTIDIED = "com.tortedex.bluetoothsdk.ACTION_CD03NOTIDIED";
	public static final String ACTION_CD04NOTIDIED = "com.tortedex.bluetoothsdk.ACTION_CD04NOTIDIED";

	public static final String ACTION_READNOTIDIED = "com.tortedex.bluetoothsdk.ACTION_READNOTIDIED";
	public static final String ACTION_READBGMNOTIDIED = "com.tortedex.bluetoothsdk.ACTION_READBGMNOTIDIED";

	/**
	 * This is the Context from the first getInstance call; later calls ignore their argument, and
	 * this one is held for the singleton's life.
	 */
	private Context context;
	private static BleDeviceManager instance = null;
	private final String bluetoothUnsupportedMessage = "Bluetooth not supported.";
	private final String bleUnsupportedMessage = "BLE not supported.";
	private final String adapterNullMessage = "BluetoothAdapter is null.";
	private BluetoothAdapter bluetoothAdapter = null;
	private boolean scanning = false;
	private Handler handler = null;
	private ScanCallback scanCallback;
	/**
	 * Set once the bound service connects, and cleared by disconnect or by an unexpected loss of
	 * the service.
	 */
	private BlueToothLeService bleService = null;
	/**
	 * These carry connect's arguments across the asynchronous bind, because onServiceConnected
	 * receives no arguments of its own.
	 */
	private String pendingAddress;
	private boolean pendingAutoConnect;
	private GattCharacteristics characteristics = new GattCharacteristics();
	private String deviceKind;
	private int retryCount;

	private BleDeviceManager(Context context) {
		this.context = context;
	}

	private void resetRetryCount() {
		this.retryCount = 0;
	}

	public void setScanning(boolean scanning) {
		this.scanning = scanning;
	}

	public static BleDeviceManager getInstance(Context context) {
		if (instance == null) {
			instance = new BleDeviceManager(context);
		}
		return instance;
	}

	/**
	 * 初始化设备、检测设备状态
	 * 
	 * @param callback
	 *            初始化完成回调
	 */
	public void init(InitCallback callback) {
		// errCode 2 means no BLE feature, 1 means no BluetoothManager or adapter, and 0 means the
		// adapter was found and stored.
		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			callback.onInit(2, bleUnsupportedMessage);
		} else {
			BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				callback.onInit(1,
						bluetoothUnsupportedMessage);
			} else {
				bluetoothAdapter = bluetoothManager.getAdapter();
				if (bluetoothAdapter == null) {
					callback.onInit(1,
							bluetoothUnsupportedMessage);
				} else {
					resetRetryCount();
					callback.onInit(0, "");
				}
			}
		}
	}

	/**
	 * 确保蓝牙是打开的；这个方法可以用于在蓝牙操作之前简单的检测蓝牙是否打开
	 * 
	 * @param activity
	 *            当前活动的activity
	 * @return 是否打开
	 */
	public boolean checkBluetooth(Activity activity) {
		boolean result = true;
		// A null adapter counts as enabled here. When Bluetooth is off, the system enable prompt
		// is started and false is returned, and the user's answer is not reported back.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
			Intent enableBTIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			activity.startActivity(enableBTIntent);
			result = false;
		}
		return result;
	}

	private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// Each result is parsed into JSON by BleUtils.parseScanRecord and passed to the
			// callback from the latest scan call.
			JSONObject result = BleUtils.parseScanRecord(device, rssi,
					scanRecord);
			scanCallback.onDeviceFound(result);
		}
	};

	/**
	 * 开始扫描
	 * 
	 * @param enable
	 *            开始还是停止扫描
	 * @param callback
	 *            扫描状态回调
	 */
	public void scan(final boolean enable, ScanCallback callback) {
		scanCallback = callback;
		if (bluetoothAdapter == null) {
			scanCallback.onConnectFailed(adapterNullMessage);
		} else {
			if (handler == null) {
				// Created lazily on the calling thread, so the timed stop runs on that thread's
				// looper.
				handler = new Handler();
			}
			// Drops the timed stop of an earlier scan, so it cannot end this one.
			handler.removeCallbacksAndMessages(null);
			if (enable) {
				// 设置10秒后停止扫描
				handler.postDelayed(new Runnable() {
					// This stop fires 10000 ms after enabling unless scan is called again
					// before then, and it reports false.
					@Override
					public void run() {
						setScanning(false);
						scanCallback.onConnectStateChanged(scanning);
						bluetoothAdapter.stopLeScan(leScanCallback);
					}
				}, 10000);
				setScanning(true);
				bluetoothAdapter.startLeScan(leScanCallback);
			} else {
				setScanning(false);
				bluetoothAdapter.stopLeScan(leScanCallback);

			}
			// Reports the new state at once: true after starting, false after stopping.
			scanCallback.onConnectStateChanged(scanning);
		}
	}

	/**
	 * 连接
	 * 
	 * @param address
	 *            设备的地址（MAC）
	 * @param autoConnect
	 *            是否自动连接（目前不清楚作用，可以设置为false）
	 */
	public void connect(String address, boolean autoConnect) {
		// bindService is asynchronous, so the address and flag wait in these fields until
		// onServiceConnected uses them.
		this.pendingAddress = address;
		this.pendingAutoConnect = autoConnect;
		Intent gattServiceIntent = new Intent(context, BlueToothLeService.class);
		context.bindService(gattServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName componentName) {
			bleService = null;
		}

		// If init never stored an adapter, initialize returns false and no connection is
		// attempted.
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			bleService = ((BlueToothLeService.LocalBinder) service)
					.getService();
			if (bleService.initialize(bluetoothAdapter)) {
				connectDevice(pendingAddress, pendingAutoConnect);
			}
		}
	};

	/**
	 * 断开设备连接
	 */
	public void disconnect() {
		// unbindService makes the service's onUnbind close the GATT connection; when nothing is
		// bound, this only logs.
		if (bleService != null) {
			context.unbindService(serviceConnection);
			bleService = null;
		} else {
			Log.d("wxh", "mBluetoothLeService is null");
		}
	}

	/**
	 * 连接方法
	 * 
	 * @param address
	 *            设备的地址（MAC）
	 * @param autoConnect
	 *            是否自动连接（目前不清楚作用，可以设置为false）
	 */
	public void connectDevice(String address, boolean autoConnect) {
		// This can be called directly once the service is bound, for example to reconnect; the
		// result is only logged.
		this.pendingAddress = address;
		this.pendingAutoConnect = autoConnect;
		final boolean result;
		if (bleService != null) {
			result = bleService.connect(address, autoConnect);
			Log.d("wxh", "Connect request result=" + result);
		} else {
			Log.d("wxh", "mBluetoothLeService is null");
		}
	}

	/**
	 * 注册接收数据广播
	 * 
	 * @param callback
	 *            数据返回监听
	 */
	public void setDataCallback(final DataCallback callback) {
		// register keeps the first listener per context, so a later call with a different callback
		// has no effect until release runs.
		BlueToothReceiver.register(context,
				new BlueToothReceiver.OnIntentReceivedListener() {
					@Override
					public void onIntentReceived(Intent intent) {
						final String action = intent.getAction();
						Log.d("wxh", "action=" + action);

						if (ACTION_GATT_CONNECTED.equals(action)) {// 连接上
							callback.onDeviceInfo(ACTION_GATT_CONNECTED);
						} else if (ACTION_GATT_DISCONNECTED.equals(action)) {// 脱离
							callback.onDeviceInfo(ACTION_GATT_DISCONNECTED);
						} else if (ACTION_GATT_SERVICES_DISCOVERED
								.equals(action)) {// 获取servicelist和characteristic
							// The returned map's "gattServiceData" and "gattCharacteristicData"
							// entries are the lists handed to the callback, and its "deviceKind"
							// entry picks the setup below.
							HashMap<String, Object> gattServiceCharacData = BleUtils
									.mapGattServices(characteristics,
											bleService);
							ArrayList<HashMap<String, String>> gattServiceList = (ArrayList<HashMap<String, String>>) gattServiceCharacData
									.get("gattServiceData");
							ArrayList<HashMap<String, String>> gattCharacList = (ArrayList<HashMap<String, String>>) gattServiceCharacData
									.get("gattCharacteristicData");
							deviceKind = (String) gattServiceCharacData
									.get("deviceKind");
							// 第一类获取指定characteristic的数据
							if (deviceKind.equals("oximeter")
									|| deviceKind.equals("weightScale")) {
								// oximeter and weightScale listen on cd01 and tonometer on its read one; a kind
								// outside the four named gets no setup but still reaches
								// onServicesDiscovered.
								bleService.setCharacteristicNotification(
										characteristics.getCd01Characteristic(),
										true);
							} else if (deviceKind.equals("tonometer")) {
								bleService.setCharacteristicNotification(
										characteristics.getTonometerReadCharacteristic(),
										true);
							}
							// 第二类，往指定characteristic写数据，再设置接收notification；
							else if (deviceKind.equals("glucometer")) {
								Log.d("wxh", "aaaaaaaaaaaaaaaaaaaaa");
								// The command is the fixed prefix, then the current time from
								// getCurrentTimeHex in upper case, then a fixed suffix; it is
								// converted to bytes and written to the write characteristic before
								// the glucometer read characteristic's notification is enabled.
								String timeCommand = "5A0B05"
										+ BleUtils.getCurrentTimeHex()
												.toUpperCase() + "A90000";
								characteristics.getWriteCharacteristic()
										.setValue(
												BleUtils.hexToBytes(timeCommand));
								bleService.writeCharacteristic(characteristics
										.getWriteCharacteristic());
								bleService.setCharacteristicNotification(
										characteristics.getGlucometerReadCharacteristic(),
										true);
							}

							// 回调获取两个list
							callback.onLeadData(deviceKind,
									gattServiceList, gattCharacList);
						} else if (ACTION_DATA_AVAILABLE.equals(action)) {// 接收数据
							Log.d("wxh", "mDeviceKind:" + deviceKind);
							// The hex comes from EXTRA_DATA and is parsed according to deviceKind;
							// it is null when the characteristic carried no bytes.
							JSONObject parsedDataObject = BleUtils
									.parseDeviceData(
											deviceKind,
											intent.getStringExtra(EXTRA_DATA),
											characteristics, bleService);
							// The parsed object must hold a "msg" string and a "btData" object; if
							// either is missing, the JSONException is printed and onDataReceived
							// is not called.
							try {
								String msg = parsedDataObject.getString("msg");
								JSONObject dataObject = parsedDataObject
										.getJSONObject("btData");
								callback.onData(dataObject, msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (ACTION_READNOTIDIED.equals(action)) {
							// 最多重试写入5次
							retryCount++;
							// Trace: the first four READNOTIDIED actions raise retryCount to 1, 2,
							// 3 and 4, and each one rewrites the fixed command to the write
							// characteristic. The fifth raises it to 5, resets it to 0 and reports
							// through onError.
							if (retryCount < 5) {
								String pairCommand = "FDFDFA050D0A";
								characteristics.getWriteCharacteristic().setValue(
										BleUtils.hexToBytes(pairCommand));
								bleService
										.writeCharacteristic(characteristics
												.getWriteCharacteristic());
							} else {
								resetRetryCount();
								callback.onError("连接超时，请重启蓝牙设备");
							}
						} else if (ACTION_READBGMNOTIDIED.equals(action)) {
							Log.d("wxh", "cccccccccccc");
							String result = BleUtils
									.getCurrentTimeHex();
							Log.d("wxh", "result:" + result);
							characteristics.getWriteCharacteristic().setValue(
									BleUtils.hexToBytes(result));
							bleService.writeCharacteristic(characteristics
									.getWriteCharacteristic());
						} else if (ACTION_CD01NOTIDIED.equals(action)) {
							// Each CDxx action means the previous characteristic's descriptor
							// write has finished, so enabling cd02, cd03 and cd04 one after another
							// keeps a single descriptor write in flight. CD04 ends the chain with a
							// fixed write to the write characteristic.
							bleService.setCharacteristicNotification(
									characteristics.getCd02Characteristic(), true);
						} else if (ACTION_CD02NOTIDIED.equals(action)) {
							bleService.setCharacteristicNotification(
									characteristics.getCd03Characteristic(), true);
						} else if (ACTION_CD03NOTIDIED.equals(action)) {
							bleService.setCharacteristicNotification(
									characteristics.getCd04Characteristic(), true);
						} else if (ACTION_CD04NOTIDIED.equals(action)) {
							String passwordCommand = "AA5504B10000B5";
							characteristics.getWriteCharacteristic().setValue(
									BleUtils.hexToBytes(passwordCommand));
							bleService.writeCharacteristic(characteristics
									.getWriteCharacteristic());
						}
					}
				});
	}

	/**
	 * 取消接收数据广播
	 */
	public void release() {
		BlueToothReceiver.unregister(this.context);
	}

	/**
	 * 创建指定的IntentFilter
	 * 
	 * @return IntentFilter
	 */
	public static IntentFilter getIntentFilter() {
		// This must list every action BlueToothLeService broadcasts; an action missing here is
		// never delivered to the listener.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BleDeviceManager.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BleDeviceManager.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(BleDeviceManager.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(BleDeviceManager.ACTION_DATA_AVAILABLE);
		intentFilter.addAction(BleDeviceManager.ACTION_CD01NOTIDIED);
		intentFilter.addAction(BleDeviceManager.ACTION_CD02NOTIDIED);
		intentFilter.addAction(BleDeviceManager.ACTION_CD03NOTIDIED);
		intentFilter.addAction(BleDeviceManager.ACTION_CD04NOTIDIED);
		intentFilter.addAction(BleDeviceManager.ACTION_READNOTIDIED);
		intentFilter.addAction(BleDeviceManager.ACTION_READBGMNOTIDIED);
		return intentFilter;
	}

	/**
	 * errCode takes the values init passes, 0, 1 or 2, with an empty message on success.
	 */
	public interface InitCallback {
		public void onInit(int errCode, String errMessage);
	}

	public interface ScanCallback {
		public void onDeviceFound(JSONObject result);

		public void onConnectStateChanged(boolean scanState);

		public void onConnectFailed(String errMessage);
	}

	public interface DataCallback {
		public void onData(JSONObject data, String msg);

		public void onLeadData(String deviceKind,
				ArrayList<HashMap<String, String>> gattServiceList,
				ArrayList<HashMap<String, String>> gattCharacList);

		public void onDeviceInfo(String status);

		/**
		 * Carries the retry-limit message from the READNOTIDIED step.
		 */
		public void onError(String msg);
	}
}
