/*
 * Holds one slide's image URL and its click listener.
 */
package com.velvarix.oneyuan.view;

import android.view.View;

class ImgSlideShowData{
	public String Url;
	public View.OnClickListener ClickListener;
}
