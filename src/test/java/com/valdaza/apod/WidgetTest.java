/*
 * Checks that a StackWidgetProvider widget gets a StackView with an adapter and an empty view, and
 * that StackWidgetService builds one card per stored day. Seven days are first stored through
 * GalleryTest.storeDays, and then a widget is created through Robolectric's shadow
 * AppWidgetManager. UpdateRecorder is installed as a shadow by the @Config, and it keeps the
 * RemoteViews passed to updateAppWidget in a static field, so it must be in place before
 * createWidget runs. The views it records are applied to a host view and inspected. A factory is
 * then made for the same widget id, and each of its cards is applied and checked.
 */
package com.valdaza.apod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.StackView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(AppRunner.class)
public class WidgetTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@Implements(AppWidgetManager.class)
	public static class UpdateRecorder extends ShadowAppWidgetManager {
		/**
		 * Static, so the test can read it without reaching the shadow instance; it keeps only the
		 * latest update.
		 */
		static RemoteViews last;

		@Implementation
		protected void updateAppWidget(int appWidgetId, RemoteViews views) {
			last = views;
			// Passing the call on lets the shadow still do its own handling of the update.
			super.updateAppWidget(appWidgetId, views);
		}
	}

	@Test
	@Config(shadows = UpdateRecorder.class)
	public void widgetGetsItsAdapterAndOneCardPerStoredDayOpeningTheGallery() throws Exception {
		GalleryTest.storeDays(ctx);
		int id = shadowOf(AppWidgetManager.getInstance(ctx)).createWidget(StackWidgetProvider.class,
				R.layout.stack_widget_layout);
		AppWidgetHostView host = new AppWidgetHostView(ctx);
		host.setAppWidget(id, AppWidgetManager.getInstance(ctx).getAppWidgetInfo(id));
		// Applying the recorded views inflates the widget layout under the host, so real views can
		// be searched.
		StackView stack = (StackView) UpdateRecorder.last.apply(ctx, host).findViewById(R.id.stackWidgetView);
		assertNotNull(stack.getAdapter());
		assertEquals(R.id.stackWidgetEmptyView, stack.getEmptyView().getId());

		RemoteViewsService service = Robolectric.setupService(StackWidgetService.class);
		RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		factory.onCreate();
		// Called in the order a widget host uses, onCreate and then onDataSetChanged, before the
		// count and views are asked for.
		factory.onDataSetChanged();
		assertEquals(7, factory.getCount());
		for (int p = 0; p < 7; p++) {
			RemoteViews rv = factory.getViewAt(p);
			// Without this flag, applying drops the fill-in intent instead of storing it as a tag
			// on the item, and the lookup below would find nothing.
			rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
			View card = rv.apply(ctx, new FrameLayout(ctx));
			// Cards come in reverse order of the day names: position 0 shows "Day 6" and position
			// 6 shows "Day 0".
			assertEquals("Day " + (6 - p), ((TextView) card.findViewById(R.id.txt_name)).getText().toString());
			// Position 4 is the only card whose play button shows and whose picture width is not
			// checked.
			assertEquals(p == 4 ? View.VISIBLE : View.GONE, card.findViewById(R.id.btn_play).getVisibility());
			View item = card.findViewById(R.id.stackWidgetItem);
			Intent fillIn = ((RemoteViews.RemoteResponse) item.getTag(com.android.internal.R.id.fillInIntent))
					.getLaunchOptions(item).first;
			// The extra "which" must equal the card's position, for example 3 for the fourth card.
			assertEquals(p, fillIn.getIntExtra("which", -1));
			if (p != 4)
				assertEquals(40, ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img)).getDrawable())
						.getBitmap().getWidth());
		}
	}
}
