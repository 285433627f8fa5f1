package com.velvarix.others;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, in the order they were created.
 */
public class ActivityManagerTool {

	private static ActivityManagerTool instance;

	private List<Activity> activities = new ArrayList<Activity>();

	public static ActivityManagerTool getActivityManager() {
		if (instance == null) {
			instance = new ActivityManagerTool();
		}
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
