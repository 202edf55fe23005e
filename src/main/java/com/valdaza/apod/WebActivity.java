/*
 * Shows a web page inside the app. When opened with fromMain it posts a fixed donation form to the
 * PayPal endpoint; otherwise it loads the link extra. The title and subtitle extras fill the
 * action bar, page progress drives the window progress bar, and the exit animation on Back depends
 * on fromMain.
 */
package com.valdaza.apod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valdaza.apod.utils.Utils;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends Activity {
	String title, subtitle, link;
	boolean fromMain = false;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, because window features must be set
		// before content is added.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);  

		title = getIntent().getStringExtra("title");
		subtitle = getIntent().getStringExtra("subtitle");
		link = getIntent().getStringExtra("link");
		fromMain = getIntent().getBooleanExtra("fromMain", false);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(title);
		getActionBar().setSubtitle(subtitle);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.DARK));

		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		final Activity activity = this;
		webview.setWebChromeClient(new WebChromeClient() {
		public void onProgressChanged(WebView view, int progress) {
		    // WebView reports progress from 0 to 100, while the window progress bar runs from 0 to
		    // 10000, so 45 becomes 4500.
		    activity.setProgress(progress * 100);
		  }
			});
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL in this view and returning true keeps followed links inside the
			// activity instead of handing them to a browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, "Oh no! " + description, Toast.LENGTH_LONG)
						.show();
			}
		});
		setContentView(webview);

		if (fromMain) {
			String postData = "cmd=_donations&business=donations@apodapp.example&lc=US&item_name=APOD%20app%20development%20support&currency_code=EUR&bn=PP-DonationsBF:btn_donateCC_LG.gif:NonHosted";
			webview.postUrl("https://www.paypal.com/cgi-bin/webscr",
					EncodingUtils.getBytes(postData, "BASE64"));
		} else {
			webview.loadUrl(link);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			this.onBackPressed();
			break;
		}

		// Returns true for every item, including ones not handled above.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fromMain)
			Utils.goToRight(this);
		else
			Utils.animateOut(this);
	}
}
