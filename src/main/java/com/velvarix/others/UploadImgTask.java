/*
 * Uploads one file with width and height form fields off the UI thread, showing the activity's
 * loading indicator before the work and hiding it after doInBackground returns. Progress from the
 * upload helper is republished as an integer percentage, and the server's JSON result is logged
 * and handed to the caller's callback.
 */
package com.velvarix.others;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.tools.HttpUtils_2;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.util.ToastUtil;
import com.britenix.android.velvarix.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadImgTask extends AsyncTask<Void, Integer, Void>{
	private BaseActivity mActivity;
	private int width;
	private int height;
	private String url;
	private File mUploadFile;
	private HttpRequestUtil.RequestCallback mCallback;
	public UploadImgTask(BaseActivity activity, int width, int height,
			String url, File mUploadFile, HttpRequestUtil.RequestCallback callback) {
		this.mActivity = activity;
		this.width = width;
		this.height = height;
		this.url = url;
		this.mUploadFile =mUploadFile;
		this.mCallback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		mActivity.showLoading();
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// A null file skips the upload entirely, so the callback is never invoked and only a toast
		// reports it.
		if(mUploadFile==null){
			ToastUtil.getInstance().showShortToast(AppContext.getInstance(), "上传文件为空，请重试");
		} else {
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("width", width);
			paramMap.put("height", height);
			
			HttpUtils_2.uploadFile(url, paramMap, mUploadFile, new HttpRequestUtil.ProgressCallback() {
				
				@Override
				public void onProgress(float progress) {
					// Scales the float by 100 and truncates, e.g. 0.456 gives 45.
					UploadImgTask.this.publishProgress((int)(progress*100));
				}
			}, new HttpRequestUtil.RequestCallback() {

				@Override
				public void onResult(JSONObject object) {
					MBBLog.d(this,object.toString());
					UploadImgTask.this.mCallback.onResult(object);
				}
			});
		}

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		mActivity.hideLoading();
		super.onPostExecute(result);
	}
	
}
