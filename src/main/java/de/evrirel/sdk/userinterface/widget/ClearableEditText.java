/*
 * EditText with a clear icon held as its right compound drawable. A text watcher swaps the icon
 * between its invisible and default images as the text empties or fills. Each compound-drawable
 * setter re-reads that drawable's bounds into rBounds, which the hit test uses. Touches on the
 * icon go to a GestureDetector: a held press paints the pressed image, and a single tap clears the
 * text unless a listener consumes it. An optional listener can take the back key before the soft
 * keyboard does.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * An {@link EditText} that also features a clear button. Note that
 * xml-based declared class instances have to get the {@code de.evrirel.sdk.userinterface.widget.ClearableEditText} tag.
 * Tapping the clear button clears the field unless a custom OnClearClickListener consumes the event.
 * */
public class ClearableEditText extends EditText {

    /**
     * Set by DaggerHelper.inject in init and used only to reopen the keyboard after the default
     * clear.
     */
    @Inject
    protected InputMethodManager mInputMethodManager;

    public interface OnClearClickListener {
        /** @return boolean this method consumed clear text event */
        boolean onClearClick();
    }

    public interface OnBackPressedListener {
        /**
         * @return boolean this method consumed backPressed click event
         */
        boolean onBackPressed();
    }

    /**
     * In dp; converted to pixels for mClickClearPadding, which widens the icon's hit box on every
     * side.
     */
    private final static int CLICK_CLEAR_PADDING = 10;
    /**
     * In dp; the gap between the text and the icon.
     */
    private final static int COMPOUND_PADDING = 5;

    /** Listeners */
    private Box<OnClearClickListener> mOnClearClickListener = new Box<OnClearClickListener>();
    private Box<OnBackPressedListener> mOnBackPressedListener = new Box<OnBackPressedListener>();

    /** Assets */
    private int mCancelDrawableIdDefault = R.drawable.aal_basic_edit_text_icon_clear_default;
    /**
     * setCancelDrawable always installs one of these three images, so the invisible one stands in
     * while the field is empty or the button is hidden.
     */
    private int mCancelDrawableIdPressed = R.drawable.aal_basic_edit_text_icon_clear_pressed;
    private int mCancelDrawableIdInvisible = R.drawable.aal_basic_edit_text_icon_clear_invisible;

    /**
     * Bounds of the current right drawable, refreshed by prepareCompoundDrawable. When null, no
     * touch counts as inside the icon.
     */
    private Rect rBounds;
    private GestureDetector gestureDetector;
    /**
     * Example: 10 dp at density 2.0 gives 20 px.
     */
    private int mClickClearPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLICK_CLEAR_PADDING, this.getResources()
            .getDisplayMetrics());

    /** State variables */
    private boolean mIsTextEmpty = true;
    /**
     * True from a show-press inside the icon until the gesture ends or moves off the icon.
     */
    private boolean mIsClearButtonPressed = false;
    /**
     * When false, setCancelDrawable ignores its argument and installs the invisible image, and
     * onTouchEvent skips icon handling.
     */
    private boolean mIsClearButtonVisible = true;

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(final Context context) {
        super(context);
        this.init(context);
    }

    public void setClearButtonVisible(boolean isClearButtonVisible) {
        // The drawable is redrawn only when visibility actually changes; an empty field keeps the
        // invisible icon, as its text watcher does.
        boolean didChangeState = this.mIsClearButtonVisible != isClearButtonVisible;
        this.mIsClearButtonVisible = isClearButtonVisible;
        if (didChangeState) {
            this.setCancelDrawable(this.mIsTextEmpty ? this.mCancelDrawableIdInvisible : this.mCancelDrawableIdDefault);
        }
    }

    /**
     * Allows for definition of own on clear listener
     * 
     * Note: If the listener returns true, the default behavior of clearing the edit text field is skipped
     * 
     * @param onClearClickListener
     *            the custom on clear listener
     */
    public void setOnClearClickListener(OnClearClickListener onClearClickListener) {
        this.mOnClearClickListener.set(onClearClickListener);
    }

    /**
     * Allows for introduction of a custom back button backPressed listener.
     * 
     * So, if the user provided input in the edit text and decided to dismiss
     * the virtual keyboard he can act accordingly.
     *
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.mOnBackPressedListener.set(onBackPressedListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isConsumed = false;
        // The icon reacts only while text exists and the button is visible; otherwise every event
        // goes straight to EditText.
        if (!this.mIsTextEmpty && this.mIsClearButtonVisible) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInsideCancelDrawable(event)) {
                    // Only this DOWN is withheld from EditText. Later events of the same gesture
                    // still reach super.onTouchEvent.
                    isConsumed = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging off the icon after a show-press restores the default image and drops
                // the pressed state.
                if (this.mIsClearButtonPressed && !this.isInsideCancelDrawable(event)) {
                    this.setCancelDrawable(this.mCancelDrawableIdDefault);
                    this.mIsClearButtonPressed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Any end of gesture resets the image, whether or not it was pressed.
                this.setCancelDrawable(this.mCancelDrawableIdDefault);
                this.mIsClearButtonPressed = false;
                break;
            }
            // The detector sees every event while the icon is active, so it can recognise
            // show-press and single tap. Its return value is ignored here.
            this.gestureDetector.onTouchEvent(event);
        }
        // True only for a DOWN inside the icon.
        return isConsumed ? true : super.onTouchEvent(event);

    }

    private void init(Context context) {
        // Injection comes first, so mInputMethodManager is set before any tap can use it.
        DaggerHelper.inject(context, this);
        this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onShowPress(final MotionEvent e) {
                if (isInsideCancelDrawable(e)) {
                    mIsClearButtonPressed = true;
                    setCancelDrawable(mCancelDrawableIdPressed);
                }
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                if (isInsideCancelDrawable(e)) {
                    boolean clearDefaultOnlyIfSet = false;
                    // The default clear runs when no listener is set or the listener returns
                    // false.
                    if (!mOnClearClickListener.isEmpty() && mOnClearClickListener.get().onClearClick()) {
                        clearDefaultOnlyIfSet = true;
                    }
                    if (!clearDefaultOnlyIfSet) {
                        // default behavior
                        setText(null);
                        requestFocus();
                        mInputMethodManager.showSoftInput(ClearableEditText.this, 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // Right padding is zeroed so the icon sits at the view's edge. The hit test measures from
        // getWidth() minus this padding.
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), 0, this.getPaddingBottom());
        // The initial image matches the empty text.
        this.setCancelDrawable(this.mCancelDrawableIdInvisible);
        this.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COMPOUND_PADDING, this.getResources()
                .getDisplayMetrics()));

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for text set from code, keeping mIsTextEmpty in step with the content.
                mIsTextEmpty = s.length() == 0;
                if (mIsTextEmpty) {
                    setCancelDrawable(mCancelDrawableIdInvisible);
                } else {
                    setCancelDrawable(mCancelDrawableIdDefault);
                }
            }
        });
    }

    /**
     * The int override that this call reaches refreshes rBounds after the drawable changes.
     */
    private void setCancelDrawable(int drawableId) {
        if (this.mIsClearButtonVisible) {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.mCancelDrawableIdInvisible, 0);
        }
    }

    private void prepareCompoundDrawable() {
        // Index 2 is the right drawable, in left, top, right, bottom order.
        Drawable cancelDrawable = this.getCompoundDrawables()[2];
        if (cancelDrawable == null) {
            this.rBounds = null;
        } else {
            this.rBounds = cancelDrawable.getBounds();
        }
    }

    private boolean isInsideCancelDrawable(MotionEvent e) {
        if (this.rBounds != null) {
            final int x = (int) e.getX();
            final int y = (int) e.getY();
            // check if inside the extended bounding box of the clear icon
            int boxExtension = this.mClickClearPadding;
            // Example: width 400, icon width 48, right padding 0 and extension 20 give x from 332
            // to 420. Vertically, the box spans from top padding minus 20 to height minus bottom
            // padding plus 20.
            if (x >= (this.getWidth() - this.rBounds.width() - this.getPaddingRight() - boxExtension)
                    && x <= (this.getWidth() - this.getPaddingRight() + boxExtension)
                    && y >= (this.getPaddingTop() - boxExtension) && y <= (this.getHeight() - this.getPaddingBottom() + boxExtension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs before the soft keyboard handles the key. When the listener returns true, the
        // key goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mOnBackPressedListener.isFull()) {
                if (this.mOnBackPressedListener.get().onBackPressed()) {
                    return true;
                }
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void setCompoundDrawables(final Drawable leftDrawable, final Drawable topDrawable, final Drawable rightDrawable, final Drawable bottomDrawable) {
        super.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        // All three setter overrides refresh rBounds, so the hit box follows whatever drawable is
        // set, including ones set during EditText's own construction.
        this.prepareCompoundDrawable();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(final Drawable left, final Drawable top, final Drawable right, final Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.prepareCompoundDrawable();
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.prepareCompoundDrawable();
    }
}
