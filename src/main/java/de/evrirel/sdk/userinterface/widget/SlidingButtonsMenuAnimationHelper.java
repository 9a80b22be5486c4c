/*
 * Builds the animations the sliding menu uses. Property animators fade a view's alpha and report
 * their end to a listener, a view rotation turns the add icon, and combined slide-and-fade view
 * animations move each button. The button animations also switch visibility: a button becomes
 * visible when sliding in starts and invisible when sliding out ends. Every animation lasts 200
 * ms, and the helper keeps no state between calls.
 */
package de.evrirel.sdk.userinterface.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SlidingButtonsMenuAnimationHelper {

    /**
     * Shared length for the rotation and the button slide and fade; the alpha fades use the same
     * value written as a literal.
     */
    private static final long ADD_DESTINATION_BUTTON_ANIMATION_TIME = 200l;

    @Inject
    public SlidingButtonsMenuAnimationHelper() {
    }

    /**
     * Animates the view from alpha 0 to 1.
     *
     * @param pAnimationTarget
     * @param pListener
     *            can be null.
     */
    public void fadeInAnimation(View pAnimationTarget, Animator.AnimatorListener pListener) {
        // A property animator changes the view's real alpha, so the view keeps the final value
        // after the fade, and the listener gets Animator callbacks.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(pAnimationTarget, "alpha", 0.0f, 1.0f);
        fadeInAnim.setDuration(200);
        if (pListener != null) {
            fadeInAnim.addListener(pListener);
        }
        fadeInAnim.start();

    }

    /**
     * Animates the view from alpha 1 to 0.
     *
     * @param pAnimationTarget
     * @param pListener
     *            can be null.
     */
    public void fadeOutAnimation(View pAnimationTarget, Animator.AnimatorListener pListener) {
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(pAnimationTarget, "alpha", 1.0f, 0.0f);
        fadeOutAnim.setDuration(200);
        if (pListener != null) {
            fadeOutAnim.addListener(pListener);
        }
        fadeOutAnim.start();

    }

    public void startAddDestinationBtnRotateAnimation(ImageView pTarget, boolean pExpand) {
        float startDegree = 45f;
        float endDegree = 0f;

        if (pExpand) {
            startDegree = 0f;
            endDegree = 45f;
        }

        // The pivot is half the icon's current size, using integer division, so the icon must
        // already be laid out to turn about its centre. Opening turns from 0 to 45 degrees, and
        // closing turns from 45 back to 0.
        RotateAnimation anim = new RotateAnimation(startDegree, endDegree, pTarget.getWidth() / 2, pTarget.getHeight() / 2);
        anim.setDuration(ADD_DESTINATION_BUTTON_ANIMATION_TIME);
        // Keeps the final angle after the animation ends, since a view animation leaves the view's
        // own rotation unchanged.
        anim.setFillAfter(true);

        pTarget.startAnimation(anim);
    }

    public void startBtnInAnimation(View pAnimationTarget, final View pViewToAnimate) {
        // True makes the slide and the fade share one interpolator.
        AnimationSet set = new AnimationSet(true);
        // Offset that puts the button's top at the container's bottom edge: with a container 600
        // high and a button top of 450, the button starts 150 px lower and slides up to its
        // laid-out place.
        float distance = pAnimationTarget.getHeight() - pViewToAnimate.getTop();
        Animation slideInUpAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, distance,
                Animation.RELATIVE_TO_SELF, 0f);
        slideInUpAnimation.setDuration(ADD_DESTINATION_BUTTON_ANIMATION_TIME);
        slideInUpAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation pAnimation) {
                // The button was made invisible beforehand, so it becomes visible as soon as it
                // starts to move.
                pViewToAnimate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
                // Nothing to do

            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
                // Nothing to do
            }
        });

        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(ADD_DESTINATION_BUTTON_ANIMATION_TIME);

        set.addAnimation(slideInUpAnimation);
        set.addAnimation(fadeInAnimation);

        // Stops any running in or out animation on the button before starting this one.
        pViewToAnimate.clearAnimation();
        pViewToAnimate.startAnimation(set);
    }

    public void startBtnOutAnimation(View pAnimationTarget, final View pViewToAnimate) {
        AnimationSet set = new AnimationSet(true);
        float distance = pAnimationTarget.getHeight() - pViewToAnimate.getTop();
        // Mirror of the slide-in: moves from the laid-out place down by the same offset.
        Animation slideOutDownAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, distance);
        slideOutDownAnimation.setDuration(ADD_DESTINATION_BUTTON_ANIMATION_TIME);
        slideOutDownAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation pAnimation) {
                // nothing to do
            }

            @Override
            public void onAnimationRepeat(Animation pAnimation) {
                // Nothing to do

            }

            @Override
            public void onAnimationEnd(Animation pAnimation) {
                // A view animation without fill-after snaps back when it ends, so the button is
                // hidden here to keep it out of sight.
                pViewToAnimate.setVisibility(View.INVISIBLE);
            }
        });

        Animation fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(ADD_DESTINATION_BUTTON_ANIMATION_TIME);

        set.addAnimation(slideOutDownAnimation);
        set.addAnimation(fadeOutAnimation);

        pViewToAnimate.clearAnimation();
        pViewToAnimate.startAnimation(set);
    }
}
