/*
 * A progress bar that keeps redrawing itself: each draw schedules another invalidation after
 * MILLISECONDS_UNTIL_NEXT_REDRAW, so drawing repeats about 1000 / 42, or roughly 24, times a
 * second for as long as the view keeps being drawn.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    /**
     * Delay in milliseconds before the next redraw is requested.
     */
    private static final int MILLISECONDS_UNTIL_NEXT_REDRAW = 42;

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothProgressBar(Context context) {
        super(context);
    }

    @Override
    protected synchronized void onDraw(Canvas pCanvas) {
        super.onDraw(pCanvas);

        // Scheduling from inside onDraw keeps the loop going; without it the bar would redraw only
        // when something else invalidates it.
        postInvalidateDelayed(MILLISECONDS_UNTIL_NEXT_REDRAW);
    }
}
