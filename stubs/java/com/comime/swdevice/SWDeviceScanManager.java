// Stand-in for the anti-lost tag SDK's scanner: no bluetooth here; a test makes a tag appear
// with the static appear(device, rssi), which reaches the latest scanner while it scans.
package com.comime.swdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

public class SWDeviceScanManager {
	private static SWDeviceScanManager last;
	private DeviceScanCallBack callBack;
	private boolean scanning;

	public SWDeviceScanManager(Context context) {
		last = this;
	}

	public void setScanCallBack(DeviceScanCallBack callBack) {
		this.callBack = callBack;
	}

	public void startScan() {
		scanning = true;
	}

	public void stopScan() {
		scanning = false;
	}

	public static boolean appear(BluetoothDevice device, int rssi) {
		SWDeviceScanManager m = last;
		if (m == null || !m.scanning || m.callBack == null) {
			return false;
		}
		m.callBack.onLeScan(device, rssi, new byte[0]);
		return true;
	}
}
