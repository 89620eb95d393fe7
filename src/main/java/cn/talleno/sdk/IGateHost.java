/*
 * Runs a session with devices that advertise a given service UUID. It checks that Bluetooth LE is
 * present and on, scans, tracks found and connected devices, and turns per-device events into
 * IGateCallback calls keyed by address. setAutoConnect must run first, since it sets the adapter that
 * startScan hands to BleScanner. Scan hits arrive in ScanResultHandler and are stored in
 * discovered; once a device reports a connection, DeviceCallback moves it into connected. The
 * per-device methods look the address up in one of those maps and do nothing, or return false,
 * when it is absent.
 */
package cn.talleno.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IGateHost {
    /**
     * Starts at Init and changes only through setState.
     */
    private IGateCallback.HostState state = IGateCallback.HostState.iGateHostStateInit;
    private ScanResultHandler scanListener = new ScanResultHandler();
    /**
     * A single listener shared by every IGateDevice this host creates; it turns BluetoothDevice
     * events into address-keyed IGateCallback calls.
     */
    private DeviceCallback deviceCallback = new DeviceCallback() {
        @Override
        public void onConnected(BluetoothDevice device) {
            Log.i("------", String.format("connected %s", device.getName()));
            // The entry is taken from discovered under the same address; an address already
            // present keeps its existing entry, and one no longer in discovered gets none.
            if(!connected.containsKey(device.getAddress()) && discovered.containsKey(device.getAddress())) {
                connected.put(device.getAddress(), discovered.get(device.getAddress()));
            }
            callback.onConnected(device.getAddress());
        }

        @Override
        public void onBonding(BluetoothDevice device) {
            callback.onBonding(device.getAddress());
        }

        @Override
        public void onBonded(BluetoothDevice device) {
            callback.onBonded(device.getAddress());
        }

        @Override
        public void onDisconnected(BluetoothDevice device) {
            // Dropping the entry makes startBond, send and the other connected-only calls return false
            // or do nothing for this address until it connects again.
            connected.remove(device.getAddress());
            callback.onDisconnected(device.getAddress());
        }

        @Override
        public void onDataReceived(BluetoothDevice device, byte[] data) {
            callback.onDataReceived(device.getAddress(), data);
        }

        @Override
        public void onRssiRead(BluetoothDevice device, int rssi) {
            callback.onIntValueReceived(device.getAddress(), rssi);
        }

        @Override
        public void onAlertLevelRead(BluetoothDevice device, byte level) {
            callback.onByteValueUpdated(device.getAddress(), level);
        }

        @Override
        public void onTxPowerRead(BluetoothDevice device, byte power) {
            callback.onByteValueReceived(device.getAddress(), power);
        }

        @Override
        public void onRawDataReceived(BluetoothDevice device, byte[] data) {
            callback.onDeviceScanned(device, data);
        }
    };
    private Context context = null;
    private IGateCallback callback = null;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;

    private BleScanner scanner = null;
    private boolean autoConnect = false;
    private boolean connectOnFound = false;
    /**
     * Keyed by device address; filled by scan results and emptied at each startScan.
     */
    private Map<String, IGateDevice> discovered = new HashMap<String, IGateDevice>();
    /**
     * Keyed by address; holds devices from their connect event to their disconnect event and is
     * not cleared by a new scan.
     */
    private Map<String, IGateDevice> connected = new HashMap<String, IGateDevice>();
    private UUID serviceUuid;

    public IGateHost(Context context, UUID uuid, IGateCallback cb) {
        this.context = context;
        this.callback = cb;
        this.serviceUuid = uuid;
    }

    public IGateCallback.HostState getState() {
        return state;
    }

    /**
     * Returns false at the first missing piece and sets a state naming it: no manager, no adapter,
     * no LE support, or Bluetooth off. Otherwise it returns true, whether it scanned, went idle or
     * found devices still connected.
     */
    public boolean setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                setState(IGateCallback.HostState.iGateHostStateBluetoothUnsupported);
                return false;
            }
        }

        // Manager and adapter are cached, so calling setAutoConnect again after a failure retries only what
        // is still missing.
        if(bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter == null) {
            setState(IGateCallback.HostState.iGateHostStateUnknown);
            return false;
        }

        // Ensures BLE is supported on the device and Bluetooth is enabled.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            setState(IGateCallback.HostState.iGateHostStateBleUnsupported);
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            setState(IGateCallback.HostState.iGateHostStatePoweredOff);
            return false;
        }

        boolean already_connected = false;

        // A device left in connected from earlier that the system still reports as GATT-connected
        // is announced as bonded rather than searched for. Any such device suppresses both the
        // scan and the idle state below.
        for(Map.Entry<String, IGateDevice>entry : connected.entrySet()) {
            IGateDevice device = entry.getValue();
            if(BluetoothProfile.STATE_CONNECTED == (bluetoothManager.getConnectionState(device.getDevice(), BluetoothProfile.GATT))) {
                Log.i("-----", entry.getKey() + " already connected");
                callback.onBonded(device.getDevice().getAddress());
                already_connected = true;
            }
        }
        if(!already_connected) {
            if (autoConnect) {
                // Scans with connect-on-found set, so the first match is connected to at once.
                startScan(autoConnect);
            } else {
                setState(IGateCallback.HostState.iGateHostStateIdle);
            }
        }
        return true;
    }

    /**
     * Takes an address from the current scan's results and returns false if that scan has not
     * found it. A true result only means the connect was requested.
     */
    public boolean connectDevice(String address) {
        boolean ret = false;
        if(discovered.containsKey(address)) {
            discovered.get(address).connect();
            ret = true;
        }
        return ret;
    }

    /**
     * Starts service discovery on a connected device, which in IGateDevice leads to the delayed
     * onDeviceBonding callback.
     */
    public boolean startBond(String address) {
        boolean ret = false;
        if(connected.containsKey(address)) {
            Log.i("------", "bond service ");
            connected.get(address).discoverServices();
            ret = true;
        }
        return ret;
    }

    /**
     * Each call counts one attempt in IGateDevice.retryBond, which decides whether to wait again
     * or go on to notifications.
     */
    public boolean bondService(String address) {
        boolean ret = false;
        if(connected.containsKey(address)) {
            Log.i("------", "continue bonding service ");
            connected.get(address).retryBond();
            ret = true;
        }
        return ret;
    }

    public void disconnectDevice(String address) {
        if(connected.containsKey(address)) {
            connected.get(address).disconnect();
        }
    }

    public boolean send(String address, byte[] data) {
        boolean ret = false;
        if(connected.containsKey(address)) {
            connected.get(address).write(data);
            ret = true;
        }
        return ret;
    }

    public void setBonded(String address, boolean pairing) {
        if(connected.containsKey(address)) {
            connected.get(address).setPairing(pairing);
        } else {
            Log.i("------", "set pair for disconnect device?");
        }
    }

    public void startScan(boolean connectWhenFound) {
        // Clearing forgets earlier results, so connect works only for devices seen in this scan,
        // and each is reported once again.
        discovered.clear();
        this.connectOnFound = connectWhenFound;
        // The scanner is created once, so the adapter and UUID from the first call stay in use;
        // bluetoothAdapter must already have been set by a successful setAutoConnect.
        if(scanner == null)
            scanner = BleScanner.create(bluetoothAdapter, serviceUuid, scanListener);

        scanner.start();
        setState(IGateCallback.HostState.iGateHostStateSearching);
    }

    public void stopScan() {
        // Needs startScan to have run first, as the scanner is created there.
        scanner.stop();
        setState(IGateCallback.HostState.iGateHostStateIdle);
    }

    private void setState(IGateCallback.HostState newState) {
        state = newState;
        // Every state change is reported here, so the host needs a non-null IGateCallback.
        callback.onHostStateChanged(newState);
    }

    private class ScanResultHandler implements BleScanner.ScanListener {

        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A new IGateDevice is built for every scan hit, but only the first one per address is
            // kept; later hits for a known address produce no callback.
            IGateDevice igDevice = new IGateDevice(IGateHost.this.context, serviceUuid, device, connectOnFound, deviceCallback);

            if(!discovered.containsKey(device.getAddress())) {
                discovered.put(device.getAddress(), igDevice);
                callback.onDeviceFound(device.getAddress(), rssi, scanRecord);
                if(connectOnFound) {
                    // Stops scanning first, which reports Idle, then connects and reports
                    // Connecting, so a listener sees Searching, Idle, Connecting in that order.
                    stopScan();
                    igDevice.connect();
                    setState(IGateCallback.HostState.iGateHostStateConnecting);
                }
            }
        }
    }
}
