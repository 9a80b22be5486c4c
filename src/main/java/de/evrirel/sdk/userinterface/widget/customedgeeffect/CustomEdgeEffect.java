/*
 * Restyles the overscroll glow of Android scrolling views with drawables taken from the current
 * theme. The shared instance is created on first use. It is the reflection-based subclass on Ice
 * Cream Sandwich and later, and the no-op subclass on older releases or when the reflective setup
 * fails. The context-taking methods resolve two theme attributes to drawables and pass them to the
 * abstract per-view methods that the subclasses implement. The nested list and grid views apply
 * this in every constructor.
 */
package de.evrirel.sdk.userinterface.widget.customedgeeffect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

public abstract class CustomEdgeEffect
{
    private static CustomEdgeEffect instance = null;

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls return the
     * cached one without checking the platform again.
     */
    public static synchronized CustomEdgeEffect getInstance()
    {
        if (instance == null)
        {
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                {
                    instance = new CustomEdgeEffectIcs();
                }
                else
                {
                    instance = new CustomEdgeEffectNull();
                }
            }
            catch (NoSuchFieldException e1)
            {
                // The reflective subclass throws this when a private field it needs is absent on
                // the running platform, so the no-op version is used from then on.
                L.e(e1,
                        "Caught NoSuchFieldException while getting CustomEdgeEffect Instance. Use Fallback without CustomEdgeEffect.");

                instance = new CustomEdgeEffectNull();
            }
        }

        return instance;
    }

    /**
     * Precondition: the context's theme must define both overscroll attributes. One TypedValue is
     * reused, so each drawable is loaded right after its own attribute is resolved. The edge
     * drawable becomes the first drawable argument and the glow drawable the second.
     */
    public void modifyAbsListView(Context context, AbsListView absListView)
    {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(R.attr.overscrollEdgeDrawable, typedValue, true);
        Drawable edgeDrawable = absListView.getResources().getDrawable(typedValue.resourceId);
        theme.resolveAttribute(R.attr.overscrollGlowDrawable, typedValue, true);
        Drawable glowDrawable = absListView.getResources().getDrawable(typedValue.resourceId);

        modifyAbsListView(absListView, edgeDrawable, glowDrawable);
    }

    public void modifyScrollView(Context context, ScrollView scrollView)
    {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(R.attr.overscrollEdgeDrawable, typedValue, true);
        Drawable edgeDrawable = scrollView.getResources().getDrawable(typedValue.resourceId);
        theme.resolveAttribute(R.attr.overscrollGlowDrawable, typedValue, true);
        Drawable glowDrawable = scrollView.getResources().getDrawable(typedValue.resourceId);

        modifyScrollView(scrollView, edgeDrawable, glowDrawable);
    }

    /**
     * For a pager the pair is passed as left and right, but the order is still edge first and glow
     * second.
     */
    public void modifyViewPager(Context context, ViewPager viewPager)
    {
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();

        theme.resolveAttribute(R.attr.overscrollEdgeDrawable, typedValue, true);
        Drawable edgeDrawable = viewPager.getResources().getDrawable(typedValue.resourceId);
        theme.resolveAttribute(R.attr.overscrollGlowDrawable, typedValue, true);
        Drawable glowDrawable = viewPager.getResources().getDrawable(typedValue.resourceId);

        modifyViewPager(viewPager, edgeDrawable, glowDrawable);
    }

    public abstract void modifyScrollView(ScrollView scrollView, Drawable top, Drawable bottom);

    public abstract void modifyAbsListView(AbsListView absListView, Drawable top, Drawable bottom);

    public abstract void modifyViewPager(ViewPager viewPager, Drawable left, Drawable right);
    
    public abstract void modifyWebView(WebView webView, Drawable topDrawable, Drawable bottomDrawable);

    /**
     * Every constructor ends in init, so list views built from code or from layout XML get the
     * themed overscroll drawables.
     */
    public static class AudiListView extends ListView
    {
        public AudiListView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);

            init(context);
        }

        public AudiListView(Context context, AttributeSet attrs)
        {
            super(context, attrs);

            init(context);
        }

        public AudiListView(Context context)
        {
            super(context);

            init(context);
        }

        private void init(Context context)
        {
            CustomEdgeEffect.getInstance().modifyAbsListView(context, this);
        }
    }

    /**
     * Grid counterpart of the list view above; it goes through the list-view method because a
     * GridView is an AbsListView.
     */
    public static class AudiGridView extends GridView
    {
        public AudiGridView(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);

            init(context);
        }

        public AudiGridView(Context context, AttributeSet attrs)
        {
            super(context, attrs);

            init(context);
        }

        public AudiGridView(Context context)
        {
            super(context);

            init(context);
        }

        private void init(Context context)
        {
            CustomEdgeEffect.getInstance().modifyAbsListView(context, this);
        }
    }
}
