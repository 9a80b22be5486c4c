/*
 * Detail screen base that turns a touch on the flipbox into a drag-to-send animation shown in a
 * DragToSendFragment. dispatchTouchEvent starts a manual drag on a press inside the touchable
 * region and then routes every event to the fragment. startAutomaticDragToSendFragment plays the
 * full animation instead, flipping the box to its front first if needed. Both paths build a fresh
 * fragment in setupDragToSendFragment and show it with commitDragToSend. The fragment's finish
 * handler calls sendItem on completion, and it calls stopDragToSendFragment on completion or
 * reset, which removes the fragment and clears the shared mIsAnimating and mIsDragging flags.
 */
package de.evrirel.sdk.userinterface.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import de.evrirel.sdk.userinterface.anim.DragToSendFragment;
import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget;

import javax.inject.Inject;

/**
 * This abstract activity holds a flipbox and handles the drag to send fragment
 */
public abstract class BaseDetailViewActivity extends BaseFragmentActivity {
    private static final float FLIPBOX_FADE_ALPHA = 0.6f;
    public abstract void sendItem();

    @Inject
    protected IUserInterfaceConfig mAppConfiguration;
    protected View mFlipButton;
    protected AbstractFlipBoxWidget mFlipBox;
    protected DragToSendFragment mDragToSendFragment;

    /**
     * True from the start of either drag-to-send path until stopDragToSendFragment runs; while it
     * is set without mIsDragging, all touches are swallowed.
     */
    protected boolean mIsAnimating;
    /**
     * Y coordinate of the ACTION_DOWN that began a manual drag, passed to the fragment as its
     * starting point.
     */
    private float mCurrentDragStart;
    protected boolean mIsDragging;
    protected int mCardOverlayResId;
    /**
     * Set only in commitDragToSend; stopDragToSendFragment uses it only once the fragment is
     * added, and in this class that happens only through commitDragToSend.
     */
    private FragmentManager mFragmentManager;

    @Override
    protected void onResume() {
        mFlipBox.setDrawingCacheEnabled(true);

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Creating the fragment here means stopDragToSendFragment in onPause always has an
        // instance to check.
        setupDragToSendFragment();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopDragToSendFragment();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDragToSendFragment = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        boolean isInTouchableRegion = isInTouchableRegion(ev);

        /**
         * This prevents user interaction during animation, except for the drag animation with the finger.
         */
        if ((mIsAnimating && !mIsDragging))
            return true;

        // A drag begins only on a press inside the region the subclass defines while the flipbox
        // shows its front; an ACTION_MOVE with no earlier press never starts one.
        if (!mIsDragging && ev.getAction() == MotionEvent.ACTION_DOWN && isInTouchableRegion && !mFlipBox.isFlippedToBack()) {
            mIsDragging = true;

            //get DragStart position
            mCurrentDragStart = ev.getY();
            startManualDragToSendFragment();
        }
        // Once dragging, every event, including this first press, goes to the fragment and is
        // marked consumed, so the activity's views get nothing until stopDragToSendFragment clears
        // the flag.
        if (mIsDragging) {
            mDragToSendFragment.handleDrag(ev);
            consumed = true;
        }
        if (!consumed) {
            consumed = super.dispatchTouchEvent(ev);
        }

        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        super.onTouchEvent(pEvent);
        // always reports the event as not handled
        return false;
    }

    protected abstract Rect getFlipboxTouchableRect();

    protected abstract boolean isInTouchableRegion(MotionEvent pEvent);

    protected abstract int getCards();

    protected abstract String getCustomCarImageUrl();

    private void startManualDragToSendFragment() {
        mIsAnimating = true;

        // A new fragment replaces the one made in onResume, so the drag start and animation type
        // are set on the instance that commitDragToSend then shows.
        setupDragToSendFragment();
        mDragToSendFragment.setAnimationType(DragToSendFragment.AnimationType.DRAG);
        mDragToSendFragment.setDragStart(mCurrentDragStart);

        commitDragToSend();
    }

    protected void startAutomaticDragToSendFragment() {
        mIsAnimating = true;

        setupDragToSendFragment();
        mFlipBox.getFlipToFrontAnimationIn().setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                commitDragToSend();
            }
        });

        mDragToSendFragment.setAnimationType(DragToSendFragment.AnimationType.FULL);

        // When the back is showing, the fragment is committed only after the flip-to-front
        // animation ends, through the listener above; otherwise it is committed at once.
        if (mFlipBox.isFlippedToBack()) {
            mFlipBox.flip();
        } else {
            commitDragToSend();
        }
    }

    protected void setupDragToSendFragment() {
        mDragToSendFragment = new DragToSendFragment(mFlipBox, getCards(), getCustomCarImageUrl());

        DragToSendFragment.OnDragToSendFinishHandler finishHandler = new DragToSendFragment.OnDragToSendFinishHandler() {

            @Override
            public void handleAnimationReset() {
                stopDragToSendFragment();
            }

            @Override
            public void handleAnimationFinished() {
                sendItem();
                stopDragToSendFragment();
            }

            @Override
            public void release() {
            }

        };
        mDragToSendFragment.setOnAnimationFinishHandler(finishHandler);
    }

    protected void commitDragToSend() {
        // Dims the flipbox to 0.6 opacity while the drag-to-send fragment is on screen.
        mFlipBox.setAlpha(FLIPBOX_FADE_ALPHA);
        mFragmentManager = getFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(mDragToSendFragment, "drag_to_send");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(android.R.id.content, mDragToSendFragment);
        ft.commit();
    }

    private void stopDragToSendFragment() {

        // Teardown is skipped when the fragment was never committed, for example when onPause
        // follows onResume without any drag; the flags then keep their values.
        if (mDragToSendFragment.isAdded()) {
            FragmentTransaction removeFt = mFragmentManager.beginTransaction();
            removeFt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Clearing the listener keeps a later flip-to-front animation from committing the
            // fragment again.
            mFlipBox.getFlipToFrontAnimationIn().setAnimationListener(null);
            removeFt.remove(mDragToSendFragment);
            removeFt.commit();

            mIsDragging = false;
            mIsAnimating = false;
        }
    }

}
