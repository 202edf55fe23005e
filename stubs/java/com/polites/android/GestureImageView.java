// Stand-in for the outside gesture image view library (no registry serves it): a plain ImageView
// that, when asked to recycle, frees its bitmap once it leaves the window.
package com.polites.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private boolean recycle = false;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Drawable d = getDrawable();
		if (recycle && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
			setImageDrawable(null);
			((BitmapDrawable) d).getBitmap().recycle();
		}
	}
}
