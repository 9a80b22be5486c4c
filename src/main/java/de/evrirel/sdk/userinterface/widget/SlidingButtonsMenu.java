/*
 * A container that shows an add button, a shadow overlay and a column of sliding buttons, and
 * switches between collapsed and expanded. Children declared in XML, and those added through
 * addSlidingChild, are hidden and moved into the buttons container. expandMenu has the animation
 * helper slide them in or out, fade the overlay and rotate the add icon. mMenuExpanded changes as
 * soon as the animations start, while the add button stays disabled until the overlay fade ends or
 * is cancelled. A tap on the overlay or the back key collapses an expanded menu.
 */
package de.evrirel.sdk.userinterface.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.evrirel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SlidingButtonsMenu extends AbstractInjectionCustomWidget {

    /**
     * The sliding buttons in the order they were collected; expandMenu animates each one.
     */
    private List<View> mChildList;

    private View mShadowOverlay;

    private View mAddButton;

    private ImageView mAddButtonIcon;

    private LinearLayout mButtonsContainer;

    /**
     * Target state, updated before the animations run rather than after they finish.
     */
    private boolean mMenuExpanded = false;

    /**
     * Assigned by the injector, not by the constructor, so injection must have happened before
     * expandMenu is called.
     */
    @Inject
    protected SlidingButtonsMenuAnimationHelper mAnimationHelper;

    public SlidingButtonsMenu(Context pContext) {
        super(pContext);
    }

    public SlidingButtonsMenu(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public SlidingButtonsMenu(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
    }

    @Override
    protected void init(Context pContext, AttributeSet pAttrs) {
        super.init(pContext, pAttrs);

        // Focus is needed so that onKeyPreIme receives the back key; expandMenu requests focus
        // when opening.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mChildList = new ArrayList<View>();
        LayoutInflater.from(pContext).inflate(R.layout.aal_sliding_buttons_menu, this);

        mShadowOverlay = findViewById(R.id.aal_SlidingButtonsMenu_SHADOW_OVERLAY);
        mAddButton = findViewById(R.id.aal_SlidingButtonsMenu_BTN_ADD_LAYOUT);
        mAddButtonIcon = findViewById(R.id.aal_SlidingButtonsMenu_BTN_ADD_ICON);
        mButtonsContainer = findViewById(R.id.aal_SlidingButtonsMenu_CONTAINER);

        // Set onClick listener on add button - toggles the menu
        mAddButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View pView) {
                expandMenu(!mMenuExpanded, null);
            }
        });

        // If expanded, collapse the menu and consume the touch.
        mShadowOverlay.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                // Returning false while collapsed lets the touch go on to other handlers.
                if (mMenuExpanded) {
                    expandMenu(false, null);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Take all children defined in xml, add them to the sliding child list and place them in mButtonsContainer

        while (getChildCount() > 1) {
            View child = getChildAt(getChildCount() - 1);
            prepareChild(child);
            removeView(child);
            mButtonsContainer.addView(child, 0);
            this.mChildList.add(child);
        }
    }

    @Override
    protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
        // Apply the configured gap below each sliding button.
        for (View button : mChildList) {
            // The gap is applied again on every layout pass, before the superclass positions the
            // children.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            marginLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.aal_sliding_buttons_menu_gap);

        }

        super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);
    }

    @Override
    public boolean onKeyPreIme(int pKeyCode, KeyEvent pEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_BACK && mMenuExpanded) {
            expandMenu(false, null);
            return true;
        }
        return super.onKeyPreIme(pKeyCode, pEvent);
    }

    /**
     * Expands the menu by animating all childs.
     *
     * @param pExpand
     * @param pAnimationFinishedListener
     *            called when all animation finished. If this is null nothing happens.
     */
    public void expandMenu(boolean pExpand, final AnimationFinishedListener pAnimationFinishedListener) {
        // A call that asks for the current state starts no animation and reports completion at
        // once.
        if (pExpand != mMenuExpanded) {
            // Stays disabled until the overlay animation's listener enables it again, so the
            // toggle cannot be pressed during an animation.
            mAddButton.setEnabled(false);

            if (pExpand) {
                requestFocus();
                mMenuExpanded = true;

                for (View slideIn : mChildList) {
                    mAnimationHelper.startBtnInAnimation(mButtonsContainer, slideIn);
                }

                // Only the overlay fade carries the completion listener; the button animations run
                // alongside it with the same 200 ms length.
                mAnimationHelper.fadeInAnimation(mShadowOverlay, new ExpandChildsAnimatorListener(pAnimationFinishedListener));
            } else {
                mMenuExpanded = false;

                for (View slideIn : mChildList) {
                    mAnimationHelper.startBtnOutAnimation(mButtonsContainer, slideIn);
                }

                mAnimationHelper.fadeOutAnimation(mShadowOverlay, new ExpandChildsAnimatorListener(pAnimationFinishedListener));
            }

            // Runs after the state has changed, so the icon rotates toward the new state.
            mAnimationHelper.startAddDestinationBtnRotateAnimation(mAddButtonIcon, mMenuExpanded);
        } else {
            if (pAnimationFinishedListener != null) {
                pAnimationFinishedListener.onAnimationFinished();
            }
        }
    }

    /**
     * Index 0 places each new child ahead of the ones added earlier in the container.
     */
    public void addSlidingChild(View pChild) {
        prepareChild(pChild);
        mButtonsContainer.addView(pChild, 0);
        mChildList.add(pChild);
    }

    private void prepareChild(View pChild) {
        // Buttons start invisible; the slide-in animation makes them visible when it starts.
        pChild.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceStateAsBundle(Bundle pInstanceState) {
    }

    @Override
    protected void onRestoreInstanceStateAsBundle(Bundle pInstanceState) {
    }

    /**
     * Enables the add button again and calls the caller's callback, on end and on cancel alike.
     */
    private class ExpandChildsAnimatorListener implements Animator.AnimatorListener {

        private AnimationFinishedListener mAnimationEndListener;

        public ExpandChildsAnimatorListener(AnimationFinishedListener pAnimationEndListener) {
            mAnimationEndListener = pAnimationEndListener;
        }

        @Override
        public void onAnimationStart(Animator pAnimation) {
            // Nothing to do
        }

        @Override
        public void onAnimationRepeat(Animator pAnimation) {
            // Nothing to do
        }

        @Override
        public void onAnimationEnd(Animator pAnimation) {
            mAddButton.setEnabled(true);

            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator pAnimation) {
            mAddButton.setEnabled(true);

            if (mAnimationEndListener != null) {
                mAnimationEndListener.onAnimationFinished();
            }

        }
    }

    /**
     * Listener that informs the callback when all collapse/expand animations are finished.
     *
     */
    public interface AnimationFinishedListener {

        void onAnimationFinished();
    }
}
