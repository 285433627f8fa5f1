/*
 * Scanner screen built on ScanActivity. It supplies its own layout and preview views. On each
 * decode it beeps, vibrates, toasts the raw result and routes the text. A valid URL whose host
 * exactly matches a listed host opens in the in-app activity page, and anything else goes to the
 * not-supported screen. An inactivity timer is reset on each decode and shut down in onDestroy.
 */
package com.velvarix.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.MediaUtil;
import com.velvarix.tools.VibrateUtil;
import com.garnoren.common.log.MBBLog;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ScanActivity;
import com.mining.app.zxing.view.ViewfinderView;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import org.apache.commons.validator.routines.UrlValidator;

import java.util.Arrays;

public class MBBQRScanAct extends ScanActivity {
	private static String TAG = "MBBQRScanActivity";
	/**
	 * Five comma-separated hosts. Matching is exact, so a host with an extra subdomain in front of
	 * a listed one is not accepted.
	 */
	private static String SUPPORT_URLS = "h.bagstore.example,m.bagstore.example,bagshort.example,www.bagstore.example,cca.bagstore.example"; //需要支持的urls
	/**
	 * Outcome of checkScanResult; handleDecode acts only on URL versus anything else.
	 */
	public static enum ScanResult {
		URL, NOT_SUPPORT
	};
	private ImageView back;
	private final static int VIBRATE_DURATION = 200;
	private InactivityTimer inactivityTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 支持自动熄灭
		 */
		inactivityTimer = new InactivityTimer(this);
	}
	
	@Override
	public void handleDecode(final Result result, Bitmap barcode) {
		/**
		 * 重置时间，重新扫描
		 */
		inactivityTimer.onActivity();
		/**
		 * 处理扫描结果
		 */
		MediaUtil.getInstance().playScanBeep();
		VibrateUtil.getIntance().vibrate(VIBRATE_DURATION);
		// Shows the full result's string form, before it is known whether the text is supported.
		AppContext.getInstance().showShortToast(result.toString());
		String resultString = result.getText();
		if(checkScanResult(resultString) == ScanResult.URL){
			MBBActDispatcher.goMBBActivityAct(MBBQRScanAct.this, resultString, null);
		}else{
			MBBActDispatcher.goMBBScanNotSupportAct(MBBQRScanAct.this);
		}
	}
	
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.mbb_act_qrscan);
	}

	@Override
	public void initSurfaceViewAndViewFinderView() {
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	/**
	 * 判断扫描的内容是否是需要支持的
	 */
	public ScanResult checkScanResult(String resultString){
		UrlValidator urlVali = UrlValidator.getInstance();
		if(urlVali.isValid(resultString)){
			Uri uri = Uri.parse(resultString);
			MBBLog.d(TAG, "host : "+uri.getHost());
			// host 必须与列表中的某一项完全一致
			if(Arrays.asList(SUPPORT_URLS.split(",")).contains(uri.getHost())){
				return ScanResult.URL;
			}
		}
		return ScanResult.NOT_SUPPORT;
	}
}
