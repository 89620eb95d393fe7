/*
 * Sets up Robolectric's Bluetooth shadows for the Bluetooth SDK. install turns BLE on and makes
 * each MeterStandIn's address a named, bonded device whose GATT connections get that meter's
 * services and a callback from its attach. It also clears the SDK's static manager and receiver
 * map, and routes binds of BlueToothLeService to a service Robolectric has set up. advertise then
 * passes each meter's scan record to the legacy and scanner callbacks registered at that moment.
 * install has to run before the code under test calls getInstance.
 */
package com.solrevik.homepatient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solrevik.homepatient.meter.MeterStandIn;
import com.tortedex.bluetoothsdk.util.BleDeviceManager;
import com.tortedex.bluetoothsdk.util.BlueToothLeService;
import com.tortedex.bluetoothsdk.util.BlueToothReceiver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/** Puts meter stand-ins on the air under Robolectric's Bluetooth shadows. */
public final class MeterShadows {
    private MeterShadows() {
    }

    /** Bluetooth LE on, the meters known to the adapter, the SDK's GATT service bindable. */
    public static void install(final MeterStandIn... meters) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BleDeviceManager.init checks this feature first and reports error code 2 without it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter enabled, checkBluetooth returns true instead of starting the enable
        // prompt.
        shadowOf(adapter).setEnabled(true);
        for (final MeterStandIn m : meters) {
            BluetoothDevice d = adapter.getRemoteDevice(m.address);
            ShadowBluetoothDevice sd = shadowOf(d);
            sd.setName(m.name);
            sd.setBondState(BluetoothDevice.BOND_BONDED);
            // Runs when a GATT connection to this device is created. Each service becomes
            // discoverable and each characteristic is allowed notifications, so the SDK's
            // discovery and setCharacteristicNotification calls find them.
            sd.setGattConnectionInterceptor(gatt -> {
                ShadowBluetoothGatt sg = shadowOf(gatt);
                for (BluetoothGattService s : m.services()) {
                    sg.addDiscoverableService(s);
                    for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                        sg.allowCharacteristicNotification(c);
                    }
                }
                // From here the shadow reports to the callback that attach returns, and attach
                // receives the SDK's callback together with the GATT.
                sg.setGattCallback(m.attach(gatt, sg.getGattCallback()));
            });
        }
        // The SDK keeps its manager and receivers in statics: start each test from none.
        Field f = BleDeviceManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // With instance null, the next getInstance builds a manager on this test's application
        // context.
        f.set(null, null);
        f = BlueToothReceiver.class.getDeclaredField("receivers");
        f.setAccessible(true);
        // An empty map drops listeners from earlier tests, because register keeps only the first
        // one per context.
        f.set(null, new HashMap<>());
        BlueToothLeService service = Robolectric.setupService(BlueToothLeService.class);
        // bindService from connect now delivers this service's binder to onServiceConnected.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BlueToothLeService.class),
                new ComponentName(app, BlueToothLeService.class), service.onBind(null));
    }

    /** Delivers each meter's advertisement to every LE scan running now. */
    public static void advertise(MeterStandIn... meters) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (MeterStandIn m : meters) {
            BluetoothDevice d = adapter.getRemoteDevice(m.address);
            // Iterates over a copy, so a callback that stops the scan during delivery cannot
            // change the list in use.
            for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                cb.onLeScan(d, -60, m.scanRecord());
            }
            // getBluetoothLeScanner can return null, and then only the legacy callbacks receive
            // the record.
            if (scanner != null) {
                for (ScanCallback cb : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
                    cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(d, ScanRecord.parseFromBytes(m.scanRecord()), -60, 0));
                }
            }
        }
    }
}
