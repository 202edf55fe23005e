/*
 * Supplies the rows of a stack widget. Each entry loaded from MyDataSource becomes a stack_view
 * with its saved picture, its title, and a play button for videos. Entries are loaded in ascending
 * order at construction and reloaded in onDataSetChanged. Tapping a row fills in its position as
 * the which extra for DetailActivity.
 */
package com.valdaza.apod;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;
import com.valdaza.apod.utils.Utils;

import java.util.List;

class StackRemoteViewsFactory implements
		RemoteViewsService.RemoteViewsFactory {
	private Context mContext;
	List<APOD> apods;
	int id;

	public StackRemoteViewsFactory(Context context, Intent intent) {
		mContext = context;
		id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		MyDataSource datasource = new MyDataSource(context);
		datasource.open();
		apods = datasource.getAllAPODSAsc();
		datasource.close();

	}

	public void onCreate() {

	}

	public void onDestroy() {
		apods.clear();
	}

	public int getCount() {
		return apods.size();
	}

	public RemoteViews getViewAt(int position) {
		RemoteViews rv = new RemoteViews(mContext.getPackageName(),
				R.layout.stack_view);
		APOD apod = apods.get(position);
		if (position <= getCount()) {
			rv.setImageViewBitmap(R.id.img,
					Utils.getBitmapFromPrivateForWidget(
							apod.getTitle(), mContext));
			rv.setTextViewText(R.id.txt_name, apod.getTitle());
			// An isVideo value of 1 shows the play overlay; any other value hides it with GONE.
			if (apod.getIsVideo() == 1)
				rv.setViewVisibility(R.id.btn_play, View.VISIBLE);
			else
				rv.setViewVisibility(R.id.btn_play, View.GONE);
			Intent fillInIntent = new Intent(mContext, DetailActivity.class);
			// The fill-in intent is merged into the widget's pending-intent template and adds only
			// the position of the tapped row.
			fillInIntent.putExtra("which", position);
			rv.setOnClickFillInIntent(R.id.stackWidgetItem, fillInIntent);
		}
		return rv;
	}

	public RemoteViews getLoadingView() {
		// Returning null here gives the default loading view.
		return null;
	}

	/**
	 * Every row uses the single stack_view layout.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean hasStableIds() {
		return true;
	}

	public void onDataSetChanged() {
		MyDataSource datasource = new MyDataSource(mContext);
		datasource.open();
		apods = datasource.getAllAPODS();
		datasource.close();
	}
}
