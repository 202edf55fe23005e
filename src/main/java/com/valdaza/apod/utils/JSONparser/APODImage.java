package com.valdaza.apod.utils.JSONparser;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Gson model for one feed entry. JSON "publishedDate" is read into date. isVideo, videoLink and
 * HTML are filled in by getHTML rather than by the annotated keys.
 */
public class APODImage {
	@SerializedName("title")
	public String title;

	@SerializedName("link")
	public String link;

	@SerializedName("author")
	public String author;

	@SerializedName("publishedDate")
	public String date;

	@SerializedName("content")
	public String content;
	
	public boolean isVideo = false;
	public String videoLink = "";
	public String HTML;

	/**
	 * Get image link from content
	 */
	public String getImageLink() {
		// "img src=" is 8 characters, so +9 also skips the opening quote. The link runs up to the
		// next quote.
		String temp = this.content.substring(this.content.indexOf("img src=")
				+ 9);
		return temp.substring(0, temp.indexOf("\""));
	}

	/**
	 * Get the explanation from HTML, and the video link if the entry is a video
	 */
	public void getHTML() {
		String res = "";
		try {
			// Create Http connection (POST) and get response
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(this.link);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			res = httpclient.execute(httppost, responseHandler);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		String temp = this.content.substring(content.indexOf("img src=") + 9);
		// An entry whose first image source does not start with "http" is treated as a video.
		if (!temp.substring(0, temp.indexOf("\"")).startsWith("http")) {
			this.isVideo = true;
			Log.e("video detected", this.title);
			try {
				// Create Http connection (POST) and get response
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(this.link);
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String resV = httpclient.execute(httppost, responseHandler);

				// Cutting at "</iframe>" before searching keeps the src lookup inside the first
				// iframe. The +5 skips src=" itself. A page with no iframe leaves the link empty.
				if (resV.contains("<iframe")) {
					this.videoLink = resV.substring(resV.indexOf("<iframe"));
					this.videoLink = this.videoLink.substring(0, this.videoLink.indexOf("</iframe>"));
					this.videoLink = this.videoLink.substring(this.videoLink.indexOf("src=\"")+5);
					this.videoLink = this.videoLink.substring(0, this.videoLink.indexOf("\""));
				}
				
				Log.e("it's a video", this.videoLink);
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Skips the 12-character "Explanation:" label plus the 6 characters after it. The text
		// then ends at the next "<p>". A page that could not be fetched leaves it empty.
		if (res.length() > 0) {
			res = res.substring(res.indexOf("Explanation:") + 18);
			res = res.substring(0, res.indexOf("<p>"));
		}
		this.HTML = res;
		Log.e("---", "DONE");
	}

}
