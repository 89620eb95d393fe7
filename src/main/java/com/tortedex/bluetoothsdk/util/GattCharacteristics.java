/*
 * Holds seven GATT characteristic references, one per role, which one connection's setup fills and
 * BleDeviceManager then reads by slot. BleDeviceManager passes this set to BleUtils.mapGattServices after
 * service discovery. It then enables notifications on cd01 or on the tonometer or glucometer read
 * characteristic depending on device kind, and on cd02, cd03 and cd04 as earlier descriptor writes
 * finish, and it writes commands to the write characteristic.
 */
package com.tortedex.bluetoothsdk.util;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Every getter returns null until its setter is called; BleDeviceManager reuses a single set, so values
 * from an earlier device remain until they are replaced.
 */
public class GattCharacteristics {
	private BluetoothGattCharacteristic cd01Characteristic;
	private BluetoothGattCharacteristic cd02Characteristic;
	private BluetoothGattCharacteristic cd03Characteristic;
	private BluetoothGattCharacteristic cd04Characteristic;
	private BluetoothGattCharacteristic tonometerReadCharacteristic;
	private BluetoothGattCharacteristic glucometerReadCharacteristic;
	private BluetoothGattCharacteristic writeCharacteristic;

	public BluetoothGattCharacteristic getWriteCharacteristic() {
		return writeCharacteristic;
	}

	public void setWriteCharacteristic(
			BluetoothGattCharacteristic writeCharacteristic) {
		this.writeCharacteristic = writeCharacteristic;
	}

	public BluetoothGattCharacteristic getTonometerReadCharacteristic() {
		return tonometerReadCharacteristic;
	}

	public void setTonometerReadCharacteristic(
			BluetoothGattCharacteristic tonometerReadCharacteristic) {
		this.tonometerReadCharacteristic = tonometerReadCharacteristic;
	}

	public BluetoothGattCharacteristic getCd01Characteristic() {
		return cd01Characteristic;
	}

	public void setCd01Characteristic(BluetoothGattCharacteristic cd01Characteristic) {
		this.cd01Characteristic = cd01Characteristic;
	}

	public BluetoothGattCharacteristic getCd02Characteristic() {
		return cd02Characteristic;
	}

	public void setCd02Characteristic(BluetoothGattCharacteristic cd02Characteristic) {
		this.cd02Characteristic = cd02Characteristic;
	}

	public BluetoothGattCharacteristic getCd03Characteristic() {
		return cd03Characteristic;
	}

	public void setCd03Characteristic(BluetoothGattCharacteristic cd03Characteristic) {
		this.cd03Characteristic = cd03Characteristic;
	}

	public BluetoothGattCharacteristic getCd04Characteristic() {
		return cd04Characteristic;
	}

	public void setCd04Characteristic(BluetoothGattCharacteristic cd04Characteristic) {
		this.cd04Characteristic = cd04Characteristic;
	}

	public BluetoothGattCharacteristic getGlucometerReadCharacteristic() {
		return glucometerReadCharacteristic;
	}

	public void setGlucometerReadCharacteristic(BluetoothGattCharacteristic glucometerReadCharacteristic) {
		this.glucometerReadCharacteristic = glucometerReadCharacteristic;
	}
}
