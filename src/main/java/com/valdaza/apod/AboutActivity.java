/*
 * Shows the about screen with a dark action bar and up navigation, and opens external pages when
 * its views are tapped. The rating and more-apps buttons open market links, and the social-profile
 * views open web pages, each with a fade transition. The options menu item with order 1 opens
 * WebActivity with donation labels. Both the up button and the back key end in onBackPressed,
 * which calls Utils.goToRight after the default back handling.
 */
package com.valdaza.apod;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valdaza.apod.utils.Utils;

public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.DARK));
		getActionBar().setTitle("APOD");
		getActionBar().setSubtitle("About this app");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.about_layout);
		// This activity listens on all five views, and onClick tells them apart by id.
		findViewById(R.id.btnRateApp).setOnClickListener(this);
		findViewById(R.id.btnMoreApps).setOnClickListener(this);
		findViewById(R.id.twt_marius).setOnClickListener(this);
		findViewById(R.id.gplus_marius).setOnClickListener(this);
		findViewById(R.id.img_marius).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnRateApp:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.valdaza.apod")));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.btnMoreApps:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:ExamplePublisher")));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		// The text view and the image view share one case, so tapping either opens the same page.
		case R.id.twt_marius:
		case R.id.img_marius:
			String url = "https://social.example/#!/ExampleAuthor";
			Intent ia = new Intent(Intent.ACTION_VIEW);
			ia.setData( Uri.parse(url) );
			startActivity( ia );
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.gplus_marius:
			String urlplus = "https://profile.example/100000000000000000000";
			Intent ip = new Intent(Intent.ACTION_VIEW);
			ip.setData( Uri.parse(urlplus) );
			startActivity( ip );
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_about, menu);
		return true;
	}
	/*
	 * Go to support dev activity
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		else {
		// Menu items are matched by their order value rather than their id, so changing the order
		// in the menu resource changes which item opens the donation page.
		switch(item.getOrder()) {
			case 1:
				Intent i = new Intent(this,WebActivity.class);
				i.putExtra("fromMain", true);
				i.putExtra("title", "Support APOD app development");
				i.putExtra("subtitle", "Make a donation via PayPal");
				startActivity(i);
				Utils.goToLeft(this);
				break;
			default:
				break;
			}
		}
		// Even after handling order 1, control falls through to the superclass, which decides the
		// returned value.
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public void onBackPressed() {
		// The superclass finishes the activity before Utils.goToRight runs.
		super.onBackPressed();
		Utils.goToRight(this);
	}
}
