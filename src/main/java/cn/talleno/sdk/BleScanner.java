/*
 * Scans for Bluetooth LE devices and passes on only those whose advertisement carries a given
 * 128-bit service UUID. create picks an implementation by SDK level: below 21 it uses the
 * adapter's startLeScan callback, from 21 the BluetoothLeScanner. Both feed the raw scan record
 * through containsTargetUuid and call ScanListener.onDeviceFound on a match. start and stop use
 * the same callback object, so the instance that started a scan must be the one that stops it. The
 * target UUID is a static field, so every scanner compares against the UUID given to the most
 * recently constructed one.
 */
package cn.talleno.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public abstract class BleScanner {
    public interface ScanListener {
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    public abstract void start();

    public abstract void stop();

    public static BleScanner create(BluetoothAdapter adapter, UUID uuid, ScanListener listener) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return new LegacyScanner(adapter, uuid, listener);
        } else {
            return new LollipopScanner(adapter, uuid, listener);
        }
    }

    BluetoothAdapter adapter;
    ScanListener listener;
    static UUID targetUuid;

    public BleScanner(BluetoothAdapter adapter, UUID uuid, ScanListener listener) {
        this.adapter = adapter;
        targetUuid = uuid;
        this.listener = listener;
    }

    // Looks for a complete list of 128-bit service UUIDs (AD type 7) matching the target
    private static boolean containsTargetUuid(byte[] scanRecord) {
        // Walks the record as a chain of fields, each a length byte followed by that many bytes,
        // the first of which is the type. A length of 0, or a field that would run past the array
        // end, stops the walk and returns false.
        for(int i=0; i<scanRecord.length;) {
            int fieldLength = scanRecord[i] & 0xFF;
            if(fieldLength == 0)
                break;
            if(i + fieldLength >= scanRecord.length)
                break;
            // Needs at least 17 bytes after the length byte (the type plus 16 UUID bytes); only
            // the first UUID in such a list is compared.
            if(scanRecord[i+1] == 7 && fieldLength >= 17) {
                StringBuffer sbuf = new StringBuffer();
                long lbits = 0;
                long hbits = 0;
                int j;
                for(j=i+2; j<i+10; ++j) {
                    // Bytes arrive least significant first: byte i+2 fills bits 0-7 and byte i+9
                    // bits 56-63 of the low half, and the next 8 bytes fill the high half the same
                    // way. The 0xFF mask stops sign extension of bytes above 0x7F.
                    lbits |= ((long)(scanRecord[j] & 0xFF)) << (8 * (j-i-2));
                    sbuf.append(String.format("%02x ", scanRecord[j]));
                }
                for(; j<i+18; ++j) {
                    hbits |= ((long)(scanRecord[j] & 0xFF)) << (8 * (j-i-10));
                    sbuf.append(String.format("%02x ", scanRecord[j]));
                }
                // The UUID constructor takes the most significant half first, hence hbits before
                // lbits.
                UUID uuid = new UUID(hbits, lbits);
                if(uuid.compareTo(targetUuid) == 0) {
                    Log.i("------", "New device found " + sbuf);
                    return true;
                } else {
                    Log.i("------", "not igate device " + sbuf);
                }
            }
            // Skips the length byte plus fieldLength bytes; for example, a field of length 17 at
            // i=0 moves i to 18.
            i+=fieldLength+1;
        }
        return false;
    }

    private static class LegacyScanner extends BleScanner {
       private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                if(containsTargetUuid(scanRecord)) {
                    LegacyScanner.this.listener.onDeviceFound(bluetoothDevice, rssi, scanRecord);
                }
            }
        };
        public LegacyScanner(BluetoothAdapter adapter, UUID uuid, ScanListener listener) {
            super(adapter, uuid, listener);
        }

        @Override
        public void start() {
            adapter.startLeScan(leScanCallback);
        }

        @Override
        public void stop() {
            adapter.stopLeScan(leScanCallback);
        }
    }

    private static class LollipopScanner extends BleScanner {
        private ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Only the source of the bytes differs from the legacy path: they come from the
                // parsed ScanRecord, with RSSI and device taken from the result.
                if(containsTargetUuid(result.getScanRecord().getBytes())) {
                    LollipopScanner.this.listener.onDeviceFound(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }
        };
        BluetoothLeScanner leScanner = null;

        public LollipopScanner(BluetoothAdapter adapter, UUID uuid, ScanListener listener) {
            super(adapter, uuid, listener);
        }

        @Override
        public void start() {
            // The scanner is fetched once and cached; stop uses the cached one, so it needs a
            // prior start.
            if(leScanner == null)
                leScanner = adapter.getBluetoothLeScanner();
            leScanner.startScan(scanCallback);
        }

        @Override
        public void stop() {
            leScanner.stopScan(scanCallback);
        }
    }
}
