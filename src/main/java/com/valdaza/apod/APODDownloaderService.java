/*
 * Works out how many days of pictures to fetch from the stored records and starts
 * DownloadAPODSTask with that count and this service's handler. When the handler receives a
 * message whose arg1 is 1, on API 16 and above it waits two minutes, rereads the records with
 * getAllAPODSAsc, posts a notification for the first one, sets it as wallpaper if the
 * AUTOWALLPAPER preference is on, and stops the service. Below API 16 it stops at once. The ctx
 * field is assigned in onHandleIntent and read by both the handler and setBG, so it must be set
 * before either runs.
 */
package com.valdaza.apod;

import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;
import com.valdaza.apod.utils.Utils;

import java.io.IOException;
import java.util.List;

public class APODDownloaderService extends IntentService {
	public APODDownloaderService() {
		super("DownloadService");
	}
	Context ctx;
	/**
	 * Messages whose arg1 is anything other than 1 are ignored.
	 */
	final Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	switch(msg.arg1) {
	    	case 1:
	    		if(Build.VERSION.SDK_INT >= 16) {
	    			Handler handler = new Handler();
	    			// The 120,000 ms delay is two minutes, and the runnable opens its own data
	    			// source instead of reusing the one from onHandleIntent.
	    			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								MyDataSource datasource = new MyDataSource(ctx);
					    		datasource.open();
						    	List<APOD> apods = datasource.getAllAPODSAsc();
						    	datasource.close();
						    	// Element 0 of the list is the record used for the notification
						    	// and, when the preference allows, for the wallpaper.
						    	Utils.createNotification(apods.get(0), ctx);
						    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
						    	// The preference defaults to false, so the wallpaper changes only
						    	// when true has been stored.
						    	boolean autoWallpaper = prefs.getBoolean("AUTOWALLPAPER", false);
						    	if(autoWallpaper) {
						    		setBG(apods.get(0));
						    	}
						    	stopSelf();
							} catch (SQLException e) {
								e.printStackTrace();
							}							
						}
					}, 120000);
	    		}
		    	else {
		    		stopSelf();
		    	}
	    		break;
	    	default:
	    		break;
	    	}
	    }
	};
	
	public void setBG(final APOD apod) {
		
		// Records whose isVideo flag equals 1 are skipped; any other value goes on to set the
		// wallpaper.
		if(apod.getIsVideo() != 1) {
			new AsyncTask<Void, Void, Void>() {
				boolean success = false;
				protected void onPreExecute() {
					Toast.makeText(ctx, "new APOD \nSetting wallpaper", Toast.LENGTH_SHORT).show();
				}
				@Override
				protected Void doInBackground(Void... params) {
					Bitmap mBitmap = null;
					try {
						mBitmap = Utils.getBitmapFromPrivate(apod.getTitle(),ctx);
						WallpaperManager manager = WallpaperManager.getInstance(ctx);
						manager.setBitmap(mBitmap);
						success = true;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if(mBitmap != null) {
							mBitmap.recycle();
						}
					}
					return null;
				}
				protected void onPostExecute(Void result) {
					if(success) {
						Toast.makeText(ctx, "Wallpaper successfully changed", Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(ctx, "An error occured at setting the wallpaper", Toast.LENGTH_LONG).show();
					}
				}
			}.execute(null,null,null);		
		}
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		ctx = this;
		MyDataSource datasource = new MyDataSource(this);
    	datasource.open();
    	// The date of the last element in this list is the starting point for the day count below.
    	List<APOD> apods = datasource.getAllAPODS();
    	datasource.close();
		long now = System.currentTimeMillis();
		int daysToDownload;
		if(apods.size() != 0) {
			// Stored dates are parsed as epoch milliseconds and divided by a day, 86,400,000 ms; for
			// example, 172,800,000 ms elapsed gives 2.
			daysToDownload = (int) ((now - Long.parseLong(apods.get(apods.size() - 1).getDate())) / (24* 60 * 60 * 1000));
		}
		else {
			// With no stored records, seven days of pictures are requested.
			daysToDownload = 7;
		}
		// The day count is the task's first argument, and the handler is passed so its message can
		// start the follow-up above.
		new DownloadAPODSTask(this,handler).execute(daysToDownload, null, null);
	}

}
