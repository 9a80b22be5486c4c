/*
 * Flies a view along a curve while it briefly grows and then shrinks nearly to nothing, over 750
 * ms by default. Position follows a quadratic Bezier from the view's centre through a control
 * point at -0.15 times its width and -0.4 times its height to (endX, endY), applied as translation
 * relative to that centre. It sets the view's translation and scale properties directly and leaves
 * the Transformation untouched.
 */
package de.evrirel.sdk.userinterface.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SaveFavoritesAnimation extends Animation {

	private final View mView;
	private final int mEndX;
	private final int mEndY;

	private final int mDeltaX;
	private final int mDeltaY;

	private static final float DELTA_X = -0.15F;
	private static final float DELTA_Y = -0.4F;

	private static final float GROW_SCALE_FACTOR = 1.1F;

	private static final float END_SCALE_FACTOR = 0.02F;

	private static final int DEFAULT_DURATION = 750;

	private float mStartY;
	private float mStartX;

	/**
	 * Reads the view's size here, so the view must already be laid out; initCenter needs mView
	 * assigned first.
	 */
	public SaveFavoritesAnimation(View view, final int endX, final int endY) {
		mView = view;

		initCenter();

		mEndX = endX;
		mEndY = endY;

		mDeltaX = (int) (view.getWidth() * DELTA_X);
		mDeltaY = (int) (view.getHeight() * DELTA_Y);

		setDuration(DEFAULT_DURATION);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// bezier for translation
		mView.setTranslationX((float) ((1.0 - interpolatedTime) * (1.0 - interpolatedTime)
				* mStartX + 2.0 * interpolatedTime * (1.0 - interpolatedTime) * mDeltaX + interpolatedTime
				* interpolatedTime * mEndX)
				- mStartX);

		mView.setTranslationY((float) ((1.0 - interpolatedTime) * (1.0 - interpolatedTime)
				* mStartY + 2.0 * interpolatedTime * (1.0 - interpolatedTime) * mDeltaY + interpolatedTime
				* interpolatedTime * mEndY)
				- mStartY);

		if (interpolatedTime <= 0.4) {
			// grow linearly up to the maximum scale factor, afterwards
			// shrink linearly towards the end scale factor

			float currentFactor = (float) (1 + interpolatedTime
					/ 0.4F * (GROW_SCALE_FACTOR - 1.0));

			mView.setScaleX(currentFactor);
			mView.setScaleY(currentFactor);

		} else {
			// Example at time 0.7: (0.3 / 0.6) * (0.02 - 1.1) + 1.1 = 0.56.
			float currentScale = (interpolatedTime - 0.4F) / (1 - 0.4F)
					* (END_SCALE_FACTOR - GROW_SCALE_FACTOR) + GROW_SCALE_FACTOR;

			mView.setScaleX(currentScale);
			mView.setScaleY(currentScale);
		}
	}

	private void initCenter() {
		mStartX = (float) (mView.getWidth() / 2.0);
		mStartY = (float) (mView.getHeight() / 2.0);
	}

}
