package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * This FrameLayout subclass changes its layout to be of square shape, based on the larger of its width and height.
 *
 *
 */
public class SquareFrameLayout extends FrameLayout {

    /**
     * A list of child views that will be measured using the width and height of the view.
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<View>(1);

    //----------------------------------------------------------------------------------------------------------------------------------------------------
    // Constructors.
    //----------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param pContext  The context to create the view in.
     */
    public SquareFrameLayout( Context pContext )
    {
        super( pContext );
    }

    /**
     * Constructor.
     *
     * @param pContext  The context to create the view in.
     * @param pAttrs    The attributes in XML.
     */
    public SquareFrameLayout( Context pContext, AttributeSet pAttrs )
    {
        super( pContext, pAttrs );
    }

    /**
     * Constructor.
     *
     * @param pContext      The context to create the view in.
     * @param pAttrs        The attributes in XML.
     * @param pDefStyle     The default style.
     */
    public SquareFrameLayout( Context pContext, AttributeSet pAttrs, int pDefStyle )
    {
        super(pContext, pAttrs, pDefStyle);
    }

    /**
     * {@inheritDoc}.<br/>
     * Changes its layout to be of square shape, based on the larger of its width and height.
     */
    @Override
    protected void onMeasure( int pWidthMeasureSpec, int pHeightMeasureSpec )
    {
        int nbChildren = getChildCount();

        // Match-parent children are kept for a second measure only if a spec is not EXACTLY. With
        // both exact, the first pass already saw the final size.
        final boolean isMeasureOfWWNecessary = MeasureSpec.getMode( pWidthMeasureSpec ) != MeasureSpec.EXACTLY
                || MeasureSpec.getMode( pHeightMeasureSpec ) != MeasureSpec.EXACTLY;

        // Cleared on every pass so children kept by an earlier measure are not measured again.
        mMatchParentChildren.clear();

        int maxWidth    = 0;
        int maxHeight   = 0;
        int childState  = 0;

        //  Get the maximum size of all the children.
        for ( int i = 0; i < nbChildren; ++i )
        {
            View child = getChildAt( i );

            // With getMeasureAllChildren, GONE children also count toward the size.
            if ( getMeasureAllChildren() || child.getVisibility() != GONE )
            {
                measureChildWithMargins( child, pWidthMeasureSpec, 0, pHeightMeasureSpec, 0 );
                FrameLayout.LayoutParams lp = (LayoutParams)child.getLayoutParams();

                maxWidth    = Math.max( maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin );
                maxHeight   = Math.max( maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin );
                // Collects MEASURED_STATE_TOO_SMALL bits. The height copy is shifted by
                // MEASURED_HEIGHT_STATE_SHIFT when the size is set.
                childState  = combineMeasuredStates( childState, child.getMeasuredState() );

                if ( isMeasureOfWWNecessary && ( lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT ) )
                {
                    mMatchParentChildren.add( child );
                }
            }
        }

        //  Take padding into account.
        maxWidth    += getPaddingLeftWithForeground() + getPaddingRightWithForeground();
        maxHeight   += getPaddingTopWithForeground() + getPaddingBottomWithForeground();

        //  Check against minimum height and width.
        maxHeight   = Math.max( maxHeight, getSuggestedMinimumHeight() );
        maxWidth    = Math.max( maxWidth, getSuggestedMinimumWidth() );

        //  Check against foreground's minimum height and width.
        Drawable drawable = getForeground();
        if ( drawable != null )
        {
            maxHeight   = Math.max( maxHeight, drawable.getMinimumHeight() );
            maxWidth    = Math.max( maxWidth, drawable.getMinimumWidth() );
        }

        //  Choose the maximum dimension.
        int maxDimension = Math.max( maxWidth, maxHeight );

        //  Change the width and height of the view to make it a square.
        setMeasuredDimension( resolveSizeAndState( maxDimension, pWidthMeasureSpec, childState ),
                              resolveSizeAndState( maxDimension, pHeightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT ) );

        //  Re-measure the match_parent children against the final size.
        int nbofMatchParentChildren = mMatchParentChildren.size();
        // The measured size used below need not be square, because resolveSizeAndState caps at
        // AT_MOST and takes EXACTLY as given. Example: children 100x60 under AT_MOST 80 x AT_MOST
        // 200 give 80x100.
        for ( int i = 0; i < nbofMatchParentChildren; i++ )
        {
            View child = mMatchParentChildren.get( i );
            final MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
            int childWidthMeasureSpec;
            int childHeightMeasureSpec;

            if ( lp.width == LayoutParams.MATCH_PARENT )
            {
                // Exact size is the resolved width minus margins. Example: width 100 with 5 px
                // margins on each side gives 90 EXACTLY.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec( getMeasuredWidth()
                                                                     - getPaddingLeftWithForeground()
                                                                     - getPaddingRightWithForeground()
                                                                     - lp.leftMargin - lp.rightMargin,
                        MeasureSpec.EXACTLY );
            }
            else
            {
                // A width that is not match_parent is measured against the original parent spec
                // again, as in the first pass.
                childWidthMeasureSpec = getChildMeasureSpec( pWidthMeasureSpec,
                                                             getPaddingLeftWithForeground() + getPaddingRightWithForeground() +
                                                             lp.leftMargin + lp.rightMargin,
                        lp.width );
            }

            if ( lp.height == LayoutParams.MATCH_PARENT )
            {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec( getMeasuredHeight()
                                                                      - getPaddingTopWithForeground()
                                                                      - getPaddingBottomWithForeground()
                                                                      - lp.topMargin - lp.bottomMargin,
                        MeasureSpec.EXACTLY );
            }
            else
            {
                childHeightMeasureSpec = getChildMeasureSpec(   pHeightMeasureSpec,
                                                                getPaddingTopWithForeground() + getPaddingBottomWithForeground() +
                                                                lp.topMargin + lp.bottomMargin,
                        lp.height );
            }

            child.measure( childWidthMeasureSpec, childHeightMeasureSpec );
        }
    }

    /**
     * All four padding helpers return 0, so the layout's own padding never enters its size or its
     * children's specs.
     */
    private int getPaddingRightWithForeground() {
        return 0;
    }

    private int getPaddingLeftWithForeground() {
        return 0;
    }

    private int getPaddingBottomWithForeground() {
        return 0;
    }

    private int getPaddingTopWithForeground() {
        return 0;
    }

}
