/*
 * Static helpers for Activity transitions, HTTP downloads, images kept in app-private storage, a
 * picture notification, copying and sharing to a folder on the SD card, listing JPEG files, and
 * opening links. The image helpers share one naming rule: storePrivate saves "<name>.jpg", and the
 * Bitmap and Drawable readers, the notification and the copy and share methods all append ".jpg"
 * to the same name. Because of this, the name passed in must match the one used at download time.
 */
package com.valdaza.apod.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.valdaza.apod.DetailActivity;
import com.valdaza.apod.R;
import com.valdaza.apod.database.APOD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utils {
	/**
	 * overridePendingTransition only has an effect when it is called right after startActivity or
	 * finish. This pair uses the "back" animations, while goToRight uses the forward ones.
	 */
	public static void goToLeft(Activity act){
		act.overridePendingTransition(R.anim.right_to_left_back,R.anim.left_to_right_back);
	}
	
	public static void goToRight(Activity act){
		act.overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
	}
	
	/**
	 * Fades the incoming screen in and the outgoing screen out.
	 */
	public static void animateOut(Activity act){
		act.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	/**
	 * Passes the same fade resources as animateOut, but in swapped argument order.
	 */
	public static void animateIn(Activity act){
		act.overridePendingTransition(android.R.anim.fade_out,android.R.anim.fade_in);
	}
	/**
	 * Returns the response body stream only for HTTP 200. Any other status returns null, and an
	 * IOException aborts the request and also returns null. The caller owns the returned stream
	 * and must close it.
	 */
	public static InputStream retrieveStream(String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse getResponse = httpClient.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) return null;

			HttpEntity getResponseEntity = getResponse.getEntity();
			return getResponseEntity.getContent();

		} catch (IOException e) {
			getRequest.abort();
		}

		return null;
	}
	
	/**
	 * Copies downLink into the private file fileName + ".jpg" in 1024-byte chunks and returns that
	 * file name. An IOException reaches the caller, but the finally block still closes both
	 * streams and logs the elapsed milliseconds.
	 */
	public static String storePrivate(String fileName, String downLink, Context c) throws IOException{
        long init = Calendar.getInstance().getTimeInMillis();
        
        URL url = new URL(downLink);       
        InputStream input = null;
        FileOutputStream output = null;
        try {
        	String outputName = fileName+".jpg";

            input = url.openConnection().getInputStream();

            // MODE_PRIVATE replaces any existing file with the same name.
            output = c.openFileOutput(outputName, Context.MODE_PRIVATE);
            byte data[] = new byte[1024];
            int count;
            // read returns -1 at end of stream. Only count bytes are written, because the last
            // chunk can be shorter than the buffer.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            return outputName;
            
        } finally {
            if (output != null)
                output.close();
            if (input != null)
                input.close();
            long elapsed = (Calendar.getInstance().getTimeInMillis()-init);
            Log.e("Download time: ",elapsed+"");
        }
	}

	public static Drawable getDrawableFromPrivate(String fileName, Context ctx){
		File filePath = ctx.getFileStreamPath(fileName+".jpg");
		Drawable d = new BitmapDrawable(ctx.getResources(), filePath.getAbsolutePath());
		return d;
	}
	public static Bitmap getBitmapFromPrivate(String fileName, Context ctx){
		File filePath = ctx.getFileStreamPath(fileName+".jpg");
		// BitmapFactory.decodeFile returns null if the file is missing or cannot be decoded.
		Bitmap d = BitmapFactory.decodeFile(filePath.getAbsolutePath());
		return d;
	}
	/**
	 * Decodes the stored image and shrinks it to a third in each dimension. For example, 900x600
	 * becomes 300x200, and 1000 wide becomes 333 because integer division truncates.
	 */
	public static Bitmap getBitmapFromPrivateForWidget(String fileName, Context ctx){
		File filePath = ctx.getFileStreamPath(fileName+".jpg");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		 
		Bitmap b = BitmapFactory.decodeFile(filePath.getAbsolutePath(),options);
		
		int nh = b.getHeight() /3;
		int nw = b.getWidth() /3;
		
		// Passing false for filter selects the faster, unfiltered scaling.
		Bitmap scaled = Bitmap.createScaledBitmap(b, nw, nh, false);

		return scaled;
	}


	/**
	 * Notification.Builder.build and BigPictureStyle need API 16. The notify id is fixed at 0, so
	 * each new call replaces the previous notification instead of stacking a new one.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void createNotification(APOD apod, Context ctx) {
		Intent intent = new Intent(ctx, DetailActivity.class);
	    // Tapping the notification opens DetailActivity. The request code and the flags are both
	    // 0.
	    PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		 
		// getDate must hold epoch milliseconds as a decimal string, because parseLong turns it
		// into the time shown as, for example, "Mon Jan 05 2015". The big picture is loaded by the
		// APOD title, so the image must have been stored under the title.
		Notification.Builder builder = new Notification.Builder(ctx)
	    .setContentTitle(DateFormat.format("E MMM dd yyyy", Long.parseLong(apod.getDate())))
	    .setContentText("Drag down to view: "+apod.getTitle()).setContentIntent(pIntent)
	    .setSmallIcon(R.drawable.ic_launcher)
	    .setStyle(new Notification.BigPictureStyle()
        .bigPicture(getBitmapFromPrivate(apod.getTitle(),ctx)));
	         
        // Get an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification n = builder.build();
        // The LED stays on 1000 ms and off 2000 ms. These LED fields only apply because
        // FLAG_SHOW_LIGHTS is set below.
        n.ledOffMS = 2000;
        n.ledOnMS = 1000;
        n.ledARGB = 0xFF413280;
        n.flags |= Notification.FLAG_SHOW_LIGHTS;
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        
                
        // Issues the notification.
        notificationManager.notify(0, n);
	}

	/**
	 * The toast depends on the outcome. If the SD card copy already exists, it only reports that.
	 * If the folder is not writable or the private image is missing, nothing is copied and no
	 * toast appears. Any exception produces the error toast.
	 */
	public static void copyFileToSD(Context ctx, String fName) {
		try {
			File folder =new File("sdcard/DCIM/Saved Apods");
			folder.mkdirs();
			File imageFile = ctx.getFileStreamPath(fName+".jpg");
			File sd = new File("sdcard/DCIM/Saved Apods/"+fName+".jpg");
			if(sd.exists()){
				Toast.makeText(ctx, "Already saved\ncheck sdcard/DCIM/Saved Apods", Toast.LENGTH_LONG).show();

			}
			else{
				if (folder.canWrite()){ 

					String fileName = fName+".jpg";
					File dst = new File (folder, fileName);

					if(imageFile.exists()){
						FileChannel src = new FileInputStream(imageFile).getChannel();
						FileChannel dst2 = new FileOutputStream(dst).getChannel();
						// Copies the whole source, from position 0 up to its current size, in one
						// channel transfer.
						dst2.transferFrom(src, 0, src.size());
						src.close();
						dst2.close();
						Toast.makeText(ctx, "Photo saved to: sdcard/DCIM/Saved Apods", Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(ctx, "An error occured while saving image", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Shares the SD card copy of the image, creating it first if it is missing. The image name
	 * also travels as EXTRA_TEXT.
	 */
	public static void shareImage(Context ctx, String fName) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		Uri screenshotUri;
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, fName);
		
		try {
			File folder =new File("sdcard/DCIM/Saved Apods");
			folder.mkdirs();
			File imageFile = ctx.getFileStreamPath(fName+".jpg");
			File sd = new File("sdcard/DCIM/Saved Apods/"+fName+".jpg");

			// Copy the image to the shared folder unless it is already there
			if(!sd.exists() && folder.canWrite()){

				String fileName = fName+".jpg";
				File dst = new File (folder, fileName);

				if(imageFile.exists()){
					FileChannel src = new FileInputStream(imageFile).getChannel();
					FileChannel dst2 = new FileOutputStream(dst).getChannel();
					dst2.transferFrom(src, 0, src.size());
					src.close();
					dst2.close();
				}
			}
			// This URI is attached even when the copy above was skipped, so sharing relies on a
			// file already being at this path.
			screenshotUri = Uri.parse("file:///sdcard/DCIM/Saved Apods/"+fName+".jpg");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
			ctx.startActivity(Intent.createChooser(sharingIntent, "Share this APOD using"));

		} catch (Exception e) {
			Toast.makeText(ctx, "An error occured while sharing image", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Searches one level only: subdirectories are not entered, and only entries whose names end in
	 * ".jpg" are kept.
	 */
	public static List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		for (File file : files) {
				if (!file.isDirectory() && file.getName().endsWith(".jpg")) {
					inFiles.add(file);
				}
			}
		
		return inFiles;
	}
	
	/**
	 * Android picks whichever app handles ACTION_VIEW for this URI, such as a browser for an http
	 * link.
	 */
	public static void launchWeb(Context ctx, String url){
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		ctx.startActivity(i);
	}
}
