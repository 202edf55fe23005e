/*
 * Each call builds a fresh pair of scale animations and installs them before the child changes, so
 * this switch plays them.
 */
package com.valdaza.apod.utils;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its other child: the shown side folds to its edge, then the other side
 * unfolds from it.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT
	}

	private static final long HALF_FLIP = 250;

	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		Animation out = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		out.setDuration(HALF_FLIP);
		Animation in = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		in.setDuration(HALF_FLIP);
		// The offset equals the out duration, so the incoming side starts only once the outgoing
		// side is edge-on. The whole flip takes 500 ms.
		in.setStartOffset(HALF_FLIP);
		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
		// The modulo wraps past the last child; with two children, 0 goes to 1 and 1 goes back to
		// 0.
		viewAnimator.setDisplayedChild(
				(viewAnimator.getDisplayedChild() + 1) % viewAnimator.getChildCount());
	}
}
