/*
 * Holds seven GATT characteristic references, A to G, which one connection's setup fills and
 * BleDeviceManager then reads by slot. BleDeviceManager passes this set to BleUtils.mapGattServices after
 * service discovery. It then enables notifications on A, E or F depending on device kind, and on
 * B, C and D as earlier descriptor writes finish, and it writes commands to G.
 */
package com.tortedex.bluetoothsdk.util;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Every getter returns null until its setter is called; BleDeviceManager reuses a single set, so values
 * from an earlier device remain until they are replaced.
 */
public class GattCharacteristics {
	private BluetoothGattCharacteristic characteristicA;
	private BluetoothGattCharacteristic characteristicB;
	private BluetoothGattCharacteristic characteristicC;
	private BluetoothGattCharacteristic characteristicD;
	private BluetoothGattCharacteristic characteristicE;
	private BluetoothGattCharacteristic characteristicF;
	private BluetoothGattCharacteristic characteristicG;

	public BluetoothGattCharacteristic getCharacteristicG() {
		return characteristicG;
	}

	public void setWriteCharacteristic(
			BluetoothGattCharacteristic characteristicG) {
		this.characteristicG = characteristicG;
	}

	public BluetoothGattCharacteristic getCharacteristicE() {
		return characteristicE;
	}

	public void setTonometerReadCharacteristic(
			BluetoothGattCharacteristic characteristicE) {
		this.characteristicE = characteristicE;
	}

	public BluetoothGattCharacteristic getCharacteristicA() {
		return characteristicA;
	}

	public void setCd01Characteristic(BluetoothGattCharacteristic characteristicA) {
		this.characteristicA = characteristicA;
	}

	public BluetoothGattCharacteristic getCharacteristicB() {
		return characteristicB;
	}

	public void setCd02Characteristic(BluetoothGattCharacteristic characteristicB) {
		this.characteristicB = characteristicB;
	}

	public BluetoothGattCharacteristic getCharacteristicC() {
		return characteristicC;
	}

	public void setCd03Characteristic(BluetoothGattCharacteristic characteristicC) {
		this.characteristicC = characteristicC;
	}

	public BluetoothGattCharacteristic getCharacteristicD() {
		return characteristicD;
	}

	public void setCd04Characteristic(BluetoothGattCharacteristic characteristicD) {
		this.characteristicD = characteristicD;
	}

	public BluetoothGattCharacteristic getCharacteristicF() {
		return characteristicF;
	}

	public void setGlucometerReadCharacteristic(BluetoothGattCharacteristic characteristicF) {
		this.characteristicF = characteristicF;
	}
}
