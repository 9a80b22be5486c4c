/*
 * Poses a view along a send path: it moves up by a fixed distance, tilts about the X axis and
 * back, and shrinks to a target scale. Callers drive it either through the animation framework,
 * where applyTransformation squares the time, or directly through transform with a value that is
 * already squared. It sets the view's translation, rotation and scale itself and leaves the
 * Transformation untouched.
 */
package de.evrirel.sdk.userinterface.anim;

import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SendAnimation extends Animation {

	private final int mDegrees;
	private final int mDistance;
	private final float mScaling;
	private final View mView;

	private float mZoomFact;

	private boolean mIsAnimating = false;

	public SendAnimation(View view, int distance, int degrees, float scaling) {
		mView = view;
		mDegrees = degrees;
		mDistance = distance;
		mScaling = scaling;
	}

	public void setAnimating(boolean isAnimating) {
		mIsAnimating = isAnimating;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		transform(interpolatedTime * interpolatedTime);
	}

	protected void transform(float squaredInterpolatedTime) {
		mZoomFact = 0.06F * (1 - squaredInterpolatedTime);

		// Skips only when the time is exactly 1 and no run is active, leaving the view's pose
		// unchanged.
		if (mIsAnimating || !(squaredInterpolatedTime == 1F)) {

			float t = squaredInterpolatedTime;

			float angle = 0F;

			// The first 80 % of squared time is stretched by 1.25 onto [0, 1], and beyond that the
			// end pose is held. Example s = 0.4: t = 0.5, angle 0.45, translation -0.5 * distance,
			// and with scaling 0.25 the scale is 1 - 0.375 + 0.036 = 0.661.
			if (t <= 0.8) {
				t = t * 1.25F;

				if (t >= 0.09) {
					// rotation only starts after a short initial movement
					angle = (float) (1.1F * t - 0.1F);

				}

				mView.setTranslationY(-t * mDistance);

				mView.setRotationX((float) (FloatMath.sin((float) (angle * Math.PI)) * (float) mDegrees));

				mView.setScaleX(1F + (mScaling - 1F)
						* t + mZoomFact);
				mView.setScaleY(1F + (mScaling - 1F)
						* t + mZoomFact);

			} else {

				mView.setTranslationY(-mDistance);

				mView.setRotationX(0F);

				mView.setScaleX(mScaling);
				mView.setScaleY(mScaling);

			}
		}
	}

	protected void undoTransform() {

		mView.setTranslationY(0F);

		mView.setRotationX(0F);

		mView.setScaleX(1F);
		mView.setScaleY(1F);
	}

	/**
	 * Follows the scale curve of transform, but with a 0.07 zoom term and no 1.25 stretch; at t =
	 * 1 it returns the scaling itself.
	 */
	public static float getScalingFactor(float t, float scaling) {
		if (t <= 0.8F) {// add a little zoom for the drag-case
			return 1 + (scaling - 1) * t + (1 - t)
					* 0.07F;
		} else {
			return scaling;
		}
	}

}
