/*
 * Callbacks through which IGateHost reports its own state and per-device events to the
 * application. Devices are identified by their address string, except in onRawDataReceived, which
 * passes the BluetoothDevice itself.
 */
package cn.talleno.sdk;

import android.bluetooth.BluetoothDevice;

public interface IGateCallback {
    /**
     * Searching and Connecting follow scanning and connect-on-found; PoweredOff, Unknown,
     * BluetoothUnsupported and BleUnsupported are set when setAutoConnect fails.
     */
    public enum HostState {
        iGateHostStateInit,
        iGateHostStatePoweredOff,
        iGateHostStateIdle,
        iGateHostStateSearching,
        iGateHostStateConnecting,
        iGateHostStateUnknown,
        iGateHostStateBluetoothUnsupported,
        iGateHostStateBleUnsupported
    }

    public enum DeviceState {
        iGateDeviceStateUnknown,
        iGateDeviceStateIdle,
        iGateDeviceStateConnected,
        iGateDeviceStateBonded
    }
    void onDeviceScanned(BluetoothDevice device, byte[] data);
    void onDeviceFound(String address, int rssi, byte[] scanRecord);
    void onHostStateChanged(HostState state);
    void onConnected(String address);
    void onBonding(String address);
    void onBonded(String address);
    void onDisconnected(String address);
    void onDataReceived(String address, byte[] data);
    void onIntValueReceived(String address, int rssi);
    void onByteValueReceived(String address, byte power);
    void onByteValueUpdated(String address, byte level);
}
