// Stand-in for the QR scan screen base: no camera here, so it lays out the screen and never
// decodes by itself; handleDecode can be called with a zxing Result to act as a scan.
package com.mining.app.zxing.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.Result;

public abstract class ScanActivity extends Activity {
	protected SurfaceView surfaceView;
	protected ViewfinderView viewfinderView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initSurfaceViewAndViewFinderView();
	}

	public abstract void setContentView();

	public abstract void initSurfaceViewAndViewFinderView();

	public abstract void handleDecode(Result result, Bitmap barcode);
}
