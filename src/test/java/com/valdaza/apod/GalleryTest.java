/*
 * Drives the gallery, DetailActivity, over days seeded by storeDays. It checks page titles and the
 * opening page, each page's views and typeface, and the video play button. It also checks the
 * satellite menu with its number-key shortcuts, the wallpaper and save dialogs, sharing, the web
 * link and D-pad navigation. Every helper idles the main looper after acting so posted UI work is
 * done before the assertions run.
 */
package com.valdaza.apod;

import static com.valdaza.apod.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ext.SatelliteMenu;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valdaza.apod.DetailActivity.DummySectionFragment;
import com.valdaza.apod.database.MyDataSource;
import com.valdaza.apod.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class GalleryTest {
	/**
	 * The pictures under its apod/image folder are read through file URIs, not through FeedServer.
	 */
	static final File SITE = new File(System.getProperty("stub.site"));
	Context ctx = RuntimeEnvironment.getApplication();

	/** Stores "Day 0" (newest) to "Day 6" as the download does, Day 2 a video day. */
	static void storeDays(Context ctx) throws Exception {
		MyDataSource ds = new MyDataSource(ctx);
		ds.open();
		// Worked example: d = 3 gets a date three days of milliseconds below the base, picture
		// day3.jpg and page ap261213.html.
		for (int d = 0; d < 7; d++) {
			boolean video = d == 2;
			// Math.min caps the picture index at 5, so days 5 and 6 share day5.jpg.
			String image = new File(SITE, "apod/image/day" + Math.min(d, 5) + ".jpg").toURI().toString();
			// Each index steps back 86,400,000 ms, one day, so Day 0 has the largest date; 6 - d
			// runs the page names from 6 down to 0.
			ds.createAPOD("Day " + d, "" + (1797422400000L - d * 86400000L), "",
					"Explanation of day " + d + ", see http://feeds.example/apod/about.html",
					video ? "calendar/video.gif" : image, video ? 1 : 0, video ? "https://video.example/embed/eclipse" : "",
					"http://feeds.example/apod/ap26121" + (6 - d) + ".html");
			// Only picture days get a private copy through Utils.storePrivate; the video day has
			// just its row.
			if (!video)
				Utils.storePrivate("Day " + d, image, ctx);
		}
		ds.close();
	}

	/** Opens the gallery with the intent that the home screen's gallery picture starts. */
	DetailActivity open() throws Exception {
		// Days must be stored before HomeActivity is built and the gallery reads them.
		storeDays(ctx);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.img_gallery).performClick();
		// Replays the exact intent HomeActivity started, so the gallery receives the same extras,
		// including fromMain.
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Idles first so pending page creation finishes. instantiateItem on the current index then
	 * returns the fragment the adapter already holds for that page.
	 */
	static DummySectionFragment page(DetailActivity gallery) {
		shadowOf(Looper.getMainLooper()).idle();
		return (DummySectionFragment) gallery.mSectionsPagerAdapter.instantiateItem(gallery.mViewPager,
				gallery.mViewPager.getCurrentItem());
	}

	/**
	 * Calls onKeyDown directly, bypassing view focus dispatch, then runs any posted work.
	 */
	static void key(DetailActivity gallery, int code) {
		gallery.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Expands first, then clicks the item view at that index through getChildView.
	 */
	static void tap(SatelliteMenu menu, int item) {
		menu.expand();
		menu.getChildView(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fails unless the newest dialog has this title, then presses its positive button.
	 */
	static void confirm(String title) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Page i holds Day 6 - i, and opening from home lands on index 6, Day 0. Titles run from LAST
	 * plus a weekday at 0 through YESTERDAY at 5 and TODAY at 6. The which extra opens index 4,
	 * Day 2, the video day.
	 */
	@Test
	public void pagesShowTheStoredDaysOldestFirstOpeningOnTodayOrTheGivenDay() throws Exception {
		DetailActivity gallery = open();
		assertEquals(6, gallery.mViewPager.getCurrentItem());
		Calendar sixDaysAgo = Calendar.getInstance();
		// The expected weekday is taken from six days before the run's own date, in English.
		sixDaysAgo.add(Calendar.DAY_OF_YEAR, -6);
		assertEquals("LAST " + String.format(Locale.ENGLISH, "%ta", sixDaysAgo).toUpperCase(Locale.ENGLISH),
				gallery.mSectionsPagerAdapter.getPageTitle(0));
		assertEquals("YESTERDAY", gallery.mSectionsPagerAdapter.getPageTitle(5));
		assertEquals("TODAY", gallery.mSectionsPagerAdapter.getPageTitle(6));

		View today = page(gallery).getView();
		assertEquals("Day 0", ((TextView) today.findViewById(R.id.title)).getText().toString());
		assertEquals("Day 0", ((TextView) today.findViewById(R.id.txt_title)).getText().toString());
		TextView text = (TextView) today.findViewById(R.id.txt);
		assertTrue(text.getText().toString().startsWith("Explanation of day 0"));
		// Exactly one URLSpan: the plain address inside the description became a link.
		assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
		// The page uses the static DetailActivity.font instance itself, not an equal copy.
		assertSame(DetailActivity.font, text.getTypeface());
		assertEquals(120, ((BitmapDrawable) ((ImageView) today.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, today.findViewById(R.id.btn_play).getVisibility());
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());

		DetailActivity fromWidget = Robolectric.buildActivity(DetailActivity.class,
				new Intent(ctx, DetailActivity.class).putExtra("which", 4)).setup().get();
		assertEquals(4, fromWidget.mViewPager.getCurrentItem());
		View videoDay = page(fromWidget).getView();
		assertEquals("Day 2", ((TextView) videoDay.findViewById(R.id.title)).getText().toString());
		// A video page hides its image, and its play button starts ACTION_VIEW on the stored embed
		// link.
		assertEquals(View.GONE, videoDay.findViewById(R.id.image).getVisibility());
		videoDay.findViewById(R.id.btn_play).performClick();
		Intent play = shadowOf(fromWidget).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("https://video.example/embed/eclipse", play.getDataString());
	}

	@Test
	public void pageActionsFlipSetTheWallpaperSaveShareAndOpenTheWebPage() throws Exception {
		// Deleted first so a copy left by an earlier run cannot take the already-saved path.
		File saved = new File("sdcard/DCIM/Saved Apods/Day 0.jpg");
		saved.delete();
		DetailActivity gallery = open();
		DummySectionFragment today = page(gallery);
		ViewAnimator sides = (ViewAnimator) today.getView().findViewById(R.id.viewFlipper);
		// Menu items 4, 3 and 2 match keys 1, 2 and 3, and the keys skip the confirm dialogs.
		tap(today.menu, 4);
		assertEquals(1, sides.getDisplayedChild());
		assertFalse(today.menu.isExpanded());
		key(gallery, KeyEvent.KEYCODE_1);
		assertEquals(0, sides.getDisplayedChild());

		tap(today.menu, 3);
		confirm("Set wallpaper");
		await(() -> "Wallpaper successfully changed".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// Dialog count recorded here, so the key shortcuts can be shown to open none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		key(gallery, KeyEvent.KEYCODE_2);
		await(() -> "Wallpaper successfully changed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

		tap(today.menu, 2);
		confirm("Save image");
		assertEquals("Photo saved to: sdcard/DCIM/Saved Apods", ShadowToast.getTextOfLatestToast());
		// The saved copy has the same length as the private Day 0.jpg.
		assertEquals(ctx.getFileStreamPath("Day 0.jpg").length(), saved.length());
		key(gallery, KeyEvent.KEYCODE_3);
		assertEquals("Already saved\ncheck sdcard/DCIM/Saved Apods", ShadowToast.getTextOfLatestToast());
		// Exactly one new dialog, the save confirmation; the key 3 press added none.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		tap(today.menu, 1);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("Day 0", send.getStringExtra(Intent.EXTRA_TEXT));
		// The share stream points at the saved copy, so this step depends on the save above.
		assertEquals(Uri.parse("file:///sdcard/DCIM/Saved Apods/Day 0.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		tap(today.menu, 0);
		Intent web = shadowOf(gallery).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://feeds.example/apod/ap261216.html", web.getStringExtra("link"));
		// Unlike the home screen, the gallery sends fromMain false along with the day's page link.
		assertFalse(web.getBooleanExtra("fromMain", true));
	}

	/**
	 * Right on the last page stays put, and left stops at page 0. DOWN opens the menu and wires
	 * right-focus from the image to item 0 and then around items 0 to 4. While the menu is open,
	 * right and left do not change the page. UP and CENTER each flip the sides.
	 */
	@Test
	public void dpadTurnsPagesFlipsAndWalksTheOpenMenu() throws Exception {
		DetailActivity gallery = open();
		key(gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(6, gallery.mViewPager.getCurrentItem());
		for (int k = 0; k < 7; k++)
			key(gallery, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(0, gallery.mViewPager.getCurrentItem());
		key(gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, gallery.mViewPager.getCurrentItem());

		key(gallery, KeyEvent.KEYCODE_DPAD_DOWN);
		DummySectionFragment shown = page(gallery);
		assertTrue(shown.menu.isExpanded());
		assertEquals(shown.menu.getChildView(0).getId(), shown.img.getNextFocusRightId());
		for (int k = 0; k < 5; k++)
			assertEquals(shown.menu.getChildView((k + 1) % 5).getId(), shown.menu.getChildView(k).getNextFocusRightId());
		key(gallery, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(gallery, KeyEvent.KEYCODE_DPAD_LEFT);
		// The page is still 1 with the menu open, so these two keys did not turn pages.
		assertEquals(1, gallery.mViewPager.getCurrentItem());
		key(gallery, KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(shown.menu.isExpanded());

		ViewAnimator sides = (ViewAnimator) shown.getView().findViewById(R.id.viewFlipper);
		// UP and CENTER each flip once, so two presses bring the page back to side 0.
		key(gallery, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(1, sides.getDisplayedChild());
		key(gallery, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, sides.getDisplayedChild());
	}
}
