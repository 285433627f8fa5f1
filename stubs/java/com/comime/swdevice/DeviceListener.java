// Stand-in for the anti-lost tag SDK's DeviceListener: events from a tag device.
package com.comime.swdevice;

import android.bluetooth.BluetoothDevice;

public interface DeviceListener {
	void onConnected(int tag, BluetoothDevice device);

	void onDisconnected(int tag, BluetoothDevice device);

	void onSendSuccess(int tag, int value, BluetoothDevice device);

	void onGetValue(int tag, int value, BluetoothDevice device);

	void onGetDeviceName(int tag, String deviceName, BluetoothDevice device);

	void onGetImageVerAndType(int tag, int ver, char type, BluetoothDevice device);

	void onGetRssi(int tag, int rssi, BluetoothDevice device);

	void onGetBattery(int tag, int battery, BluetoothDevice device);

	void onGetOADProgress(int tag, float value, BluetoothDevice device);
}
