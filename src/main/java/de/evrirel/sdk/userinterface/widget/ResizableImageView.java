/*
 * Sizes the view so its aspect ratio matches the drawable's intrinsic ratio, using only the size
 * parts of the incoming measure specs. With no drawable, or with an intrinsic dimension that is
 * not positive, it falls back to ImageView's own measuring.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ResizableImageView scales its size to its content.
 * The larger dimension fills the measured size. The other dimension keeps the content's ratio.
 */
public class ResizableImageView extends ImageView
{
    //---------------------------------------------------
    // Constructor
    //---------------------------------------------------

    public ResizableImageView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
    }

    public ResizableImageView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public ResizableImageView( Context context )
    {
        super( context );
    }

    //---------------------------------------------------
    // Measurement
    //---------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();

        if ( d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 )
        {
                // Width over height, for example 2.0 for a drawable that is 200 by 100.
                float iconRatio = (float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight();
                // The measure spec modes are ignored; only the sizes feed the calculation.
                int actualWidth = MeasureSpec.getSize( widthMeasureSpec );
                int actualHeight = MeasureSpec.getSize( heightMeasureSpec );

                // With ratio 2.0 and specs of 300 by 400: 400 * 2 = 800 exceeds 300, so the result
                // is 800 by 400, wider than the spec. With specs of 300 by 100: 200 does not
                // exceed 300, so the result is 300 by round(300 / 2) = 150.
                if ( actualHeight * iconRatio  > actualWidth )
                {
                    setMeasuredDimension( Math.round( actualHeight * iconRatio ), actualHeight );
                }
                else
                {
                    setMeasuredDimension( actualWidth, Math.round( actualWidth / iconRatio ) );
                }
        }
        else
        {
            super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        }
    }
}
