/*
 * Runs a screen that publishes a new second-hand listing or, when an "itemJson" extra is present,
 * edits that item. Pictures come from the camera or gallery into mTempFile, may pass through a
 * crop screen, and appear as LoadingImage thumbnails in mImgContainer ahead of the trailing plus
 * button; each new one is uploaded on mThreadPool and, once the server returns an id, is added to
 * uploadImgList. Tags load from the server into a grid, and taps toggle ids in mSelectedTagIdList.
 * Publishing validates the form, shuts the pool down, waits on a worker thread for uploads to end,
 * then posts content, price, tag ids and image ids with the main image first. Worker threads reach
 * the views only through handler messages.
 */
package com.velvarix.ershou.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.ershou.bean.ESItemBean;
import com.velvarix.ershou.bean.ESTagBean;
import com.velvarix.ershou.view.LoadingImage;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.HttpUtils_2;
import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.MapiUtil;
import com.velvarix.tools.Tools;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.MyGridView;
import com.velvarix.widget.dialog.DialogTitle2Buttons;
import com.velvarix.widget.dialog.DialogVerticalButton;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.net.RequestCallbackImpl;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.ViewInject;

/**
 * 发布二手
 * 
 */
public class ESPublishAct extends BaseActivity {

	private static final String TAG = "PublishAct";

	/**
	 * Selection cap, enforced when a tag is tapped and again when publishing.
	 */
	private static final int TAG_MAX = 3;

	/**
	 * Filled from the edited item's tags in initData, read by TagAdapter to draw selection state,
	 * and joined into "tagIds" on publish.
	 */
	private List<Integer> mSelectedTagIdList = new ArrayList<Integer>();// 已选中的tag的id集合

	/**
	 * Holds only images whose server id is known: the edited item's pictures, plus new ones added
	 * once their upload reply carries an id. close() treats a non-empty list as unsaved work.
	 */
	private List<LoadingImage> uploadImgList = new ArrayList<LoadingImage>();// 已上传的商品图片列表

	@ViewInject(id = R.id.tag_gridview)
	private MyGridView mTagGridview;

	@ViewInject(id = R.id.root_layout)
	private LinearLayout mRootLayout;

	@ViewInject(id = R.id.desc)
	private EditText mDesc;

	@ViewInject(id = R.id.img_container)
	private LinearLayout mImgContainer;

	@ViewInject(id = R.id.price)
	private EditText mPrice;

	@ViewInject(id = R.id.publish)
	private Button mPublish;

	@ViewInject(id = R.id.close, click = "close")
	private ImageView mClose;

	/**
	 * Its id goes first in "imageIds". It is set to the first picture of an edited item, or to the
	 * first image added while the container holds only the plus button.
	 */
	private LoadingImage mainImage;// 主图

	private TagAdapter mTagAdapter;

	/**
	 * Publish shuts this pool down so that isTerminated() can signal that every queued upload has
	 * run; addImgFromTempFile replaces it with a new pool if it is already shut down.
	 */
	private ExecutorService mThreadPool = Executors.newFixedThreadPool(4);

	private DialogVerticalButton mDialog;// 添加图片的dialog

	/**
	 * Side of each square thumbnail: a quarter of screen width minus 50dp, so four fit per row
	 * with 10dp right margins. If the screen is 1080px and dip2px(50) returns 150, the side is
	 * (1080 - 150) / 4 = 232px.
	 */
	private int imgWidth = 0;

	/**
	 * Target of camera, gallery and crop output; its path is saved in onSaveInstanceState and
	 * restored in onCreate, so a result that arrives after the activity is recreated still finds
	 * the file.
	 */
	private File mTempFile = null;

	private DialogTitle2Buttons mDialogTitle2Buttons;

	/**
	 * Set when a thumbnail opens the image editor (request 21); read and cleared when that result
	 * returns.
	 */
	private LoadingImage currentEditingImage;

	/**
	 * Parses the "itemJson" extra in edit mode.
	 */
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	
	private ESItemBean item;
	
	/**
	 * Message codes for handler; msg.obj carries the LoadingImage for the two upload codes.
	 */
	private static final int UPDATE_PROGRESS = 0; // 更新ProogressBar
	private static final int UPLOAD_COMPLETE = 1; // 图片上传完成
	private static final int PUBLISHING = 2;	//	发布中
	private static final int PUBLISHED = 3;	//	发布成功
	private static final int PUBLISH_FAILED = 4;	//	发布失败

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_PROGRESS:
				((LoadingImage)msg.obj).getProgressText().setText(msg.arg1 + "%");
				break;

			case UPLOAD_COMPLETE:
				MBBLog.d(this, "--> handler hanlermessage UPLOAD_COMPLETE");
				((LoadingImage)msg.obj).hideProgress();
				break;
			case PUBLISHING:
				showLoading();
				// Disabled while publishing so a second tap cannot start another request;
				// PUBLISHED and PUBLISH_FAILED both enable it again.
				mPublish.setEnabled(false);
				break;
			case PUBLISHED:
				hideLoading();
				AppContext.getInstance().showShortToast("发布成功");
				mPublish.setEnabled(true);
				// Reports success to the activity that started this screen.
				setResult(RESULT_OK);
				finish();
				break;
			case PUBLISH_FAILED:
				hideLoading();
				AppContext.getInstance().showShortToast("发布失败，请检查网络");
				mPublish.setEnabled(true);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recovers the temp file path that onSaveInstanceState wrote.
		if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
			mTempFile = new File(savedInstanceState.getString("tempFile"));
		}
		setContentView(R.layout.act_es_publish);
		
		// initData must run before initView, because initView reads item to prefill the form.
		initData();
		initView();
		initListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mTempFile != null) {
			outState.putString("tempFile", mTempFile.getAbsolutePath());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued uploads still finish, but no new task is accepted.
		mThreadPool.shutdown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so the chooser dialog and temp file stay as
		// they were.
		if (resultCode == RESULT_OK) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			// Request codes: 7 camera, 6 gallery, 8 crop, 21 image editor. A camera shot goes
			// through the crop screen, whose result (8) then adds the image.
			switch (requestCode) {
			case 8:
				addImgFromTempFile();
				break;
			case 7:// 使用相机拍照
				cropImgFromTempFile(Uri.fromFile(mTempFile));
				break;
			case 6:// 从相册中选择图片
				// When Tools.isMeiZu3() is true, the picked image is cropped from the returned
				// uri; otherwise addImgFromTempFile reads mTempFile, which the gallery intent
				// named as EXTRA_OUTPUT.
				if (Tools.isMeiZu3()) {
					cropImgFromTempFile(data.getData());
				} else {
					addImgFromTempFile();
				}
				break;
			case 21:// 编辑图片后返回
				if (currentEditingImage != null) {
					// The editor answers with an "action" extra: "setMain" moves the main flag to
					// this image, "delete" removes it.
					if ("setMain".equals(data.getStringExtra("action"))) {
						if (mainImage != null) {
							mainImage.setMain(false);
						}
						mainImage = currentEditingImage;
						mainImage.setMain(true);
					}
					else if ("delete".equals(data.getStringExtra("action"))) {
						uploadImgList.remove(currentEditingImage);
						mImgContainer.removeView(currentEditingImage);
						
						// The count includes the plus button, so more than one child means an
						// image is left; the first child then becomes main. With three images plus
						// the button, deleting the main one leaves 3 children and child 0 takes
						// over.
						if (currentEditingImage == mainImage && mImgContainer.getChildCount() > 1) {
							mainImage = (LoadingImage) mImgContainer.getChildAt(0);
							mainImage.setMain(true);
						}
					}
					// Cleared so a later editor result cannot act on this view again.
					currentEditingImage = null;
				}
				break;

			default:
				break;
			}
		}
	}

	private void initData() {
		// A non-empty extra switches the screen to edit mode; the item's tag ids start out
		// selected.
		String jsonStr = getIntent().getStringExtra("itemJson");
		if (!StringUtil.isEmpty(jsonStr)) {
			item = gson.fromJson(jsonStr, ESItemBean.class);
			for (ESItemBean.Tags tag : item.getTags()) {
				mSelectedTagIdList.add(tag.getId());
			}
		}
		
		// Tags arrive asynchronously; the grid stays empty until the callback sets the adapter,
		// which reads the selection at bind time.
		MapiService.getInstance().esGetTagList(new HttpRequestUtil.ListCallback<List<ESTagBean>>() {
			
			@Override
			public void onSuccess(List<ESTagBean> list, int totalCount) {
				mTagAdapter = new TagAdapter(list);
				mTagGridview.setAdapter(mTagAdapter);
			}
		});
	}

	private void initView() {
		// 添加图片按钮
		ImageView imgPlus = new ImageView(this);

		imgPlus.setImageResource(R.drawable.es_img_plus);
		imgPlus.setOnClickListener(new ImgPlusClickListener());
		imgPlus.setScaleType(ImageView.ScaleType.FIT_XY);
		// Same formula as addImg2ImgContainer, whichever runs first sets it.
		if (imgWidth == 0) {
			imgWidth = (getDisplayMetrics().widthPixels - DensityUtil.dip2px(50)) / 4;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
		lp.setMargins(0, 0, DensityUtil.dip2px(10), 0);

		imgPlus.setLayoutParams(lp);

		// addImg2ImgContainer inserts every image just before the last child, which keeps this
		// button at the end; each getChildCount() check counts it as one child.
		mImgContainer.addView(imgPlus, 0);
		
		if (item != null) {
			mDesc.setText(item.getContent());
			// Only the integer part of the stored price is shown, matching the integer-only rule
			// on publish.
			mPrice.setText(String.valueOf(item.getPrice().intValue()));
			
			// Pictures of the edited item are already on the server: each keeps its id, hides its
			// progress, goes straight into uploadImgList, and the first becomes main.
			for (int i = 0; i < item.getPics().size(); i++) {
				final ESItemBean.Pics pic = item.getPics().get(i);
				final LoadingImage loadingImage = new LoadingImage(this);
				loadingImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						currentEditingImage = loadingImage;
						Intent intent = new Intent(ESPublishAct.this, ESPublishImgEditAct.class);
						intent.putExtra("url", pic.getUrl());
						// Existing pictures send their url to the editor, while new images send
						// "filePath".
						intent.putExtra("imgId", loadingImage.getImgId());
						intent.putExtra("isMain", loadingImage.isMain());
						startActivityForResult(intent, 21);
					}
				});
				loadingImage.setImgId(pic.getId());
				loadingImage.hideProgress();;
				uploadImgList.add(loadingImage);
				if (i == 0) {
					loadingImage.setMain(true);
					mainImage = loadingImage;
				}
				
				// Loads the remote picture into the thumbnail; a failure shows the placeholder
				// drawable and the image is not marked complete.
				ImageUtils.getInstance().loadImage(item.getPics().get(i).getUrl(), new CommonImageUtils.ImageLoaderCallback() {
					
					@Override
					public void onLoadingStarted(String imgUrl) {
						
					}
					
					@Override
					public void onLoadingFailed(String imgUrl) {
						loadingImage.getImage().setImageResource(R.drawable.sku_loading);
					}
					
					@Override
					public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
						loadingImage.getImage().setImageBitmap(loadedImage);
						loadingImage.isComplete(true);
					}
				});
				addImg2ImgContainer(loadingImage);
			}
		}
	}

	private void initListener() {
		mPublish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and the first failure shows a toast and stops. A child count
				// of 1 or less means only the plus button is present; prices with '.' or ',' are
				// refused as non-integer.
				if (mImgContainer.getChildCount() <= 1) {
					AppContext.getInstance().showShortToast("请添加图片");
				}
				else if (StringUtil.isEmpty(mDesc.getText().toString())) {
					AppContext.getInstance().showShortToast("请设置商品描述");
				}
				else if (StringUtil.isEmpty(mPrice.getText().toString())) {
					AppContext.getInstance().showShortToast("请设置商品价格");
				}
				else if (mPrice.getText().toString().contains(".") || mPrice.getText().toString().contains(",")) {
					AppContext.getInstance().showShortToast("只能设置整数价格哦");
				}
				else if (mSelectedTagIdList == null || mSelectedTagIdList.isEmpty()) {
					AppContext.getInstance().showShortToast("请设置商品标签");
				}
				else if (mSelectedTagIdList.size() > TAG_MAX) {
					AppContext.getInstance().showShortToast("最多只能设置3个商品标签");
				} else {
					// 不再接收新的上传任务，等待已有上传结束
					mThreadPool.shutdown();
					// 发布商品
					new Thread(new Runnable() {

						@Override
						public void run() {
							handler.sendMessage(handler.obtainMessage(PUBLISHING));
							
							boolean isUploadFinished = false;
							// Polls until all uploads queued before shutdown have finished, so
							// every reply id is already recorded in uploadImgList.
							while (!isUploadFinished) {
								if (mThreadPool.isTerminated()) {
									isUploadFinished = true;
								}
							}

							MBBLog.d(this, "图片上传完成！");

							Map<String, String> params = new HashMap<String, String>();
							params.put("content", mDesc.getText().toString());
							params.put("price", mPrice.getText().toString());

							// Joins ids with commas and cuts the trailing one: ids 4 and 9 give
							// "4,9," and then "4,9". Validation guarantees at least one id.
							String tagIds = "";
							for (Integer tagId : mSelectedTagIdList) {
								tagIds += tagId;
								tagIds += ",";
							}
							params.put("tagIds", tagIds.substring(0, tagIds.length() - 1));

							// Main image id goes first, then the rest; removing main from the list
							// keeps it from appearing twice. Main 12 with others 15 and 20 gives
							// "12,15,20".
							String imgIds = "";
							if (mainImage != null) {
								imgIds += (mainImage.getImgId() + ",");
								uploadImgList.remove(mainImage);
							}

							for (LoadingImage loadingImg : uploadImgList) {
								imgIds += loadingImg.getImgId();
								imgIds += ",";
							}
							params.put("imageIds", imgIds.substring(0, imgIds.length() - 1));

							// 发布或更新到服务器: PUBLISHED once the server takes the item, PUBLISH_FAILED when it refuses or the request fails
							HttpRequestUtil.RequestCallback published = new RequestCallbackImpl(new HttpRequestUtil.RequestCallback() {
								@Override
								public void onResult(JSONObject obj) {
									MBBLog.d(this, "--> obj = " + obj);
									handler.sendMessage(handler.obtainMessage(PUBLISHED));
								}
							}, new HttpRequestUtil.RequestExceptionCallback() {
								@Override
								public void onException(JSONObject obj) {
									handler.sendMessage(handler.obtainMessage(PUBLISH_FAILED));
								}
							});
							HttpRequestUtil.RequestCallbackError failed = new HttpRequestUtil.RequestCallbackError() {
								@Override
								public void onError() {
									handler.sendMessage(handler.obtainMessage(PUBLISH_FAILED));
								}
							};
							try {
								// No item means a new listing; in edit mode the same params plus
								// "itemId" go to the update endpoint.
								if (item == null) {
									MapiUtil.getInstance().requestMapiAsyn(MapiUrl.esPublishItem, params, published, failed);
								}
								else {
									params.put("itemId", String.valueOf(item.getId()));
									MapiUtil.getInstance().requestMapiAsyn(MapiUrl.esUpdateItem, params, published, failed);
								}
							} catch (Exception e) {
								handler.sendMessage(handler.obtainMessage(PUBLISH_FAILED));
								return;
							}
						}
					}).start();
				}
			}
		});
	}

	/**
	 * 往图片容器里添加图片
	 * 
	 * @param loadingImage
	 */
	private void addImg2ImgContainer(LoadingImage loadingImage) {
		// Images are scaled to fit inside the square without cropping.
		loadingImage.getImage().setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (imgWidth == 0) {
			imgWidth = (getDisplayMetrics().widthPixels - DensityUtil.dip2px(50)) / 4;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
		lp.setMargins(0, 0, DensityUtil.dip2px(10), 0);

		loadingImage.setLayoutParams(lp);
		// Inserting at count - 1 places the image just before the plus button, keeping the button
		// last.
		mImgContainer.addView(loadingImage, mImgContainer.getChildCount() - 1);
	}

	private void cropImgFromTempFile(Uri uri) {
		MBBLog.d(this, "-->  cropImgFromTempFile");
		// Requests a 1:1 crop written to mTempFile; when Tools.isMeiZu3() is true the output size
		// extras are left out. The result returns as request 8.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		if (!Tools.isMeiZu3()) {
			intent.putExtra("outputX", getDisplayMetrics().widthPixels);
			intent.putExtra("outputY", getDisplayMetrics().widthPixels);
		}
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));

		// The cropped image is read back from mTempFile, not from the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		startActivityForResult(intent, 8);
		MBBLog.d(this, "--> startActivityForResult cropImgFromTempFile");
	}

	private void addImgFromTempFile() {
		if (mTempFile != null && mTempFile.exists()) {
			// 压缩图片
			BitmapFactory.Options origOpts = new BitmapFactory.Options();
			// Decodes a preview at half width and half height, so 2000x2000 becomes 1000x1000 with
			// a quarter of the pixels; the upload uses the full file.
			origOpts.inSampleSize = 2;
			final Bitmap bitmapToAdd = BitmapFactory.decodeFile(mTempFile.getPath(), origOpts);

			final LoadingImage loadingImage = new LoadingImage(this);
			loadingImage.setFilePath(mTempFile.getPath());
			// A count of 1 means only the plus button is present, so the first added image becomes
			// main.
			if (mImgContainer.getChildCount() == 1) {
				loadingImage.setMain(true);
				mainImage = loadingImage;
			}
			loadingImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The editor opens only after the upload has returned an id.
					if (loadingImage.isComplete()) {
						currentEditingImage = loadingImage;
						Intent intent = new Intent(ESPublishAct.this, ESPublishImgEditAct.class);
						intent.putExtra("filePath", loadingImage.getFilePath());
						intent.putExtra("imgId", loadingImage.getImgId());
						intent.putExtra("isMain", loadingImage.isMain());
						startActivityForResult(intent, 21);
					}
				}
			});
			loadingImage.getImage().setImageBitmap(bitmapToAdd);
			addImg2ImgContainer(loadingImage);

			// Sends screen width as both "width" and "height" parameters with the file.
			UploadImgRunnable uploadImgRunnable = new UploadImgRunnable(this, getDisplayMetrics().widthPixels, getDisplayMetrics().widthPixels, MapiUrl.esUploadImg, mTempFile, new HttpRequestUtil.ProgressCallback() {

				@Override
				public void onProgress(float progress) {
					MBBLog.d(this, " progress = " + progress);
					int p = (int) (progress * 100);
					// Only multiples of 5 percent are posted to cut messages: 0.37 gives 37 and is
					// skipped, 0.40 gives 40 and is sent.
					if (p%5 == 0) {
						handler.sendMessage(handler.obtainMessage(UPDATE_PROGRESS, p, 0, loadingImage));
					}
				}
			}, new HttpRequestUtil.RequestCallback() {

				@Override
				public void onResult(com.alibaba.fastjson.JSONObject object) {
					// Only a reply with "data" records the id; without it the image stays
					// incomplete and is never added to uploadImgList.
					if (object.containsKey("data")) {
						int id = object.getJSONObject("data").getInteger("id");
						MBBLog.d(this, "--> return id = " + id);
						handler.sendMessage(handler.obtainMessage(UPLOAD_COMPLETE, loadingImage));
						loadingImage.isComplete(true);
						loadingImage.setImgId(id);
						ESPublishAct.this.uploadImgList.add(loadingImage);
					}
				}
			});

			// 创建一个上传Runnable
			Thread thread = new Thread(uploadImgRunnable);
			// Publish may already have shut the pool down, and a shut-down pool refuses execute,
			// so a fresh one is made.
			if (mThreadPool.isShutdown()) {
				mThreadPool = Executors.newFixedThreadPool(4);
			}
			mThreadPool.execute(thread);
		} else {
			AppContext.getInstance().showShortToast("图片文件不存在");
		}
	}

	private void addImgByPhotoAlbum() {
		initTempFile();

		// Asks the gallery for an image with the same square crop extras, written to mTempFile;
		// the result returns as request 6.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", getDisplayMetrics().widthPixels);
		intent.putExtra("outputY", getDisplayMetrics().widthPixels);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, 6);
	}

	private void initTempFile() {
		// Falls back to the app's cache directory when external storage is not mounted. The millisecond
		// timestamp keeps file names apart between captures.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String saveDir = getCacheDir().getAbsolutePath() + "/temp";
			File dir = new File(saveDir);

			if (!dir.exists()) {
				dir.mkdir(); // directory is not exists
			}

			mTempFile = new File(saveDir, "temp" + System.currentTimeMillis() + ".jpg");
		} else {
			String saveDir = Environment.getExternalStorageDirectory() + "/temp";
			File dir = new File(saveDir);

			if (!dir.exists()) {
				dir.mkdir(); // directory is not exists
			}

			mTempFile = new File(saveDir, "temp" + System.currentTimeMillis() + ".jpg");
			// On external storage any file at this name is deleted and an empty one created; a
			// failure to create it is ignored. The cache branch above only builds the File without
			// creating it.
			mTempFile.delete();
			if (!mTempFile.exists()) {
				try {
					mTempFile.createNewFile();
				} catch (IOException e) {
				}
			}
		}
	}

	private void showDialog() {
		// Built once on first use and reused for later close taps.
		if (mDialogTitle2Buttons == null) {
			mDialogTitle2Buttons = new DialogTitle2Buttons(this);
			mDialogTitle2Buttons.setTitle("确定放弃编辑？");
			mDialogTitle2Buttons.setLeftBtnText("取消").setRightBtnText("确定");
			mDialogTitle2Buttons.setCancelable(true);
			mDialogTitle2Buttons.setCanceledOnTouchOutside(false);
			mDialogTitle2Buttons.setLeftClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogTitle2Buttons.isShowing()) {
						mDialogTitle2Buttons.dismiss();
					}
				}
			}).setRightClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mDialogTitle2Buttons.isShowing()) {
						mDialogTitle2Buttons.dismiss();
					}
					// Confirming discards the form by finishing without a result.
					finish();
				}
			});
		}

		if (!mDialogTitle2Buttons.isShowing()) {
			mDialogTitle2Buttons.show();
		}
	}

	/**
	 * Bound as the click handler of the close view. Any uploaded image, description, price or
	 * selected tag triggers the discard prompt; an untouched form closes at once.
	 */
	public void close(View v) {
		if (uploadImgList != null && !uploadImgList.isEmpty()) {
			showDialog();
		}
		else if (!StringUtil.isEmpty(mDesc.getText().toString())) {
			showDialog();
		}
		else if (!StringUtil.isEmpty(mPrice.getText().toString())) {
			showDialog();
		}
		else if (mSelectedTagIdList != null && !mSelectedTagIdList.isEmpty()) {
			showDialog();
		} else {
			finish();
		}
	}

	@SuppressLint("InlinedApi")
	private void addImgByCamera() {
		// The camera writes to mTempFile; its result (7) is sent on to the crop screen.
		initTempFile();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		startActivityForResult(intent, 7);
	}

	private class ImgPlusClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Chooser dialog is built once and reused.
			if (mDialog == null) {
				mDialog = new DialogVerticalButton(ESPublishAct.this);
				mDialog.addButton("拍照", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addImgByCamera();
					}
				});
				mDialog.addButton("从相册中选取", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addImgByPhotoAlbum();
					}
				});
				mDialog.addHighlightButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}

			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}

	}

	/**
	 * Uploads one file with width and height parameters and hands progress and the reply to the
	 * given callbacks; the activity argument is not stored.
	 */
	private class UploadImgRunnable implements Runnable {

		private int width;
		private int height;
		private String url;
		private File mUploadFile;
		private HttpRequestUtil.RequestCallback requestCallback;
		private HttpRequestUtil.ProgressCallback progressCallback;

		public UploadImgRunnable(BaseActivity activity, int w, int h, String url, File uploadFile, HttpRequestUtil.ProgressCallback progressCallback, HttpRequestUtil.RequestCallback callback) {
			this.width = w;
			this.height = h;
			this.url = url;
			this.mUploadFile = uploadFile;
			this.requestCallback = callback;
			this.progressCallback = progressCallback;
		}

		@Override
		public void run() {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("width", width);
			paramMap.put("height", height);

			HttpUtils_2.uploadFile(url, paramMap, mUploadFile, progressCallback, requestCallback);
		}
	}

	private class TagAdapter extends BaseAdapter {

		private List<ESTagBean> tagList;

		public TagAdapter(List<ESTagBean> tagList) {
			this.tagList = tagList;
		}

		@Override
		public int getCount() {
			// Reports zero rows until a list is set, so an unset list draws nothing.
			return tagList == null ? 0 : tagList.size();
		}

		@Override
		public Object getItem(int position) {
			return tagList == null ? null : tagList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tagview tagview;
			if (convertView == null) {
				convertView = LayoutInflater.from(ESPublishAct.this).inflate(R.layout.es_tag_gridview_item, null);
				tagview = new Tagview();
				tagview.tag = (TextView) convertView.findViewById(R.id.tag);
				tagview.tagSel = (View) convertView.findViewById(R.id.tag_sel);
				// The tag TextView carries its selection marker as its view tag, letting
				// TagClickListener toggle the marker from the clicked view alone.
				tagview.tag.setTag(tagview.tagSel);
				convertView.setTag(tagview);
			} else {
				tagview = (Tagview) convertView.getTag();
			}

			tagview.tag.setText(tagList.get(position).getTitle());
			// A fresh listener is set on every bind because recycled rows show different tags.
			tagview.tag.setOnClickListener(new TagClickListener(tagList.get(position).getId()));
			// Selection state always comes from mSelectedTagIdList, so recycled rows redraw
			// correctly after scrolling.
			if (mSelectedTagIdList.contains(tagList.get(position).getId())) {
				tagview.tagSel.setVisibility(View.VISIBLE);
				tagview.tag.setTextColor(Color.parseColor("#b72b45"));
			} else {
				tagview.tagSel.setVisibility(View.INVISIBLE);
				tagview.tag.setTextColor(Color.parseColor("#666666"));
			}
			return convertView;
		}

		class Tagview {
			public TextView tag;
			public View tagSel;
		}
	}

	private class TagClickListener implements View.OnClickListener {

		private int id;

		public TagClickListener(int tagId) {
			this.id = tagId;
		}

		@Override
		public void onClick(View v) {
			// Integer.valueOf forces remove(Object); remove(int) would treat the id as an index,
			// so with list [5, 2] and id 2 it would look for index 2 and throw.
			if (mSelectedTagIdList.contains(id)) {
				mSelectedTagIdList.remove(Integer.valueOf(id));
				((TextView) v).setTextColor(Color.parseColor("#666666"));
				((View) v.getTag()).setVisibility(View.INVISIBLE);
			} else if (mSelectedTagIdList.size() >= TAG_MAX) {
				AppContext.getInstance().showShortToast("最多只能选3个标签");
			} else {
				mSelectedTagIdList.add(id);
				((TextView) v).setTextColor(getResources().getColor(R.color.rose));
				((View) v.getTag()).setVisibility(View.VISIBLE);
			}
		}
	}
}
