/*
 * A Button that switches among the four ButtonState looks, changing its colours, typeface and
 * whether it can be clicked. setState stores the state and applies it at once, and getState
 * returns the stored state. The constructors set the field to defaultMode but never apply it.
 * Until the first setState call, the button keeps the look given by its XML and theme, even though
 * getState already reports defaultMode.
 */
package com.evrirel.waveform.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.evrirel.waveform.app.structs.Enumerations;

public class FAA_Button extends Button {

    private static final String TAG = FAA_Button.class.getSimpleName();
    /**
     * This starting value is only stored; updateButtonState is not called for it.
     */
    private Enumerations.ButtonState mButtonState = Enumerations.ButtonState.defaultMode;
    private Typeface mNormalTypeFace;
    private Typeface mBoldTypeFace;
    private Context mContext = null;

    public FAA_Button(Context context) {
        this(context, null);
    }

    /**
     * The two-argument constructor supplies the platform button style as the default style, so an
     * inflated button keeps the usual button look.
     */
    public FAA_Button(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public FAA_Button(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.mContext = context;
        // Every constructor ends here, so both typefaces are always loaded from assets. The font
        // file names come from string resources.
        mNormalTypeFace = Typeface.createFromAsset(context.getAssets(), mContext.getString(R.string.audi_font_normal));
        mBoldTypeFace = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.audi_font_normal_bold));
    }

    public void setState(Enumerations.ButtonState state) {
        // The field must be set first, because updateButtonState reads it to choose the look.
        mButtonState = state;
        updateButtonState();
    }

    public Enumerations.ButtonState getState() {
        return mButtonState;
    }

    /**
     * Resources.getColor(int) is deprecated, and this suppression covers every colour lookup in
     * the switch.
     */
    @SuppressWarnings("deprecation")
    private void updateButtonState() {
        // Passing a null state makes this enum switch throw NullPointerException, and any enum
        // value without a case leaves the current look unchanged.
        switch (mButtonState) {
            case defaultMode:
                this.setBackgroundColor(getResources().getColor(R.color.white));
                this.setTextColor(getResources().getColor(R.color.audi_black));
                this.setTypeface(mNormalTypeFace);
                this.setEnabled(true);
                break;
            case activeMode:
                this.setBackgroundColor(getResources().getColor(R.color.audi_white));
                this.setTextColor(getResources().getColor(R.color.audi_red));
                this.setTypeface(mBoldTypeFace);
                this.setEnabled(true);
                break;
            // Both inActionMode and disabledMode make the button unclickable: inActionMode shows
            // bold text on red, while disabledMode shows normal text on white.
            case inActionMode:
                this.setBackgroundColor(getResources().getColor(R.color.audi_red));
                this.setTextColor(getResources().getColor(R.color.audi_grey));
                this.setTypeface(mBoldTypeFace);
                this.setEnabled(false);
                break;
            case disabledMode:
                this.setBackgroundColor(getResources().getColor(R.color.audi_white));
                this.setTextColor(getResources().getColor(R.color.audi_grey));
                this.setTypeface(mNormalTypeFace);
                this.setEnabled(false);
                break;
        }
    }
}
