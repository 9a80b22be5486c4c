/*
 * Accepts every restyling request and changes nothing. Callers of the shared instance therefore
 * need no platform or failure checks when the reflective version is unavailable, as below Ice
 * Cream Sandwich or when a private field is missing.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

public class CustomEdgeEffectNull extends CustomEdgeEffect
{
    public void modifyAbsListView(AbsListView absListView, Drawable top, Drawable bottom)
    {
        // do nothing
    }

    public void modifyScrollView(ScrollView scrollView, Drawable top, Drawable bottom)
    {
        // do nothing
    }

    public void modifyViewPager(ViewPager viewPager, Drawable left, Drawable right)
    {
        // do nothing
    }

	@Override
	public void modifyWebView(WebView webView, Drawable topDrawable,
			Drawable bottomDrawable) {
		// do nothing
	}
}
