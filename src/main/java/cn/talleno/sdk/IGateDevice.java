/*
 * Manages the GATT link to one device: connecting, discovering services, locating the data,
 * control and alert characteristics, and turning on notifications, reporting each step through
 * DeviceCallback. After discovery, a 500 ms timer fires onBonding. The caller answers with
 * retryBond, which keeps rescheduling until the device is bonded or ten attempts have passed, then
 * starts the notification chain. That chain enables rx, then ctrRx, each advanced by a successful
 * descriptor write, and reports onBonded after both. notifyStep, bondAttempts and the cached
 * characteristics reset on every connection state change.
 */
package cn.talleno.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class IGateDevice {
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any connect or disconnect invalidates characteristics found earlier, so they must be
            // discovered again before write or notifications work.
            resetCharacteristics();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                deviceState = IGateCallback.DeviceState.iGateDeviceStateConnected;
                callback.onConnected(device);
                // Set from the host's connect-on-found flag; otherwise discovery waits for a call
                // to discoverServices.
                if(discoverOnConnect) {
                    IGateDevice.this.gatt.discoverServices();
                }
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                resetStep();
                IGateDevice.this.gatt.close();
                IGateDevice.this.gatt = null;
                connected = false;
                deviceState = IGateCallback.DeviceState.iGateDeviceStateIdle;
                // The host removes the device from its connected map on this call.
                callback.onDisconnected(device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i("------", "service discovered done");
            // On failure nothing happens: no timer is started, and onBonding never fires for this
            // discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if(services != null && services.size() >0)
                    services.clear();
                if(IGateDevice.this.gatt != null)
                    services = IGateDevice.this.gatt.getServices();
                Log.i("------", "service found");
                for(BluetoothGattService service : services)
                {
                    // Only the given service UUID holds the data and control pairs; the other
                    // services below are matched by fixed UUIDs.
                    if(service.getUuid().equals(IGateDevice.this.serviceUuid)) {
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            // Each of the two UUID pairs is split by properties: a readable
                            // characteristic becomes the receive side, otherwise one accepting
                            // writes without response becomes the send side. A characteristic with
                            // both properties counts only as receive, and a later match of the
                            // same kind replaces an earlier one.
                            if (characteristic.getUuid().equals(UUID.fromString("00002a4d-0000-1000-8000-00805f9b34fb"))
                                    || characteristic.getUuid().equals(UUID.fromString("81eb77bd-89b8-4494-8a09-7f83d986ddc7"))) {
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    rxCharacteristic = characteristic;
                                    Log.i("------", "Rx char found");
                                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    txCharacteristic = characteristic;
                                    // Setting the write type once here makes every later write()
                                    // go out without waiting for a response.
                                    txCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                    Log.i("------", "Tx char found");
                                }
                            } else if (characteristic.getUuid().equals(UUID.fromString("00002a4f-0000-1000-8000-00805f9b34fb"))
                                    || characteristic.getUuid().equals(UUID.fromString("6c1cef07-3377-410e-b231-47f76c5a39e1"))) {
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    ctrRxCharacteristic = characteristic;
                                    Log.i("------", "CtrRx char found");
                                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    ctrTxCharacteristic = characteristic;
                                    ctrTxCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                                    Log.i("------", "CtrTx char found");
                                }
                            }
                        }
                    } else if(service.getUuid().equals(UUID.fromString("00001802-0000-1000-8000-00805F9B34FB"))) {
                        //imm alert service
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            if (characteristic.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                                    immAlertCharacteristic = characteristic;
                                    Log.i("------", "Imm alert char found");
                                }
                            }
                        }
                    } else if(service.getUuid().equals(UUID.fromString("00001803-0000-1000-8000-00805F9B34FB"))) {
                        //link loss alert service
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            if (characteristic.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                                // Requires the write-with-response property, unlike the immediate
                                // alert above, which requires write without response.
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                                    linkLossCharacteristic = characteristic;
                                    Log.i("------", "link loss alert char found");
                                }
                            }
                        }
                    } else if(service.getUuid().equals(UUID.fromString("00001804-0000-1000-8000-00805F9B34FB"))) {
                        //tx power service
                        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                        for (BluetoothGattCharacteristic characteristic : characteristics) {
                            if (characteristic.getUuid().equals(UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb"))) {
                                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                                    txPowerCharacteristic = characteristic;
                                    Log.i("------", "tx power char found");
                                }
                            }
                        }
                    }
                }
                // From SDK 21 the bond state is not checked: a timer fires onBonding after 500 ms,
                // but only if the notification chain has not started.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Log.i("------", "set notify for lolli");
                    if(notifyStep == 0) {
                        if(retryTimer != null)
                            retryTimer.cancel();

                        // Cancelling the old Timer first leaves at most one pending onBonding; a
                        // cancelled Timer cannot schedule again, so a fresh one is made.
                        retryTimer = new Timer();
                        retryTask = new RetryTask();
                        retryTimer.schedule(retryTask, 500);
                    }
                } else {
                    // Below 21, an already bonded device sets pairing and gets the same guarded
                    // timer; an unbonded one gets the timer without the notifyStep check.
                    if(device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        pairing = true;

                        if(notifyStep == 0) {
                            if(retryTimer != null)
                                retryTimer.cancel();

                            retryTimer = new Timer();
                            retryTask = new RetryTask();
                            retryTimer.schedule(retryTask, 500);
                        }
                    } else {
                        if(retryTimer != null)
                            retryTimer.cancel();

                        retryTimer = new Timer();
                        retryTask = new RetryTask();
                        retryTimer.schedule(retryTask, 500);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                byte [] data = characteristic.getValue();

                // Only the first byte of the value is used, so a successful read must return at
                // least one byte.
                if (characteristic.getUuid().equals(UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb"))) {
                    // alert level
                    callback.onAlertLevelRead(device, data[0]);
                } else if (characteristic.getUuid().equals(UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb"))) {
                    callback.onTxPowerRead(device, data[0]);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte [] data = characteristic.getValue();
            // Compared by reference with the objects cached at discovery; after a reset both are
            // null and nothing is forwarded.
            if(characteristic == rxCharacteristic) {
                // raw data read
                callback.onDataReceived(device, data);
            } else if(characteristic == ctrRxCharacteristic) {
                callback.onRawDataReceived(device, data);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                               BluetoothGattCharacteristic characteristic,
                               int status) {
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            callback.onRssiRead(device, rssi);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                               BluetoothGattDescriptor descriptor,
                               int status) {
            // Each successful write moves the chain one step: 0 enables rx, 1 enables ctrRx, 2
            // reports onBonded, and the state reads Bonded from the first success. A failed write
            // leaves the step unchanged, so the chain waits until enableNextNotification is called
            // again.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deviceState = IGateCallback.DeviceState.iGateDeviceStateBonded;
                advanceStep();
                enableNextNotification();
            } else {
                Log.i("------", "set notification not success");
            }
        }
    };

    private Context context;
    private DeviceCallback callback;
    private BluetoothDevice device = null;
    private BluetoothGatt gatt = null;
    private boolean connected = false;
    private boolean discoverOnConnect = false;
    private boolean pairing = false;

    private IGateCallback.DeviceState deviceState = IGateCallback.DeviceState.iGateDeviceStateIdle;

    private UUID serviceUuid;

    private List<BluetoothGattService> services;

    private BluetoothGattCharacteristic rxCharacteristic = null;
    private BluetoothGattCharacteristic txCharacteristic = null;
    private BluetoothGattCharacteristic ctrRxCharacteristic = null;
    private BluetoothGattCharacteristic ctrTxCharacteristic = null;
    private BluetoothGattCharacteristic immAlertCharacteristic = null;
    private BluetoothGattCharacteristic linkLossCharacteristic = null;
    private BluetoothGattCharacteristic txPowerCharacteristic = null;
    private BluetoothGattCharacteristic spareCharacteristic = null;
    /**
     * Shared by discovery and retryBond; each cancels the previous timer before replacing it.
     */
    Timer retryTimer;
    RetryTask retryTask;

    /**
     * 0 before rx notifications are on, 1 before ctrRx, 2 or more once both are; reset to 0 on
     * every connection change.
     */
    private int notifyStep = 0;
    /**
     * Counted by retryBond; the 11th call without a bond goes on to notifications anyway.
     */
    private int bondAttempts = 0;

    public IGateDevice(Context context, UUID serviceUuid, BluetoothDevice device, boolean autoConnect, DeviceCallback cb) {
        this.context = context;
        this.device = device;
        this.callback = cb;
        this.serviceUuid = serviceUuid;
        // Here autoConnect means discovering services as soon as the link is up, not the GATT
        // autoConnect flag, which connectGatt below always receives as false.
        this.discoverOnConnect = autoConnect;
        this.notifyStep = 0;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean connect()
    {
        boolean ret = false;
        // Reuses an existing GATT client; the first call, and the first after a disconnect closed
        // the client, creates one, and that path returns true before the link is known to come up.
        if(gatt != null) {
            ret = gatt.connect();
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
            ret = true;
        }
        return ret;
    }

    public void disconnect() {
        if(gatt != null) {
            gatt.disconnect();
        }
    }

    public void discoverServices() {
        if(gatt != null) {
            Log.i("------", "discover service ");
            gatt.discoverServices();
        }
    }

    public void write(byte [] data) {
        // The data is dropped silently until discovery has found the send characteristic; once
        // found, it goes out with the no-response type set at discovery.
        if(txCharacteristic != null && gatt != null) {
            txCharacteristic.setValue(data);
            gatt.writeCharacteristic(txCharacteristic);
        }
    }

    public void setPairing(boolean newPairing) {
        pairing = newPairing;
        // Starts the chain only from step 0 and only once rx is known, so repeat calls do nothing
        // once the chain has advanced.
        if(pairing && rxCharacteristic != null && notifyStep == 0) {
            enableNextNotification();
        }
    }

    /**
     * Worked count: on an unbonded device, calls 1 to 10 each cancel the timer and schedule
     * another onBonding 500 ms later. Call 11 sees bondAttempts of 11 and enables notifications
     * anyway. A bonded device goes straight on.
     */
    public void retryBond() {
        bondAttempts++;
        if(device.getBondState() == BluetoothDevice.BOND_BONDED) {
            enableNextNotification();
        } else {
            if(retryTimer != null)
                retryTimer.cancel();
            if(bondAttempts > 10) {
                enableNextNotification();
            } else {
                retryTimer = new Timer();
                retryTask = new RetryTask();
                retryTimer.schedule(retryTask, 500);
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so onBonding reaches the callback off the GATT callback
     * thread.
     */
    class RetryTask extends TimerTask {
        @Override
        public void run() {
            callback.onBonding(device);
        }
    }

    private void resetCharacteristics() {
        rxCharacteristic = null;
        txCharacteristic = null;
        ctrRxCharacteristic = null;
        ctrTxCharacteristic = null;
        immAlertCharacteristic = null;
        linkLossCharacteristic = null;
        txPowerCharacteristic = null;
        // Resetting the counters here restarts both the notification chain and the bond attempt
        // count on each new connection.
        notifyStep = 0;
        bondAttempts = 0;
    }

    private void enableNextNotification() {
        switch (notifyStep) {
            // Each case sends one request and returns; the step advances only in
            // onDescriptorWrite, which then calls back here for the next case.
            case 0:
                setNotify(rxCharacteristic, true);
                break;
            case 1:
                // A service without a control receive characteristic goes straight on to bonded.
                if(ctrRxCharacteristic != null) {
                    setNotify(ctrRxCharacteristic, true);
                    break;
                }
            default:
                callback.onBonded(device);
                break;
        }
    }

    private void setNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        Log.i("------", "set notify");
        // This enables local delivery of changes; the descriptor write below asks the remote
        // device to send them. Both gatt and characteristic must be non-null.
        if(!gatt.setCharacteristicNotification(characteristic, enable)) {
            Log.i("------", "Seting proper notification status for characteristic failed!");
        }

        // Write the client characteristic configuration descriptor as well
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // Without that descriptor no write is sent, so no onDescriptorWrite arrives and notifyStep
        // does not advance.
        if(descriptor != null) {
            byte[] val = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
            descriptor.setValue(val);
            gatt.writeDescriptor(descriptor);
        }
    }

    private void resetStep() {
        notifyStep = 0;
    }

    private void advanceStep() {
        notifyStep++;
    }
}
