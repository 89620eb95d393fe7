/*
 * Callbacks through which IGateHost reports its own state and per-device events to the
 * application. Devices are identified by their address string, except in onRawDataReceived, which
 * passes the BluetoothDevice itself.
 */
package cn.talleno.ble;

import android.bluetooth.BluetoothDevice;

public interface HostCallback {
    /**
     * Searching and Connecting follow scanning and connect-on-found; PoweredOff, Unknown,
     * BluetoothUnsupported and BleUnsupported are set when start fails.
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
    void onRawDataReceived(BluetoothDevice device, byte[] data);
    void onDeviceFound(String address, int rssi, byte[] scanRecord);
    void onHostStateChanged(HostState state);
    void onDeviceConnected(String address);
    void onDeviceBonding(String address);
    void onDeviceBonded(String address);
    void onDeviceDisconnected(String address);
    void onDataReceived(String address, byte[] data);
    void onRssiRead(String address, int rssi);
    void onTxPowerRead(String address, byte power);
    void onAlertLevelRead(String address, byte level);
}
