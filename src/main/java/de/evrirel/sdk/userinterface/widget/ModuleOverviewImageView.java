/*
 * ImageView that adds a custom reflected drawable state, so a state-list drawable can show a
 * different image after setReflected(true).
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.evrirel.sdk.ui.R;

public class ModuleOverviewImageView extends ImageView {
    
    /**
     * State set merged into the drawable state while the view is reflected.
     */
    private static final int[] STATE_REFLECTED = {
        R.attr.reflected
    };
    
    /**
     * False until setReflected is called.
     */
    private boolean mIsReflected = false;

    public ModuleOverviewImageView(Context context) {
        super(context);
    }

    public ModuleOverviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleOverviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setReflected(boolean isReflected) {
        // The drawable state is refreshed at once, so a selector on the reflected state shows.
        this.mIsReflected = isReflected;
        // Makes the framework call onCreateDrawableState again.
        refreshDrawableState();
    }
    
    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Slots are reserved ahead, because mergeDrawableStates writes into the array's free tail
        // and cannot grow it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (mIsReflected) {
            mergeDrawableStates(drawableState, STATE_REFLECTED);
        }
        return drawableState;
    }

    
}
