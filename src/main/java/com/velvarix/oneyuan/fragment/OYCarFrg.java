package com.velvarix.oneyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The wish list (cart) of the one-yuan market: the web cart of CarWebViewFrg. As a tab of OYMainAct
 * it has no back button.
 */
public class OYCarFrg extends CarWebViewFrg {

	public static OYCarFrg newInstance(boolean showBack) {
		OYCarFrg fragment = new OYCarFrg();
		Bundle bundle = new Bundle();
		bundle.putBoolean("showBack", showBack);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		back.setVisibility(getArguments() != null && getArguments().getBoolean("showBack") ? View.VISIBLE : View.GONE);
		return rootView;
	}

	/**
	 * Reloads the cart page.
	 */
	public void showData() {
		refresh();
	}
}
