/*
 * Shows the settings screen and acts on its taps. initView reads the current state: whether the
 * user is logged in, the push and eco flags stored in MBBSettingSP, the version name and the size
 * of the disk cache. The version check registers a PgyUpdateManager listener. Depending on the
 * version codes, that listener shows a toast, a dialog that cannot be cancelled or a dialog that
 * can. Either dialog's update button starts MBBUpdateAPKService. Cache clearing runs in an
 * AsyncTask. onDestroy unregisters the update manager.
 */
package com.velvarix.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.A.Model.net.MYunUserDataCache;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.activity.BaseActivity;
import com.velvarix.entity.UserBean;
import com.velvarix.others.MBBSettingSP;
import com.velvarix.service.MBBUpdateAPKService;
import com.velvarix.tools.DialogUtil;
import com.velvarix.tools.FileUtils;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.PushManager;
import com.velvarix.tools.SystemConstant;
import com.garnoren.common.observer.IObserver;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/*
 * 设置 页面
 */
public class MBBSettingAct extends BaseActivity implements IObserver<UserBean> {
	private static final String TAG = "MBBSettingAct";
	@ViewInject(id = R.id.version)
	TextView currentVersion;
	@ViewInject(id = R.id.check_loading)
	ProgressBar checkLoading;
	@ViewInject(id = R.id.clean_loading)
	ProgressBar cleanLoading;
	@ViewInject(id = R.id.cache_size)
	TextView cacheSize;
	@ViewInject(id = R.id.logout_layout)
	LinearLayout logoutLayout;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onPushCheck", id = R.id.push_check)
	ImageView pushCheck;
	@ViewInject(click = "onEcoCheck", id = R.id.eco_check)
	ImageView ecoCheck;
	@ViewInject(click = "onCheckNewVersion", id = R.id.check_new_version)
	RelativeLayout checkNewVersion;
	@ViewInject(click = "onCleanCache", id = R.id.clean_cache)
	RelativeLayout cleanCache;
	@ViewInject(click = "onAboutUs", id = R.id.about_us)
	TextView aboutUs;
	@ViewInject(click = "onLogout", id = R.id.log_out)
	TextView logout;
	@ViewInject(click = "onQuestions", id = R.id.questions)
	TextView questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mbb_setting);
		initView();
	}

	/**
	 * Ignores the passed bean and redraws everything from current state, so a change in login
	 * state shows or hides the logout row.
	 */
	@Override
	public void update(UserBean t) {
		initView();
	}

	/**
	 * Reads every displayed value again on each call instead of keeping copies, so calling it
	 * again is always enough to refresh the screen.
	 */
	private void initView() {
		if (AppContext.getInstance().isLogin()) {
			logoutLayout.setVisibility(View.VISIBLE);
		} else {
			logoutLayout.setVisibility(View.GONE);
		}
		pushCheck.setSelected(MBBSettingSP.getInstance().isPushEnable());
		ecoCheck.setSelected(MBBSettingSP.getInstance().isEcoModeEnable());
		currentVersion.setText(getString(R.string.setting_current_version,
				SystemConstant.getClientVerName()));
		// The folder size is divided by 1024 twice and printed with one decimal, e.g. 5,242,880
		// gives 5.0; it is measured on the calling thread, unlike the clearing, which runs in the
		// background.
		cacheSize.setText(getString(R.string.settint_cache_size, String
				.format("%.1f",
						FileUtils.getFolderSize(FileUtils.getDiskCache())
								/ 1024.0 / 1024.0)));
	}

	public void onPushCheck(View v) {
		// The selection is flipped first and then read back, so the stored flag and the push call
		// both use the new state; selected means push is on.
		pushCheck.setSelected(!pushCheck.isSelected());
		MBBSettingSP.getInstance().setPushEnable(pushCheck.isSelected());
		if (pushCheck.isSelected()) {
			PushManager.getInstance().registerAndBindPush();
		} else {
			PushManager.getInstance().unRegister();
		}
	}

	public void onEcoCheck(View v) {
		// Only stores the new flag; nothing else in this class reacts to eco mode.
		ecoCheck.setSelected(!ecoCheck.isSelected());
		MBBSettingSP.getInstance().setEcoModeEnable(ecoCheck.isSelected());
	}

	public void onQuestions(View v) {
		MBBActDispatcher.goMBBActivityAct(this,
				"http://h.store.example/Commons/common-help", "常见问题");
	}

	public void onCheckNewVersion(View v) {
		// The spinner replaces the version label and the row stays disabled until one of the two
		// listener callbacks restores them, so repeated taps cannot start a second check.
		checkLoading.setVisibility(View.VISIBLE);
		currentVersion.setVisibility(View.GONE);
		checkNewVersion.setEnabled(false);
		PgyUpdateManager.register(this, new UpdateManagerListener() {

			@Override
			public void onUpdateAvailable(String info) {
				checkLoading.setVisibility(View.GONE);
				currentVersion.setVisibility(View.VISIBLE);
				checkNewVersion.setEnabled(true);
				// The version code arrives as a string and is parsed to an int for the comparison
				// below.
				final AppBean appBean = getAppBeanFromString(info);
				PackageManager pm = getPackageManager();
				PackageInfo pinfo = null;
				try {
					pinfo = pm.getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Version codes are compared as numbers. If the package info
				// cannot be read, the local check is skipped and an update is always offered.
				if (pinfo != null
						&& Integer.parseInt(appBean.getVersionCode()) <= pinfo.versionCode) {
					AppContext.getInstance().showShortToast("当前已为最新版本");
				} else if (appBean.getVersionCode().endsWith("3")) {
					// 不可取消的更新对话框，屏蔽返回键
					AlertDialog.Builder builder = new AlertDialog.Builder(MBBSettingAct.this);
					// Reached when the remote code is newer and its string ends with the digit 3,
					// e.g. remote 23 against installed 22; this dialog has only an update button.
					builder.setMessage(appBean.getReleaseNote());
					builder.setTitle("发现更新版本，是否更新");
					// Starts the download service with the download URL and the current version
					// name as extras, then dismisses; the cancellable branch below builds the same
					// extras.
					builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									MBBSettingAct.this,
									MBBUpdateAPKService.class);
							intent.putExtra("url",
									appBean.getDownloadURL());
							intent.putExtra(
									"versionMsg",
									String.valueOf(SystemConstant
											.getClientVerName()));
							startService(intent);
							dialog.dismiss();
						}
					});
					builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Consumes back key events whose repeat count is 0, so a plain back
							// press does not close the dialog.
							return keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0;
						}
					});
					builder.create().show();
				} else {
						// Any other newer version, or any version when the package info could not
						// be read, gets a dialog with both update and cancel.
						DialogUtil.getInstance().showDialog(
								MBBSettingAct.this,
								"发现更新版本，是否更新",
								appBean.getReleaseNote(),
								"更新",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												MBBSettingAct.this,
												MBBUpdateAPKService.class);
										intent.putExtra("url",
												appBean.getDownloadURL());
										intent.putExtra(
												"versionMsg",
												String.valueOf(SystemConstant
														.getClientVerName()));
										startService(intent);
										dialog.dismiss();
									}
								}, "取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				}
			}

			@Override
			public void onNoUpdateAvailable() {
				checkLoading.setVisibility(View.GONE);
				currentVersion.setVisibility(View.VISIBLE);
				checkNewVersion.setEnabled(true);
				AppContext.getInstance().showShortToast("当前已为最新版本");
			}
		});
	}

	public void onCleanCache(View v) {
		// Asks first; only the confirm button starts the clearing task.
		DialogUtil.getInstance().showDialog(this, null, "清除商品数据，图片等",
				"清除", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTask<Void, Void, Void>() {

							@Override
							protected void onPreExecute() {
								// onPreExecute and onPostExecute run on the UI thread, so the
								// spinner and the disabled row bracket the background deletion.
								cleanLoading.setVisibility(View.VISIBLE);
								cleanCache.setEnabled(false);
								cacheSize.setVisibility(View.GONE);
								super.onPreExecute();
							}

							@Override
							protected Void doInBackground(Void... params) {
								// Clears the same folder that initView measures, off the UI
								// thread.
								FileUtils.clearFolder(FileUtils.getDiskCache(),
										false);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								cleanLoading.setVisibility(View.GONE);
								cleanCache.setEnabled(true);
								cacheSize.setVisibility(View.VISIBLE);
								// Shows 0 directly instead of measuring the folder again.
								cacheSize.setText(getString(
										R.string.settint_cache_size, "0"));
							}

						}.execute();
						// Dismissed right after execute(), so the dialog closes while the clearing
						// may still be running.
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public void onAboutUs(View v) {
		Intent i = new Intent(this, MBBAboutUsAct.class);
		startActivity(i);
	}

	/**
	 * The row is hidden when logged out, and this check also guards the handler itself. Confirming
	 * sets the login flag to 0 (so the observers told by clear() draw a logged-out user), clears
	 * the user cache, empties the token, clears cookies and closes the screen.
	 */
	public void onLogout(View v) {
		if (AppContext.getInstance().isLogin()) {
			DialogUtil.getInstance().showDialog(this, null, "确定退出登录？",
					"确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							MYunUserDataCache.getInstance().saveLogin(0);
							MBBNewUserDataCache.getInstance().clear();
							MYunUserDataCache.getInstance().saveToken("");

							AppContext.getInstance().clearCookies();
							finish();
						}
					}, "取消", null);

		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCheckNewVersion; it runs even if no check was ever
		// started.
		PgyUpdateManager.unregister();
		super.onDestroy();
	}
}
