/*
 * Common base for activities. On create it registers the activity with ActivityManagerTool,
 * removes the title bar and builds a gesture detector. Touches pass through dispatchTouchEvent
 * into that detector, and a rightward fling starting near the left edge finishes the screen. Each
 * instance has a lazily made tag: OKHttpUtil cancels by it on destroy, alongside hiding the
 * loading dialog and unregistering the shared local broadcast receiver. Other helpers cover a
 * login check that opens UserLoginActivity, preference accessors, a display name and the cart
 * badge.
 */
package com.velvarix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.A.Model.net.OKHttpUtil;
import com.velvarix.activity.member.UserLoginActivity;
import com.velvarix.others.ActivityManagerTool;
import com.velvarix.others.BroadcastCallback;
import com.velvarix.tools.SharedPreferencesUtil;
import com.velvarix.widget.MIconBadgeView;
import com.velvarix.widget.dialog.LoadingDialog;
import com.garnoren.common.log.MBBLog;
import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.AppContext;

import java.util.UUID;

import net.tsz.afinal.FinalActivity;

public abstract class BaseActivityNoStatistics extends FinalActivity implements GestureDetector.OnGestureListener{
	
	/**
	 * 成功
	 */
	protected static final int SUCCESS = 1;
	/**
	 * 停止
	 */
	protected static final int STOP = 2;
	/**
	 * 接口请求错误
	 */
	protected static final int ERROR = 3;
	/**
	 * 网络异常
	 */
	protected static final int NETWORK_FAIL = 4;
	
	/**
	 * At most one receiver per activity; it is made lazily by registerBroadcast and unregistered
	 * in onDestroy.
	 */
	protected BroadcastReceiver broadcastReceiver;
	// 使用当前activity的标示
	private String base_Tag;
	
	private DisplayMetrics dm = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManagerTool.getActivityManager().add(this);
		// This must run before setContentView, which subclasses call after super.onCreate, as
		// AboutActivity does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		detectorCompat=new GestureDetectorCompat(this,this);
	}

    protected void registerBroadcast(BroadcastCallback callback, String intentFilter) {
        // The receiver is built once, around the callback from the first call; later calls add
        // their filter to that same receiver.
        if (this.broadcastReceiver == null) {
            this.broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    callback.onReceive(context, intent);
                }
            };
        }
        AppContext.getInstance().getLocalBroadcastManager()
                .registerReceiver(broadcastReceiver, new IntentFilter(intentFilter));
    }

    protected void hiddenInputMethod() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method reports it is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    
    @Override
    protected void onDestroy() {
    	hideLoading();
		// Uses the same tag that getTag hands out to this activity's requests.
		OKHttpUtil.getInstance().cancelTag(getTag());
        if (broadcastReceiver != null) {
            // One unregister removes every filter registered through registerBroadcast.
            AppContext.getInstance().getLocalBroadcastManager().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
        // Removal from the activity list happens after the framework's destroy handling.
        ActivityManagerTool.getActivityManager().removeActivity(this);
    };
    
    public String getTag(){
        // A random UUID made on first use stays fixed for the life of this instance.
        if ((base_Tag == null) || (base_Tag.equals("")))
        {
        	base_Tag = UUID.randomUUID().toString();
        }
        return base_Tag;
    }
    
    /**
	 * 返回实际的分辨率，与设备无关，参考static dimen文件
	 */
	protected  int fixPx640(int px)
	{
		int size=getDisplayMetrics().widthPixels;		
		// Scales a size designed for a 640 px wide screen. Example: on a screen 1080 px wide, 32
		// gives 1080*32/640 = 54; integer division truncates.
		int ret=size*px/640;
		
		return ret;
	}
	
	public DisplayMetrics getDisplayMetrics()
    {
        // The metrics are read from the default display on first call and cached for later calls.
        if (dm == null)
		{
            dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		return dm;
    }

    /**
     * 检查登录状态,如果未登录,跳转到登录界面
     * 
     * @param 原本应当开启的
     *            intent
     **/
    public boolean isLogin(Intent it)
    {
        return isLogin(it, 0);
    }

    /**
     * 检查登录状态,如果未登录,跳转到登录界面
     * 
     * @param 原本应当开启的
     *            intent
     **/
    protected boolean isLogin(Intent it, int requestCode)
    {
    	MBBLog.e(this, "检查登录状态");
        // When not logged in, the extras of the intended intent (if any) are copied into a login
        // intent, which is started for result with requestCode. It returns false so the caller
        // does not go on.
        if (!isLogin())
        {
            Intent intent = new Intent();
            if (it != null && it.getExtras() != null) {
                intent.putExtras(it.getExtras());
            }
            intent.setClass(AppContext.getInstance(), UserLoginActivity.class);
            this.startActivityForResult(intent, requestCode);
            return false;
        } else
        {
            return true;
        }
    }

    public boolean isLogin()
    {
        return AppContext.getInstance().isLogin();
    }
    
    protected SharedPreferences getUserSP()
    {
        return SharedPreferencesUtil.getInstance().getUserSP();
    }

    protected SharedPreferences getHttpHeadSP()
    {
        return SharedPreferencesUtil.getInstance().getHttpHeadSP();
    }
    
    protected SharedPreferences getPrivilegeSP()
    {
        return SharedPreferencesUtil.getInstance().getPrivilegeSP();
    }
    
    protected String getUserName()
    {
        String nickName = null;
        // Uses the stored email's part before '@', e.g. "ann@host" gives "ann"; it uses the whole
        // email if there is no '@', or "" if none is stored. A nickName replaces this when
        // StringUtil.isEmpty says it is non-empty and it is not the text "null".
        if(getUserSP().getString("email", "").indexOf("@")!=-1){
        	nickName = getUserSP().getString("email", "").substring(0, getUserSP().getString("email", "").indexOf("@"));
        }else{
        	nickName = getUserSP().getString("email", "");
        }
        String temp = getUserSP().getString("nickName", null);
		if(!StringUtil.isEmpty(temp) && !"null".equals(temp)){
			nickName = getUserSP().getString("nickName", nickName);
		}
        
        return nickName;
    }
    
    /**
     * 获取购物车徽章数目
     */
    protected void updateCartBadge(MIconBadgeView cartBadge)
    {
        // Reads "carCount" from user preferences, or 0 when it is absent.
        int cartCount = SharedPreferencesUtil.getInstance().getUserSP().getInt("carCount", 0);
        cartBadge.setBadge(cartCount);
    }
    
    private LoadingDialog loading;
    
    /**
     * 显示加载对话框
     */
    public void showLoading(){
    	// One dialog per activity is created on first use and reused; show is skipped if it is
    	// already visible.
    	if(loading==null){
    		loading=new LoadingDialog(this);
    	}
    	if(!loading.isShowing()){
    		loading.show();
    	}
    }
    
    /**
     * 关闭加载对话框
     */
    public void hideLoading(){
    	if(loading!=null){
    		if(loading.isShowing()){
    			loading.dismiss();
    		}
    	}
    }
    
    private boolean guestureBackEnable=true;
    
    public void setGuestureBackEnable(boolean bool) {
    	guestureBackEnable=bool;
    }

    /**
     * 自动支持手势向右滑动
     * */
    private GestureDetectorCompat detectorCompat;
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Requires a start under x=40, a rightward move over 50 px, and more horizontal than
		// vertical movement. Example: 20→100 with a 30 px vertical drift gives 80>50 and 80>30, so
		// the screen closes.
		if (e1.getX()<40 && e2.getX()-e1.getX()>50 && (Math.abs(e2.getX()-e1.getX())>Math.abs(e2.getY()-e1.getY()))) {
			finish();
			return true;
		} 
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector only observes; the event always goes on to super, so child views still get
		// every touch.
		if (guestureBackEnable) {
			detectorCompat.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
