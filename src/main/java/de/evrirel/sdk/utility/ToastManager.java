/*
 * Shows short toasts from the application context, either centred or near the bottom of the
 * screen, replacing the previous toast each time. Each show call cancels the toast stored in
 * mLastToast before showing the new one. The int overloads resolve a string resource first. Every
 * overload ends in the synchronized show(String, ToastPosition), so the cancel-and-replace steps
 * of two threads do not interleave.
 */
package de.evrirel.sdk.utility;

import android.app.Application;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ToastManager
{
    private Application mApplicationContext;
    /**
     * Starts empty, so the first show has nothing to cancel.
     */
    private Box<Toast> mLastToast = new Box<>();

    private static final int TOAST_POSITION_BOTTOM_MARGIN_BOTTOM = 60;

    @Inject
    public ToastManager(Application pApplicationContext)
    {
        mApplicationContext = pApplicationContext;
    }

    public synchronized void show(String pMessage, ToastPosition pPosition)
    {
        Toast vToast = Toast.makeText(mApplicationContext, pMessage, Toast.LENGTH_SHORT);
        switch (pPosition)
        {
            case CENTER:
                vToast.setGravity(Gravity.CENTER, 0, 0);
                break;
            case BOTTOM:
                // The 60 dip margin is converted to pixels for the current display, for example
                // 120 px at a density of 2.0.
                vToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        TOAST_POSITION_BOTTOM_MARGIN_BOTTOM, mApplicationContext.getResources().getDisplayMetrics()));
                break;
            default:
                L.w("Toast position not handled");
                break;
        }


        if (mLastToast.isFull())
        {
            mLastToast.get().cancel();
        }
        mLastToast.set(vToast);
        vToast.show();
    }

    public void show(int pResourceId, ToastPosition pPosition)
    {
        show(mApplicationContext.getString(pResourceId), pPosition);
    }

    public void show(String pMessage)
    {
        show(pMessage, ToastPosition.CENTER);
    }

    public void show(int pResourceId)
    {
        show(mApplicationContext.getString(pResourceId), ToastPosition.CENTER);
    }

    public static enum ToastPosition
    {
        CENTER, BOTTOM
    }
}
