package com.britenix.android.velvarix.wxapi;

import static org.junit.Assert.*;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.velvarix.AppTest;
import com.velvarix.Screens;
import com.velvarix.activity.MBBActivityAct;
import com.velvarix.tools.ShareUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers to a share or a sign-in, as WeChat hands them to its callback screen. */
public class WXEntryActivityTest extends AppTest {

	static BaseResp shareResp(int err) {
		BaseResp r = new BaseResp() {
			public int getType() {
				return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
			}
		};
		r.errCode = err;
		return r;
	}

	static WXEntryActivity answer(BaseResp r) {
		WXEntryActivity wx = Robolectric.setupActivity(WXEntryActivity.class);
		assertSame(wx, WXEntryActivity.getInstance());
		wx.onResp(r);
		assertTrue(wx.isFinishing());
		return wx;
	}

	@Test
	public void shareAnswerReachesTheShareListener() {
		MBBActivityAct page = Robolectric.setupActivity(MBBActivityAct.class);
		ShareUtil.getInstance().sharePlatform(page, "mbb://share/weixin?title=T&imageUrl=http://m.shop.example/i.jpg&linkUrl=http://m.shop.example/a");
		// the share stand-in answers first
		assertTrue(Screens.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		ShadowToast.reset();
		answer(shareResp(BaseResp.ErrCode.ERR_OK));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		answer(shareResp(BaseResp.ErrCode.ERR_USER_CANCEL));
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void errorsShowWhatWentWrongAndACancelledSignInIsSilent() {
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
		answer(auth);
		assertEquals("微信：认证被否决", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		answer(auth);
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
