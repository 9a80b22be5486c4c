/*
 * Click listener that flips the given flip box on each click; PicFlipBox subclasses it to do extra
 * work before the flip.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.view.View;

class FlipClickListener implements View.OnClickListener {

    private final AbstractFlipBoxWidget mAbstractFlipBoxWidget;

    public FlipClickListener(final AbstractFlipBoxWidget abstractFlipBoxWidget) {
        mAbstractFlipBoxWidget = abstractFlipBoxWidget;
    }

    @Override
    public void onClick(final View v) {
        mAbstractFlipBoxWidget.flip();
    }
}
