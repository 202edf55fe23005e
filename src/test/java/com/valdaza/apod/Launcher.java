/*
 * Starts the app from its launch intent against FeedServer and prints each screen's visible text,
 * the final toast and the stored days. It replays the first-run hand-off: it starts the activity
 * home asked for with a result and waits for it to finish. It then delivers that result back to
 * home and pauses and resumes home before printing it again.
 */
package com.valdaza.apod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;

import feedstub.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of starting the app as its launcher does, against the sample site; not a test
 * (README's start command runs it alone).
 */
@RunWith(AppRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		FeedServer.start(new File(System.getProperty("stub.site")));
		Context ctx = RuntimeEnvironment.getApplication();
		// The package's launch intent names the start activity, so nothing here hard-codes it.
		ActivityController<Activity> home = launch(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
		show(home.get());
		// This is the setup request home made on first run; if there was none, reading
		// asked.intent throws.
		ShadowActivity.IntentForResult asked = shadowOf(home.get()).getNextStartedActivityForResult();
		Activity setup = launch(asked.intent).get();
		show(setup);
		// Waits until the setup activity finishes itself.
		AppRunner.await(setup::isFinishing);
		show(setup);
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// Passes setup's result code and data to home, as the framework does after a
		// started-for-result activity closes.
		shadowOf(home.get()).receiveResult(asked.intent, shadowOf(setup).getResultCode(), shadowOf(setup).getResultIntent());
		home.pause().resume();
		show(home.get());
		MyDataSource ds = new MyDataSource(ctx);
		ds.open();
		for (APOD apod : ds.getAllAPODSAsc())
			System.out.println("Stored day: " + apod.getTitle() + " (" + apod.getWebLink() + ")");
		ds.close();
	}

	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch(Intent intent) throws Exception {
		// The class named in the intent is loaded by name, and the unchecked cast assumes it is an
		// Activity.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
	}

	static void show(Activity activity) {
		// The header line adds the result code once the activity is finishing.
		System.out.println("== " + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? " (finished, result " + shadowOf(activity).getResultCode() + ")" : ""));
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth first and prints only shown TextViews that have text, which includes
	 * buttons and check boxes since they extend TextView.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
