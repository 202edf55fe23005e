/*
 * Shows the stored daily pictures as seven swipeable pages, each a
 * DetailActivity.DummySectionFragment holding an image or video button, an HTML description on a
 * flip side, and a satellite action menu. onCreate loads every APOD row into the static apods
 * list, then wires SectionsPagerAdapter to the ViewPager, so page position p renders apods.get(p).
 * onKeyDown maps D-pad and number keys onto the current page's fragment, while getPageTitle builds
 * day labels from the current date. The static fields exist because the static fragment class
 * cannot reach activity instance state.
 */
package com.valdaza.apod;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ext.SatelliteMenu;
import android.view.ext.SatelliteMenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.analytics.tracking.android.EasyTracker;
import com.valdaza.apod.database.APOD;
import com.valdaza.apod.database.MyDataSource;
import com.valdaza.apod.utils.AnimationFactory;
import com.valdaza.apod.utils.Utils;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends FragmentActivity {

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a
	 * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
	 * will keep every loaded fragment in memory. If this becomes too memory
	 * intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager mViewPager;
	/**
	 * Read from the "fromMain" intent extra; onBackPressed uses it to choose between returning
	 * with an animation and ending the whole process.
	 */
	boolean fromMain = false;
	Context ctx = this;
	/**
	 * Static so the static fragment's setBG can use it; assigned in each onCreate.
	 */
	static WallpaperManager wallpaperManager;
	static Typeface font;
	/**
	 * Filled in onCreate and read by every fragment's onCreateView as apods.get(which - 1), so it
	 * needs at least seven entries before any page is built.
	 */
	static List<APOD> apods;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// ***This line activates GA
		EasyTracker.getInstance().setContext(this);
		fromMain = getIntent().getBooleanExtra("fromMain", false);

		wallpaperManager = WallpaperManager.getInstance(this);

		// The data source is opened, read once and closed; later pages work only from the
		// in-memory apods list.
		MyDataSource ds = new MyDataSource(this);
		ds.open();
		apods = ds.getAllAPODS();
		ds.close();

		// Create the adapter that will return a fragment for each of the
		// seven days.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		int whichToLoad = getIntent().getIntExtra("which", -1);
		// With no "which" extra, 7 is requested, one past the last index 6; ViewPager clamps it,
		// so the page titled TODAY opens first.
		mViewPager.setCurrentItem(whichToLoad == -1 ? 7 : whichToLoad, false);

		font = Typeface.createFromAsset(getAssets(), "Roboto.ttf");

		this.onConfigurationChanged(null);

	}

	/**
	 * Returns a three-letter English abbreviation, following Calendar's numbering (1 is SUN, 7 is
	 * SAT) for digit strings and otherwise the first three characters.
	 */
	public String getDayOfWeek(String day) {

		if ("7".equals(day.trim())) {
			return "SAT";
		} else if ("6".equals(day.trim())) {
			return "FRI";
		} else if ("5".equals(day.trim())) {
			return "THU";
		} else if ("4".equals(day.trim())) {
			return "WED";
		} else if ("3".equals(day.trim())) {
			return "TUE";
		} else if ("2".equals(day.trim())) {
			return "MON";
		} else if ("1".equals(day.trim())) {
			return "SUN";
		} else {
			// For example, "WEDNESDAY" gives "WED"; a string shorter than three characters makes
			// substring throw.
			return day.substring(0, 3);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onKeyDown(int,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Each branch first looks up the fragment of the visible page; an expanded satellite menu
		// blocks paging and flipping so the arrow keys can move inside the menu.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			Log.v("hey", "pressed 22");
			// On a FragmentPagerAdapter, instantiateItem returns the fragment already attached for
			// that position rather than building a new one, so its menu and img fields are set.
			DummySectionFragment rightFragment = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());

			if (!rightFragment.menu.isExpanded()) {
				// Stops at the upper bound; page indexes run from 0 to 6.
				if (mViewPager.getCurrentItem() < 7) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			Log.v("hey", "pressed 21");
			DummySectionFragment leftFragment = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			if (!leftFragment.menu.isExpanded() && mViewPager.getCurrentItem() > 0) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);

			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.v("hey", "pressed 19");
			DummySectionFragment upFragment = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			if (!upFragment.menu.isExpanded()) {
				upFragment.showDetail();
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			Log.v("hey", "pressed 20");
			DummySectionFragment downFragment = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			// Down toggles the menu; on expand, focus goes to the first satellite and right-focus
			// is chained 0, 1, 2, 3, 4 and back to 0, so the right key cycles through all five
			// items.
			if (downFragment.menu.isExpanded()) {
				downFragment.menu.close();
			} else {
				downFragment.menu.expand();
				downFragment.img.setNextFocusRightId(downFragment.menu.getChildView(0).getId());
				downFragment.menu.getChildView(0).requestFocus();
				downFragment.menu.getChildView(0).setNextFocusRightId(downFragment.menu.getChildView(1).getId());
				downFragment.menu.getChildView(1).setNextFocusRightId(downFragment.menu.getChildView(2).getId());
				downFragment.menu.getChildView(2).setNextFocusRightId(downFragment.menu.getChildView(3).getId());
				downFragment.menu.getChildView(3).setNextFocusRightId(downFragment.menu.getChildView(4).getId());
				downFragment.menu.getChildView(4).setNextFocusRightId(downFragment.menu.getChildView(0).getId());
			}
			return true;
		// Number shortcuts 1 to 5 use the same ids as the satellite items, so each key runs the
		// same executeAction branch as tapping that item; these cases break to the final return
		// true.
		case KeyEvent.KEYCODE_1:
		case KeyEvent.KEYCODE_NUMPAD_1:
			Toast.makeText(this, "shortcut: detail", Toast.LENGTH_SHORT).show();
			DummySectionFragment one = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			one.executeAction(1);
			break;

		case KeyEvent.KEYCODE_2:
		case KeyEvent.KEYCODE_NUMPAD_2:
			Toast.makeText(this, "shortcut: wallpaper", Toast.LENGTH_SHORT).show();
			DummySectionFragment two = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			two.executeAction(2);
			break;

		case KeyEvent.KEYCODE_3:
		case KeyEvent.KEYCODE_NUMPAD_3:
			Toast.makeText(this, "shortcut: save", Toast.LENGTH_SHORT).show();
			DummySectionFragment three = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			three.executeAction(3);
			break;

		case KeyEvent.KEYCODE_4:
		case KeyEvent.KEYCODE_NUMPAD_4:
			Toast.makeText(this, "shortcut: share", Toast.LENGTH_SHORT).show();
			DummySectionFragment four = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			four.executeAction(4);
			break;

		case KeyEvent.KEYCODE_5:
		case KeyEvent.KEYCODE_NUMPAD_5:
			Toast.makeText(this, "shortcut: NASA's site", Toast.LENGTH_SHORT).show();
			DummySectionFragment five = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			five.executeAction(5);
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
			Log.v("hey", "pressed 23");
			DummySectionFragment centerFragment = (DummySectionFragment) mSectionsPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			// Center flips the page only while focus is outside the menu, leaving center presses
			// on a focused satellite item to that item.
			if (!centerFragment.menu.hasFocus()) {
				centerFragment.showDetail();

			}
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The activity is finished first; the branches only choose the exit animation and what
		// happens afterwards.
		super.onBackPressed();
		if (fromMain) {
			Utils.goToRight(this);
		} else {
			Utils.animateOut(this);
			// When not opened from the main screen, a timer ends the process one second later,
			// after the exit animation has had time to run.
			Timer t = new Timer();
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					System.gc();
					System.exit(0);

				}
			}, 1000);

		}
	}

	/**
	 * Always supplies seven pages, each a new fragment with a 1-based section number.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			System.gc();
			// getItem is called to instantiate the fragment for the given page.
			// Return a DummySectionFragment (defined as a static inner class
			// below) with the page number as its lone argument.
			Fragment fragment = new DummySectionFragment();
			Bundle args = new Bundle();
			// The section number is position + 1, so the fragment's apods.get(which - 1) resolves
			// back to apods.get(position).
			args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Show 7 total pages.
			return 7;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Positions 0 to 4 step back 6 to 2 days in milliseconds; 6 * 24 * 3600 * 1000 is
			// 518,400,000, which fits in int arithmetic. Example: on a Wednesday, position 0 is
			// the previous Thursday, "%tA" yields "THURSDAY", and the title is "LAST THU".
			Calendar temp = Calendar.getInstance();
			String title = null;
			Locale locale = new Locale("ENGLISH");
			switch (position) {
			case 0:
				temp.setTimeInMillis(temp.getTimeInMillis() - 6 * 24 * 3600 * 1000);
				title = "LAST " + getDayOfWeek(String.format(locale, "%tA", temp).toUpperCase(locale));
				break;
			case 1:
				temp.setTimeInMillis(temp.getTimeInMillis() - 5 * 24 * 3600 * 1000);
				title = "LAST " + getDayOfWeek(String.format(locale, "%tA", temp).toUpperCase(locale));

				break;
			case 2:
				temp.setTimeInMillis(temp.getTimeInMillis() - 4 * 24 * 3600 * 1000);
				title = "LAST " + getDayOfWeek(String.format(locale, "%tA", temp).toUpperCase(locale));

				break;
			case 3:
				temp.setTimeInMillis(temp.getTimeInMillis() - 3 * 24 * 3600 * 1000);
				title = "LAST " + getDayOfWeek(String.format(locale, "%tA", temp).toUpperCase(locale));
				break;
			case 4:
				temp.setTimeInMillis(temp.getTimeInMillis() - 2 * 24 * 3600 * 1000);
				title = "LAST " + getDayOfWeek(String.format(locale, "%tA", temp).toUpperCase(locale));

				break;
			case 5:
				// Positions 5 and 6 use fixed labels; any other position leaves title null.
				title = "YESTERDAY";

				break;
			case 6:
				title = "TODAY";

				break;
			}

			return title;

		}

	}

	/**
	 * A fragment showing one day's picture, its description and an action
	 * menu.
	 */
	public static class DummySectionFragment extends Fragment {

		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * 1-based section number taken from the fragment arguments.
		 */
		public int which;
		public GestureImageView img;
		public SatelliteMenu menu;
		APOD apod;
		WebView webView;
		TextView tv;
		ViewAnimator viewAnimator;

		Context ctx;

		/**
		 * Shared by the image, title and description so tapping any of them flips between picture
		 * and text; the null check skips taps that arrive before onCreateView has set
		 * viewAnimator.
		 */
		public View.OnClickListener flipClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewAnimator != null) {

					AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				}
			}
		};

		public void showDetail() {
			if (viewAnimator != null) {

				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
		 * , android.view.ViewGroup, android.os.Bundle)
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// getActivity() is stored so the later action handlers and the wallpaper task have a
			// Context.
			which = getArguments().getInt(ARG_SECTION_NUMBER);
			ctx = getActivity();
			apod = apods.get(which - 1);
			View v = inflater.inflate(R.layout.detail_fragment, container, false);
			this.viewAnimator = (ViewAnimator) v.findViewById(R.id.viewFlipper);
			this.img = (GestureImageView) v.findViewById(R.id.image);
			// Video entries hide the image and show a play button that hands the video link to any
			// app able to view it; any exception while starting it is only printed.
			if (apod.getIsVideo() == 1) {
				img.setVisibility(View.GONE);
				v.findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
				v.findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View pv) {
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(apod.getVideoLink()));
							startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Still images are loaded from the app's private storage under the entry's title.
				img.setImageDrawable(Utils.getDrawableFromPrivate(apod.getTitle(), v.getContext()));
			}

			this.img.setRecycle(true);
			this.img.setOnClickListener(flipClickListener);
			v.findViewById(R.id.title).setOnClickListener(flipClickListener);
			tv = (TextView) v.findViewById(R.id.txt);
			// The description is rendered from HTML and given a LinkMovementMethod so links in it
			// respond to taps.
			tv.setText(Html.fromHtml(apod.getDescription()));
			tv.setTypeface(font);
			tv.setOnClickListener(flipClickListener);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			final TextView tvTitle = (TextView) v.findViewById(R.id.title);
			tvTitle.setText(Html.fromHtml(apod.getTitle()));
			tvTitle.setTypeface(font);

			final TextView tvTxtTitle = (TextView) v.findViewById(R.id.txt_title);

			tvTxtTitle.setText(Html.fromHtml(apod.getTitle()));
			tvTxtTitle.setTypeface(font);
			Linkify.addLinks(tv, Linkify.ALL);
			menu = (SatelliteMenu) v.findViewById(R.id.sat);
			// 170 dp converted to pixels for this screen; at a density of 2.0 the distance becomes
			// 340 px.
			float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170.0f, getResources().getDisplayMetrics());
			menu.setSatelliteDistance((int) distance);
			menu.setExpandDuration(500);
			menu.setCloseItemsOnClick(true);
			menu.setTotalSpacingDegree(90);
			// Item ids 1 to 5 match the cases in executeAction; they are added in reverse order, 5
			// first.
			List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
			items.add(new SatelliteMenuItem(5, R.drawable.opt_web));
			items.add(new SatelliteMenuItem(4, R.drawable.opt_share));
			items.add(new SatelliteMenuItem(3, R.drawable.opt_save));
			items.add(new SatelliteMenuItem(2, R.drawable.opt_wallpaper));
			items.add(new SatelliteMenuItem(1, R.drawable.opt_info));
			menu.addItems(items);
			menu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {

				@Override
				public void eventOccured(int id) {
					executeAction(id);

				}
			});
			return v;
		}

		/**
		 * Actions: 1 flips to the description, 2 sets the wallpaper, 3 saves the image, 4 shares
		 * it, 5 opens WebActivity with the entry's web link.
		 */
		public void executeAction(int which) {
			switch (which) {
			case 1:// info
				AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
				break;
			case 2:// set background
				SharedPreferences firstTimeSetBGPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);

				boolean isFirstSetBG = firstTimeSetBGPrefs.getBoolean("FIRSTRUN_BG", true);
				// Only the first wallpaper request shows a confirmation dialog; the flag is
				// written to false right after showing it, whichever button is pressed, so later
				// requests call setBG directly.
				if (isFirstSetBG) {
					new AlertDialog.Builder(ctx).setTitle("Set wallpaper").setMessage("This option will set the image as wallpaper").setCancelable(false)
							.setNegativeButton("Cancel", null).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									setBG();
								}
							}).create().show();

					SharedPreferences.Editor editor = firstTimeSetBGPrefs.edit();
					editor.putBoolean("FIRSTRUN_BG", false);
					editor.commit();
				} else {

					setBG();
				}
				break;
			case 3: {// save image
				SharedPreferences firstTimeSavePrefs = PreferenceManager.getDefaultSharedPreferences(ctx);

				boolean isFirstSave = firstTimeSavePrefs.getBoolean("FIRSTRUN_SAVE", true);
				// Same first-use pattern as wallpaper, with its own "FIRSTRUN_SAVE" flag.
				if (isFirstSave) {
					new AlertDialog.Builder(ctx).setTitle("Save image").setMessage("This option will save the image on the local storage")
							.setCancelable(false).setNegativeButton("Cancel", null).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Utils.copyFileToSD(ctx, apod.getTitle());
								}
							}).create().show();

					SharedPreferences.Editor editor = firstTimeSavePrefs.edit();
					editor.putBoolean("FIRSTRUN_SAVE", false);
					editor.commit();
				} else {

					Utils.copyFileToSD(ctx, apod.getTitle());
				}
				break;
			}
			case 4:// share
				Utils.shareImage(ctx, apod.getTitle());
				break;
			case 5: {// open NASA's site
				// Opens the in-app browser with a fixed title, the entry's title as subtitle and
				// its web link; "fromMain" is false.
				Intent i = new Intent(ctx, WebActivity.class);
				i.putExtra("fromMain", false);
				i.putExtra("title", "Official NASA APOD site");
				i.putExtra("subtitle", apod.getTitle());
				i.putExtra("link", apod.getWebLink());
				startActivity(i);
				Utils.animateOut(getActivity());
				break;
			}

			}
		}

		public void setBG() {

			// Does nothing for video entries, since they have no stored image.
			if (apod.getIsVideo() != 1) {
				new AsyncTask<Void, Void, Void>() {
					boolean success = false;
					Bitmap mBitmap;

					@Override
					protected void onPreExecute() {
						Toast.makeText(ctx, "Setting wallpaper", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Runs on the worker thread: the stored bitmap is decoded and passed
							// to the wallpaper manager, then recycled in finally because it is no
							// longer needed once set.
							mBitmap = Utils.getBitmapFromPrivate(apod.getTitle(), ctx);

							wallpaperManager.setBitmap(mBitmap);
							success = true;
						} catch (IOException e) {
							e.printStackTrace();

						} finally {
							if (mBitmap != null) {
								mBitmap.recycle();
							}
						}

						return null;
					}

					@Override
					protected void onPostExecute(Void result) {

						// Runs on the UI thread; success is true only if setBitmap returned
						// without an IOException.
						if (success) {
							Toast.makeText(ctx, "Wallpaper successfully changed", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(ctx, "An error occured at setting the wallpaper", Toast.LENGTH_LONG).show();
						}

					}
				}.execute(null, null, null);

			}
		}

	}

}
