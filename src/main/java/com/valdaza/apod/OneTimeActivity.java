/*
 * First-run setup screen. With a network it schedules the daily refresh broadcast and starts
 * DownloadAPODSTask; without one it shows a dialog that finishes with RESULT_CANCELED. The task
 * reports back through handler, and a message with arg1 of 1 sets RESULT_OK and finishes. A
 * 30-second check offers to abandon a slow download, and Back is ignored.
 */
package com.valdaza.apod;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

public class OneTimeActivity extends Activity {
	Context ctx;

	DownloadAPODSTask task;

	/**
	 * Created on the main thread, so messages sent by the task are handled there; any arg1 other
	 * than 1 is ignored.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

			case 1:
				Toast.makeText(ctx, "Configuration completed successfully",
						Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				OneTimeActivity.this.finish();
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_time_activity);
		ctx = this;
		if (isOnline()) {
			// The trigger is today at 15:37 in GMT+1, keeping the current seconds. A time already
			// past fires at once and then repeats about daily, since the alarm is inexact.
			Calendar updateTime = Calendar.getInstance();
			updateTime.setTimeZone(TimeZone.getTimeZone("GMT+1"));
			updateTime.set(Calendar.HOUR_OF_DAY, 15);
			updateTime.set(Calendar.MINUTE, 37);

			Intent downloader = new Intent("com.valdaza.apod.recurringrefresh");
			// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier pending intent for this
			// action before creating the new one.
			PendingIntent recurringRefresh = PendingIntent.getBroadcast(ctx, 0,
					downloader, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarms = (AlarmManager) ctx
					.getSystemService(Context.ALARM_SERVICE);
			alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					recurringRefresh);
			task = (DownloadAPODSTask) new DownloadAPODSTask(this, handler)
					.execute(7, null, null);
			Handler mHandler = new Handler();
			// Warn the user if the first download is still running after 30 seconds
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (task.getStatus() == AsyncTask.Status.RUNNING) {
						AlertDialog alertDialog = new AlertDialog.Builder(ctx)
								.setTitle("Poor connection detected")
								.setMessage(
										"Your internet connection seems to be slow.\nGet the best user experience on WiFi")
								.setCancelable(false)
								.setPositiveButton("Try again later",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Passing true may interrupt the running download.
												// Finishing here sets no result, so the caller
												// receives RESULT_CANCELED.
												task.cancel(true);
												OneTimeActivity.this.finish();
											}
										})
								.setNegativeButton("Wait", null).create();

						alertDialog.show();
					}
				}
			}, 30000);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("No connection detected")
					.setMessage(
							"You need an internet connection to access for the first time this application")
					.setCancelable(false)
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(RESULT_CANCELED);
									OneTimeActivity.this.finish();
								}
							}).create();
			alertDialog.show();
		}
	}

	/**
	 * Left empty so Back cannot dismiss the setup screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * True only when an active network exists and is connected or connecting; with no active
	 * network it returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

}
