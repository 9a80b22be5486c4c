/*
 * A two-sided card widget: it inflates a ViewFlipper shell, adds the subclass's front and back
 * layouts to it, and switches between them with paired rotation animations. flip() ignores taps
 * while a flip is running. Otherwise it calls setNextFlipAnimation, which toggles mIsFlippedToBack
 * and installs the matching in/out pair, then advances the flipper. Subclasses supply the two
 * layout ids and a sendable look. getGrowToAnimator separately animates the widget's height
 * through an evaluator that writes layout params.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ViewFlipper;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.anim.RotateXAnimation;
import de.evrirel.sdk.userinterface.widget.AbstractInjectionCustomWidget;

public abstract class AbstractFlipBoxWidget extends AbstractInjectionCustomWidget {

	private static final int GROW_ANIMATION_TIME_MS = 500;
	/**
	 * Each half of a flip takes half of this, 250 ms, so a full flip lasts 500 ms.
	 */
	private final int FLIP_ANIMATION_TIME_IN_MS = 500;
	/**
	 * False while the front is shown. Only setNextFlipAnimation toggles it, so it stays in step
	 * with the flipper only if every flip goes through that method.
	 */
	private boolean mIsFlippedToBack = false;
	private RotateXAnimation mFlipToFrontAnimationIn;
	private RotateXAnimation mFlipToFrontAnimationOut;
	private RotateXAnimation mFlipToBackAnimationIn;
	private RotateXAnimation mFlipToBackAnimationOut;

	protected ViewFlipper mViewFlipper;

	public AbstractFlipBoxWidget(final Context context) {
		super(context);
	}

	public AbstractFlipBoxWidget(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractFlipBoxWidget(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void init(final Context context, final AttributeSet attrs) {
		super.init(context, attrs);

		// The shell must be inflated before findViewByIdTyped can find the flipper.
		LayoutInflater li = LayoutInflater.from(context);
		li.inflate(R.layout.aal_flip_box_widget, this);
		mViewFlipper = findViewByIdTyped(R.id.sdk_widget_FLIP_BOX);
		// Front is added before back, so the flipper starts on the front side and showNext
		// alternates between the two.
		li.inflate(getFrontSide(), mViewFlipper, true);
		li.inflate(getBackSide(), mViewFlipper, true);

		// The in-animation waits 250 ms (start offset) and then runs for 250 ms. The incoming side
		// therefore turns only after the outgoing side's 250 ms out-animation is over,
		// decelerating in and accelerating out.
		mFlipToFrontAnimationIn = new RotateXAnimation(mViewFlipper, -90, 90, RotateXAnimation.Direction.POSITIVE);
		mFlipToFrontAnimationIn.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToFrontAnimationIn.setStartOffset(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToFrontAnimationIn.setInterpolator(new DecelerateInterpolator());

		mFlipToFrontAnimationOut = new RotateXAnimation(mViewFlipper, 0, 90, RotateXAnimation.Direction.POSITIVE);
		mFlipToFrontAnimationOut.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToFrontAnimationOut.setInterpolator(new AccelerateInterpolator());

		// The back pair mirrors the front pair with the NEGATIVE direction, so flipping to the
		// back turns the other way.
		mFlipToBackAnimationIn = new RotateXAnimation(mViewFlipper, -90, 90, RotateXAnimation.Direction.NEGATIVE);
		mFlipToBackAnimationIn.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToBackAnimationIn.setStartOffset(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToBackAnimationIn.setInterpolator(new DecelerateInterpolator());

		mFlipToBackAnimationOut = new RotateXAnimation(mViewFlipper, 0, 90, RotateXAnimation.Direction.NEGATIVE);
		mFlipToBackAnimationOut.setDuration(FLIP_ANIMATION_TIME_IN_MS / 2);
		mFlipToBackAnimationOut.setInterpolator(new AccelerateInterpolator());

		// The to-back pair is a starting default; flip() reinstalls the right pair before every
		// showNext.
		mViewFlipper.setInAnimation(mFlipToBackAnimationIn);
		mViewFlipper.setOutAnimation(mFlipToBackAnimationOut);
	}

	/**
	 * Layout resource id inflated as the first (front) child of the flipper.
	 */
	public abstract int getFrontSide();

	/**
	 * Layout resource id inflated as the second (back) child of the flipper.
	 */
	public abstract int getBackSide();

	public abstract void setSendableLook(boolean sendable);

	public void flip() {
		// A flip is under way when the out-animation has started and the in-animation has not
		// ended. Example: 100 ms into a flip, the in-animation is still in its 250 ms offset, so
		// this tap is dropped.
		if (!mViewFlipper.getOutAnimation().hasStarted() || mViewFlipper.getInAnimation().hasEnded()) {
			// Animations must be chosen before showNext, which plays the flipper's current in/out
			// pair.
			setNextFlipAnimation();
			mViewFlipper.showNext();
		}
	}

	/**
	 * Nothing is written to or read from the bundle, so the flipped side lives only in the field.
	 */
	@Override
	protected void onSaveInstanceStateAsBundle(final Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceStateAsBundle(final Bundle savedInstanceState) {
	}

	public ValueAnimator getGrowToAnimator(final int growthHeight) {
		// Animates from the current height to height plus growthHeight over 500 ms. Example:
		// height 200, growth 100, at fraction 0.5 the view is set to 250. A negative growth
		// shrinks it, and the caller must start the returned animator.
		ValueAnimator va = ValueAnimator.ofObject(new HeightEvaluator(this), getHeight(), getHeight() + growthHeight);
		va.setDuration(GROW_ANIMATION_TIME_MS);
		return va;
	}

	public boolean isFlippedToBack() {
		return mIsFlippedToBack;
	}

	/**
	 * reset clears each animation's started/ended state, so the check in flip() sees a fresh pair.
	 * Calling this without a following showNext leaves the flag out of step with the shown child.
	 */
	public void setNextFlipAnimation() {
		if (mIsFlippedToBack) {
			mIsFlippedToBack = false;
			mFlipToFrontAnimationIn.reset();
			mFlipToFrontAnimationOut.reset();
			mViewFlipper.setInAnimation(mFlipToFrontAnimationIn);
			mViewFlipper.setOutAnimation(mFlipToFrontAnimationOut);
		} else {
			mIsFlippedToBack = true;
			mFlipToBackAnimationIn.reset();
			mFlipToBackAnimationOut.reset();
			mViewFlipper.setInAnimation(mFlipToBackAnimationIn);
			mViewFlipper.setOutAnimation(mFlipToBackAnimationOut);
		}
	}

	/**
	 * Returns the same instance every flip to the front reuses, so settings made on it carry into
	 * later flips.
	 */
	public RotateXAnimation getFlipToFrontAnimationIn() {
		return mFlipToFrontAnimationIn;
	}

	public RotateXAnimation getFlipToBackAnimationIn() {
		return mFlipToBackAnimationIn;
	}

	/**
	 * Writes each interpolated value into the view's layout height, so animating the value resizes
	 * the view. The view must already have layout params.
	 */
	private class HeightEvaluator extends IntEvaluator {

		private View view;

		public HeightEvaluator(final View view) {
			this.view = view;
		}

		@Override
		public Integer evaluate(final float fraction, final Integer startValue, final Integer endValue) {
			// Linear interpolation, start + fraction * (end - start), truncated to int.
			int intermediateValue = super.evaluate(fraction, startValue, endValue);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = intermediateValue;
			view.setLayoutParams(layoutParams);
			return intermediateValue;
		}

	}
}
