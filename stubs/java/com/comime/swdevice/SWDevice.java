// Stand-in for the anti-lost tag SDK's SWDevice: no bluetooth here; a simulated tag that connects
// to the device it is given and answers reads with the static name, battery and rssi. A test
// takes it out of range with the static goOutOfRange().
package com.comime.swdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class SWDevice {
	public static String name = "SW Tag";
	public static int battery = 100, rssi = -60;
	private static SWDevice last;
	private final int tag;
	private DeviceListener listener;
	private BluetoothDevice device;
	private volatile boolean connected;

	public SWDevice(Context context, int tag) {
		this.tag = tag;
		last = this;
	}

	public void setDeviceListener(DeviceListener listener) {
		this.listener = listener;
	}

	public void setBluetoothDevice(BluetoothDevice device) {
		this.device = device;
	}

	public void connect() {
		if (device != null && !connected) {
			connected = true;
			listener.onConnected(tag, device);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void readDeviceName() {
		if (connected) listener.onGetDeviceName(tag, name, device);
	}

	public void readBattery() {
		if (connected) listener.onGetBattery(tag, battery, device);
	}

	public void readRssi() {
		if (connected) listener.onGetRssi(tag, rssi, device);
	}

	public void disconnect() {
		if (connected) {
			connected = false;
			listener.onDisconnected(tag, device);
		}
	}

	public void remove() {
	}

	public static void goOutOfRange() {
		if (last != null) last.disconnect();
	}
}
