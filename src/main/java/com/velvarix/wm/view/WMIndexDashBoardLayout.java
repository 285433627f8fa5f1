/*
 * Shows the seller's profile header and earnings figures. setShopData fills the name, id and level
 * icon, and setStatisData fills the amount and count fields. For a nonzero income, setStatisData
 * starts a short count-up driven by a main-thread Handler, which redraws random interim values
 * until NUMBER_JUMP_TIME has passed and then shows the real figure. random and getDigitNum choose
 * interim values that keep the income's number of integer digits.
 */
package com.velvarix.wm.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.A.cache.MBBNewUserDataCache;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.wm.bean.WMShopDataBean;
import com.velvarix.wm.bean.WMStatisBean;
import com.britenix.android.velvarix.R;

import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.ViewInject;

public class WMIndexDashBoardLayout extends LinearLayout{
	
	private static String TAG = "WMIndexDashboardLayout2";
	/**
	 * The count-up runs for NUMBER_JUMP_TIME ms and redraws every NUMBER_JUMP_INTERVAL ms. Time
	 * comes from uptimeMillis, which counts elapsed time since boot, not this thread's running
	 * time.
	 */
	public static int NUMBER_JUMP_TIME = 200;
	/**
	 * Both timing values are public static and not final, so changing them affects every instance.
	 */
	public static int NUMBER_JUMP_INTERVAL = 10;
	/**
	 * Set each time a count-up starts; each handler tick measures elapsed time against it.
	 */
	private long numberJumpStartTime;
	
	@ViewInject(id = R.id.wm_user_name)
	private TextView userName;
	@ViewInject(id = R.id.wm_user_id)
	private TextView userId;
	@ViewInject(id = R.id.wm_level_icon)
	private ImageView levelIcon;
	
	@ViewInject(id = R.id.wm_settled_estimated_earning)
	private TextView totalBudgetSuccessAmount;
	@ViewInject(id = R.id.wm_pending_settlement_estimated_earning)
	private TextView totalOrderAmount;
	@ViewInject(id = R.id.wm_orders)
	private TextView totalOrderCount;
	@ViewInject(id = R.id.wm_hits)
	private TextView clickCount;
	@ViewInject(id = R.id.wm_estimated_earnings)
	private TextView totalEstimatedEarnings;
	
	/**
	 * Kept so that the handler can still read the income on every tick after setStatisData has
	 * returned.
	 */
	WMStatisBean statisBean;
	WMShopDataBean shopData;
	
	public WMIndexDashBoardLayout(Context context) {
		super(context);
		init(context);
	}
	
	public WMIndexDashBoardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.wm_layout_index_dashboard, this);
		FinalActivity.initInjectedView(this, this);
	}
	
	public void setShopData(WMShopDataBean data){
		// A null bean is ignored, and the previous header stays on screen.
		if(data!=null){
			shopData = data;
			ImageUtils.getInstance().display(levelIcon, shopData.getLevelIcon());
			userName.setText(getUserNickName());
			userId.setText("用户ID: " + shopData.getUserId());
		}
	}
	
	private String getUserNickName(){//从缓存中获取用户的NickName
		// The in-memory user model wins; otherwise the nickname saved in the user shared
		// preferences is used, or an empty string when none is saved.
		return MBBNewUserDataCache.getInstance().getUserModel() != null ? MBBNewUserDataCache.getInstance().getUserModel().getNickName() : 
			SharedPreferencesUtil.getInstance().getUserSP().getString( "nickName", "");
	}
	
	
	/**
	 * statis must not be null. Amounts are shown to two decimals. The count-up starts only when
	 * the income is nonzero, so an income of 0.5 counts up to "0.50".
	 */
	public void setStatisData(WMStatisBean statis){
			statisBean = statis;
			totalBudgetSuccessAmount.setText("￥" + String.format("%.2f", statis.getTotalBudgetSuccessAmount()));
			totalOrderAmount.setText("￥" + String.format("%.2f", statis.getTotalOrderAmount()));
			totalOrderCount.setText(String.format("%s",statis.getOrderCount()));
			clickCount.setText(String.valueOf(statis.getVisitCount()));
			// A null or zero income skips the animation and shows a plain "0" with no decimals.
			if(statis.getTotalIncomeAmount() != null && statis.getTotalIncomeAmount().doubleValue() != 0){
				numberJumpStartTime =  SystemClock.uptimeMillis();
				handler.sendEmptyMessage(0);
			}else{
				totalEstimatedEarnings.setText("0");
			}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long currentThreadTime = SystemClock.uptimeMillis();
			// Once more than NUMBER_JUMP_TIME ms have passed, the real value is written and no
			// further message is queued, which ends the loop; with 200 ms and 10 ms ticks that is
			// about 20 frames.
			if(currentThreadTime - numberJumpStartTime > NUMBER_JUMP_TIME){
				totalEstimatedEarnings.setText(String.format("%.2f", statisBean.getTotalIncomeAmount()));
			}else{
				Double random = random(statisBean.getTotalIncomeAmount());
				totalEstimatedEarnings.setText(String.format("%.2f", random));
				handler.sendEmptyMessageDelayed(0, NUMBER_JUMP_INTERVAL);
			}
		};
	};
	
	public static Double random(Double realValue) {
		int digitNum = getDigitNum(realValue);
		Random generator = new Random();
		// Example: 345.6 has 3 integer digits, so min is 100 and the result falls in [100, 345.6),
		// because nextDouble is in [0, 1). For 0.5, digitNum is 0 and min is 1, so the result
		// falls in (0.5, 1].
		Double min = Math.pow(10, digitNum - 1);
		Double result = min + (realValue - min) * generator.nextDouble();
		return result;
	}
	
	public static int getDigitNum(Double value){
		int result = 0;
		// Counts the divisions by ten that leave the value at least 1, which is the number of
		// digits before the point: 345.6 becomes 34.56, then 3.456, then 0.3456, giving 3. Any
		// value below 1 gives 0.
		while(value>=1){
			value/=10.0;
			result++;
		}
		return result;
	}
}
