/*
 * A FrameLayout that moves its children along curved paths between a centre point and positions
 * around it, and draws an optional bitmap at the centre that grows and fades in step. A
 * COLLAPSED/EXPANDED state plus mIsAnimating gate every transition: expand starts only from
 * collapsed, collapse and fade only from expanded, and none starts while animating. An expand or
 * collapse requested before the first layout, while mCenterPoint is still null, is stored and
 * replayed in onLayout. Each transition builds one quadratic path per child and plays position,
 * alpha and scale animators for each child, plus one animator on animationFraction, together; the
 * new state is stored when the set ends.
 */
package de.evrirel.sdk.userinterface.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@SuppressWarnings("unused")
public class FanView extends FrameLayout {

    private static final boolean DEBUG = false;
    /**
     * Radius in pixels used until setRadius or setCircleDrawable replaces it.
     */
    private static final int DEFAULT_RADIUS = 150;
    private static final int EXPAND_ANIMATION_DURATION = 250;
    private static final int COLLAPSE_ANIMATION_DURATION = 250;
    private static final int FADE_ANIMATION_DURATION = 250;
    /**
     * True from the start to the end of an AnimatorSet; it blocks new transitions and all touch
     * input.
     */
    private boolean mIsAnimating;
    /**
     * Deferred requests set before the first layout; at most one of the two flags is true.
     */
    private boolean mShouldExpand;
    private boolean mShouldCollapse;
    private AnimationFinishedListener mDeferredExpandListener;
    private float mRadius;

    /**
     * Added to the vertical centre in onLayout; a negative value moves the centre up.
     */
    private int mCenterOffsetY = -15;
    private Bitmap mCircleBitmap;
    private PointF mCenterPoint;
    private State mCurrentState;
    private Paint mPaint;

    /**
     * Runs from 0 to 1 and scales both the size and the alpha of the centre bitmap.
     */
    private float mAnimationFraction;
    /**
     * Reused on every draw so dispatchDraw does not allocate.
     */
    private RectF mDestinationRect;

    public FanView(Context context) {
        super(context);
        init();
    }

    public FanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre is recomputed on each layout, so paths built afterwards follow size changes;
        // getWidth() / 2 is integer division, e.g. a width of 301 gives 150.
        mCenterPoint = new PointF(getWidth() / 2, getHeight() / 2 + mCenterOffsetY);
        // The deferred request is replayed now that mCenterPoint exists, and its flag is then
        // cleared so it runs once.
        if (mShouldExpand) {
            expand(mDeferredExpandListener);
            mShouldExpand = false;
        } else if (mShouldCollapse) {
            collapse();
            mShouldCollapse = false;
        }
    }

    // Custom drawing
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (DEBUG) {
            drawDebugPaths(canvas);
        }

        // Draw the circle
        if (mCircleBitmap != null) {
            // Example: a 200 px wide bitmap at fraction 0.5 is drawn 100 px wide, centred on
            // mCenterPoint, with alpha (int)(0.5 * 255) = 127.
            float width = mCircleBitmap.getWidth() * mAnimationFraction;
            float height = mCircleBitmap.getHeight() * mAnimationFraction;
            mDestinationRect.left = mCenterPoint.x - width / 2;
            mDestinationRect.top = mCenterPoint.y - height / 2;
            mDestinationRect.right = mDestinationRect.left + width;
            mDestinationRect.bottom = mDestinationRect.top + height;
            mPaint.setAlpha((int)(mAnimationFraction * 255));
            canvas.drawBitmap(mCircleBitmap, null, mDestinationRect, mPaint);
        }

        // Children are drawn only when expanded or while moving, so a collapsed, idle view shows
        // just the bitmap.
        if (isExpanded() || mIsAnimating) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false outside the expanded idle state means neither this view nor its children
        // consume the event.
        if (isExpanded() && !mIsAnimating) {
            return super.dispatchTouchEvent(ev);
        }

        return false;
    }

    /**
     * Runs only when DEBUG is true; it outlines the child circle at mRadius, the outer circle at
     * twice that, and every path with its end points.
     */
    private void drawDebugPaths(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        // Children circle
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius, mPaint);
        // Bezier path circle
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius * 2, mPaint);
        for(Path path : calculateExpandPaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }
        for(Path path : calculateCollapsePaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }
        for(Path path : calculateFadePaths()) {
            canvas.drawPath(path, mPaint);
            drawDebugPoints(canvas, path);
        }
    }

    /**
     * Marks the start and end of the path with small dots.
     */
    private void drawDebugPoints(Canvas canvas, Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float[] pos = new float[2];
        pathMeasure.getPosTan(0, pos, null);
        canvas.drawCircle(pos[0], pos[1], 5, mPaint);
        pathMeasure.getPosTan(pathMeasure.getLength(), pos, null);
        canvas.drawCircle(pos[0], pos[1], 5, mPaint);
    }

    /**
     * For n children the control direction theta is an odd multiple of π/n, halfway between the
     * directions of neighbouring buttons; e.g. with n = 4 and i = 0, theta = π/4, the control
     * point is the midpoint between the centre and the point at mRadius on that diagonal, and the
     * path ends at button 0 on the right.
     */
    private Path[] calculateExpandPaths() {
        int length = Math.max(0, getChildCount());
        final Path[] paths = new Path[length];

        for(int i = 0; i < length; ++i) {
            final double theta = (Math.PI / length) * (2 * i + 1);
            // Sine is negated because screen y grows downward, so increasing angles turn
            // counterclockwise on screen.
            final PointF unitCircle = new PointF((float) Math.cos(theta), (float) -Math.sin(theta));
            final PointF outerPoint = pointOnCircle(unitCircle, mCenterPoint, mRadius);
            final PointF midPoint = midPoint(mCenterPoint, outerPoint);
            final PointF endPoint = centerForButtonAtIndex(i, length);

            Path path = new Path();
            path.moveTo(mCenterPoint.x, mCenterPoint.y);
            path.quadTo(midPoint.x, midPoint.y, endPoint.x, endPoint.y);
            paths[i] = path;
        }

        return paths;
    }

    private Path[] calculateCollapsePaths() {
        int length = getChildCount();
        final Path[] paths = new Path[length];

        for(int i = 0; i < length; ++i) {
            // Using i - 1 moves the control direction back one step, e.g. -π/4 for n = 4 and i =
            // 0, so the return curve bends on the other side of the outward one.
            final double theta = (Math.PI / length) * (2 * (i - 1) + 1);
            final PointF unitCircle = new PointF((float) Math.cos(theta), (float) -Math.sin(theta));
            final PointF outerPoint = pointOnCircle(unitCircle, mCenterPoint, mRadius);
            final PointF midPoint = midPoint(mCenterPoint, outerPoint);
            final PointF startPoint = centerForButtonAtIndex(i, length);

            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            path.quadTo(midPoint.x, midPoint.y, mCenterPoint.x, mCenterPoint.y);
            paths[i] = path;
        }

        return paths;
    }

    private Path[] calculateFadePaths() {
        int length = getChildCount();
        final Path[] paths = new Path[length];

        for(int i = 0; i < length; ++i) {
            // The end point lies at twice mRadius along the rounded direction of the previous
            // button; e.g. n = 4, i = 0 gives mod(-1, 4) = 3, angle 3π/2, unit point (0, 1),
            // doubled to (0, 2), i.e. 2 * mRadius below the centre.
            final PointF unitCircle = pointOnUnitCircle(mod(i - 1, length), length);
            unitCircle.x *= 2;
            unitCircle.y *= 2;

            final PointF endPointFromCenter = pointOnCircle(unitCircle, mCenterPoint, mRadius);

            // Unrounded direction halfway between neighbouring buttons
            final int doubleLength = 2 * length;
            // The control direction uses half steps of 2π/(2n) and is not rounded; e.g. n = 4, i =
            // 0 gives mod(-1, 8) = 7, angle 7π/4, direction about (0.707, 0.707), down and to the
            // right.
            final double controlTheta = (2 * Math.PI / doubleLength) * mod(2 * i - 1, doubleLength);
            final float controlDx = (float) Math.cos(controlTheta);
            final float controlDy = (float) -Math.sin(controlTheta);

            final PointF controlPoint = new PointF(
                    controlDx * mRadius * 2 + mCenterPoint.x,
                    controlDy * mRadius * 2 + mCenterPoint.y
            );
            final PointF startPoint = centerForButtonAtIndex(i, length);

            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            path.quadTo(controlPoint.x, controlPoint.y, endPointFromCenter.x, endPointFromCenter.y);
            paths[i] = path;
        }

        return paths;
    }

    private void init() {
        mRadius = DEFAULT_RADIUS;
        mCurrentState = State.COLLAPSED;
        mDestinationRect = new RectF();
        mPaint = new Paint();
        mPaint.setStrokeWidth(3);
        mPaint.setAntiAlias(true);
    }

    private PointF pointOnCircle(PointF normalizedPoint, PointF center, float radius) {
        return new PointF(normalizedPoint.x * radius + center.x, normalizedPoint.y * radius + center.y);
    }

    /**
     * Each component is rounded to -1, 0 or 1, so for n = 4 the indices map to (1,0), (0,-1),
     * (-1,0), (0,1); for n = 8 a diagonal becomes (1,-1), which lies mRadius * √2 from the centre.
     */
    private PointF pointOnUnitCircle(int index, int max) {
        final double theta = (2 * Math.PI / max) * index;
        final float dx = (float) Math.cos(theta);
        final float dy = (float) -Math.sin(theta);
        return new PointF(Math.round(dx), Math.round(dy));
    }

    private PointF midPoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    private PointF centerForButtonAtIndex(int index, int max) {
        final PointF pointOnUnitCircle = pointOnUnitCircle(index, max);
        return pointOnCircle(pointOnUnitCircle, mCenterPoint, mRadius);
    }

    /**
     * Callers pass x no smaller than -1 and y greater than zero, so the result lies in [0, y),
     * e.g. mod(-1, 4) = 3.
     */
    private int mod(int x, int y) {
        if (x < 0) {
            return x % y + y;
        }
        return x % y;
    }

    /**
     * Called by the animationFraction ObjectAnimator through this setter's name; invalidate makes
     * dispatchDraw repaint the bitmap.
     */
    public void setAnimationFraction(float animationFraction) {
        mAnimationFraction = animationFraction;
        invalidate();
    }

    /**
     * Without a layout the request is only flagged, and onLayout later runs it with
     * mDeferredExpandListener.
     */
    public void expand() {
        if (mCenterPoint != null) {
            expand(null);
        } else {
            mShouldExpand = true;
            mShouldCollapse = false;
        }
    }

    /**
     * Ignored unless collapsed and not animating, so calls made during an animation are dropped.
     * Until the first layout the request and its listener are stored for onLayout.
     */
    public void expand(final AnimationFinishedListener animationEndListener) {
        if (mCenterPoint == null) {
            mDeferredExpandListener = animationEndListener;
            mShouldExpand = true;
            mShouldCollapse = false;
        } else if (isCollapsed() && !mIsAnimating) {
            Path[] expandPaths = calculateExpandPaths();
            animateChildrenAlongPaths(expandPaths, EXPAND_ANIMATION_DURATION, 0, 1, State.EXPANDED, animationEndListener);
        }
    }

    /**
     * Unlike collapse, children move outward to twice the radius while fading, but the end state
     * is still COLLAPSED.
     */
    public void fade() {
        fade(null);
    }

    /**
     * There is no deferral here; before the first layout the state is COLLAPSED, so the call does
     * nothing.
     */
    public void fade(final AnimationFinishedListener animationEndListener) {
        if (isExpanded() && !mIsAnimating) {
            Path[] fadePaths = calculateFadePaths();
            animateChildrenAlongPaths(fadePaths, FADE_ANIMATION_DURATION, 1, 0, State.COLLAPSED, animationEndListener);
        }
    }

    public void collapse() {
        if (mCenterPoint != null) {
            collapse(null);
        } else {
            mShouldCollapse = true;
            mShouldExpand = false;
        }
    }

    /**
     * The call is ignored unless the view is expanded and idle, and the listener is then never
     * called.
     */
    public void collapse(final AnimationFinishedListener animationEndListener) {
        if (isExpanded() && !mIsAnimating) {
            Path[] collapsePaths = calculateCollapsePaths();
            animateChildrenAlongPaths(collapsePaths, COLLAPSE_ANIMATION_DURATION, 1, 0, State.COLLAPSED, animationEndListener);
        }
    }

    /**
     * The no-listener variants are used, so a toggle during an animation is dropped or, before
     * layout, deferred.
     */
    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * paths must hold one entry per current child. The array holds three animators per child plus
     * one, e.g. 13 for four children: indices 3i to 3i + 2 are position, alpha and scale, and the
     * last slot drives animationFraction.
     */
    private void animateChildrenAlongPaths(Path[] paths, int duration, float start, float end, final State newState, final AnimationFinishedListener animationEndListener) {
        int childCount = getChildCount();
        Animator[] animators = new Animator[3 * childCount + 1];
        for(int i = 0; i < childCount; ++i) {
            final View child = getChildAt(i);
            final MovableView movableView = new MovableView(child);
            final Path path = paths[i];
            // PointFEvaluator ignores the start and end values passed to it and reads each
            // position from the path.
            ObjectAnimator positionAnimator = ObjectAnimator.ofObject(movableView, "position", new PointFEvaluator(path), new PointF());
            positionAnimator.setDuration(duration);
            animators[3 * i] = positionAnimator;

            // Alpha and scale use the same start and end as the fraction: 0 to 1 on expand, 1 to 0
            // on collapse and fade.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(child, "alpha", new float[]{start, end});
            alphaAnimator.setDuration(duration);
            animators[3 * i + 1] = alphaAnimator;

            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(movableView, "scale", new float[]{start, end});
            scaleAnimator.setDuration(duration);
            animators[3 * i + 2] = scaleAnimator;
        }

        ObjectAnimator fanViewAnimator = ObjectAnimator.ofFloat(this, "animationFraction", new float[]{start, end});
        fanViewAnimator.setDuration(duration);
        animators[animators.length - 1] = fanViewAnimator;

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                invalidate();
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimating = false;
                // The new state is stored only here, so during the animation isExpanded and
                // isCollapsed still report the old state.
                mCurrentState = newState;
                invalidate();
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * The radius becomes half the bitmap width by integer division, e.g. 301 px gives 150, and
     * replaces any value from setRadius. Paths read mRadius when a transition starts.
     */
    public void setCircleDrawable(int drawableId) {
        mCircleBitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        mRadius = mCircleBitmap.getWidth() / 2;
    }

    /**
     * This takes effect at the next onLayout, where mCenterPoint is computed.
     */
    public void setCenterPointOffset(int offset) {
        mCenterOffsetY = offset;
    }

    /**
     * Maps an animation fraction to the point at that share of the path's length, e.g. 0.5 on a
     * 300 px path gives the point 150 px from the start. The pos buffer is reused, but each call
     * returns a new PointF.
     */
    private static class PointFEvaluator implements TypeEvaluator<PointF> {

        private PathMeasure measure;
        private float[] pos;

        public PointFEvaluator(Path path) {
            measure = new PathMeasure(path, false);
            pos = new float[2];
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            float length = measure.getLength();
            float currentPosition = fraction * length;

            measure.getPosTan(currentPosition, pos, null);

            return new PointF(pos[0], pos[1]);
        }
    }

    /**
     * Gives ObjectAnimator "position" and "scale" properties on a child. setPosition treats the
     * point as the child's centre and turns it into a translation by subtracting half the child's
     * size; this lands on the point only when the child is laid out at this view's top-left
     * corner.
     */
    public static class MovableView {
        private View view;
        private PointF position;

        public MovableView(View view) {
            this.view = view;
        }

        public void setPosition(PointF position) {
            float x = position.x - view.getWidth() / 2;
            float y = position.y - view.getHeight() / 2;

            view.setTranslationX(x);
            view.setTranslationY(y);
            this.position = position;
        }

        public void setScale(float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        public PointF getPosition() {
            return position;
        }
    }

    private enum State {
        COLLAPSED,
        EXPANDED
    }

    public interface AnimationFinishedListener {
        void onAnimationEnd(Animator animation);
    }

    public boolean isAnimating() {
        return mIsAnimating;
    }

    public boolean isCollapsed() {
        return mCurrentState == State.COLLAPSED;
    }

    public boolean isExpanded() {
        return mCurrentState == State.EXPANDED;
    }
}
