/*
 * Gives subclasses a private preferences file named after the app's package, opened once in the
 * constructor.
 */
package com.velvarix.storage.disk;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class MBBAbstractSP {

	protected Context context;
	protected SharedPreferences sharedPreferences;
	
	public MBBAbstractSP(Context context) {
		this.context = context;
		this.sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}
}
