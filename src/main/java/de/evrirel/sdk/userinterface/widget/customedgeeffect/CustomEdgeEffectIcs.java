/*
 * Replaces the drawables inside the platform's EdgeEffect objects of list, scroll and pager views
 * by writing private fields through reflection. The constructor looks up each needed field by name
 * once and makes it accessible, so a missing field fails construction rather than individual
 * calls. Each view method reads the view's two EdgeEffect objects, unwrapping the pager's compat
 * wrappers first, and hands each one to a common setter. Access errors are logged and swallowed,
 * which leaves the view with its default look.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

import androidx.core.widget.EdgeEffectCompat;
import androidx.viewpager.widget.ViewPager;

import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.Field;

public class CustomEdgeEffectIcs extends CustomEdgeEffect
{
    /**
     * Fields of EdgeEffect that hold its edge and glow drawables; the remaining Field members
     * locate the EdgeEffect objects inside each view type.
     */
    private Field edgeEffectEdge;
    private Field edgeEffectGlow;
    
    private Field edgeEffectCompatEdgeEffect;

    private Field absListViewEdgeEffectTop;
    private Field absListViewEdgeEffectBottom;

    private Field scrollViewEdgeEffectTop;
    private Field scrollViewEdgeEffectBottom;

    private Field viewPagerEdgeEffectLeft;
    private Field viewPagerEdgeEffectRight;

    /**
     * Any absent field name throws NoSuchFieldException out of this constructor, and getInstance
     * catches it to fall back to the no-op implementation.
     */
    public CustomEdgeEffectIcs() throws NoSuchFieldException
    {
        edgeEffectEdge = EdgeEffect.class.getDeclaredField("mEdge");
        edgeEffectEdge.setAccessible(true);

        edgeEffectGlow = EdgeEffect.class.getDeclaredField("mGlow");
        edgeEffectGlow.setAccessible(true);
        
        edgeEffectCompatEdgeEffect = EdgeEffectCompat.class.getDeclaredField("mEdgeEffect");
        edgeEffectCompatEdgeEffect.setAccessible(true);

        absListViewEdgeEffectTop = AbsListView.class.getDeclaredField("mEdgeGlowTop");
        absListViewEdgeEffectTop.setAccessible(true);
        absListViewEdgeEffectBottom = AbsListView.class.getDeclaredField("mEdgeGlowBottom");
        absListViewEdgeEffectBottom.setAccessible(true);

        scrollViewEdgeEffectTop = ScrollView.class.getDeclaredField("mEdgeGlowTop");
        scrollViewEdgeEffectTop.setAccessible(true);
        scrollViewEdgeEffectBottom = ScrollView.class.getDeclaredField("mEdgeGlowBottom");
        scrollViewEdgeEffectBottom.setAccessible(true);

        viewPagerEdgeEffectLeft = ViewPager.class.getDeclaredField("mLeftEdge");
        viewPagerEdgeEffectLeft.setAccessible(true);
        viewPagerEdgeEffectRight = ViewPager.class.getDeclaredField("mRightEdge");
        viewPagerEdgeEffectRight.setAccessible(true);
    }

    public void modifyAbsListView(AbsListView absListView, Drawable top, Drawable bottom)
    {
        try
        {
            EdgeEffect edgeEffectAbsListViewTop = (EdgeEffect) absListViewEdgeEffectTop.get(absListView);
            EdgeEffect edgeEffectAbsListViewBottom = (EdgeEffect) absListViewEdgeEffectBottom.get(absListView);

            // Both ends receive the same pair, edge drawable first and glow drawable second, as
            // the base class passes them. The parameter names top and bottom do not refer to the
            // top and bottom ends.
            modifyEdgeEffect(edgeEffectAbsListViewTop, top, bottom);
            modifyEdgeEffect(edgeEffectAbsListViewBottom, top, bottom);
        }
        catch (IllegalArgumentException e)
        {
            L.e(e, "IllegalArgumentException");

        }
        catch (IllegalAccessException e)
        {
            L.e(e, "IllegalAccessException");
        }
    }

    public void modifyScrollView(ScrollView scrollView, Drawable top, Drawable bottom)
    {
        try
        {
            EdgeEffect edgeEffectScrollViewTop = (EdgeEffect) scrollViewEdgeEffectTop.get(scrollView);
            EdgeEffect edgeEffectScrollViewBottom = (EdgeEffect) scrollViewEdgeEffectBottom.get(scrollView);

            modifyEdgeEffect(edgeEffectScrollViewTop, top, bottom);
            modifyEdgeEffect(edgeEffectScrollViewBottom, top, bottom);
        }
        catch (IllegalArgumentException e)
        {
            L.e(e, "IllegalArgumentException");

        }
        catch (IllegalAccessException e)
        {
            L.e(e, "IllegalAccessException");
        }
    }

    public void modifyViewPager(ViewPager viewPager, Drawable left, Drawable right)
    {
        try
        {
            // The pager stores EdgeEffectCompat wrappers, so each platform EdgeEffect is read from
            // the wrapper's own private field before the drawables are set.
            EdgeEffectCompat edgeEffectCompatLeft = (EdgeEffectCompat) viewPagerEdgeEffectLeft.get(viewPager);
            EdgeEffectCompat edgeEffectCompatRight = (EdgeEffectCompat) viewPagerEdgeEffectRight.get(viewPager);
            
            EdgeEffect edgeEffectViewPagerLeft = (EdgeEffect) edgeEffectCompatEdgeEffect.get(edgeEffectCompatLeft);
            EdgeEffect edgeEffectViewPagerRight = (EdgeEffect) edgeEffectCompatEdgeEffect.get(edgeEffectCompatRight);

            modifyEdgeEffect(edgeEffectViewPagerLeft, left, right);
            modifyEdgeEffect(edgeEffectViewPagerRight, left, right);
        }
        catch (IllegalArgumentException e)
        {
            L.e(e, "IllegalArgumentException");

        }
        catch (IllegalAccessException e)
        {
            L.e(e, "IllegalAccessException");
        }
    }

    /**
     * Writes the first drawable into the edge field and the second into the glow field. A null
     * EdgeEffect is logged and skipped, so the other end of the same view is still modified.
     */
    public void modifyEdgeEffect(EdgeEffect edgeEffect, Drawable top, Drawable bottom) throws IllegalArgumentException,
            IllegalAccessException
    {
        if (edgeEffect != null)
        {
            edgeEffectEdge.set(edgeEffect, top);
            edgeEffectGlow.set(edgeEffect, bottom);
        }
        else
        {
            L.e("The edge effect is null. Coudn't set custom edge effect.");
        }
    }

	/**
	 * Web views keep their default overscroll drawables here, since no field lookup exists for
	 * them.
	 */
	@Override
	public void modifyWebView(WebView webView, Drawable topDrawable,
			Drawable bottomDrawable) {
		// do nothing
	}
}
