/*
 * Owns one BluetoothGatt connection and turns its asynchronous callbacks into app-private
 * broadcasts. A client binds through LocalBinder, calls initialize with an adapter, and then calls
 * connect. Connection changes, service discovery, reads, notifications and descriptor-write
 * completions come back on mGattCallback, which sends the matching BleDeviceManager action, with any
 * characteristic bytes attached as hex under EXTRA_DATA. Writes and notification setup go through
 * writeCharacteristic and setCharacteristicNotification, and the descriptor-write callback reports
 * which characteristic finished, so the receiver can start the next step. Unbinding closes the
 * connection.
 */
package com.tortedex.bluetoothsdk.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@SuppressLint("NewApi")
public class BlueToothLeService extends Service {
	private final static String TAG = BlueToothLeService.class.getSimpleName();
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private BluetoothGatt mBluetoothGatt;
	/**
	 * Set to CONNECTING, CONNECTED or DISCONNECTED as requests and callbacks happen; it starts at
	 * DISCONNECTED.
	 */
	private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

	// characteristic数据变化之后，是走这里，不管是read还是indication
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// Only CONNECTED and DISCONNECTED are acted on; other states are ignored, and status is
		// printed but not checked. On connect, the CONNECTED broadcast goes out before
		// discoverServices is requested on the mBluetoothGatt field.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			System.out.println("=======status:" + status);
			String intentAction;
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				intentAction = BleDeviceManager.ACTION_GATT_CONNECTED;
				mConnectionState = BluetoothProfile.STATE_CONNECTED;
				broadcastUpdate(intentAction);
				Log.i(TAG, "Connected to GATT server.");
				Log.i(TAG, "Attempting to start service discovery:"
						+ mBluetoothGatt.discoverServices());

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				intentAction = BleDeviceManager.ACTION_GATT_DISCONNECTED;
				mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				Log.i(TAG, "Disconnected from GATT server.");
				broadcastUpdate(intentAction);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery is only logged, so no SERVICES_DISCOVERED broadcast is sent and
			// the receiver never sets up notifications for this connection.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(BleDeviceManager.ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("onCharacteristicRead");
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(BleDeviceManager.ACTION_DATA_AVAILABLE,
						characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("--------write success-----" + " status:"
					+ status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Fires for each incoming notification or indication; the broadcast goes out first,
			// and getStringValue(0) only prints the bytes decoded as text.
			broadcastUpdate(BleDeviceManager.ACTION_DATA_AVAILABLE, characteristic);
			if (characteristic.getValue() != null) {
				System.out.println(characteristic.getStringValue(0));
			}
			System.out.println("--------onCharacteristicChanged-----");
		}

		// Runs when a descriptor write, such as the one in setCharacteristicNotification,
		// completes. The action is chosen from the owning characteristic's UUID alone, whatever
		// the status, and a UUID outside the six listed sends nothing, which ends that chain of
		// steps.
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			System.out.println("onDescriptorWriteonDescriptorWrite = " + status
					+ ", descriptor =" + descriptor.getUuid().toString());
			UUID uuid = descriptor.getCharacteristic().getUuid();
			Log.d("wxh", "onDescriptorWriteonDescriptorWrite:uuid:"
					+ uuid.toString());

			if (uuid.equals(UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb"))) {
				broadcastUpdate(BleDeviceManager.ACTION_CD01NOTIDIED);
			} else if (uuid.equals(UUID
					.fromString("0000cd02-0000-1000-8000-00805f9b34fb"))) {
				broadcastUpdate(BleDeviceManager.ACTION_CD02NOTIDIED);
			} else if (uuid.equals(UUID
					.fromString("0000cd03-0000-1000-8000-00805f9b34fb"))) {
				broadcastUpdate(BleDeviceManager.ACTION_CD03NOTIDIED);
			} else if (uuid.equals(UUID
					.fromString("0000cd04-0000-1000-8000-00805f9b34fb"))) {
				broadcastUpdate(BleDeviceManager.ACTION_CD04NOTIDIED);
			} else if (uuid.equals(UUID
					.fromString("0000fff1-0000-1000-8000-00805f9b34fb"))) {
				broadcastUpdate(BleDeviceManager.ACTION_READNOTIDIED);
			} else if (uuid.equals(UUID
					.fromString("00001002-0000-1000-8000-00805f9b34fb"))) {
				Log.d("wxh", "bbbbbbbbbbbbbbbbbbb");
				broadcastUpdate(BleDeviceManager.ACTION_READBGMNOTIDIED);
			}
		};

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			System.out.println("rssi = " + rssi);
		}
	};

	/**
	 * setPackage limits delivery to receivers in this app, which matches the not-exported
	 * registration in BlueToothReceiver.
	 */
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void broadcastUpdate(final String action,
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		final byte[] data = characteristic.getValue();
		// A null or empty value sends the action without EXTRA_DATA, so the receiver's
		// getStringExtra returns null.
		if (data != null && data.length > 0) {
			intent.putExtra(BleDeviceManager.EXTRA_DATA, BleUtils.bytesToHex(data));
		}
		sendBroadcast(intent);
	}

	/**
	 * Returned by onBind so that a client in the same process can call this service directly;
	 * getService is package-private.
	 */
	public class LocalBinder extends Binder {
		BlueToothLeService getService() {
			return BlueToothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Runs when the last client unbinds, which BleDeviceManager.disconnect triggers, so unbinding is
	 * also what closes the GATT connection.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		// After using a given device, you should make sure that
		// BluetoothGatt.close()
		// is called
		// such that resources are cleaned up properly. In this particular
		// example,
		// close()
		// is invoked when the UI is disconnected from the Service.
		close();
		return super.onUnbind(intent);
	}

	private final IBinder binder = new LocalBinder();

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize(BluetoothAdapter bluetoothAdapter) {
		// A null adapter makes this return false, and BleDeviceManager then skips connecting.
		mBluetoothAdapter = bluetoothAdapter;

		if (mBluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address, boolean autoConnect) {
		if (mBluetoothAdapter == null || address == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (mBluetoothDeviceAddress != null
				&& address.equals(mBluetoothDeviceAddress)
				&& mBluetoothGatt != null) {
			// The same address with a live GATT object reuses that object through connect()
			// instead of opening a second connection; after close() the field is null, so a fresh
			// connectGatt is made even for the same address.
			Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
			if (mBluetoothGatt.connect()) {
				mConnectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// autoConnect goes to connectGatt unchanged. A true return means only that the attempt
		// started; the outcome arrives in onConnectionStateChange. A client left from another
		// device is closed first.
		close();
		mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback);
		Log.d(TAG, "Trying to create a new connection.");
		mBluetoothDeviceAddress = address;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * The caller must first put the bytes on the characteristic with setValue, as BleDeviceManager does;
	 * completion reaches onCharacteristicWrite, which only prints the status.
	 */
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}

		mBluetoothGatt.writeCharacteristic(characteristic);
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// This call only affects the local side; the descriptor write below is what asks the
		// device to start sending.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(UUID
						.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		// If the characteristic lacks this descriptor, nothing is written and no onDescriptorWrite
		// follows, so any step waiting on that callback never starts.
		if (descriptor != null) {
			System.out.println("write descriptor");
			descriptor
					.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
							: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null rather than an empty list when there is no connection; the list is complete
		// only after SERVICES_DISCOVERED.
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

}
