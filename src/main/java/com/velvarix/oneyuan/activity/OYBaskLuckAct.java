/*
 * Collects a title, a text of at least ten characters and one to three pictures, then posts them
 * as a share for the apId and issueNo passed in the launching intent. Pictures come from the
 * camera or the gallery through a chooser dialog. While toCat is set they go through the system
 * crop screen first, and they are decoded into thumbnails held in imgurls, which also backs the
 * grid adapter. On submit, pictures not yet uploaded are sent from a worker thread, and each
 * returned URL reaches the addpic handler. When the pending count hits zero, addService posts the
 * share with the URLs in slot order.
 */
package com.velvarix.oneyuan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.util.OYURLAndBimapHelp;
import com.velvarix.oneyuan.view.NoScrollGridView;
import com.velvarix.tools.HttpUtils_2;
import com.velvarix.tools.MapiUrl;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.ViewInject;

public class OYBaskLuckAct extends BaseActivity {

	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(id = R.id.et_title)
	EditText et_title;
	@ViewInject(id = R.id.et_content)
	EditText et_content;
	@ViewInject(id = R.id.gv_pics)
	NoScrollGridView gv_pics;
	@ViewInject(click = "onSubmitBask", id = R.id.btn_submit)
	View btn_submit;

	private String apId;
	private String issueNo;

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 101;
	private static final int CATCHOOSER_RESULT_CODE = 102;
	/**
	 * Root for picture files: the external storage directory when it is mounted, otherwise a fixed
	 * fallback path.
	 */
	private final static String SAVE_PIC_PATH = Environment
			.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";// 保存到SD卡
	private final static String SAVE_REAL_PATH = SAVE_PIC_PATH
			+ "/oymbaobao/";
	/**
	 * Path of the file the pending camera or crop screen writes to. takePicture and catimg each
	 * set it before launching, and onActivityResult reads it back, so a crop started from a camera
	 * shot replaces the camera path with the crop output path.
	 */
	private static String picFileFullName;
	MyAdapter adapter;

	/**
	 * Number of pictures still to upload in the current submit; the handler counts it down as
	 * uploads finish.
	 */
	int count = 0;
	/**
	 * msg.what is the index in imgurls and msg.obj the returned URL; addService runs once count
	 * reaches zero.
	 */
	Handler addpic = new Handler() {
		// The handler is built with the activity on its main thread, so handleMessage runs there
		// and count is decremented on one thread only.
		public void handleMessage(android.os.Message msg) {
			imgurls.get(msg.what).onlineUrl = msg.obj.toString();
			imgurls.get(msg.what).isupload = true;
			count--;
			if (count == 0) {
				addService();
			}
		};
	};
	private List<ImgBean> imgurls = new ArrayList<ImgBean>();
	/**
	 * Width and height passed to getBitmapByPath when decoding a picture for its grid thumbnail;
	 * the full file at picurl is what gets uploaded.
	 */
	private int imgSize = 300;
	/**
	 * When true, camera and gallery results go to the crop screen first and only the crop result
	 * is added to imgurls; when false they are added directly.
	 */
	private boolean toCat = true;

	/**
	 * Chooser items; showdialog maps index 0 to the camera, 1 to the gallery and 2 to dismissing
	 * the dialog.
	 */
	private String names[] = {"拍照","手机相册","取消"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_baskluck);
		init();
	}

	/**
	 * Without extras the activity finishes at once and the grid gets no adapter or click listener.
	 */
	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			apId = bundle.getString("apId");
			issueNo = bundle.getString("issueNo");
			adapter = new MyAdapter();
			gv_pics.setAdapter(adapter);
			gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the trailing add cell opens the chooser. With no pictures the grid has
					// one cell at position 0, and with two pictures position 2 is the add cell;
					// position 3 never opens it, so at most three pictures are added this way.
					if(imgurls.size()==0 || (imgurls.size() == position && position!=3))
					{
						showdialog();
					}
				}
			});
		} else {
			finish();
		}

	}

	/**
	 * Checks run in order and stop at the first failure with a toast: empty title, empty text,
	 * text under ten characters, then no pictures.
	 */
	public void onSubmitBask(View v) {
		if (et_title.getEditableText().toString().equals("")) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			return;
		}

		String content = et_content.getEditableText().toString();
		if (content.equals("")) {
			Toast.makeText(this, "请输入心情", Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.length() < 10) {
			Toast.makeText(this, "心情不能少于10个字", Toast.LENGTH_SHORT).show();
			return;
		}
		if(imgurls.size()==0)
		{
			Toast.makeText(this, "请添加图片", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Counts only pictures without an online URL, so a resubmit after a partial failure
		// uploads just the remaining ones; when none remain the share is posted at once.
		count = 0;
		for (ImgBean item : imgurls) {
			if (!item.isupload) {
				count++;
			}
		}
		showLoading();
		if (count == 0) {
			addService();
		} else {
			new Thread(new Runnable() {
				public void run() {
					Map<String, Object> params = new HashMap<String, Object>();
					// i advances for every picture, uploaded or not, so sizenub matches the
					// picture's index in imgurls and the handler writes the URL to the right slot.
					int i = 0;
					for (ImgBean item : imgurls) {
						if (!item.isupload) {
							final int sizenub = i;
							HttpUtils_2.uploadFile(
									MapiUrl.oyaddpic
											+ "?channel=yiyuan_share", params,
									new File(item.picurl), null,
									new HttpRequestUtil.RequestCallback() {

										@Override
										public void onResult(JSONObject object)
										{
											// A reply without data hides the loading view but
											// leaves count unchanged, so addService is not reached
											// for this submit; isupload stays false for that
											// picture, and the next submit retries it.
											if (object.containsKey("data")) {
												Message msg = new Message();
												msg.what = sizenub;
												msg.obj = object.getJSONObject(
														"data").getString("url");
												addpic.sendMessage(msg);
											} else {
												runOnUiThread(new Runnable() {
													public void run() {
														hideLoading();
														Toast.makeText(
																OYBaskLuckAct.this,
																"服务器异常",
																Toast.LENGTH_SHORT)
																.show();
													}
												});
											}
										}
									});
						}
						i++;
					}
				}
			}).start();
		}
	}

	@SuppressWarnings("deprecation")
	private void addService() {
		// Slots with no picture are sent as empty strings; for example, two pictures fill slots
		// one and two and leave the third empty.
		String image_url_1 = "";
		String image_url_2 = "";
		String image_url_3 = "";
		if (imgurls.size() > 0) {
			image_url_1 = imgurls.get(0).onlineUrl;
		}
		if (imgurls.size() > 1) {
			image_url_2 = imgurls.get(1).onlineUrl;
		}
		if (imgurls.size() > 2) {
			image_url_3 = imgurls.get(2).onlineUrl;
		}
		MapiService.getInstance().oyluckaddShare(issueNo, apId,
				et_title.getEditableText().toString(),
				et_content.getEditableText().toString(), image_url_1,
				image_url_2, image_url_3, new HttpRequestUtil.RequestCallback() {

					@Override
					public void onResult(JSONObject object) {
						// On success the caller gets RESULT_OK and the activity closes.
						hideLoading();
						AppContext.getInstance().showShortToast("创建成功");
						setResult(RESULT_OK);
						finish();
					}
				}, new HttpRequestUtil.RequestExceptionCallback() {

					@Override
					public void onException(JSONObject object) {
						// A server error shows its returnMessage in a dialog and keeps the form
						// open. Every picture is marked uploaded by then, so a resubmit with the
						// same pictures goes straight to addService.
						new AlertDialog.Builder(OYBaskLuckAct.this)
								.setTitle("提示消息")
								.setMessage(object.getString("returnMessage"))
								.setPositiveButton("确定",
										null).show();
						hideLoading();
					}
				});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// With cropping on, the shot saved at picFileFullName becomes the crop input, and
				// catimg then points picFileFullName at the crop output.
				if(toCat)
				{
					catimg(Uri.fromFile(new File(picFileFullName)));
				}
				else
				{
					try {
						ImgBean imgbean = new ImgBean();
						imgbean.bitmap = OYURLAndBimapHelp.getBitmapByPath(picFileFullName,OYURLAndBimapHelp.getOptions(picFileFullName), imgSize, imgSize);
						imgbean.picurl = picFileFullName;
						imgbean.isupload = false;
						imgurls.add(imgbean);
						adapter.notifyDataSetChanged();
					} catch (FileNotFoundException e) {
						Log.e("photogridview", e.getMessage());
					}
				}
			} else if (resultCode != RESULT_CANCELED) {
				Log.e("====", "拍照失败");
			}
		} else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					if(toCat)
					{
						catimg(uri);
					}
					else
					{
						// Gallery results arrive as a content URI, so it is resolved to a file
						// path, which the upload later opens with new File(picurl).
						String realPath = OYURLAndBimapHelp.getImageAbsolutePath(this,
								uri);
						
						try {
							ImgBean imgbean = new ImgBean();
							imgbean.bitmap = OYURLAndBimapHelp.getBitmapByPath(realPath,OYURLAndBimapHelp.getOptions(realPath), imgSize, imgSize);
							imgbean.picurl = realPath;
							imgbean.isupload = false;
							imgurls.add(imgbean);
							adapter.notifyDataSetChanged();
						} catch (FileNotFoundException e) {
							Log.e("photogridview", e.getMessage());
						}
					}
					
				} else {
					Log.e("===", "从相册获取图片失败");
				}
			}
		} else if (requestCode == CATCHOOSER_RESULT_CODE) {
			if (resultCode == RESULT_OK) {
				// The crop screen wrote to the file catimg stored in picFileFullName; that file
				// becomes both the thumbnail source and the upload path.
				try {
					ImgBean imgbean = new ImgBean();
					imgbean.bitmap = OYURLAndBimapHelp.getBitmapByPath(picFileFullName,OYURLAndBimapHelp.getOptions(picFileFullName), imgSize, imgSize);
					imgbean.picurl = picFileFullName;
					imgbean.isupload = false;
					imgurls.add(imgbean);
					adapter.notifyDataSetChanged();
				} catch (FileNotFoundException e) {
					Log.e("photogridview", e.getMessage());
				}
			} else {
				Log.e("===", "裁剪图片失败");
			}

		}
	}

	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(OYBaskLuckAct.this);
		}

		@Override
		public int getCount() {
			// One camera cell when empty, one more than the picture count for one or two pictures
			// (the extra is the add cell), and exactly three for three pictures; for example, 2
			// pictures give 3 cells.
			int size = 3;
			if (imgurls == null || imgurls.size() == 0) {
				size = 1;
			} else {
				if (imgurls.size() != 3) {
					size = imgurls.size() + 1;
				}
			}
			return size;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int size = position;
			beanView bean;
			// A recycled view without a holder tag is inflated afresh; otherwise its stored
			// ImageViews are reused.
			if (convertView == null || convertView.getTag() == null) {
				bean = new beanView();
				convertView = inflater.inflate(
						R.layout.grid_oy_item_published, parent, false);
				bean.iv = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				bean.delete = (ImageView) convertView.findViewById(R.id.delete);
				bean.delete.setVisibility(View.GONE);
				convertView.setTag(bean);

			} else {
				bean = (beanView) convertView.getTag();
			}

			if (imgurls.size() == 0) {
				bean.iv.setImageResource(R.drawable.icon_oy_camera);
				bean.delete.setVisibility(View.GONE);
			} else if (imgurls.size() == position) {
				bean.iv.setImageResource(R.drawable.icon_oy_add);
				bean.delete.setVisibility(View.GONE);
			} else {
				// Picture cells show the thumbnail and a delete button that removes the picture at
				// this position and redraws the grid, which brings back the add cell once fewer
				// than three remain.
				bean.iv.setImageBitmap(imgurls.get(position).bitmap);

				bean.delete.setVisibility(View.VISIBLE);
				bean.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imgurls.remove(size);
						MyAdapter.this.notifyDataSetChanged();
					}
				});
			}

			return convertView;
		}

		class beanView {
			ImageView iv;
			ImageView delete;
		}

	}

	public void showdialog() {
		new AlertDialog.Builder(this)
		.setTitle("请选择")
		.setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					takePicture();
					break;
				case 1:
					openAlbum();
					break;
				case 2:
					dialog.dismiss();
					break;
				}
				
			}
		}).show();
	
	}

	/**
	 * Camera output goes to a fresh file whose path is kept in picFileFullName for
	 * onActivityResult; without mounted external storage nothing is launched and only a log line
	 * is written.
	 */
	private void takePicture() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File outFile = getNewFile();
			picFileFullName = outFile.getAbsolutePath();
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(outFile));
			intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent2,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Log.e("--", "请确认已经插入SD卡");
		}
	}

	private void openAlbum() {
		Intent getAlbum = new Intent();
		getAlbum.setType("image/*");
		getAlbum.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(getAlbum, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	private void catimg(Uri uri) {
		File outFile = getNewFile();
		picFileFullName = outFile.getAbsolutePath();
		
		// Asks the system crop activity for a 640 by 640 JPEG, written to a new file instead of
		// returned in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, CATCHOOSER_RESULT_CODE);
	}

	/**
	 * Creates the picture folder on first use and names each file by the current time in
	 * milliseconds plus .jpg.
	 */
	private File getNewFile() {
		File file = new File(SAVE_REAL_PATH);
		if (!file.exists())
			file.mkdirs();
		String name = System.currentTimeMillis() + ".jpg";
		return new File(file, name);
	}

	/**
	 * One chosen picture: picurl is its local file, bitmap the grid thumbnail, and onlineUrl the
	 * uploaded address, which is set once isupload is true.
	 */
	class ImgBean {
		String ekey;
		String picurl;
		Bitmap bitmap;
		boolean isupload;
		String onlineUrl;
	}
}
