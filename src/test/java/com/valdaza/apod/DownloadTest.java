/*
 * Exercises the download path against FeedServer, serving the folder named by the stub.site
 * property. It covers DownloadAPODSTask storing seven days and behaving on short or damaged feeds.
 * It also covers OneTimeActivity setup with its alarm and timeout dialogs, RefreshReceiver on boot
 * and on alarm, and APODDownloaderService's run with its delayed notification and wallpaper. The
 * helpers stored, download and awaitPictures read the database and wait on background work through
 * AppRunner.await.
 */
package com.valdaza.apod;

import static com.valdaza.apod.AppRunner.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;

import feedstub.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class DownloadTest {
	/**
	 * Read once per class. Without the stub.site property, new File receives null and throws, so
	 * the class fails to initialise.
	 */
	static final File SITE = new File(System.getProperty("stub.site"));
	Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs once before all tests so every download finds the server up. downloadFrom swaps the
	 * folder and always restarts on SITE.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		FeedServer.start(SITE);
	}

	/**
	 * Opens a fresh connection per call and returns rows in getAllAPODSAsc order. The assertions
	 * below show this is the feed's item order, with the newest day at index 0.
	 */
	List<APOD> stored() {
		MyDataSource ds = new MyDataSource(ctx);
		ds.open();
		List<APOD> all = ds.getAllAPODSAsc();
		ds.close();
		return all;
	}

	/**
	 * Runs DownloadAPODSTask for seven days, with a main-looper handler recording each message's
	 * arg1. It returns once a 1 has arrived; a successful run sends exactly 0 and then 1.
	 */
	List<Integer> download() throws Exception {
		final List<Integer> signals = new ArrayList<Integer>();
		new DownloadAPODSTask(ctx, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				signals.add(msg.arg1);
			}
		}).execute(7, null, null);
		// Handler messages arrive only when await idles the main looper, so a plain sleep here
		// would never see the 1.
		await(() -> signals.contains(1));
		return signals;
	}

	/**
	 * Pictures can still be arriving after download returns. This waits until every non-video day
	 * has a non-empty private file named after its title plus .jpg.
	 */
	void awaitPictures() throws Exception {
		await(() -> stored().stream().filter(a -> a.getIsVideo() == 0)
				.allMatch(a -> ctx.getFileStreamPath(a.getTitle() + ".jpg").length() > 0));
	}

	/**
	 * Asserts the next alarm repeats daily, wakes the device, fires the recurringrefresh action
	 * and triggers at 15:37. It returns the alarm so a test can deliver its saved intent.
	 */
	ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("com.valdaza.apod.recurringrefresh", shadowOf(alarm.operation).getSavedIntent().getAction());
		// Reading the trigger time in a fixed GMT+1 calendar keeps the hour and minute checks
		// independent of the host's time zone.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+1"));
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(37, at.get(Calendar.MINUTE));
		return alarm;
	}

	/**
	 * Checks how each feed field is stored: titles, the date, HTML kept in descriptions, the image
	 * and page links, and the video flag and embed link. It also checks that pictures of days no
	 * longer present are removed and that FIRSTRUN is cleared.
	 */
	@Test
	public void feedDownloadStoresSevenDaysAndSyncsThePictures() throws Exception {
		// A one-byte picture for a day absent from the feed; its deletion shows the sync removes
		// files of days not stored.
		Files.write(ctx.getFileStreamPath("Old day.jpg").toPath(), new byte[] { 1 });
		assertEquals(List.of(0, 1), download());

		List<APOD> days = stored();
		assertEquals(7, days.size());
		assertEquals("A Red Nebula", days.get(0).getTitle());
		assertEquals("Magenta Sunset", days.get(6).getTitle());
		// The expectation is built the same way the date is stored: Date.parse milliseconds turned
		// into a decimal string.
		assertEquals("" + Date.parse("Wed, 16 Dec 2026 12:00:00 GMT"), days.get(0).getDate());
		assertTrue(days.get(0).getDescription().startsWith("This picture shows red gas glowing"));
		assertTrue(days.get(0).getDescription().contains("<a href=\"http://feeds.example/apod/about.html\">"));
		assertEquals("http://feeds.example/apod/image/day0.jpg", days.get(0).getImageLink());
		assertEquals("http://feeds.example/apod/ap261216.html", days.get(0).getWebLink());
		// Index 2 is the feed's video day; its neighbour at index 1 stays a picture day.
		APOD video = days.get(2);
		assertEquals(1, video.getIsVideo());
		assertEquals("https://video.example/embed/eclipse", video.getVideoLink());
		assertEquals(0, days.get(1).getIsVideo());

		// Checked before the pictures are awaited, so the stale file is already gone when the task
		// signals 1.
		assertFalse(ctx.getFileStreamPath("Old day.jpg").exists());
		awaitPictures();
		// The read defaults to true when the key is absent, so false proves the download wrote the
		// flag.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("FIRSTRUN", true));
	}

	/**
	 * Copies only the plain files directly under apod into a new temporary folder, skipping
	 * subfolders. A test can then edit or delete pages without touching SITE.
	 */
	File siteCopy() throws Exception {
		File copy = Files.createTempDirectory("site").toFile();
		new File(copy, "apod").mkdir();
		for (File page : new File(SITE, "apod").listFiles())
			if (page.isFile())
				Files.copy(page.toPath(), new File(copy, "apod/" + page.getName()).toPath());
		return copy;
	}

	/**
	 * Serves site for one download and then restores SITE in finally, even if the download throws,
	 * so later tests see the full site.
	 */
	void downloadFrom(File site) throws Exception {
		FeedServer.stop();
		try {
			FeedServer.start(site);
			download();
		} finally {
			FeedServer.stop();
			FeedServer.start(SITE);
		}
	}

	/**
	 * A full download is followed by one from a feed cut to a single item. The seven stored days
	 * must remain, with Magenta Sunset still last.
	 */
	@Test
	public void aFeedOfFewerThanSevenDaysKeepsTheStoredOnes() throws Exception {
		download();
		File shortSite = siteCopy();
		String rss = new String(Files.readAllBytes(new File(SITE, "apod/rss.xml").toPath()));
		// With (?s) the dot spans lines. The match starts at the first </item> and the greedy .*
		// runs to </channel>, so only the first item survives: seven items become one.
		Files.write(new File(shortSite, "apod/rss.xml").toPath(),
				rss.replaceAll("(?s)(</item>).*(</channel>)", "$1$2").getBytes());
		downloadFrom(shortSite);
		assertEquals(7, stored().size());
		assertEquals("Magenta Sunset", stored().get(6).getTitle());
	}

	/**
	 * Deletes one day's page and strips the frame from the video day's page. Those fields must be
	 * stored as empty strings while the rest of each day is still read.
	 */
	@Test
	public void aMissingDayPageOrVideoFrameLeavesThatPartEmpty() throws Exception {
		File site = siteCopy();
		// ap261215 belongs to stored index 1 and ap261214 to index 2, matching the assertions
		// below.
		new File(site, "apod/ap261215.html").delete();
		File videoPage = new File(site, "apod/ap261214.html");
		// Without (?s) the dot stops at line ends, so this removes an iframe written on one line,
		// up to its last </iframe>.
		Files.write(videoPage.toPath(), new String(Files.readAllBytes(videoPage.toPath()))
				.replaceAll("<iframe.*</iframe>", "").getBytes());
		downloadFrom(site);
		assertEquals(7, stored().size());
		assertEquals("", stored().get(1).getDescription());
		assertEquals("", stored().get(2).getVideoLink());
		assertTrue(stored().get(2).getDescription().startsWith("This picture shows the moon"));
	}

	/**
	 * Building OneTimeActivity registers the daily alarm. The activity then finishes on its own
	 * with a success toast, RESULT_OK and seven stored days.
	 */
	@Test
	public void setupRegistersTheAlarmDownloadsAndClosesWithOk() throws Exception {
		final OneTimeActivity setup = Robolectric.buildActivity(OneTimeActivity.class).setup().get();
		// Called before any waiting, so the alarm must already exist once setup returns.
		dailyAlarm();
		await(() -> setup.isFinishing());
		assertEquals("Configuration completed successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals(7, stored().size());
	}

	/**
	 * The first half drops every AsyncTask so the setup download never runs, leaving only the
	 * 30-second timer to end the activity. The second half removes the network so setup stops at
	 * once.
	 */
	@Test
	public void setupClosesWhenStillRunningAfterThirtySecondsOrOffline() {
		// Replaces the executor for paused AsyncTasks; the Runnable is discarded, so the task
		// neither starts nor finishes.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable never) {
			}
		});
		OneTimeActivity slow = Robolectric.buildActivity(OneTimeActivity.class).setup().get();
		// Back does nothing while the task is pending, so the activity stays open.
		slow.onBackPressed();
		assertFalse(slow.isFinishing());
		// Advancing the paused looper's clock by 30 seconds fires the activity's delayed check,
		// which shows the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Poor connection detected", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(slow.isFinishing());
		// Confirming the dialog also cancels the task that never ran.
		assertTrue(slow.task.isCancelled());

		// A null active network is read as offline. The next setup shows its dialog during
		// creation, with no clock advance.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		OneTimeActivity offline = Robolectric.buildActivity(OneTimeActivity.class).setup().get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No connection detected", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(offline.isFinishing());
		// Unlike the success path, closing after the offline dialog reports RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(offline).getResultCode());
	}

	/**
	 * A boot broadcast registers the alarm again. Delivering that alarm's own saved intent to the
	 * same receiver starts APODDownloaderService.
	 */
	@Test
	public void bootRegistersTheAlarmAgainAndTheAlarmStartsTheDownloader() {
		RefreshReceiver receiver = new RefreshReceiver();
		receiver.onReceive(ctx, new Intent("android.intent.action.BOOT_COMPLETED"));
		// The receiver gets exactly the intent the alarm holds, so the action checked in
		// dailyAlarm is the one it reacts to.
		receiver.onReceive(ctx, shadowOf(dailyAlarm().operation).getSavedIntent());
		assertEquals(APODDownloaderService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * With AUTOWALLPAPER on and one stored day older than the feed, the service must store seven
	 * days and their pictures. It then posts a notification exactly 120 seconds later and sets the
	 * wallpaper.
	 */
	@Test
	public void catchUpDownloadNotifiesAndSetsTheWallpaperTwoMinutesLater() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("AUTOWALLPAPER", true).commit();
		MyDataSource ds = new MyDataSource(ctx);
		ds.open();
		// An empty-field day whose date is stored the same way the download stores dates, older
		// than every feed day.
		ds.createAPOD("Old day", "" + Date.parse("Mon, 16 Nov 2026 12:00:00 GMT"), "", "", "", 0, "", "");
		ds.close();
		// handleIntent calls onHandleIntent on the test thread, and the stored days appear only
		// after the awaits below.
		Robolectric.buildIntentService(APODDownloaderService.class).create().handleIntent();
		await(() -> stored().size() == 7);
		awaitPictures();
		NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Nothing is posted after 119 seconds of looper time, and one more second posts the
		// notification, which pins the delay to 120 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertEquals(0, shadowOf(notifications).size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification n = shadowOf(notifications).getNotification(0);
		// The title is the newest day's date as weekday, month, day and year; the text names that
		// day's title.
		assertEquals("Wed Dec 16 2026", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Drag down to view: A Red Nebula", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(DetailActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		await(() -> "Wallpaper successfully changed".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(shadowOf(WallpaperManager.getInstance(ctx)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}
}
