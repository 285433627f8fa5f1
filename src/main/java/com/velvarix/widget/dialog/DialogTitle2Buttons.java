/*
 * A centred dialog with a title and a left and a right button. Every constructor calls initView,
 * so the views exist before any setter runs. The setters return the dialog so calls can be chained
 * before show. A button given empty text is hidden, which leaves a one-button dialog.
 */
package com.velvarix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garnoren.common.string.StringUtil;
import com.britenix.android.velvarix.R;

public class DialogTitle2Buttons extends Dialog{

	private TextView mTitle;
	private Button mLeftBtn,mRightBtn;
	
	public DialogTitle2Buttons(Context context) {
		super(context,R.style.my_dialog);
		initView();
	}

	/**
	 * This constructor and the next inflate the layout like the one-argument constructor, so the
	 * setters below work with any of them.
	 */
	public DialogTitle2Buttons(Context context, int theme) {
		super(context, theme);
		initView();
	}

	protected DialogTitle2Buttons(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * An empty or null string (by StringUtil.isEmpty) sets the button to GONE, and a later
	 * non-empty call makes it visible again.
	 */
	public DialogTitle2Buttons setLeftBtnText(String str){
		if(!StringUtil.isEmpty(str)){
			mLeftBtn.setText(str);
			mLeftBtn.setVisibility(View.VISIBLE);
		}else{
			mLeftBtn.setVisibility(View.GONE);
		}
		return this;
	}
	public DialogTitle2Buttons setRightBtnText(String str){
		if(!StringUtil.isEmpty(str)){
			mRightBtn.setText(str);
			mRightBtn.setVisibility(View.VISIBLE);
		}else{
			mRightBtn.setVisibility(View.GONE);
		}
		return this;
	}
	
	/**
	 * Width and height are written into the window attributes as given.
	 */
	public void setSize(int width,int height){
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = height;
		p.width = width;
		getWindow().setAttributes(p);
	}
	
	
	
	private void initView(){
		setContentView(R.layout.dialog_title_2_buttons);
		getWindow().setGravity(Gravity.CENTER);
		mTitle = (TextView)findViewById(R.id.title);
		mLeftBtn = (Button)findViewById(R.id.left_button);
		mRightBtn = (Button)findViewById(R.id.right_button);
	}
	
	/**
	 * Takes a String, so a String argument selects this overload rather than
	 * Dialog.setTitle(CharSequence). The text goes into the layout's title view and not the window
	 * title.
	 */
	public DialogTitle2Buttons setTitle(String str){
		mTitle.setText(str);
		return this;
	}
	
	/**
	 * The listener only runs the caller's code; nothing here dismisses the dialog.
	 */
	public DialogTitle2Buttons setLeftClickListener(View.OnClickListener l){
		mLeftBtn.setOnClickListener(l);
		return this;
	}
	
	public DialogTitle2Buttons setRightClickListener(View.OnClickListener l){
		mRightBtn.setOnClickListener(l);
		return this;
	}
}
