/*
 * Shows a ViewFlipper of help pages and turns them with two buttons. onCreate must bind flipper
 * before any click reaches onClick. Both buttons share this activity as their one listener and are
 * told apart by view id.
 */
package com.valdaza.apod;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Help screen: pages of a picture and its text, turned with the next and previous buttons.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		flipper = (ViewFlipper) findViewById(R.id.helpFlipper);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			flipper.showNext();
			break;
		case R.id.btn_prev:
			// ViewFlipper wraps from the first child to the last, so pressing previous on page 0
			// shows the final page.
			flipper.showPrevious();
			break;
		}
	}
}
