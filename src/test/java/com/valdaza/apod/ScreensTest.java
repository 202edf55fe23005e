/*
 * Covers the simpler screens: the home screen's wallpaper check box, first-run setup start, image
 * buttons and menu, and WebActivity's post, link, error and up handling. It also covers
 * AboutActivity's outside links and MainActivity's paging. selectByOrder picks options items by
 * their order value, and PostRecorder captures what WebView.postUrl is given.
 */
package com.valdaza.apod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppRunner.class)
public class ScreensTest {

	/**
	 * Takes the next started-activity intent off the queue, so each start is seen once, and null
	 * means none remain.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void selectByOrder(Activity activity, int order) {
		// A PopupMenu supplies a real Menu to inflate into. Every item whose order matches is
		// selected, not just the first.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getOrder() == order)
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		}
	}

	@Test
	public void homeStoresTheWallpaperChoiceOpensScreensAndStartsSetupOnFirstRun() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// With FIRSTRUN false, home must not start setup, and the check box shows AUTOWALLPAPER.
		prefs.edit().putBoolean("FIRSTRUN", false).putBoolean("AUTOWALLPAPER", true).commit();
		HomeActivity setUp = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(((CheckBox) setUp.findViewById(R.id.checkBox_wallpaper)).isChecked());
		assertNull(next(setUp));

		// After clearing, FIRSTRUN is absent, which home treats as a first run, starting
		// OneTimeActivity for a result.
		prefs.edit().clear().commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(home);
		assertEquals("Astronomy Picture of the Day", home.getActionBar().getSubtitle());
		assertEquals(OneTimeActivity.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The cleared preference leaves the box unchecked, so the click checks it and writes true.
		home.findViewById(R.id.checkBox_wallpaper).performClick();
		assertTrue(prefs.getBoolean("AUTOWALLPAPER", false));

		home.findViewById(R.id.img_gallery).performClick();
		Intent gallery = next(home);
		assertEquals(DetailActivity.class.getName(), gallery.getComponent().getClassName());
		assertTrue(gallery.getBooleanExtra("fromMain", false));
		home.findViewById(R.id.img_help).performClick();
		assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());

		// Order 3 opens the donation form through WebActivity, and order 4 opens AboutActivity.
		selectByOrder(home, 3);
		Intent donate = next(home);
		assertEquals(WebActivity.class.getName(), donate.getComponent().getClassName());
		assertTrue(donate.getBooleanExtra("fromMain", false));
		selectByOrder(home, 4);
		assertEquals(AboutActivity.class.getName(), next(home).getComponent().getClassName());

	}

	/**
	 * Static, so the last post survives across activity instances; the URL and body are joined
	 * with ? into one string.
	 */
	@Implements(WebView.class)
	public static class PostRecorder extends ShadowWebView {
		static String posted;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			posted = url + "?" + new String(postData);
		}
	}

	@Test
	@Config(shadows = PostRecorder.class)
	public void webLoadsItsLinkInsideAndToastsErrors() {
		// fromMain true makes WebActivity post the donation form instead of loading a link.
		Intent form = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("fromMain", true);
		Robolectric.buildActivity(WebActivity.class, form).setup();
		assertTrue(PostRecorder.posted.startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&"));

		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("title", "Official NASA APOD site").putExtra("subtitle", "A Red Nebula")
				.putExtra("link", "http://feeds.example/apod/ap261216.html");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		WebView view = (WebView) shadowOf(web).getContentView();
		assertEquals("http://feeds.example/apod/ap261216.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("A Red Nebula", web.getActionBar().getSubtitle());
		// Returning true after loading the link itself keeps navigation inside this WebView.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://feeds.example/apod/about.html"));
		assertEquals("http://feeds.example/apod/about.html", shadowOf(view).getLastLoadedUrl());
		// The toast shows only the description with a fixed prefix; the code and failing URL do
		// not appear.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://x");
		assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

		// The action bar home item finishes the activity.
		web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(web.isFinishing());
	}

	@Test
	public void aboutOpensEachAddressAndTheDonationForm() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// ids and urls are parallel arrays: the k-th view must start ACTION_VIEW with the k-th
		// address.
		int[] ids = { R.id.btnRateApp, R.id.btnMoreApps, R.id.twt_marius, R.id.img_marius, R.id.gplus_marius };
		String[] urls = { "market://details?id=com.valdaza.apod", "market://search?q=pub:ExamplePublisher",
				"https://social.example/#!/ExampleAuthor", "https://social.example/#!/ExampleAuthor",
				"https://profile.example/100000000000000000000" };
		for (int k = 0; k < ids.length; k++) {
			about.findViewById(ids[k]).performClick();
			Intent view = next(about);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(urls[k], view.getDataString());
		}
		// Order 1 in the About menu opens the donation form, and About itself stays open.
		selectByOrder(about, 1);
		Intent donate = next(about);
		assertEquals(WebActivity.class.getName(), donate.getComponent().getClassName());
		assertTrue(donate.getBooleanExtra("fromMain", false));
		assertFalse(about.isFinishing());
	}

	@Test
	public void helpTurnsItsPagesBothWays() {
		MainActivity help = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.helpFlipper);
		// From page 0, next shows page 1. Two previous presses reach 0 and then wrap to the last
		// page.
		help.findViewById(R.id.btn_next).performClick();
		assertEquals(1, pages.getDisplayedChild());
		help.findViewById(R.id.btn_prev).performClick();
		help.findViewById(R.id.btn_prev).performClick();
		assertEquals(pages.getChildCount() - 1, pages.getDisplayedChild());
	}
}
