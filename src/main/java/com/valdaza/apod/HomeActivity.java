/*
 * Home screen that opens the gallery, help, donation and about screens from image taps or menu
 * items, and keeps the auto-wallpaper checkbox in step with the AUTOWALLPAPER shared preference.
 * On creation it starts the one-time setup activity for a result whenever the FIRSTRUN preference
 * is true or absent.
 */
package com.valdaza.apod;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valdaza.apod.utils.Utils;

public class HomeActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	CheckBox cb;
	SharedPreferences prefs;
	/**
	 * Created once in onCreate and reused for every checkbox change; each change is saved with
	 * commit.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.DARK));
		getActionBar().setSubtitle("Astronomy Picture of the Day");

		setContentView(R.layout.home);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		findViewById(R.id.img_gallery).setOnClickListener(this);
		findViewById(R.id.img_help).setOnClickListener(this);
		cb = (CheckBox) findViewById(R.id.checkBox_wallpaper);
		// The listener is attached before the stored value is applied, so a stored true fires
		// onCheckedChanged and writes the same value back.
		cb.setOnCheckedChangeListener(this);
		cb.setChecked(prefs.getBoolean("AUTOWALLPAPER", false));
		if (prefs.getBoolean("FIRSTRUN", true))
			startActivityForResult(new Intent(this, OneTimeActivity.class), 0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Dispatches on the item's order within the menu resource rather than its id. Order 3
		// opens the donation page in WebActivity and order 4 opens AboutActivity. Every item,
		// handled or not, then reaches the superclass call below.
		switch (item.getOrder()) {
		case 3:
			Intent i = new Intent(HomeActivity.this, WebActivity.class);
			i.putExtra("fromMain", true);
			i.putExtra("title", "Support APOD app development");
			i.putExtra("subtitle", "Make a donation via PayPal");

			startActivity(i);
			Utils.goToLeft(this);
			break;
		case 4:
			startActivity(new Intent(HomeActivity.this, AboutActivity.class));
			Utils.goToLeft(this);
			break;
		}

		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_gallery:
			Intent gallery = new Intent(HomeActivity.this, DetailActivity.class);

			gallery.putExtra("fromMain", true);
			startActivity(gallery);
			Utils.goToLeft(this);
			break;
		case R.id.img_help:
			Intent i = new Intent(HomeActivity.this, MainActivity.class);

			startActivity(i);
			Utils.goToRight(this);
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		editor.putBoolean("AUTOWALLPAPER", isChecked);
		editor.commit();
	}
}
