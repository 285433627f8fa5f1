/*
 * Shows the user's earnings statistics and is the entry point to withdrawal. loadData fetches a
 * WMStatisBean and updateView renders it; the same fetch runs again when a "refresh" broadcast
 * mentions wmShopData. The withdrawn total and the commission are written at once, but a non-zero
 * balance is first animated by a Handler that reposts itself until the jump time runs out.
 * onWithdraw needs a bound phone number and a loaded statisBean before it opens the withdraw
 * screen with the balance.
 */
package com.velvarix.wm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.velvarix.api.WMMapiService;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.wm.bean.WMStatisBean;
import com.velvarix.wm.view.WMIndexDashBoardLayout;
import com.garnoren.common.net.HttpRequestUtil;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

/**
 * 我的收益
 * 
 */
public class WMMyEarningsAct extends BaseActivity {

	private static String TAG = "WMMyEarningsAct";

	@ViewInject(id = R.id.balance)
	private TextView tvBalance;
	@ViewInject(id = R.id.total_withdrawed_amount)
	private TextView totalWithdrawedAmountTV;
	@ViewInject(id = R.id.commision_present)
	private TextView commisionPreTV;
	@ViewInject(click = "back", id = R.id.back)
	ImageView back;
	@ViewInject(click = "onWithdraw", id = R.id.withdraw)
	private Button Withdraw;
	private WMStatisBean statisBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wm_act_my_earnings);
		// Reloads only when the refresh extra contains "wmShopData"; a missing or empty extra is
		// caught by isEmpty before contains is reached, so other refresh broadcasts are ignored.
		registerBroadcast(new BroadcastCallback() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String refresh = intent.getStringExtra("refresh");
				if (!StringUtil.isEmpty(refresh) && refresh.contains("wmShopData")) {
					loadData();
				}
			}
		}, "refresh");
		loadData();
	}

	private void loadData() {
		// Only success is handled, so after a failed fetch statisBean keeps its previous value,
		// which is null before the first success.
		WMMapiService.getInstance().getStatis(new HttpRequestUtil.DetailCallback<WMStatisBean>() {
			@Override
			public void onSuccess(WMStatisBean result) {
				statisBean = result;
				updateView();
			}
		});
	}

	private void updateView() {
		// Both values are formatted to two decimals, e.g. 12.3 becomes "12.30", and a commission
		// of 5.0 shows as "5.00%".
		totalWithdrawedAmountTV.setText(String.format("%.2f", statisBean.getTotalWithdrawalAmount()));
		commisionPreTV.setText(String.format("%.2f", statisBean.getBudgetWithGoodsPriceAverPre()) + "%");

		// A zero balance is shown directly as "0.00" with no animation; otherwise the start time
		// is recorded before the first message, so the elapsed time begins at zero.
		if (statisBean.getTotalAccountAmount() == 0.0) {
			tvBalance.setText(String.format("%.2f", statisBean.getTotalAccountAmount()));
		} else {
			/**
			 * number jump animation
			 */
			numberJumpStartTime = SystemClock.uptimeMillis();
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * Uptime in milliseconds when the current balance animation began; updateView writes it and
	 * the handler reads it.
	 */
	private long numberJumpStartTime;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			long currentTime = SystemClock.uptimeMillis();
			// While the elapsed time is within NUMBER_JUMP_TIME, each tick shows a random value
			// derived from the real balance and posts the next tick after NUMBER_JUMP_INTERVAL;
			// once it is exceeded, the real balance is written and no further message is posted,
			// ending the loop.
			if ((currentTime - numberJumpStartTime) > WMIndexDashBoardLayout.NUMBER_JUMP_TIME) {
				// 数字跳动结束,显示真实结果
				tvBalance.setText(String.format("%.2f", statisBean.getTotalAccountAmount()));
				return;
			} else {
				// number jump animation
				tvBalance.setText(String.format("%.2f", WMIndexDashBoardLayout.random(statisBean.getTotalAccountAmount())));
				handler.sendEmptyMessageDelayed(0, WMIndexDashBoardLayout.NUMBER_JUMP_INTERVAL);
			}
		};
	};

	public void onWithdraw(View v) {
		// 检测是否绑定手机号码
		String bindedPhoneStr = SharedPreferencesUtil.getInstance().getUserSP().getString("bindedMobile", null);
		// A missing or empty bindedMobile in the user preferences sends the user to phone binding,
		// with a message saying that a withdrawal request needs a verified account.
		if (StringUtil.isEmpty(bindedPhoneStr)) {
			MBBActDispatcher.goMBBBindPhoneAct("提现申请需验证账户真实性，请先绑定手机号码");
		} else {
			/**
			 * 进入下一步
			 */
			if (statisBean == null) {
				// Until the first successful fetch there is no balance to pass, so a tap does
				// nothing.
				return;
			}
			Intent intent = new Intent();
			// The balance travels to the withdraw screen as a double extra under "balance".
			intent.putExtra("balance", statisBean.getTotalAccountAmount());
			MBBActDispatcher.goWMWithdrawAct(this, intent);
		}
	}
}
