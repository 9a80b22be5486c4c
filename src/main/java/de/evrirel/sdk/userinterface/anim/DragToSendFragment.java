/*
 * Plays a "send" gesture in which a snapshot of a caller-supplied view flies up, tilts and shrinks
 * onto a stack of cards, either all at once or following the user's finger. The caller supplies
 * the view, the card background and an optional image URL, sets the animation type and the
 * handler, and then forwards touch events to handleDrag. Setup waits for a global layout pass that
 * has sizes: it finds and sizes the card views, shifts the card overlay, copies the view's drawing
 * into an image view and builds a SendAnimation that moves that copy. On release the animation
 * runs forward or back from the current progress, and its end is reported to the handler as
 * finished or reset.
 */
package de.evrirel.sdk.userinterface.anim;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.ViewUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DragToSendFragment extends Fragment {

	/**
	 * Peak tilt in degrees handed to SendAnimation; the tilt rises partway through the flight and
	 * returns to zero at its end.
	 */
	private static final int SEND_ANIMATION_ROTATION_DEGREES = 50;
	private int mFlipBoxHeight;

    public enum AnimationType {FULL, DRAG}

    protected static final long TOUCH_TIMEOUT = 1000L;

	private static final int FLIPBOX_MARGIN_TOP_BOTTOM = 10;
	private Activity mActivity;
	/**
	 * Bottom edge of the animated view and top margin of the cards, in pixels; their difference is
	 * the full drag distance used by getProgress.
	 */
	private int mAnimationBottom;
	private int mAnimationTop;

	private static final int FLIPBOX_MARGIN_SIDES = 16;

	private String mCustomCarImageUrl;
	private int mCardID;

	/**
	 * Final scale of the copy relative to the original view; scaleCards also uses it to size the
	 * centre card.
	 */
	private static final float FLIPBOX_SCALING_FACTOR = 0.25F;
	private static final int SEND_ANIMATION_TIME_IN_MS = 850;
	/**
	 * Drag progress below which releasing plays the animation back to the start; it is compared
	 * before finishAnimation takes the square root, so 0.25 corresponds to animation time 0.5.
	 */
	private static final float FINISH_ANIMATION_THRESHOLD = 0.25F;

	private SendAnimation mSendAnimation;
	private ImageView mFlipBoxImage;
	private View mCardsOverlay;
	private ImageView mCardsCenter;
	private ImageView mCarOverlay;

	/**
	 * Set by finishAnimation and read in onAnimationEnd to choose between the finished and the
	 * reset callback.
	 */
	private boolean mIsReverseAnimation = false;
	/**
	 * Setup flags for the layout listener: views found and sized, overlay shifted, and snapshot
	 * plus animation ready; handleDrag ignores events until mDragToSendReady is true.
	 */
	private boolean mViewsReady;
	private boolean mCardsShifted;

	private boolean mDragToSendReady = false;

	/**
	 * Drag progress in [0, 0.9], passed to SendAnimation.transform as a value that already stands
	 * for squared time.
	 */
	private float mProgress = 0F;

	private OnDragToSendFinishHandler mHandler;

	/**
	 * Y coordinate where the current drag began, set by the caller through setDragStart before
	 * events reach handleDrag.
	 */
	private float mCurrentDragStart;

	private View mFlipBox;
	private ViewGroup mContainer;
	/**
	 * Set when the send animation ends, so onPause does not start another finishing run.
	 */
	private boolean mAnimationFinished;
    private AnimationType mAnimationType;
    private Timer mTimer;
    /**
     * Written on the UI thread and read on the timer thread.
     */
    private volatile boolean mTouchRegistered = false;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    public void setAnimationType(AnimationType type) {
        mAnimationType = type;
    }

	private void setupCards() {

		mCardsOverlay.setBackgroundResource(mCardID);

	}

	public DragToSendFragment() {

	}

	/**
	 * Only stores the view to snapshot, the background resource for the card overlay and an
	 * optional image URL; nothing is read until the first layout pass after onResume.
	 */
	public DragToSendFragment(View flipBox, int cardID, String customCarImageUrl) {
		// viewToAnimate
		mFlipBox = flipBox;
		mCardID = cardID;
		mCustomCarImageUrl = customCarImageUrl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.aal_drag_to_send_fragment, container, false);
		// initViews later searches this parent container rather than the inflated root for the
		// view IDs, which finds them once the inflated layout has been added to it.
		mContainer = container;
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sizes are only known after layout, so setup runs here; the listener, removed again in
		// onPause, fires on every layout pass, so each step is guarded by its own flag.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				if (!mViewsReady) {

					initViews(mContainer);

					setupCards(); // should only be done once, cards need not change

					scaleCards(); // must be done at beginning
					// for the correct forwarding of remaining cards height
					mViewsReady = true;
				}

				// shiftCards sets its flag only when the centre card's offset from the overlay is
				// non-zero, so this retries on later layout passes until then.
				if (!mCardsShifted) {
					shiftCards();

				}

				if (mCardsShifted && mViewsReady && !mDragToSendReady) {

					// Kept because onAnimationEnd shows the action bar again through it.
					mActivity = getActivity();
					mActivity.getActionBar().hide();

					// set flipBox contents on Image-mFlipBox
					mFlipBox.destroyDrawingCache();
					mFlipBox.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
					mFlipBox.buildDrawingCache();
					// The image view gets a bitmap of the view's current drawing at its exact
					// size, so the animation moves this copy rather than the view itself.
					mFlipBoxImage.setImageBitmap(mFlipBox.getDrawingCache());

					ViewGroup.LayoutParams params = mFlipBoxImage.getLayoutParams();

					params.height = mFlipBox.getHeight();
					params.width = mFlipBox.getWidth();

					mFlipBoxImage.setLayoutParams(params);
					mFlipBoxImage.setVisibility(View.VISIBLE);

					initDragToSend(SEND_ANIMATION_TIME_IN_MS);

					// mAnimationType must be set before this layout pass, since a switch on a null
					// enum throws NullPointerException. FULL plays the whole flight at once; DRAG
					// draws frame 0 and waits for handleDrag, with the timeout asking the handler
					// to reset if no drag arrives.
					switch (mAnimationType) {
                        case FULL:
                            doFullSendAnimation();
                            break;
                        case DRAG:
                            startTimeout();
                            startFirstAnimationFrame();
                            break;
                        default:
                            L.w("unexpected enum value for mAnimationType = %s", mAnimationType); // should never happen
                            break;
                    }
					mDragToSendReady = true;
				}

			}
		});

	}

	@Override
	public void onPause() {

		// Jumps the animation to its end or back to the start so the view isn't left halfway when
		// the fragment pauses; a running full send animation completes.
		if (!mAnimationFinished) {
			// With FULL, progress 1 gives an interpolator offset of 1 and a duration of 0 in
			// finishAnimation, so the copy jumps to its end pose; a drag that never moved has
			// progress 0 and plays in reverse.
			finishAnimation(mAnimationType == AnimationType.FULL ? 1F : mProgress);

		}
		// A new listener is added on every onResume, so removing it here keeps listeners from
		// piling up across resumes.
		getView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);

		if (mHandler != null) {
			mHandler.release();
		}

		super.onPause();
	}

	@Override
	public void onStop() {

		if (mHandler != null) {
			mHandler.release();
		}

		super.onStop();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Ends the timeout's thread.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mCardsOverlay != null) {
			mCardsOverlay.setBackgroundDrawable(null);
		}

	}

	/**
	 * Looks up the four views by ID; when a custom URL is given, Picasso loads that image into the
	 * overlay view asynchronously.
	 */
	private void initViews(ViewGroup rootView) {

		mFlipBoxImage = ViewUtil.findViewByIdTyped(rootView,
				R.id.drag2sendFragment_FLIPBOX);

		mCardsOverlay = ViewUtil.findViewByIdTyped(rootView,
				R.id.drag2sendFragment_CARDS_OVERLAY);

		mCardsCenter = ViewUtil.findViewByIdTyped(rootView,
				R.id.drag2sendFragment_CARDS_CENTER);

		mCarOverlay = ViewUtil.findViewByIdTyped(rootView,
				R.id.drag2sendFragment_CAR_OVERLAY);

		if (mCustomCarImageUrl != null) {

			Picasso.with(getActivity()).load(mCustomCarImageUrl).into(mCarOverlay);

		}

	}

    /**
     * Draws the start pose: progress 0 through SendAnimation.transform gives translation 0, no
     * tilt and scale 1.06.
     */
    private void startFirstAnimationFrame() {
		mProgress = 0.0F;
		updateDragProgress();
	}

    /**
     * After TOUCH_TIMEOUT (1000 ms) without a drag event, the handler is asked to reset. The check
     * runs on the Timer thread; the reset is posted to the UI thread.
     */
    private void startTimeout() {
        mTimer = new Timer();
        // Scheduled with an absolute Date, so the task runs a single time rather than repeating.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mAnimationType.equals(AnimationType.DRAG)) {
                    if (!mTouchRegistered) {
                        mFlipBox.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mHandler != null) {
                                    mHandler.handleAnimationReset();
                                }
                            }
                        });
                    }
                }
            }
        }, new Date(new Date().getTime() + TOUCH_TIMEOUT));
    }

	/**
	 * Sizes the centre card to the view's final scaled size minus margins; getScalingFactor with t
	 * = 1 returns the scaling itself, so a 600 by 800 view gives 150 - 16 = 134 by 200 - 10 = 190
	 * pixels.
	 */
	private void scaleCards() {

		float flipBoxWidth = mFlipBox.getWidth();
		float flipBoxHeight = mFlipBox.getHeight();

		int newWidth = (int) (flipBoxWidth * SendAnimation.getScalingFactor(
				1F, FLIPBOX_SCALING_FACTOR));
		int newHeight = (int) (flipBoxHeight * SendAnimation.getScalingFactor(
				1F, FLIPBOX_SCALING_FACTOR));

		mCardsCenter.getLayoutParams().width = newWidth - FLIPBOX_MARGIN_SIDES;
		mCardsCenter.getLayoutParams().height = newHeight - FLIPBOX_MARGIN_TOP_BOTTOM;

	}

	/**
	 * Repositions the overlay from the centre card's current offset: with the centre card 40 px
	 * below the overlay and a 100 px margin dimension, the overlay moves to Y = 60. An offset of
	 * exactly 0 leaves the flag unset.
	 */
	private void shiftCards() {
		float currentLayoutY = mCardsCenter.getY() - mCardsOverlay.getY();

		if (currentLayoutY != 0F) {
			int currentLayoutYInteger = (int) currentLayoutY;

			mCardsOverlay
					.setY(getResources().getDimension(
							R.dimen.drag2send_cards_margin_top_dp)
							- currentLayoutYInteger);

			mCardsShifted = true;
		}

	}

	public void setViewToAnimate(View flipBox) {
		mFlipBox = flipBox;
	}

	/**
	 * Must be the Y of the touch-down before move events go to handleDrag; getProgress measures
	 * upward distance from it.
	 */
	public void setDragStart(float fromYCoord) {
		mCurrentDragStart = fromYCoord;
	}

	public void setOnAnimationFinishHandler(OnDragToSendFinishHandler handler) {
		mHandler = handler;
	}

	/**
	 * Builds the SendAnimation on the image copy, so it has to run after the snapshot is in place
	 * and the view has its size.
	 */
	private void initDragToSend(long fullAnimationTimeInMS) {
		mAnimationBottom = mFlipBox.getBottom();

		mAnimationTop = (int) getResources().getDimension(R.dimen.drag2send_cards_margin_top_dp);

		mFlipBoxHeight = mFlipBox.getHeight();

		int scaledHeight = (int) (mFlipBox.getHeight() * FLIPBOX_SCALING_FACTOR);

		// Upward travel of the copy: with bottom 1200, top 100 and height 800, scaledHeight is 200
		// and distance = 1200 - 100 - 800 + (800 - 200 + 10) / 2 = 605.
		int distance = (int) (mAnimationBottom - mAnimationTop - mFlipBoxHeight + (mFlipBoxHeight - scaledHeight + FLIPBOX_MARGIN_TOP_BOTTOM) / 2F);

		mSendAnimation = new SendAnimation(mFlipBoxImage, distance, SEND_ANIMATION_ROTATION_DEGREES, FLIPBOX_SCALING_FACTOR);

		mSendAnimation.setFillBefore(false);
		mSendAnimation.setFillAfter(false);
		mSendAnimation.setDuration(fullAnimationTimeInMS);
		mSendAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mSendAnimation.setAnimating(true);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once mAnimating is false, transform skips a time of exactly 1, so the pose left
				// here stays until undoTransform or the handler changes it.
				mAnimationFinished = true;
				mSendAnimation.setAnimating(false);
				mActivity.getActionBar().show();
				// make actual stack visible again
				mFlipBox.setAlpha(1);

				if (!mIsReverseAnimation) {
					// only reset animation if not reversed -> reset done by
					// handler else
					mSendAnimation.undoTransform();
					mFlipBoxImage.setVisibility(View.INVISIBLE);

					if (mHandler != null) {
						mHandler.handleAnimationFinished();
					}
				} else if (mHandler != null) {
					mHandler.handleAnimationReset();
				}

			}
		});

	}

	/**
	 * Callbacks from the fragment: handleAnimationFinished after a forward run,
	 * handleAnimationReset after a reversed run or a drag timeout, and release from both onPause
	 * and onStop.
	 */
	public static interface OnDragToSendFinishHandler {

		public void handleAnimationFinished();

		public void handleAnimationReset();

		public void release();

	}

	/**
	 * Ignored until setup is done. Each event maps its Y to progress and redraws the copy; on
	 * ACTION_UP in DRAG mode the animation runs out from that progress, forward or back.
	 */
	public void handleDrag(final MotionEvent event) {
		if (mDragToSendReady) {

            float fromYCoord = event.getY();
            // Seen by the timer thread, which then skips the reset.
            mTouchRegistered = true;
            mProgress = getProgress(fromYCoord);

            updateDragProgress();

            // handle the case, that the user has lifted the finger
            if (event.getAction() == MotionEvent.ACTION_UP) {

                if (mAnimationType.equals(AnimationType.DRAG)) {
                    finishAnimation(mProgress);
                }

            }
        }
	}

	/**
	 * Maps an upward drag to progress in [0, 0.9]. Downward or no movement gives 0; progress is
	 * capped at 0.9, so it never passes 0.9 on the way to the full distance.
	 */
	private float getProgress(float fromYCoord) {

		float progress = 0F;

		// With bottom 1000 and top 200 the full distance is 800, so a drag from Y 900 up to Y 500
		// gives 400 / 800 = 0.5.
		int animationDistance = mAnimationBottom - mAnimationTop;

		float distance = mCurrentDragStart - fromYCoord;

		if (distance <= 0) {
			return 0F;
		}

		if (distance >= animationDistance) {
			return 0.9F;

		} else {
			progress = Math.min(distance / animationDistance, 0.9F);
		}

		return progress;
	}

	private void updateDragProgress() {
		mSendAnimation.transform(mProgress);
		mFlipBox.invalidate();
	}

	private void finishAnimation(float progress) {
		mIsReverseAnimation = progress < FINISH_ANIMATION_THRESHOLD;

		// Progress stands for squared time, while applyTransformation squares the interpolated
		// time again, so the square root turns it into linear time: progress 0.64 resumes at time
		// 0.8.
		progress = (float) Math.sqrt(progress);

		if (mSendAnimation != null) {
			mSendAnimation.setAnimating(true);

			long duration;
			// Reverse example: progress 0.16 gives time 0.4; offset 0.6 in reverse yields 0.4 down
			// to 0 over 0.4 * 850 = 340 ms.
			if (mIsReverseAnimation) {

				mSendAnimation
						.setInterpolator(new TimeShiftInterpolator(1 - progress, mIsReverseAnimation));
				duration = (long) (progress * SEND_ANIMATION_TIME_IN_MS);

			} else {
				// Forward example: time 0.8 runs on to 1 over 0.2 * 850 = 170 ms, the same speed
				// as the full run.
				mSendAnimation
						.setInterpolator(new TimeShiftInterpolator(progress, mIsReverseAnimation));

				duration = (long) (SEND_ANIMATION_TIME_IN_MS * (1 - progress));
			}

			mSendAnimation.setDuration(duration);

			// Started on the original view, but SendAnimation's applyTransformation moves the copy
			// through its view properties.
			mFlipBox.startAnimation(mSendAnimation);
		}
	}

	/**
	 * Resumes an animation partway: maps t in [0, 1] linearly onto [offset, 1], clamped to that
	 * range, and returns 1 minus that value when reversed.
	 */
	private class TimeShiftInterpolator implements Interpolator {

		private float mOffset;
		private boolean mReverse;

		public TimeShiftInterpolator(float offset, boolean isReverse) {
			mOffset = offset;
			mReverse = isReverse;
		}

		@Override
		public float getInterpolation(float t) {
			float transformedTime = mOffset + t * (1 - mOffset);
			if (transformedTime < mOffset)
				transformedTime = mOffset;
			if (transformedTime > 1.0f)
				transformedTime = 1.0f;
			if (mReverse) {
				return 1 - transformedTime;
			} else
				return transformedTime;
		}
	}

	/**
	 * Runs the whole flight from time 0 over the 850 ms duration set in initDragToSend.
	 */
	private void doFullSendAnimation() {
		mFlipBox.startAnimation(mSendAnimation);
	}

}
