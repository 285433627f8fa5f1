// Stand-in for the anti-lost tag SDK's DeviceScanCallBack: a tag found by a scan.
package com.comime.swdevice;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanCallBack {
	void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
