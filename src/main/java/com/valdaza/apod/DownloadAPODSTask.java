/*
 * Refreshes the local set of seven daily pictures: the background step fetches a seven-entry JSON
 * feed and parses it with Gson, and onPostExecute on the UI thread updates the database and the
 * app's private image files. When exactly seven entries arrive, the stored rows are replaced; then
 * every private file whose name is not a current title plus ".jpg" is deleted, and a new thread is
 * started to download each image that has no file yet. The handler receives the shared Message
 * with arg1 0 at the start and arg1 1 at the end, after the "FIRSTRUN" preference is cleared.
 */
package com.valdaza.apod;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;
import com.valdaza.apod.utils.JSONparser.APODImage;
import com.valdaza.apod.utils.JSONparser.ResponseData;
import com.valdaza.apod.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.List;

public class DownloadAPODSTask extends AsyncTask<Integer, Integer, Integer> {

	Handler handler;
	Context ctx;
	Message message;

	public DownloadAPODSTask(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		// A single Message instance is reused for both the start and finish notifications.
		this.message = new Message();

	}

	List<APODImage> results;

	@Override
	protected Integer doInBackground(Integer... params) {
		message.arg1 = 0;
		// dispatchMessage handles the message synchronously on the calling thread, so this start
		// notification runs on the worker thread, not the UI thread.
		handler.dispatchMessage(message);
		String field = "https://ajax.googleapis.com/ajax/services/feed/load?v=1.0&q=http://feeds.example/apod/rss.xml&num=%X%";
		// Replaces the placeholder with 7, so the feed request asks for seven entries.
		field = field.replace("%X%", "" + 7);
		InputStream source = Utils.retrieveStream(field);

		Gson gson = new Gson();
		Reader reader = new InputStreamReader(source);
		ResponseData response = gson.fromJson(reader, ResponseData.class);
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		results = response.responseData.feed.entries;
		for (APODImage image : results) {
			// getHTML() is called on each entry here, off the UI thread; the HTML field is what
			// onPostExecute later stores.
			image.getHTML();
		}

		return params[0];
	}

	@Override
	protected void onPostExecute(Integer result) {
		MyDataSource ds = new MyDataSource(ctx);
		ds.open();
		// Any other entry count leaves the existing rows untouched, and the cleanup and downloads
		// below then use those older rows.
		if (results.size() == 7) {
			ds.deleteAllAPODs();
			for (APODImage image : results) {

				// Date.parse turns the feed's date string into epoch milliseconds, stored as text.
				ds.createAPOD(image.title, Date.parse(image.date) + "", image.author, image.HTML, image.getImageLink(), image.isVideo ? 1 : 0,
						image.videoLink, image.link);
			}
		}

		List<APOD> arrCur = ds.getAllAPODSAsc();
		ds.close();
		List<File> currentFiles = Utils.getListFiles(ctx.getFilesDir());
		for (File file : currentFiles) {
			String fileName = file.getName();
			boolean currentExists = false;
			for (APOD apod : arrCur) {

				if ((apod.getTitle() + ".jpg").equals(fileName)) {
					currentExists = true;
				}
				if (currentExists) {
					break;
				}
			}

			// A file is kept only if some current title plus ".jpg" equals its name exactly;
			// everything else in the files directory is removed.
			if (!currentExists) {
				try {
					ctx.deleteFile(fileName);
				} catch (Exception e) {
					Log.e("APOD could not delete ", fileName);
				}
			}
		}

		for (final APOD apod : arrCur) {

			boolean fileExists = false;
			for (File file : currentFiles) {
				String fileName = file.getName();

				if ((apod.getTitle() + ".jpg").equals(fileName)) {
					fileExists = true;
				}
				if (fileExists) {
					break;
				}
			}

			// Each missing image downloads on its own thread; these threads are not awaited, so
			// the finish message can arrive before the files exist.
			if (!fileExists) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
						try {
							Utils.storePrivate(apod.getTitle(), apod.getImageLink(), ctx);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}

		}

		// Marks the first run as done once a refresh has been processed, whether or not the
		// database rows were replaced.
		SharedPreferences firstTimePrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = firstTimePrefs.edit();
		editor.putBoolean("FIRSTRUN", false);
		editor.commit();

		message.arg1 = 1;
		handler.dispatchMessage(message);
		super.onPostExecute(result);

	}

}
