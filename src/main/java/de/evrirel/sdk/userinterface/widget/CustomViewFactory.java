/*
 * LayoutInflater.Factory that takes over inflation of four view types when their XML declares
 * textStyle exactly bold. It builds the view with the same attributes and applies FontManager's
 * bold typeface. Returning null for everything else lets the inflater create the view as usual.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import de.evrirel.sdk.userinterface.util.FontManager;
import de.evrirel.sdk.utility.logger.L;

/**
 * Factory for intercepting String-based view creation and creating own inflations of bold Views. Solves the problem of nicer bold fonts for normal Views.
 * 
 */
public class CustomViewFactory implements LayoutInflater.Factory {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Reads textStyle in the android namespace, with -1 when it is absent. The flags combine,
        // so bold|italic gives 3 and is not matched.
        final int attributeIntValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", -1);
        // Only views declared with a bold text style are intercepted
        if (attributeIntValue == Typeface.BOLD) {
            L.v("Trying to inflate a view with bold font: " + name);

            // Names must match exactly: short names for framework widgets, and the fully qualified
            // name for ClearableEditText.
            if (name.equals("TextView")) {
                // Create TextView with Custom Font
                L.v("Intercepted TextView");
                TextView tv = new TextView(context, attrs);
                tv.setTypeface(FontManager.getAudiBoldFont());
                return tv;
            } else if (name.equals("EditText")) {
                L.v("Intercepted EditText");
                EditText et = new EditText(context, attrs);
                et.setTypeface(FontManager.getAudiBoldFont());
                return et;
            } else if (name.equals("AutoCompleteTextView")) {
                AutoCompleteTextView et = new AutoCompleteTextView(context, attrs);
                et.setTypeface(FontManager.getAudiBoldFont());
                return et;
            } else if (name.equals("de.evrirel.sdk.userinterface.widget.ClearableEditText")) {
                L.v("Intercepted ClearableEditText");
                // Goes through the two-argument constructor, so injection and clear-icon setup
                // still run.
                ClearableEditText cet = new ClearableEditText(context, attrs);
                cet.setTypeface(FontManager.getAudiBoldFont());
                return cet;
            } else {
                // Unmatched bold views fall through to null and get the default typeface.
                L.w("Unhandled view type: " + name + " - Bold text will not be displayed with the correct Font.");
            }
        }
        return null;
    }

}
