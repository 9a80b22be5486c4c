/*
 * An image button whose LevelListDrawable level works as a cyclic state: each click moves to the
 * next level modulo the level count, or jumps to an index set beforehand, and reports the new
 * level to an optional listener. The level count comes from a styled attribute or from
 * setNumberOfLevels or setLevels. The drawable is taken from the image at construction or replaced
 * through setLevels. setCurrentLevel is where the stored index and the drawable level are updated
 * together, and both are written to a Bundle on save and read back on restore.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.util.ExceptionUtil;

/**
 * A MultiLevelToggleButton is a modified {@link android.widget.ImageButton}, which makes use
 * of a LevelListDrawable.<br/>
 * It uses the levels as states, and changes its state / level automatically when it is clicked.
 *
 */
public class MultiLevelToggleButton extends ImageButton {

    private static final String INSTANCE_STATE_KEY_CURRENT_DRAWABLE = "INSTANCE_STATE_KEY_CURRENT_DRAWABLE";

    private static final String INSTANCE_STATE_KEY_CURRENT_INDEX = "INSTANCE_STATE_KEY_CURRENT_INDEX";

    private static final String INSTANCE_STATE_KEY_FOR_SUPER_STATE = "INSTANCE_STATE_KEY_FOR_SUPER_STATE";

    /**
     * Stored index; a click always reduces it modulo mNumberOfLevels, but setCurrentLevel accepts
     * any non-negative value as given.
     */
    private int mCurrentLevelIndex = 0;

    /**
     * Used as the modulus on every click, so it must be positive before the first click; it falls
     * back to -1 when the styled attribute is absent.
     */
    private int mNumberOfLevels;

    private LevelListDrawable mBackgroundDrawable;

    private Box<OnToggleStateChangeListener> mOnToggleStateChangedListener = new Box<OnToggleStateChangeListener>();

    /**
     * One-shot override: when non-null, the next click jumps to this index instead of
     * incrementing, and the override is then cleared.
     */
    private Integer mNextLevelIndex = null;

    public MultiLevelToggleButton(Context pContext) {
        super(pContext);
        init(null);
    }

    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    public MultiLevelToggleButton(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    private void init(AttributeSet pAttrs) {
        if (pAttrs != null) {
            // Only index 0 of the styled array is read, and the array is recycled right after.
            TypedArray arr = getContext().obtainStyledAttributes(pAttrs, R.styleable.MultiLevelToggleButton);
            mNumberOfLevels = arr.getInt(0, -1);
            arr.recycle();
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example with 3 levels: from index 2 a plain click gives 3 % 3 = 0; with
                // setNextLevelIndex(5) pending, the click gives 5 % 3 = 2 and clears the override.
                if (mNextLevelIndex != null) {
                    mCurrentLevelIndex = mNextLevelIndex;
                    mNextLevelIndex = null;
                } else {
                    mCurrentLevelIndex++;
                }

                // Passing true notifies the listener on every click, including a click that lands
                // on the level already shown.
                setCurrentLevel(mCurrentLevelIndex % mNumberOfLevels, true);
            }
        });

        // The image must already be a LevelListDrawable here; every later level change goes
        // through this reference, which is why setLevels replaces it together with the image.
        ExceptionUtil.throwExceptionIfNotInstanceOf(getDrawable(), LevelListDrawable.class, "getDrawable()");
        mBackgroundDrawable = (LevelListDrawable) getDrawable();
    }

    /**
     *
     * @param pToggleStateIndex
     * @param pNotifyCallback
     *            calls {@linkplain OnToggleStateChangeListener#onToggleStateChanged(int)} if set and this parameter is true. If
     *            set to false nothing happens.
     */
    public void setCurrentLevel(int pToggleStateIndex, boolean pNotifyCallback) {
        // Only negative indices are rejected; the value is not reduced by the level count here, so
        // callers pass an in-range level.
        ExceptionUtil.throwExceptionIfNegative(pToggleStateIndex, "pToggleStateIndex");

        mCurrentLevelIndex = pToggleStateIndex;
        mBackgroundDrawable.setLevel(pToggleStateIndex);

        // The listener is called only when notification was asked for and the holder reports that
        // a listener is set.
        if (pNotifyCallback && mOnToggleStateChangedListener.isFull()) {
            mOnToggleStateChangedListener.get().onToggleStateChanged(mCurrentLevelIndex);
        }
    }

    public int getCurrentLevel() {
        return mCurrentLevelIndex;
    }

    public void setOnToggleStateChangedListener(OnToggleStateChangeListener pListener) {
        mOnToggleStateChangedListener.set(pListener);
    }

    public void setLevels(int pLevelListResId, int pLevelCount) {
        // The resource must resolve to a LevelListDrawable, or the cast throws.
        setLevels((LevelListDrawable) getResources().getDrawable(pLevelListResId), pLevelCount);
    }

    public void setLevels(LevelListDrawable pLevelListDrawable, int pLevelCount) {
        ExceptionUtil.throwExceptionIfZeroOrLess(pLevelCount, "pLevelCount should be larger 0");

        // The shown image and the cached drawable are swapped together, so clicks change the level
        // of the drawable that is actually displayed.
        setImageDrawable(pLevelListDrawable);
        mBackgroundDrawable = pLevelListDrawable;
        mNumberOfLevels = pLevelCount;
    }

    /**
     * Sets the number of levels. This must be larger than 0.
     *
     * @param pNumberOfLevels
     *            Anything larger 0.
     */
    public void setNumberOfLevels(int pNumberOfLevels) {
        ExceptionUtil.throwExceptionIfZeroOrLess(pNumberOfLevels, "pNumberOfLevels");
        mNumberOfLevels = pNumberOfLevels;
    }

    public void setNextLevelIndex(int pLevelIndex) {
        mNextLevelIndex = pLevelIndex;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested under its own key so that onRestoreInstanceState can hand it
        // back unchanged.
        bundle.putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(INSTANCE_STATE_KEY_CURRENT_INDEX, mCurrentLevelIndex);
        bundle.putInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, mBackgroundDrawable.getLevel());

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE));
            mCurrentLevelIndex = bundle.getInt(INSTANCE_STATE_KEY_CURRENT_INDEX, 0);
            // Missing keys restore as level 0 for both the index and the drawable; the listener is
            // not notified because setCurrentLevel is bypassed.
            mBackgroundDrawable.setLevel(bundle.getInt(INSTANCE_STATE_KEY_CURRENT_DRAWABLE, 0));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Receives the new level after a click or after a setCurrentLevel call with notification
     * turned on.
     */
    public static interface OnToggleStateChangeListener {
        void onToggleStateChanged(int pToggleState);
    }
}
