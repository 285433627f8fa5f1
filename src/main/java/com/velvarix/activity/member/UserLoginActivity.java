/*
 * Signs a user in by username and password or through WeChat, QQ, Alipay or Sina Weibo, and every
 * path ends in a MYunApi.login call that carries a numeric type (0 password, 1 QQ, 2 WeChat, 3
 * Alipay, 4 Weibo). A successful login goes to saveMBBUserbean. That method rejects disabled
 * accounts, clears the item-detail cache, hands the model to MBBNewUserDataCache and writes it to
 * MBBUserSP on a background thread. The activity observes that cache from onCreate until
 * onDestroy, and its update callback closes the screen with result 17. Usernames from successful
 * password logins are stored and offered back as autocomplete suggestions.
 */
package com.velvarix.activity.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.A.Model.user.UserModel;
import com.A.api.MYunApi;
import com.A.api.MYunRequestCallback;
import com.A.cache.MBBNewUserDataCache;
import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.velvarix.activity.BaseActivity;
import com.velvarix.auth.AlipayAuth;
import com.velvarix.model.ItemModel;
import com.velvarix.others.JsonHelp;
import com.velvarix.storage.disk.MBBAccountSP;
import com.velvarix.storage.disk.MBBUserSP;
import com.velvarix.tools.WXUtil;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.observer.IObserver;
import com.garnoren.common.string.StringUtil;
import com.garnoren.common.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.open.utils.HttpUtils_2;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import net.tsz.afinal.ViewInject;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity for user to login.
 */
public class UserLoginActivity extends BaseActivity implements
		IObserver<UserModel> {

	/**
	 * Populated by afinal's ViewInject from the layout id; its autocomplete adapter is attached
	 * later in initView once the stored account list arrives.
	 */
	@ViewInject(id = R.id.user_name_edit)
	private AutoCompleteTextView userNameEdit;
	@ViewInject(id = R.id.user_password_edit)
	private EditText userPassword;
	@ViewInject(id = R.id.register)
	private TextView register;
	@ViewInject(id = R.id.login_btn)
	private TextView userLoginBtn;
	@ViewInject(id = R.id.forget_password)
	private TextView forgetPassword;
	/**
	 * The click attribute names back(View) below as the handler, so that method's name and
	 * parameter must stay in step with this annotation.
	 */
	@ViewInject(click = "back", id = R.id.back)
	private ImageView back;

	@ViewInject(id = R.id.login_btn_sina)
	private ImageView weiboBtn;
	@ViewInject(id = R.id.login_btn_weixin)
	private ImageView weixinLogin;
	@ViewInject(id = R.id.login_btn_qq)
	private ImageView qqBtn;
	@ViewInject(id = R.id.login_btn_alipay)
	private ImageView alipayBtn;

	/**
	 * initView and initListener touch the injected views, so they run after setContentView. The
	 * observer is attached before any listener can start a login, so a completed login can reach
	 * update.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);

		initView();
		setGuestureBackEnable(false);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setTouchOutsideToHideKeyboard();
		MBBNewUserDataCache.getInstance().attach(this);
		initListener();
	}

	private void initView() {
		MBBAccountSP accountSP = new MBBAccountSP(this);
		// The account list loads asynchronously, so suggestions may appear after onCreate returns.
		// A null or empty list leaves the field without an adapter. The key matches the one the
		// password-login success path writes to.
		accountSP.getAccountListAsync(
				"loginAccountKey",
				new MBBAccountSP.GetLoginAccountCallback() {

					@Override
					public void onResult(String[] accountList) {
						if (null != accountList && accountList.length != 0) {
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									UserLoginActivity.this,
									R.layout.mbb_account_completion_item_textview,
									accountList);
							userNameEdit.setAdapter(adapter);
						}
					}

				});

		// Sina Weibo login is hidden above API 20
		boolean isKitKat = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH;
		// With SDK_INT 20 the comparison is false and the button shows; from 21 upward it is
		// hidden.
		if (isKitKat) {
			weiboBtn.setVisibility(View.GONE);
		} else {
			weiboBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Detaching before super.onDestroy stops the shared cache from holding and notifying a
		// destroyed activity.
		MBBNewUserDataCache.getInstance().detach(this);
		super.onDestroy();
	}

	/**
	 * Observer callback from MBBNewUserDataCache; hides the loading indicator, shows a success
	 * toast and returns result 17 to the caller before finishing.
	 */
	@Override
	public void update(UserModel t) {
		this.hideLoading();
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		this.setResult(17);
		this.finish();
	}

	private void initListener() {
		// The OAuth listener is installed statically on SocialOAuthActivity before the activity
		// starts, so it is in place when authorization completes. The client id is read for
		// MediaType.BAIDU while the requested media type is SINAWEIBO.
		weiboBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				SocialConfig config = SocialConfig.getInstance(UserLoginActivity.this);
				String clientID = config.getClientId(MediaType.BAIDU);
				Bundle bundle = new Bundle();
				bundle.putString("client_id", clientID);
				bundle.putString("media_type", MediaType.SINAWEIBO.toString());
				Intent intent = new Intent(UserLoginActivity.this, SocialOAuthActivity.class);
				intent.putExtras(bundle);
				SocialOAuthActivity.setListener(baiduOAuthLogin(MediaType.SINAWEIBO));
				startActivity(intent);
			}
		});
		weixinLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The snsapi_userinfo scope asks WeChat for profile data. The authLogin callback
				// registered on WXUtil below receives the resulting user object.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "weixin_mbb_unilogin_test";
				showLoading();
				WXUtil.getInstance().sendReq(req);
				WXUtil.getInstance().setWeixinAuthLogin(
						new WeixinAuthLogin() {

							@Override
							@SuppressLint("NewApi")
							public void authLogin(
									com.alibaba.fastjson.JSONObject object) {
								// A response carrying errcode stops the flow with a toast, and no
								// login request is made.
								if (object.containsKey("errcode")) {
									AppContext.getInstance().showShortToast(
											"获取微信用户信息错误");
									return;
								}

								final String unionid = "wx_" + object.getString("unionid") + "@shop.example";
								MYunApi.login(
										unionid,
										"",
										2,
										unionid,
										object.getString("headimgurl"),
										object.getString("nickname"),
										getTag(),
									   new MYunRequestCallback<UserModel>() {
											@Override
										   public void onSuccess(UserModel result) {
											     Log.e("result", JsonHelp.toJson(result));
												// 第三方登录时，返回该用户的cellPhoneNo为空，则强制用户绑定手机号码
												if(result.getCellPhoneNo().equals("")){
														Intent intent = new Intent();
														intent.setClass(UserLoginActivity.this,MBBBindPhoneAct.class);
														startActivity(intent);
												}
											     saveMBBUserbean(result);
										   }

											@Override
										   public void onFailure(String result) {
											   ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
										   }

									   });
							}
						});

			}
		});

		// A new Tencent instance is created on every click and kept in mTencent, which
		// onActivityResult checks before forwarding the QQ result to listener.
		qqBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
						getApplicationContext());
				mTencent.login(UserLoginActivity.this, "all", listener);
			}
		});

		alipayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only resultCode "200" with a non-empty authCode leads to a login. The authCode
				// serves as both the account and the fourth argument, with type 3 and empty avatar
				// and nickname.
				AlipayAuth.getInstance().auth(UserLoginActivity.this,
						new AlipayAuth.AlipayAuthCallback() {
							@Override
							public void onResult(String resultCode,
									String authCode) {
								if ("200".equals(resultCode)
										&& !StringUtil.isEmpty(authCode)) {

									MYunApi.login(
											authCode,
											"",
											3,
											authCode,
											"",
											"",
											UserLoginActivity.this.getTag(),
											new MYunRequestCallback<UserModel>() {
												@Override
												public void onSuccess(UserModel result) {
													// 第三方登录时，返回该用户的cellPhoneNo为空，则强制用户绑定手机号码
													if(result.getCellPhoneNo().equals("")){
														Intent intent = new Intent();
														intent.setClass(UserLoginActivity.this,MBBBindPhoneAct.class);
														startActivity(intent);
													}
													// The type is set on the returned model before it is
													// saved, so the stored model records this as an
													// Alipay login.
													result.setType(3);// 三方登录
													saveMBBUserbean(result);
												}

												@Override
												public void onFailure(
														String result) {
													// On failure the cookies are cleared first. A
													// message containing the not-yet-registered text
													// opens UserRegisterActivity with extra obj=show
													// under request code 1111; any other message is
													// toasted.
													AppContext.getInstance()
															.clearCookies();
													if (result
															.contains("尚未注册授权账号")) {
														Intent intent = new Intent();
														intent.setFlags(
																Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
														Bundle bundle = new Bundle();
														bundle.putString("obj",
																"show");
														intent.putExtras(bundle);
														intent.setClass(
																UserLoginActivity.this,
																UserRegisterActivity.class);
														startActivityForResult(
																intent, 1111);
													} else {
														ToastUtil
																.getInstance()
																.showShortToast(
																		AppContext
																				.getInstance(),
																		result);
													}
												}
											});
									// Runs as soon as the login request has been issued, not when
									// its callback fires.
									hideLoading();
								} else {
									AppContext.getInstance().showShortToast(
											"支付宝授权失败");
								}
							}
						});

			}
		});

		// REORDER_TO_FRONT brings an existing registration activity forward instead of stacking a
		// new one. Its result arrives in onActivityResult, where resultCode 5 finishes this
		// screen.
		register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(UserLoginActivity.this,
						UserRegisterActivity.class);
				startActivityForResult(intent, 1111);
			}
		});

		forgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserLoginActivity.this,
						GetPasswordActivity.class);
				startActivity(intent);
			}
		});

		userLoginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before the request so the loading indicator and any toast are
				// not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// Both fields are trimmed but not checked for emptiness; empty values go to the
				// server as they are.
				final String username = userNameEdit.getText().toString()
						.trim();
				String password = userPassword.getText().toString()
						.trim();

				showLoading();
				MYunApi.login(
								username,
								password,
								0,
								"",
								"",
								"",
								getTag(),

								new MYunRequestCallback<UserModel>() {
									@Override
									public void onSuccess(UserModel result) {
										hideLoading();

										MBBAccountSP accountSP = new MBBAccountSP(AppContext.getInstance());
										// Only password logins remember the username, and only
										// after success, under the same key that initView reads.
										accountSP.putAccountAsync("loginAccountKey",username);

										saveMBBUserbean(result);
									}

									@Override
									public void onFailure(String result) {
										hideLoading();
										ToastUtil.getInstance().showShortToast(AppContext.getInstance(),result);
									}
                                });
			}
		});

		userNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		userPassword.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * save user bean
	 * 
	 * @param userModel
	 */
	private void saveMBBUserbean(final UserModel userModel) {
		 // Any value other than 0 continues; 0 shows a toast and returns before the cache or disk
		 // is touched.
		 int isEnable = userModel.getIsEnable(); // 0 未启用
				
		 if(0==isEnable){
		     ToastUtil.getInstance().showShortToast(AppContext.getInstance(),"该用户未启用");
			 return;
		 }
		
		// clear cached item details
		ItemModel.getInstance().clearItemDetailCache();
		
		// Updated synchronously on the calling thread, so in-memory state changes before the disk
		// copy is written.
		MBBNewUserDataCache.getInstance().setUserModel(userModel);

		// The disk write runs on its own thread to keep storage work off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Save user model to local storage
				MBBUserSP userSP1 = new MBBUserSP(AppContext.getInstance());
				userSP1.saveUserModel(userModel);
			}
		}).start();
	}

	// QQ login
	Tencent mTencent;
	/**
	 * QQ flow: onComplete reads openid, access_token and expires_in and sets them on mTencent. It
	 * then fetches the profile through UserInfo, and on ret 0 logs in as "QQ_" plus the openid
	 * with type 1.
	 */
	IUiListener listener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			AppContext.getInstance().showShortToast("QQ登陆异常");
			hideLoading();
		}

		@Override
		public void onCancel() {
			hideLoading();
		}

		@Override
		public void onComplete(Object response) {
			UserInfo info;
			// The login-stage indicator is hidden, then shown again for the profile request that
			// follows.
			hideLoading();
			JSONObject obj = (JSONObject) response;
			try {
				final String openidString = obj.getString("openid");
				// The value is discarded, but reading it makes a missing token throw JSONException
				// before any state on mTencent changes.
				obj.getString("access_token");
				showLoading();
				mTencent.setOpenId(openidString);
				mTencent.setAccessToken(obj.getString("access_token"),
						obj.getString("expires_in"));
				info = new UserInfo(getApplicationContext(),
						mTencent.getQQToken());
				info.getUserInfo(new IUiListener() {
					@Override
					public void onError(UiError e) {
						AppContext.getInstance().showShortToast("联合登陆异常");
						hideLoading();
					}

					@Override
					public void onComplete(Object response) {
						JSONObject obj = (JSONObject) response;
						try {
							// ret 0 marks a successful profile response; any other value shows a
							// failure toast and skips login.
							if (0 == obj.getInt("ret")) {
								// For example, openid "X1" gives account "QQ_X1", which is also
								// passed as the fourth argument.
								String un = "QQ_" + openidString;
								MYunApi.login(
										un,
										"",
										1,
										un,
										obj.getString("figureurl"),
										obj.getString("nickname"),
										getTag(),
										new MYunRequestCallback<UserModel>() {
											@Override
											public void onSuccess(
													UserModel result) {
												Log.e("result", JsonHelp
														.toJson(result));
												// 第三方登录时，返回该用户的cellPhoneNo为空，则强制用户绑定手机号码
												if (result.getCellPhoneNo()
														.equals("")) {
													Intent intent = new Intent();
													intent.setClass(
															UserLoginActivity.this,
															MBBBindPhoneAct.class);
													startActivity(intent);
												}
												saveMBBUserbean(result);
											}

											@Override
											public void onFailure(String result) {
												ToastUtil.getInstance()
														.showShortToast(
																AppContext
																		.getInstance(),
																result);
											}
										});
							} else {
								Toast.makeText(UserLoginActivity.this,
										"QQ登录失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(UserLoginActivity.this, "QQ登录失败",
									Toast.LENGTH_SHORT).show();
						}
						// Runs after every branch, including right after the login request is
						// issued, so the indicator does not wait for the server reply.
						hideLoading();
					}

					@Override
					public void onCancel() {
						hideLoading();
					}
				});

				// The completed result is ignored. Each failure callback shows a toast matching
				// the failure kind and hides the loading indicator.
				mTencent.requestAsync(
						"https://openmobile.qq.com/", null, "GET",
						new IRequestListener() {

							@Override
							public void onUnknowException(Exception e) {
								AppContext.getInstance().showShortToast(
								"联合登陆异常");
								hideLoading();
							}

							@Override
							public void onSocketTimeoutException(
									SocketTimeoutException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆超时");
								hideLoading();
							}

							@Override
							public void onNetworkUnavailableException(
									HttpUtils_2.NetworkUnavailableException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆网络异常");
								hideLoading();
							}

							@Override
							public void onMalformedURLException(
									MalformedURLException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆异常");
								hideLoading();
							}

							@Override
							public void onJSONException(JSONException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆异常");
								hideLoading();
							}

							@Override
							public void onIOException(IOException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆异常");
								hideLoading();
							}

							@Override
							public void onHttpStatusException(
									HttpUtils_2.HttpStatusException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆异常");
								hideLoading();
							}

							@Override
							public void onConnectTimeoutException(
									ConnectTimeoutException e) {
								AppContext.getInstance().showShortToast(
								"联合登陆连接超时");
								hideLoading();
							}

							@Override
							public void onComplete(JSONObject result) {
							}
						}, null);

			} catch (JSONException e) {
				Toast.makeText(UserLoginActivity.this, "QQ登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * resultCode 5 finishes this screen whatever the request was. Otherwise, requestCode 11101 is
	 * forwarded to the Tencent SDK with listener, but only once a QQ login has created mTencent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MBBLog.i(this, String.format(
				"onActivityResult,requestCode=%s,resultCode=%s,",
				requestCode, resultCode));

		if (resultCode == 5) {
			this.finish();
		} else if (requestCode == 11101) {
			if (mTencent != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						listener);
			}
		}
	}

	/**
	 * Callback type handed to WXUtil; it receives a fastjson JSONObject, not the org.json one used
	 * elsewhere in this class.
	 */
	public interface WeixinAuthLogin {
		void authLogin(com.alibaba.fastjson.JSONObject object);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The back key first finishes with result 1 through back(null), then the event still passes to
	 * super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back(null);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result 1 tells the caller the user left without logging in, in contrast to 17 from update.
	 */
	@Override
	public void back(View view) {
		MBBLog.i(this, "back");
		this.hideLoading();
		this.setResult(1);
		this.finish();
	}

	/**
	 * Builds an OAuth listener bound to one media type. Only the parameterless onComplete starts a
	 * login; the JSON overloads and onError just log and hide the loading indicator.
	 */
	@SuppressWarnings("deprecation")
	private IBaiduListener baiduOAuthLogin(final MediaType mediaType) {
		IBaiduListener baiduListener = new IBaiduListener() {

			@Override
			public void onError(BaiduException e) {
				MBBLog.e(this, "onError",e);
				AppContext.getInstance().showShortToast("联合登陆异常");
				hideLoading();
			}

			@Override
			public void onComplete(JSONArray result) {
				MBBLog.i(this, "onComplete,arg0=" + result);
				hideLoading();
			}

			@Override
			public void onComplete(JSONObject result) {
				MBBLog.i(this, "onComplete,arg0=" + result);
				hideLoading();
			}

			@Override
			public void onComplete() {
				hideLoading();
				MBBLog.i(this, "onComplete");
				switch (mediaType) {
				case SINAWEIBO:
					SessionManager.Session weibo = SessionManager.getInstance(UserLoginActivity.this).get(MediaType.SINAWEIBO.toString());
					MBBLog.i(this, "weibo session=" + weibo);
					final String nickname = weibo.getMediaUname();
					final String userId = weibo.getMeidaUid();
					try {
						MYunApi.login(
								"sina_" + userId + "@shop.example",
								"",
								4,
								weibo.toString(),
								nickname, // 头像地址，暂用昵称
								nickname, // 昵称
								getTag(),
								new MYunRequestCallback<UserModel>() {
									@Override
									public void onSuccess(UserModel result) {
										// 第三方登录时，返回该用户的cellPhoneNo为空，则强制用户绑定手机号码
										if (result.getCellPhoneNo().equals("")) {
											Intent intent = new Intent();
											intent.setClass(
													UserLoginActivity.this,
													MBBBindPhoneAct.class);
											startActivity(intent);
										}
										// Set before saving so the stored model records a Weibo
										// login.
										result.setType(4);// 三方登录
										saveMBBUserbean(result);
									}

									@Override
									public void onFailure(String result) {
										// Same handling as the Alipay path: clear cookies, and
										// either open registration under request code 1111 or show
										// the server message.
										AppContext.getInstance().clearCookies();
										if (result.contains("尚未注册授权账号")) {
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
											Bundle bundle = new Bundle();
											bundle.putString("obj", "show");
											intent.putExtras(bundle);
											intent.setClass(UserLoginActivity.this,UserRegisterActivity.class);
											startActivityForResult(intent, 1111);
										} else {
											ToastUtil.getInstance().showShortToast(AppContext.getInstance(), result);
										}
									}
								});
					} catch (Exception e) {
						Toast.makeText(UserLoginActivity.this, "新浪微博联合登录失败",Toast.LENGTH_SHORT).show();
					}
					break;
				case QZONE:
					// For a QZONE session the raw media uid is both the account and the fourth
					// argument, the media name fills both avatar and nickname, and the type is 1.
					// Success saves directly, without the phone-binding check.
					SessionManager.Session qzone = SessionManager.getInstance(
							UserLoginActivity.this).get(
							MediaType.QZONE.toString());
					MBBLog.i(this, "qzone session=" + qzone);
					try {
						final String un = "QQ_" + qzone.getMeidaUid();
						MYunApi.login(
								qzone.getMeidaUid(),
								"",
								1,
								qzone.getMeidaUid(),
								qzone.getMediaUname(),
								qzone.getMediaUname(),
								getTag(),
								new MYunRequestCallback<UserModel>() {
						     			@Override
									  public void onSuccess(UserModel result) {
						     			    saveMBBUserbean(result);
									  }

									@Override
										public void onFailure(String result) {
													ToastUtil.getInstance().showShortToast(AppContext.getInstance(),result);
									}
					               });
					} catch (Exception e) {
						Toast.makeText(UserLoginActivity.this, "QQ联合登录失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Other media types do nothing beyond the hideLoading already done at the top.
				default:
					break;
				}
			}

			// A cancelled authorization hides the indicator and tells the user; no login request
			// is made.
			@Override
			public void onCancel() {
				hideLoading();
				Toast.makeText(UserLoginActivity.this, "联合登录取消",
						Toast.LENGTH_SHORT).show();
			}
		};
		return baiduListener;
	}

}
