/*
 * Shows either a login prompt or the user's avatar, nickname and mpea value, above a menu of
 * record, share, address, help and recharge entries. init picks the layout from AppContext's login
 * state and fills the user fields from MBBNewUserDataCache; the fragment observes that cache
 * between onActivityCreated and onDestroyView, and every update runs init again. getMPE refreshes
 * the mpea text from the server on start and each time the fragment is shown again. onItemClick
 * dispatches by view id and sends logged-out users to login for every entry except the help page.
 */
package com.velvarix.oneyuan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvarix.activity.BaseFragment;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.api.MapiService;
import com.A.Model.user.UserModel;
import com.A.cache.MBBNewUserDataCache;
import com.velvarix.oneyuan.activity.OYIssueRecordListAct;
import com.velvarix.oneyuan.activity.OYLuckRecordAct;
import com.velvarix.oneyuan.activity.OYPayLogAct;
import com.velvarix.oneyuan.activity.OYReChargeAct;
import com.velvarix.oneyuan.util.OYUIHelp;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.CircularImage;
import com.garnoren.common.image.CommonImageUtils;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.observer.IObserver;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

/**
 * 个人界面
 */
public class OYMineFrg extends BaseFragment implements IObserver<UserModel> {

	@ViewInject(id = R.id.avatar)
	CircularImage avatar;
	@ViewInject(id = R.id.nickname)
	TextView nickname;
	@ViewInject(id = R.id.mpea)
	TextView mpea;
	/**
	 * Views with click "onItemClick" route to that method by name, so it must stay public and take
	 * a View.
	 */
	@ViewInject(click = "onItemClick", id = R.id.ll_dbjl)
	View ll_dbjl;
	@ViewInject(click = "onItemClick", id = R.id.ll_zjjl)
	View ll_zjjl;
	@ViewInject(click = "onItemClick", id = R.id.ll_czjl)
	View ll_czjl;
	@ViewInject(click = "onItemClick", id = R.id.ll_wdsd)
	View ll_wdsd;
	@ViewInject(click = "onItemClick", id = R.id.ll_cjwt)
	View ll_cjwt;
	@ViewInject(click = "onItemClick", id = R.id.ll_dzgl)
	View ll_dzgl;
	@ViewInject(click = "onLoginRegisterClick", id = R.id.login_register_btn)
	View login_register_btn;
	@ViewInject(id = R.id.login_register_layout)
	View login_register_layout;
	@ViewInject(id = R.id.userinfo_layout)
	View userinfo_layout;
	@ViewInject(click = "onItemClick", id = R.id.btn_cz)
	View btn_cz;
	

	public static OYMineFrg newInstance() {
		OYMineFrg fileViewFragment = new OYMineFrg();
		return fileViewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_oy_mine, container, false);
		FinalActivity.initInjectedView(this, view);
		init();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registers for cache updates; the detach in onDestroyView pairs with it so update never
		// runs against a destroyed view.
		MBBNewUserDataCache.getInstance().attach(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		MBBNewUserDataCache.getInstance().detach(this);
		super.onDestroyView();
	}

	/**
	 * Runs both at creation and from update, so each branch sets the visibility of both layouts
	 * rather than relying on their previous state.
	 */
	private void init() {
		if (!AppContext.getInstance().isLogin()) {
			login_register_layout.setVisibility(View.VISIBLE);
			userinfo_layout.setVisibility(View.GONE);
		} else {
			login_register_layout.setVisibility(View.GONE);
			userinfo_layout.setVisibility(View.VISIBLE);
			avatar.setVisibility(View.VISIBLE);
			// Relies on the cache holding a user model whenever isLogin is true.
			String avatarImgUrl = MBBNewUserDataCache.getInstance().getUserModel().getHeadPictureUrl();
			ImageUtils.getInstance().loadImage(avatarImgUrl, new CommonImageUtils.ImageLoaderCallback() {

				@Override
				public void onLoadingStarted(String imgUrl) {
					// The default head image shows while loading and remains if loading fails,
					// since onLoadingFailed does nothing.
					avatar.setImageResource(R.drawable.default_head_img);
				}

				@Override
				public void onLoadingFailed(String imgUrl) {

				}

				@Override
				public void onLoadingComplete(String imgUrl, Bitmap loadedImage) {
					ImageUtils.getInstance().setImageBitmapWithAnim(avatar, loadedImage);
				}
			});
			nickname.setText(MBBNewUserDataCache.getInstance().getUserModel().getNickName());
			// This is the balance cached at login. getMPE() later overwrites it with
			// the server value.
			mpea.setText(AppContext.getInstance()
				.getResources()
				.getString(R.string.mine_userinfo_mpea,
					MBBNewUserDataCache.getInstance().getUserModel().getCustomerPoints().getUseFulPointsValue()));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Fires when the fragment is shown or hidden; onStart covers its first display.
		if (!hidden) {
			getMPE();
		}
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onStart() {
		getMPE();
		super.onStart();
	}

	private void getMPE() {
		// Only success is handled; on failure the previously shown value stays.
		MapiService.getInstance().getUserMPEInfo(new HttpRequestUtil.DetailCallback<Integer>() {
			@Override
			public void onSuccess(Integer detail) {
				mpea.setText(AppContext.getInstance().getResources().getString(R.string.mine_userinfo_mpea, detail));
			}
		});
	}

	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dbjl:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				Intent i = new Intent(getActivity(), OYIssueRecordListAct.class);
				getActivity().startActivity(i);
			}
			break;
		case R.id.ll_zjjl:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				startActivity(new Intent(getActivity(), OYLuckRecordAct.class));
			}
			break;
		case R.id.ll_czjl:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				getActivity().startActivity(new Intent(getActivity(), OYPayLogAct.class));
			}
			break;
		case R.id.ll_wdsd:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				// Opens the share screen with true, null and the user's sys number as a string.
				OYUIHelp.gotaShare(getActivity(), true, null,
						String.valueOf(MBBNewUserDataCache.getInstance().getUserModel().getSysNo()));
			}
			break;
		case R.id.ll_dzgl:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				MBBActDispatcher.goMBBAddressManagementAct(getActivity());
			}
			break;
		case R.id.ll_cjwt:
			// The only entry that needs no login.
			OYUIHelp.gotaWebView(getActivity(), "http://m.shop.example/yy/help.html", "常见问题");
			break;
		case R.id.btn_cz:
			if (!AppContext.getInstance().isLogin()) {
				onLoginRegisterClick(v);
			} else {
				startActivity(new Intent(getActivity(), OYReChargeAct.class));
			}
			break; 
		default:
			break;
		}
	}

	public void onLoginRegisterClick(View v) {
		// Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set.
		Intent intent = new Intent(AppContext.getInstance(), UserLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.getInstance().startActivity(intent);
	}

	@Override
	public void update(UserModel userModel) {
		// The model argument is ignored; init reads the login state and cache again.
		init();
	}
}
