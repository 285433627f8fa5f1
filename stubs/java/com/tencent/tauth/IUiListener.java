// Stand-in for the QQ SDK's IUiListener: the result of a QQ sign-in or user-info call.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
