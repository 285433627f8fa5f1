/*
 * Shows a live preview from a camera the caller supplies, on a push-buffer surface driven by the
 * holder's callbacks. On creation the camera is set to full-quality JPEG stills rotated 90 degrees
 * and bound to the surface. On a change the preview is restarted in portrait orientation and one
 * autofocus pass reports to the caller's callback. The view never opens or releases the camera,
 * and surface destruction does nothing.
 */
package com.velvarix.ershou.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garnoren.common.log.MBBLog;

import java.io.IOException;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "CameraView";
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	private Camera.AutoFocusCallback mAutoFocusCallback;

	public CameraView(Context context, Camera camera,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);

		this.mCamera = camera;
		this.mAutoFocusCallback = autoFocusCallback;

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (mSurfaceHolder.getSurface() == null) {
			return;
		}

		// Any exception from these camera calls is logged and swallowed, so the caller sees a
		// failure only in the log.
		try {
			mCamera.startPreview();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
			mCamera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {
			MBBLog.d(this, "相机开始预览错误" + e.getMessage());
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			Camera.Parameters paras = mCamera.getParameters();
			paras.setPictureFormat(PixelFormat.JPEG);
			paras.setJpegQuality(100);
			paras.setRotation(90);
			mCamera.setParameters(paras);
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			MBBLog.d(this, "相机开始预览错误" + e.getMessage());
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
