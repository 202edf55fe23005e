/*
 * Handles two broadcasts. After boot it registers the inexact daily alarm for 15:37 GMT+1 again;
 * when that alarm's recurringrefresh action arrives, it starts APODDownloaderService. Any
 * exception in either branch is printed and swallowed, so it never leaves onReceive.
 */
package com.valdaza.apod;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

public class RefreshReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			Calendar updateTime = Calendar.getInstance();
			updateTime.setTimeZone(TimeZone.getTimeZone("GMT+1"));
			updateTime.set(Calendar.HOUR_OF_DAY, 15);
			updateTime.set(Calendar.MINUTE, 37);
			Intent downloader = new Intent("com.valdaza.apod.recurringrefresh");
			// Uses the same action, request code 0 and FLAG_CANCEL_CURRENT as OneTimeActivity, so
			// a pending intent built there is cancelled and replaced.
			PendingIntent recurringRefresh = PendingIntent.getBroadcast(
					context, 0, downloader, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarms = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP,
					updateTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					recurringRefresh);
		} else if ("com.valdaza.apod.recurringrefresh"
				.equals(intent.getAction())) {
			Log.e("APDO--", "must refresh");
			Intent i = new Intent(context, APODDownloaderService.class);
			context.startService(i);

			ServiceConnection c = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};

			// The flags are 0, without BIND_AUTO_CREATE, so this binding does not create the
			// service; the startService call above is what runs it.
			context.bindService(intent, c, 0);

		}
		}catch(Exception e){e.printStackTrace();}
	}

}
