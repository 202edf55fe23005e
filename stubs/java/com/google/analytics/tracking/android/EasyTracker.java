// Stand-in for the analytics service: it keeps the context it is given and reports nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	private Context context;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
