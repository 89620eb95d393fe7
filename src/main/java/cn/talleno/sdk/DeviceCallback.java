/*
 * Events an IGateDevice reports about its own GATT link; IGateHost implements it and forwards each
 * event to IGateCallback, mostly keyed by address.
 */
package cn.talleno.sdk;

import android.bluetooth.BluetoothDevice;

public interface DeviceCallback {
    void onConnected(BluetoothDevice device);
    void onBonding(BluetoothDevice device);
    void onBonded(BluetoothDevice device);
    void onDisconnected(BluetoothDevice device);
    void onDataReceived(BluetoothDevice device, byte[] data);
    void onRssiRead(BluetoothDevice device, int rssi);
    void onTxPowerRead(BluetoothDevice device, byte power);
    void onAlertLevelRead(BluetoothDevice device, byte level);
    void onRawDataReceived(BluetoothDevice device, byte [] data);
}
