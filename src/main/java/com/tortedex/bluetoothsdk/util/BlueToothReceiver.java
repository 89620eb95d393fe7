/*
 * Keeps at most one registered receiver per Context, and each receiver forwards every matching
 * intent to a listener. BleDeviceManager registers through register with its own filter and removes the
 * receiver through unregister.
 */
package com.tortedex.bluetoothsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BlueToothReceiver extends BroadcastReceiver {
	/**
	 * Static, so each entry and the Context it is keyed on stay held until unregister removes
	 * them.
	 */
	private static Map<Context, BlueToothReceiver> receivers = new HashMap<Context, BlueToothReceiver>();
	private OnIntentReceivedListener listener;

	public interface OnIntentReceivedListener{
		public void onIntentReceived(Intent intent);
	}
	
	private BlueToothReceiver(OnIntentReceivedListener listener){
		this.listener=listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onIntentReceived(intent);
	}
	
	public static void register(Context context,OnIntentReceivedListener listener){
		Log.d("BlueToothReceiver", "BlueToothReceiver registBroadCast");
		// A second register for the same Context keeps the first receiver and its listener, and
		// the new listener is dropped.
		if (receivers.containsKey(context)) {
			Log.d("BlueToothReceiver", "BlueToothReceiver mMap.containsKey");
			return;
		}
		// 注册广播接收
		BlueToothReceiver receiver = new BlueToothReceiver(listener);
		// From TIRAMISU on, a receiver must declare whether other apps may send to it;
		// NOT_EXPORTED fits the package-scoped broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, BleDeviceManager.getIntentFilter(),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, BleDeviceManager.getIntentFilter());
		}
		receivers.put(context, receiver);
	}
	
	public static void unregister(Context context){
		Log.d("BlueToothReceiver", "BlueToothReceiver unRegistBroadCast");
		BlueToothReceiver receiver = null;
		if (receivers.containsKey(context)) {
			receiver = receivers.remove(context);
		}
		// Unregistering a Context that was never registered does nothing.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

}
