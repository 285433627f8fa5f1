/*
 * Hosts four tab fragments (main, baseins, wish, mime) in the single container frame_main and
 * switches between them, keeping the tab bar and a cart-count label in step. onCreate inflates the
 * layout and calls init, which wires the tab clicks, shows the main tab and publishes this
 * activity through the static listener; then a receiver is registered so any broadcast of
 * BOARDCAST_CHANG_CARNUB refreshes the count. Every switch calls changbutton first, while
 * curFragmentTag still names the old tab, then builds a transaction whose fragments are looked up
 * by the enum's string tag or created new. The count is fetched through MapiService only for a
 * logged-in user.
 */
package com.velvarix.oneyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseFragmentActivity;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.api.MapiService;
import com.velvarix.oneyuan.fragment.FragmentEnum;
import com.velvarix.oneyuan.fragment.FragmentListener;
import com.velvarix.oneyuan.fragment.OYCarFrg;
import com.velvarix.oneyuan.fragment.OYMainFrg;
import com.velvarix.oneyuan.fragment.OYMineFrg;
import com.velvarix.oneyuan.fragment.OYShareFrg;
import com.velvarix.widget.MIconBadgeView;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.AppContext;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class OYMainAct extends BaseFragmentActivity implements
		View.OnClickListener, FragmentListener {

	/**
	 * Assigned in init before the first transaction, so every switch method depends on init having
	 * run.
	 */
	private FragmentManager fragmentManager;
	@ViewInject(id = R.id.main_tab)
	MIconBadgeView main_tab;

	@ViewInject(id = R.id.baseins_tab)
	MIconBadgeView baseins_tab;

	@ViewInject(id = R.id.mime_tab)
	MIconBadgeView mime_tab;
	@ViewInject(id = R.id.rl_car)
	View wish_tab;
	
	@ViewInject(id=R.id.iv_car)
	ImageView iv_car;
	
	@ViewInject(id=R.id.tv_car)
	TextView tv_car;
	@ViewInject(id=R.id.tv_carnub)
	TextView tv_carnub;

	/**
	 * Null until init shows the main tab; each switch method does nothing when asked for the tab
	 * already current.
	 */
	public FragmentEnum curFragmentTag;

	/**
	 * Set to this in init and cleared in onDestroy; OYOrderSuccessAct and OYPersonaCenterAct call
	 * it to move this activity back to the main tab.
	 */
	public static FragmentListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oy_main);
		init();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(BOARDCAST_CHANG_CARNUB);
		// Unregistered in onDestroy, so the count can refresh for the whole life of the activity,
		// even while it is stopped.
		registerReceiver(mRecevier, filter);
	}
	
	public static String BOARDCAST_CHANG_CARNUB="MBBBOARDCAST_CHANG_CARNUB";
	private BroadcastReceiver mRecevier=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals(BOARDCAST_CHANG_CARNUB)){
				showCarNub();
			}
		}
	};
	
	private void init() {
		fragmentManager = getSupportFragmentManager();
		main_tab.setOnClickListener(this);
		baseins_tab.setOnClickListener(this);
		wish_tab.setOnClickListener(this);
		mime_tab.setOnClickListener(this);
		
		// curFragmentTag is still null here, so changbutton only highlights main, and replace puts
		// the first fragment in the empty container.
		replaceFragmentByTag(FragmentEnum.main);
		listener = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance that has already registered
		// itself keeps its reference.
		if(listener==this)listener=null;
		unregisterReceiver(mRecevier);
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		// findFragmentByTagEnum may return a fresh, unattached OYCarFrg, so data is reloaded only
		// for an instance that is already added.
		if (curFragmentTag == FragmentEnum.wish) {
			OYCarFrg carfrg = (OYCarFrg) findFragmentByTagEnum(FragmentEnum.wish);
			if (carfrg.isAdded()) {
				carfrg.showData();
			}
		}
		// Re-fetched on each start because the cart may have changed while another screen was in
		// front.
		showCarNub();
		super.onStart();
	}
	public void showCarNub() {
		// With no logged-in user no request is made and the label keeps its previous text; on
		// success the server's string is shown unchanged.
		if(AppContext.getInstance().isLogin()){
			MapiService.getInstance().oyGetCarNub(new HttpRequestUtil.DetailCallback<String>() {

				@Override
				public void onSuccess(String detail) {
					tv_carnub.setText(detail);
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab:
			changFragmentByTag(FragmentEnum.main);
			break;
		case R.id.baseins_tab:
			changFragmentByTag(FragmentEnum.baseins);
			break;
		case R.id.rl_car:
			// The cart tab needs a login: the login screen is started from the application
			// context, which is why NEW_TASK is set, and the tab does not change.
			if(!AppContext.getInstance().isLogin()){
        		Intent intent=new Intent(AppContext.getInstance(), UserLoginActivity.class);
        		intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        		AppContext.getInstance().startActivity(intent);
        		return;
        	}
			changFragmentByTag(FragmentEnum.wish);
			break;
		case R.id.mime_tab:
			changFragmentByTag(FragmentEnum.mime);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Must run before curFragmentTag is overwritten, since the first chain resets the old tab and
	 * the second highlights the new one; wish uses iv_car and tv_car instead of a badge view.
	 * Example, main to wish: main_tab is deselected with bar_main_sel, then tv_car turns
	 * index_rose and iv_car shows bar_wish_sel_on.
	 */
	public void changbutton(FragmentEnum tag) {
		if (curFragmentTag == FragmentEnum.main) {
			main_tab.setSelected(false);
			main_tab.setIconImageResource(R.drawable.bar_main_sel);
		} else if (curFragmentTag == FragmentEnum.baseins) {
			baseins_tab.setSelected(false);
			baseins_tab.setIconImageResource(R.drawable.bar_baseins_sel);
		} else if (curFragmentTag == FragmentEnum.wish) {
			tv_car.setTextColor(getResources().getColor(R.color.text_gray_2));
			iv_car.setImageResource(R.drawable.bar_wish_sel);
		} else if (curFragmentTag == FragmentEnum.mime) {
			mime_tab.setSelected(false);
			mime_tab.setIconImageResource(R.drawable.bar_mime_sel);
		}
		if (tag == FragmentEnum.main) {
			main_tab.setSelected(true);
			main_tab.setIconImageResource(R.drawable.bar_main_sel_on);
		} else if (tag == FragmentEnum.baseins) {
			baseins_tab.setSelected(true);
			baseins_tab.setIconImageResource(R.drawable.bar_baseins_sel_on);
		} else if (tag == FragmentEnum.wish) {
			tv_car.setTextColor(getResources().getColor(R.color.index_rose));
			iv_car.setImageResource(R.drawable.bar_wish_sel_on);
		} else if (tag == FragmentEnum.mime) {
			mime_tab.setSelected(true);
			mime_tab.setIconImageResource(R.drawable.bar_mime_sel_on);
		}
	}

	/**
	 * Returns a new, unattached instance when none is registered under the tag, which is why
	 * callers test isAdded; the enum must not be null.
	 */
	private Fragment findFragmentByTagEnum(FragmentEnum fenum) {
		Fragment fragment = fragmentManager.findFragmentByTag(fenum.toString());
		if (fragment == null) {
			fragment = createFragmentByTag(fenum);
		}
		return fragment;
	}

	/**
	 * Returns null for any enum value other than the four tabs.
	 */
	private Fragment createFragmentByTag(FragmentEnum tag) {
		return tag == FragmentEnum.main ? OYMainFrg.newInstance()
				: tag == FragmentEnum.baseins ? OYShareFrg.newInstance()
						: tag == FragmentEnum.wish ? OYCarFrg
								.newInstance(false) : tag == FragmentEnum.mime ? OYMineFrg
								.newInstance() : null;
	}

	/**
	 * An already-added target is removed and replaced by a fresh instance, so the new arguments go
	 * to a fragment that has not been added yet.
	 */
	@Override
	public void changFragmentByTag(FragmentEnum tag, Bundle bundle) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fromFragment = findFragmentByTagEnum(curFragmentTag);
			Fragment toFragment = findFragmentByTagEnum(tag);
			if (toFragment.isAdded()) {
				transaction.remove(toFragment);
				toFragment = createFragmentByTag(tag);
			}
			toFragment.setArguments(bundle);
			// The old fragment is hidden, not removed, so it keeps its views and state for a later
			// switch back.
			transaction.hide(fromFragment)
					.add(R.id.frame_main, toFragment, tag.toString());
			curFragmentTag = tag;
			transaction.commit();
		}
	}

	/**
	 * replace removes whatever frame_main holds and reuses a registered instance if one exists;
	 * used for the first display.
	 */
	@Override
	public void replaceFragmentByTag(FragmentEnum tag) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment toFragment = findFragmentByTagEnum(tag);
			transaction.replace(R.id.frame_main, toFragment, tag.toString());
			curFragmentTag = tag;
			transaction.commit();
		}
	}

	/**
	 * Like the one-argument replace, but an already-added target is swapped for a fresh instance
	 * so it can take the bundle.
	 */
	@Override
	public void replaceFragmentByTag(FragmentEnum tag, Bundle bundle) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment toFragment = findFragmentByTagEnum(tag);
			if (toFragment.isAdded()) {
				transaction.remove(toFragment);
				toFragment = createFragmentByTag(tag);
			}
			toFragment.setArguments(bundle);
			transaction.replace(R.id.frame_main, toFragment, tag.toString());
			curFragmentTag = tag;
			transaction.commit();
		}
	}

	/**
	 * Same steps as changFragmentByTag(tag), but committed with state loss allowed, so it can be
	 * called from other activities while this one is stopped and its state already saved.
	 */
	@Override
	public void commitAllowingStateLossByTag(FragmentEnum tag) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fromFragment = findFragmentByTagEnum(curFragmentTag);
			Fragment toFragment = findFragmentByTagEnum(tag);
			// A fragment seen for the first time is added under its tag; an existing one is just
			// shown again.
			if (!toFragment.isAdded()) {
				transaction.hide(fromFragment).add(R.id.frame_main, toFragment,
						tag.toString());
			} else {
				transaction.hide(fromFragment).show(toFragment);
			}
			curFragmentTag = tag;
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Bundle variant of the state-loss switch: the target is always a fresh instance carrying the
	 * bundle.
	 */
	@Override
	public void commitAllowingStateLossByTag(FragmentEnum tag, Bundle bundle) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fromFragment = findFragmentByTagEnum(curFragmentTag);
			Fragment toFragment = findFragmentByTagEnum(tag);
			if (toFragment.isAdded()) {
				transaction.remove(toFragment);
				toFragment = createFragmentByTag(tag);
			}
			toFragment.setArguments(bundle);
			transaction.hide(fromFragment).add(R.id.frame_main, toFragment,
					tag.toString());
			curFragmentTag = tag;
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Plain tab switch used by onClick: an existing instance is reused with its state, otherwise a
	 * new one is added.
	 */
	@Override
	public void changFragmentByTag(FragmentEnum tag) {
		if (tag != curFragmentTag) {
			changbutton(tag);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			Fragment fromFragment = findFragmentByTagEnum(curFragmentTag);
			Fragment toFragment = findFragmentByTagEnum(tag);
			if (!toFragment.isAdded()) {
				transaction.hide(fromFragment).add(R.id.frame_main, toFragment,
						tag.toString());
			} else {
				transaction.hide(fromFragment).show(toFragment);
			}
			curFragmentTag = tag;
			transaction.commit();
		}
	}
}
