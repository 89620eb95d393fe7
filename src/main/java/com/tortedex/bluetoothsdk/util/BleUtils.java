/*
 * Converts between hex strings and bytes and drives the exchanges with four kinds of Bluetooth LE
 * health devices, each identified by a kind string. parseScanRecord guesses a kind from an
 * advertisement. mapGattServices derives the kind from the connected GATT services and stores the
 * characteristics it needs in the GattCharacteristics holder. parseDeviceData turns each received
 * hex frame into a JSON message, and for some frames writes a reply through the stored write
 * characteristic, so mapGattServices must run before any reply can be sent. All methods are static
 * and the class keeps no state of its own.
 */
package com.tortedex.bluetoothsdk.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's NewApi check for every method of the class.
 */
@SuppressLint({"NewApi"})
public class BleUtils {
	// Parses two hex characters per byte, in either case. The output is half the input length
	// rounded down, so a trailing odd character is ignored, and a non-hex pair throws
	// NumberFormatException. Example: "0A1f" gives {0x0A, 0x1F}.
	public static byte[] hexToBytes(String hexString) {
		int j = 0;
		byte[] bytes = new byte[hexString.length() / 2];
		String[] parts = new String[bytes.length];
		char[] chars = hexString.toCharArray();
		for (int i = 0; i < bytes.length; i++) {
			// j always equals 2*i, so each pass reads the next unread character pair.
			parts[i] = "" + chars[j] + chars[(j + 1)];
			bytes[i] = ((byte) Integer.parseInt(parts[i], 16));
			j += 2;
		}
		return bytes;
	}

	// Writes two uppercase hex digits per byte with no separators, so the result is twice the
	// array length; an empty array gives "".
	public static String bytesToHex(byte[] bytes) {
		String hexString = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF reads the byte as unsigned: (byte)0xA5 is -91, and without the
			// mask toHexString would return "ffffffa5".
			String strHex = Integer.toHexString(bytes[i] & 0xFF);
			// A single-digit value such as 0x0B comes back as "b" and is padded to "0B", so every
			// byte keeps exactly two characters.
			if (strHex.length() == 1)
				strHex = '0' + strHex;
			hexString = hexString + strHex.toUpperCase();
		}
		return hexString;
	}
	// Returns a new array with the elements in reverse order and leaves the input unchanged.
	public static byte[] reverseBytes(byte[] bytes) {
	    int len = bytes.length;
	    byte[] reversed = new byte[len];
	   
	    for(int i=0;i<len;i++){
	        reversed[i] = bytes[bytes.length-1-i];
	    }
	   
	    return reversed;
	}
	// Builds a 16-character hex frame for hexToBytes. It holds the three header bytes, then five
	// time bytes from the local clock (two-digit year, 1-based month, day, 24-hour hour, minute),
	// then a three-byte sum.
	public static String getCurrentTimeHex(){
		String result = "";
		// *定制5A0B0501085730
		Calendar c = Calendar.getInstance();
		int yearInt = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1.
		int monthInt = c.get(Calendar.MONTH) + 1;
		int dayInt = c.get(Calendar.DAY_OF_MONTH);
		int hourInt = c.get(Calendar.HOUR_OF_DAY);
		int miniuteInt = c.get(Calendar.MINUTE);

		String startStr = "5A";
		String typeStr = "0B";
		String codeStr = "05";
		// These round trips only turn each header byte into its decimal value for the sum.
		int startInt = Integer.parseInt(Integer.toString(Integer.parseInt(
				startStr, 16)));
		int typeInt = Integer.parseInt(Integer.toString(Integer.parseInt(
				typeStr, 16)));
		int codeInt = Integer.parseInt(Integer.toString(Integer.parseInt(
				codeStr, 16)));
		// The checksum is the plain sum of the three header bytes 0x5A, 0x0B and 0x05 plus the
		// year's last two digits, month, day, hour and minute, all as decimals.
		String getSum = sumToHex(new int[] { startInt, typeInt, codeInt,
				Integer.valueOf(String.valueOf(yearInt).substring(2))
						.intValue(), monthInt, dayInt, hourInt, miniuteInt });
		//校验和按低位在前排列，不足三字节补0
		int sumStrLength = getSum.length();
		// sumStrLength is read before this padding, so an odd length picks the branch for its
		// padded size. For example, "1a3" becomes "01a3", takes the four-character branch and ends
		// as "a30100".
		if (sumStrLength % 2 == 1) {
			getSum = "0" + getSum;
		}
		// A one- or two-digit sum such as "6a" becomes "6a0000".
		if (sumStrLength <= 2) {
			getSum +=  "0000";
		} else if(sumStrLength <= 4) {
			String firstByte = getSum.substring(0, 2);
			String secondByte = getSum.substring(2, 4);
			getSum = secondByte + firstByte + "00";
		} else if(sumStrLength <= 6) {
			String firstByte = getSum.substring(0, 2);
			String secondByte = getSum.substring(2, 4);
			String thirdByte = getSum.substring(4, 6);
			getSum = thirdByte + secondByte + firstByte;
		}
		// The year field is the last two digits of the four-digit year, the same value that was
		// added into the sum.
		String yearHex = Integer.toHexString(Integer.valueOf(String.valueOf(yearInt).substring(2)).intValue());
		String monthHex = Integer.toHexString(monthInt);
		String dayHex = Integer.toHexString(dayInt);
		String hourHex = Integer.toHexString(hourInt);
		String miniuteHex = Integer.toHexString(miniuteInt);
		// Each time field is at most 99 and fits one byte; padding keeps it at two characters so
		// the frame stays aligned.
		if (yearHex.length() % 2 == 1) {
			yearHex = "0" + yearHex;
		}
		if (monthHex.length() % 2 == 1) {
			monthHex = "0" + monthHex;
		}
		if (dayHex.length() % 2 == 1) {
			dayHex = "0" + dayHex;
		}
		if (hourHex.length() % 2 == 1) {
			hourHex = "0" + hourHex;
		}
		if (miniuteHex.length() % 2 == 1) {
			miniuteHex = "0" + miniuteHex;
		}
		Log.d("wxh", "yearHex:" + yearHex+" monthHex:"+monthHex+" dayHex:"+dayHex+" hourHex:"+hourHex+" miniuteHex:"+miniuteHex);
		String timeStr = yearHex + monthHex + dayHex + hourHex + miniuteHex;
		// toHexString yields lowercase digits while the header is uppercase; hexToBytes accepts
		// both.
		result = "5A0B05"+timeStr+getSum;
		return result;
	}

	// Adds the values and returns the total as lowercase hex without leading zeros; an empty array
	// gives "0".
	public static String sumToHex(int[] values) {
		int sum = 0;
		for (int i = 0; i < values.length; i++) {
			sum += values[i];
		}
		return Integer.toHexString(sum);
	}

	// Recognises services by UUID substrings. Only recognised services and their characteristics
	// go into the two lists, and the map also holds the last recognised kind. Returns null when
	// the service list is null.
	public static HashMap<String, Object> mapGattServices(GattCharacteristics gattCharacteristics,BlueToothLeService mBluetoothLeService) {
		String deviceKind = "";
		HashMap<String, Object> mapResult = new HashMap<String, Object>();
		List<BluetoothGattService> gattServices = mBluetoothLeService.getSupportedGattServices();
		if (gattServices != null) {
			ArrayList<HashMap<String, String>> gattServiceData = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> gattCharacteristicData = new ArrayList<HashMap<String, String>>();
			for (BluetoothGattService gattService : gattServices) {
				HashMap<String, String> currentServiceData = new HashMap<String, String>();
				String uuid = gattService.getUuid().toString();
				Log.d("wxh", "this gattService UUID is:"+uuid);
				// A UUID matching several markers takes the first branch in this order. When
				// several services are recognised, deviceKind ends up as the kind of the last one.
				if (uuid.contains("ba11f08c-5f14-0b0d-1070")) {
					deviceKind = "weightScale";
					currentServiceData.put("NAME", "Service_weightScale");
					currentServiceData.put("UUID", uuid);
				} else if (uuid.contains("ba11f08c-5f14-0b0d-1080")) {
					deviceKind = "oximeter";
					currentServiceData.put("NAME", "Service_Oximeter");
					currentServiceData.put("UUID", uuid);
				}else if (uuid.contains("fff0")) {
					deviceKind = "tonometer";
					currentServiceData.put("NAME", "Service_tomoneter");
					currentServiceData.put("UUID", uuid);
				}else if (uuid.contains("00001000")) {
					deviceKind = "glucometer";
					currentServiceData.put("NAME", "Service_glucometer");
					currentServiceData.put("UUID", uuid);
				}
				// An unrecognised service leaves the map empty and its characteristics are
				// skipped. A non-empty map means deviceKind was set in this same pass, so the
				// branches below use this service's kind.
				if (!currentServiceData.isEmpty()) {
					gattServiceData.add(currentServiceData);
					List<BluetoothGattCharacteristic> characteristics = gattService
							.getCharacteristics();
					for (BluetoothGattCharacteristic gattCharacteristic : characteristics) {
						HashMap<String, String> currentCharaData = new HashMap<String, String>();
						uuid = gattCharacteristic.getUuid().toString();
						Log.d("wxh", "this gattCharacteristic UUID is:"+uuid);
						// For these two kinds, any characteristic outside cd01 to cd04 is named
						// "write". For the other two kinds, an unmatched characteristic is stored
						// with a UUID only and no NAME.
						if (deviceKind.equals("oximeter") || deviceKind.equals("weightScale")) {
							if (uuid.toLowerCase().contains("cd01")) {
								currentCharaData.put("NAME", "cd01");
							} else if(uuid.toLowerCase().contains("cd02")){
								currentCharaData.put("NAME", "cd02");
							} else if(uuid.toLowerCase().contains("cd03")){
								currentCharaData.put("NAME", "cd03");
							} else if(uuid.toLowerCase().contains("cd04")){
								currentCharaData.put("NAME", "cd04");
							} else {
								currentCharaData.put("NAME", "write");
							}
						} else if (deviceKind.equals("tonometer")) {
							if (uuid.toLowerCase().contains("fff1")) {
								currentCharaData.put("NAME", "read");
							} else if(uuid.toLowerCase().contains("fff2")){
								currentCharaData.put("NAME", "write");
							}
						} else if (deviceKind.equals("glucometer")) {
							if (uuid.toLowerCase().contains("00001002")) {
								currentCharaData.put("NAME", "read");
							} else if(uuid.toLowerCase().contains("00001001")){
								currentCharaData.put("NAME", "write");
							}
						}
						currentCharaData.put("UUID", uuid);
						gattCharacteristicData.add(currentCharaData);
					}
					// getCharacteristic returns null when the service lacks that UUID, so the
					// holder may receive null here. The writes in parseDeviceData go through the
					// write characteristic set in this block.
					if (deviceKind.equals("oximeter") || deviceKind.equals("weightScale")) {
						gattCharacteristics.setCd01Characteristic(gattService.getCharacteristic(UUID.fromString("0000cd01-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setCd02Characteristic(gattService.getCharacteristic(UUID.fromString("0000cd02-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setCd03Characteristic(gattService.getCharacteristic(UUID.fromString("0000cd03-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setCd04Characteristic(gattService.getCharacteristic(UUID.fromString("0000cd04-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setWriteCharacteristic(gattService
								.getCharacteristic(UUID
										.fromString("0000cd20-0000-1000-8000-00805f9b34fb")));
					} else if (deviceKind.equals("tonometer")) {
						gattCharacteristics.setTonometerReadCharacteristic(gattService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setWriteCharacteristic(gattService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb")));
					} else if (deviceKind.equals("glucometer")) {
						gattCharacteristics.setGlucometerReadCharacteristic(gattService.getCharacteristic(UUID.fromString("00001002-0000-1000-8000-00805f9b34fb")));
						gattCharacteristics.setWriteCharacteristic(gattService.getCharacteristic(UUID.fromString("00001001-0000-1000-8000-00805f9b34fb")));
					}
				}
			}
			mapResult.put("gattServiceData", gattServiceData);
			mapResult.put("gattCharacteristicData", gattCharacteristicData);
			mapResult.put("deviceKind", deviceKind);
		} else {
			// A null service list yields null instead of a map with empty lists.
			mapResult = null;
		}
		return mapResult;
	}

	// Reads data as a hex string compared with uppercase literals such as "B1", the form
	// bytesToHex produces. Two characters make one byte, so offset 6 is the fourth byte. The
	// result always holds msg and btData; msg stays "" when no branch matches. A string too short
	// for a substring call throws StringIndexOutOfBoundsException, which the JSONException handler
	// does not catch.
	public static JSONObject parseDeviceData(String deviceKind,String data,GattCharacteristics gattCharacteristics,BlueToothLeService mBluetoothLeService) {
		JSONObject btData = new JSONObject();
		JSONObject deviceData = new JSONObject();
		JSONObject parsedData = new JSONObject();
		String msg = "";
		try {
			Log.d("wxh", "data:"+data);
			if(data != null) {
				if (deviceKind.equals("oximeter") || deviceKind.equals("weightScale")) {
					// For these two kinds the fourth byte is checked first; the third byte is
					// examined only when the fourth is not B1.
					String command = data.substring(6, 8);
					if (command.equals("B1")) {// 验证密码是否和本机设置的一致
						String checkResult = data.substring(8, 10);
						if (checkResult.equals("00")) {
							msg = " 密码校验正确";
							//体重秤密码校对完成之后 发送自定义命令 获取重量
							if(deviceKind.equals("weightScale")){
								// After a passed check, the scale is sent a fixed frame through
								// the write characteristic stored by mapGattServices.
								gattCharacteristics.getWriteCharacteristic().setValue(BleUtils.hexToBytes("AA5503410044"));
								mBluetoothLeService.writeCharacteristic(gattCharacteristics.getWriteCharacteristic());
							}
						} else {
							msg = " 密码校验错误";
						}
					} else if(data.substring(4, 6).equals("02")){//设置体重秤单位
						String status = data.substring(6, 8);
						if(deviceKind.equals("weightScale")){
							if (status.equals("F0")) {
								msg = "设置体重秤单位成功";
							} else if(status.equals("FE")){
								msg = "设置体重秤单位失败";
							} else if(status.equals("FF")){
								msg = "硬件故障";
							}
						}
					} else if (deviceKind.equals("oximeter")) {// 获取血氧仪数据
						// Oxygen and pulse are one byte each, for example "62" gives 98.
						String oxygenHex = data.substring(6, 8);
						String prHex = data.substring(8, 10);
						String oxygenValue = Integer.toString(Integer.parseInt(
								oxygenHex, 16));
						String PRValue = Integer.toString(Integer.parseInt(prHex, 16));
						deviceData.put("oxygenValue", oxygenValue);
						deviceData.put("PRValue", PRValue);
						msg = "获取数据成功";
					}else if(deviceKind.equals("tonometer")){
						if (data.substring(6, 8).equals("34")) {
							String sbpHigh = data.substring(8, 10);
							String sbpLow = data.substring(10, 12);
							String dbpHigh = data.substring(12, 14);
							String dbpLow = data.substring(14, 16);
							String prHigh = data.substring(16, 18);
							String prLow = data.substring(18, 20);
							String rateHex = data.substring(20, 22);
							String SBPValue = Integer.toString(Integer.parseInt(sbpHigh+ sbpLow, 16));// 收缩压SBP
							String DBPValue = Integer.toString(Integer.parseInt(dbpHigh+ dbpLow, 16));// 心舒压DBP
							String PRValue = Integer.toString(Integer.parseInt(prHigh+ prLow, 16));// 心率PR
							String rateValue =Integer.toString(Integer.parseInt(rateHex, 16));// 脉率
							deviceData.put("SBPValue", SBPValue);
							deviceData.put("DBPValue", DBPValue);
							deviceData.put("PRValue", PRValue);
							deviceData.put("rateValue", rateValue);
							msg = "获取数据成功";
						}
					}else if(deviceKind.equals("weightScale")){
						if (data.substring(6, 8).equals("40")) {
							// Weight is two bytes, low byte first, in tenths: low "D2" and high
							// "02" give 0x02D2 = 722, so 72.2.
							String weightLow = data.substring(10, 12);
							String weightHigh = data.substring(12, 14);
							double weightValue = Double.valueOf(Integer.toString(Integer.parseInt(weightHigh+weightLow,16)))/10;
							deviceData.put("weightValue", weightValue);
							msg = "获取数据成功";
						}
					}
				}else if(deviceKind.equals("tonometer")){//血压计
					// For this kind, whole-frame matches are tried before the third-byte checks;
					// the "A5" frame gets a fixed reply through the write characteristic.
					if (data.equals("A5")) {
						msg = "请求对码";
						gattCharacteristics.getWriteCharacteristic().setValue(BleUtils.hexToBytes("FDFDFA050D0A"));
						mBluetoothLeService.writeCharacteristic(gattCharacteristics.getWriteCharacteristic());
					} else if(data.equals("FDFD060D0A")){
						msg = "对码成功，现在开始测量";
					} else if(data.substring(4, 6).equals("FB")){//测量过程中数据
						msg = "正在测量";
						// The in-progress value is two bytes, high byte first: "00" and "B4" give
						// 180.
						String highByte = data.substring(6, 8);
						String lowByte = data.substring(8, 10);
						String curValue = Integer.toString(Integer.parseInt(highByte+ lowByte, 16));
						deviceData.put("curValue", curValue);
					} else if(data.substring(4, 6).equals("FC")){//测量结束
						msg = "测量结束";
						// Each final value is a single byte converted to decimal.
						String sysHex = data.substring(6, 8);
						String diaHex = data.substring(8, 10);
						String pulHex = data.substring(10, 12);
						String SYSValue =Integer.toString(Integer.parseInt(sysHex, 16));// 高压
						String DIAValue =Integer.toString(Integer.parseInt(diaHex, 16));// 低压
						String PULValue =Integer.toString(Integer.parseInt(pulHex, 16));// 脉率
						deviceData.put("SYSValue", SYSValue);
						deviceData.put("DIAValue", DIAValue);
						deviceData.put("PULValue", PULValue);
					} else if(data.substring(4, 6).equals("FD")){//错误提示
						String errorCode = data.substring(6, 8);
						// This generic message is kept unless the code is one of the two handled
						// below.
						msg = "量测错误,请根据说明书,重新戴好CUFF,保持安静,重新量测";
						if(errorCode.equals("0E")){//血压计异常，请联系经销商
							msg = "血压计异常，请联系经销商";
						} else if(errorCode.equals("0B")){//电池电量低，请更换电池
							msg = "电池电量低，请更换电池";
						}
					}
				} else if(deviceKind.equals("glucometer")){//血糖仪
					// Both this frame and the 03 frame answer with a fresh time frame from
					// getCurrentTimeHex, written through the stored write characteristic.
					if (data.substring(4, 6).equals("00")) {//请求时间
						msg = "设备信息";
						String result = BleUtils.getCurrentTimeHex();
						Log.d("wxh", "result:"+result);
						gattCharacteristics.getWriteCharacteristic().setValue(BleUtils.hexToBytes(result));
						mBluetoothLeService.writeCharacteristic(gattCharacteristics.getWriteCharacteristic());
					} else if(data.substring(4, 6).equals("03")){//测量结果
						msg = "测量结果";
						String yearHex = data.substring(6, 8);
						String monthHex = data.substring(8, 10);
						String dayHex = data.substring(10, 12);
						String hourHex = data.substring(12, 14);
						String minuteHex = data.substring(14, 16);//分
						// The byte at offsets 16 to 18 is skipped. Glucose is two bytes, low byte
						// first, divided by 18 and rounded to one decimal: 0x0064 = 100 gives
						// 5.555…, which becomes 5.6.
						String glucoseLow = data.substring(18, 20);
						String glucoseHigh = data.substring(20, 22);
						// The year byte is prefixed with "20" and no field is zero-padded, so a
						// month of 3 and a minute of 7 appear as "3" and "7".
						String dateValue ="20"+Integer.toString(Integer.parseInt(yearHex, 16))+"-"+Integer.toString(Integer.parseInt(monthHex, 16))+"-"+Integer.toString(Integer.parseInt(dayHex, 16))+ " "+Integer.toString(Integer.parseInt(hourHex, 16))+ ":"+Integer.toString(Integer.parseInt(minuteHex, 16));
						double gluValue =Math.round((Double.valueOf(Integer.toString(Integer.parseInt(glucoseHigh+glucoseLow,16)))/18)*10)/10.0;//1mmol-18mg
						deviceData.put("dateValue", dateValue);
						deviceData.put("gluValue", gluValue);
						Log.d("wxh", "dateValue:"+dateValue+" gluValue:"+gluValue);
						String result = BleUtils.getCurrentTimeHex();
						Log.d("wxh", "result:"+result);
						gattCharacteristics.getWriteCharacteristic().setValue(BleUtils.hexToBytes(result));
						mBluetoothLeService.writeCharacteristic(gattCharacteristics.getWriteCharacteristic());
					} else if(data.substring(4, 6).equals("04")){//测量结束
						msg = "测量结束";
					}
				}
			}
			// With nothing parsed, btData stays an empty object and carries no deviceKind.
			if(deviceData.length() > 0){
				btData.put("deviceKind",deviceKind);
				btData.put("deviceData",deviceData);
			}
			parsedData.put("msg", msg);
			parsedData.put("btData", btData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parsedData;
	}
	// Classifies an advertisement into a kind. The result holds deviceAddress, plus the kind
	// string under the key deviceName, which stays "unKnown" when nothing matches.
	public static JSONObject parseScanRecord(BluetoothDevice device,int rssi, byte[] scanRecord){
		JSONObject jsonObj = new JSONObject();
		// Reversing the whole record first puts a 128-bit UUID, which advertising data carries
		// least significant byte first, into the same order as the dashless lowercase markers
		// tested below.
		String recoder = BleUtils.bytesToHex(BleUtils.reverseBytes(scanRecord)).replace("-", "").toLowerCase();
		// getName can return null, so it is replaced with "" to let the contains checks run.
		String name = device.getName() != null ? device.getName() : "";
		Log.d("wxh","device uuid:"+recoder);
		Log.d("wxh","device name:"+name);
		String address = device.getAddress();
		String deviceKind = "unKnown";
		try {
			jsonObj.put("deviceAddress", address);
			// The two UUID checks are separate ifs, so if both markers appear, the oximeter check
			// runs later and wins.
			if (recoder.contains("ba11f08c5f140b0d1070")) {//体重秤
				deviceKind = "weightScale";
			}
			if(recoder.contains("ba11f08c5f140b0d1080")){// 血氧仪
				deviceKind = "oximeter";
			}
			// Name checks run after the UUID checks, so a "BP" or "BGM" name overrides them. "BGM"
			// is checked last and wins over "BP". A device without a name is matched by UUID only.
			if(name.contains("BP")){//血压计
				deviceKind = "tonometer";
			}
			if(name.contains("BGM")){//血糖仪
				deviceKind = "glucometer";
			}
			jsonObj.put("deviceName", deviceKind);
		}catch (JSONException e){
			e.printStackTrace();
		}
		return jsonObj;
	}
}
