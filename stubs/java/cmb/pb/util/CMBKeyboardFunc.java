// Stand-in for the China Merchants Bank secure keyboard: no keyboard here, so it takes no URL
// and the WebView loads it itself.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {
	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView view, String url) {
		return false;
	}
}
