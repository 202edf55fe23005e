/*
 * Creates a new StackRemoteViewsFactory per request, passing the application context and the
 * adapter intent, which carries EXTRA_APPWIDGET_ID.
 */
package com.valdaza.apod;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the stack widget its StackRemoteViewsFactory.
 */
public class StackWidgetService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new StackRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
