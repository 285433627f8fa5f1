/*
 * Entry activity for WeChat share callbacks, leaving intent handling to the Baidu share base
 * class.
 */
package com.velvarix.push;

import com.baidu.cloudsdk.social.share.handler.WeixinShareActivity;

public class WXEntryActivity extends WeixinShareActivity {
	
	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
}
