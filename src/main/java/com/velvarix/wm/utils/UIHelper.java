/*
 * Static shortcuts for short toasts, for starting activities and for opening the dialer. Four of
 * the six activity launchers add FLAG_ACTIVITY_CLEAR_TOP. The launchers that carry a payload put
 * it under the extra key "obj", as a Serializable, a HashMap or a String. The class keeps no
 * state.
 */
package com.velvarix.wm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;

/**
 * UI helper
 */
public class UIHelper {
	public static void ToastMessage(Context cont, String msg) {
		Toast toast = Toast.makeText(cont, msg, Toast.LENGTH_SHORT);
		toast.show();

	}

	/**
	 * Here msg is a string resource id, which Toast resolves to its text.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();

	}

	/**
	 * time is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		Toast.makeText(cont, msg, time).show();
	}

	// 跳转页面
	public static void toActivityCommon(Context ctx, Class<?> clazz) {
		{
			Intent intent = new Intent();
			// If the target activity is already in the task, the activities above it are finished
			// and that instance is brought to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(ctx, clazz);
			ctx.startActivity(intent);
		}
	}

	// 跳转页面
	public static void toActivityCommonForResult(Context ctx, Class<?> clazz,
			int requestCode) {
		{
			Intent intent = new Intent();
			// ctx must be an Activity or the cast throws ClassCastException. The result comes back
			// to that activity's onActivityResult with requestCode.
			intent.setClass(ctx, clazz);
			((Activity) ctx).startActivityForResult(intent, requestCode);
		}
	}

	public static void toActivitySerialCommon(Context context, Class<?> clazz,
			Object obj) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// obj must implement Serializable or the cast throws ClassCastException. The receiver
		// reads it with getSerializableExtra("obj").
		bundle.putSerializable("obj", (Serializable) obj);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void toActivityCommon(Context context, Class<?> clazz,
			HashMap<String, Object> obj) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// HashMap is Serializable, so this uses the Serializable putExtra overload.
		intent.putExtra("obj", obj);
		context.startActivity(intent);
	}

	/**
	 *  * 启动Activity  * 
	 * @param context 上下文context * 
	 * @param clazz 要打开的Activity的Class对象  *
	 */
	public static void toActivityCommon(Context context, Class<?> clazz,
			String obj) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("obj", obj);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void toActivityCommon2(Context context, Class<?> clazz,
			String obj) {
		Intent intent = new Intent();
		intent.setClass(context, clazz);
		Bundle bundle = new Bundle();
		bundle.putString("obj", obj);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void toActivityCall(Context context, String mobile) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ mobile));
		// NEW_TASK lets this start from a context that is not an Activity.
		myIntentDial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntentDial);
	}
	
	
}
