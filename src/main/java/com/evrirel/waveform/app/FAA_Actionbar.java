/*
 * Styles a platform ActionBar in one call: it turns on the home and title display and picks a
 * background logo by screen size class. It also sets the title text, gives the platform title view
 * a bold typeface when that view exists, and puts a right margin on an optional image view. The up
 * button is shown or hidden by the flag. Nothing happens when the action bar is null.
 */
package com.evrirel.waveform.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirel.waveform.app.application.WaveformApplication;

public class FAA_Actionbar {

    private static final String TAG = FAA_Actionbar.class.getSimpleName();

    public static void setupActionBar(Activity activity, ActionBar actionbar, String title, boolean enableParentAction, ImageView imageView) {
        if (actionbar != null) {
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayShowTitleEnabled(true);

            Drawable backgroundDrawable;

            // The mask keeps only the size bits of screenLayout; without it, the other bits packed
            // into the same int would stop the equality checks below from ever matching.
            int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

            // Large and xlarge screens get the wider logo; small, normal and undefined sizes all
            // get the other one.
            if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                backgroundDrawable = activity.getResources().getDrawable(R.drawable.audi_header_logo_vorsprung_767);
            } else {
                backgroundDrawable = activity.getResources().getDrawable(R.drawable.audi_header_logo_audi_480);
            }

            actionbar.setTitle(title);
            actionbar.setBackgroundDrawable(backgroundDrawable);

            //change action bar font (a Toolbar action bar has no such view):
            int titleId = activity.getResources().getIdentifier("action_bar_title", "id", "android");
            TextView txtView = activity.findViewById(titleId);
            if (txtView != null)
                txtView.setTypeface(WaveformApplication.extendedFontBold);

            //set image view margin (nor a home view):
            if (imageView != null) {
                // The cast holds only if the image view's parent is a FrameLayout; any other
                // parent makes it throw ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                // Layout margins are in pixels, so the shared static value (15 unless changed
                // elsewhere) is used as raw pixels, not scaled by density.
                layoutParams.rightMargin = Constants.ACTIONBAR_ICON_MARGIN;
                // The params are set again so the view picks up the new margin on its next layout
                // pass.
                imageView.setLayoutParams(layoutParams);
            }

            // The flag's sense is inverted: passing false shows the up button and passing true
            // hides it.
            if (!enableParentAction) {
                // Shows the app icon up button
                actionbar.setHomeButtonEnabled(true);
                actionbar.setDisplayHomeAsUpEnabled(true);
            } else {
                // Hides the app icon up button
                actionbar.setHomeButtonEnabled(false);
                actionbar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }
}
