/*
 * On each update, builds one RemoteViews per widget id. The stack is fed by StackWidgetService
 * through an adapter intent, and an empty view covers a stack with no items. A single
 * PendingIntent template to DetailActivity is completed per card by that card's fill-in intent.
 * After every widget is pushed, notifyAppWidgetViewDataChanged makes the factories reload their
 * data.
 */
package com.valdaza.apod;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * The stack widget: its cards come from StackWidgetService, and tapping one opens the gallery on
 * that day through the card's fill-in intent.
 */
public class StackWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			Intent intent = new Intent(context, StackWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Makes the intent unique per widget, so each gets its own factory.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.stack_widget_layout);
			rv.setRemoteAdapter(R.id.stackWidgetView, intent);
			rv.setEmptyView(R.id.stackWidgetView, R.id.stackWidgetEmptyView);
			// Request code 0 with FLAG_UPDATE_CURRENT yields one shared template for all widgets,
			// so a later update replaces its extras instead of adding another.
			PendingIntent open = PendingIntent.getActivity(context, 0,
					new Intent(context, DetailActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setPendingIntentTemplate(R.id.stackWidgetView, open);
			appWidgetManager.updateAppWidget(appWidgetId, rv);
		}
		// Called once for all ids after the loop, so the data reloads even when the adapter intent
		// is unchanged.
		appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.stackWidgetView);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
