/*
 * Camera screen that opens the device camera, shows its preview in a CameraView inside the frame
 * layout, and saves captured frames as a JPEG. A photo is taken either by tapping the shutter or
 * by the autofocus loop, which counts successful focus results and fires a capture once enough are
 * in a row. The camera is released in onPause and reopened with a new CameraView in onResume, so
 * mCamera is null from onPause until the next onResume. Both capture paths end in pictureCallback,
 * which decodes the bytes and writes them to one fixed file.
 */
package com.velvarix.ershou.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvarix.ershou.view.CameraView;
import com.garnoren.common.log.MBBLog;
import com.britenix.android.velvarix.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ESTakePhotoAct extends Activity {
    private static final String TAG = "TakePhotoAct";

    private Camera mCamera;
    private CameraView mCameraView;
    private ImageView mShutter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout);

        mShutter = (ImageView) findViewById(R.id.shutter);
        mShutter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shutter and raw callbacks are null, so only the JPEG bytes reach
                // pictureCallback.
                mCamera.takePicture(null, null, pictureCallback);
            }
        });

        mCamera = Camera.open();
        mCameraView = new CameraView(this, mCamera, mAutoFocusCallback);
        frameLayout.addView(mCameraView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Right after onCreate the camera is already open and nothing happens; after a pause the
        // camera is reopened and the old view, which held the released camera, is replaced.
        if (mCamera == null) {
            mCamera = Camera.open();
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout);
            frameLayout.removeView(mCameraView);
            mCameraView = new CameraView(this, mCamera, mAutoFocusCallback);
            frameLayout.addView(mCameraView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The preview callback is cleared before release so that no frames are delivered to a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    private Handler autoFocusHandler = new Handler();
    private boolean previewing;
    /**
     * Number of successful focus results in a row; it drives the automatic capture.
     */
    private int takePictureType;
    Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Trace: successes raise the count from 0 to 6, and the next callback, whatever its
            // result, sees 6 > 5, captures, and resets to 0; a failed focus before 6 resets the
            // count to 0.
            if (success && takePictureType < 6) {
                takePictureType++;
            } else if (takePictureType > 5) {
                mCamera.takePicture(null, null, pictureCallback);
                previewing = false;
                takePictureType = 0;
            } else {
                takePictureType = 0;
            }
            // Schedules the next focus 10 ms later; doAutoFocus refocuses only while previewing is
            // true, so setting it false after a capture stops the loop.
            autoFocusHandler.postDelayed(doAutoFocus, 10);
            MBBLog.i(this, "success：" + success + " | takePictureType：" + takePictureType);
        }
    };

    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(mAutoFocusCallback);
        }
    };

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            MBBLog.i(this, "执行：拍照事件内部类 ");
            try {
                // create a media file to save the image
                File file = new File(Environment.getExternalStorageDirectory(), "test.jpg");
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                // The frame is decoded and re-encoded at quality 100; any exception, including a
                // null bitmap or a file that can't be written, is logged and the photo is dropped.
                getBitmap(data).compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                MBBLog.e(this, e.getMessage());
            }
        }
    };

    private Bitmap getBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

}
