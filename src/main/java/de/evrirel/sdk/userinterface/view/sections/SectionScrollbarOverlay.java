/*
 * Draws a vertical index strip at the right edge of a ListView, showing the first letter of each
 * section and jumping the list to a section when it is touched or dragged. Sections come from the
 * list adapter when it implements IAudiSectionsIndexer. The owner must call onSizeChanged(width,
 * height) with the parent size before drawing or touch handling can work; that call builds the
 * strip rectangle, computes how many rows fit and rebuilds the letters. When the sections
 * outnumber the rows, grouping samples them evenly and shows a dot on every other row. Touches map
 * a y coordinate to a list position through the same row geometry onDraw uses, and onScroll from
 * the owner throttles selections during a drag.
 */
package de.evrirel.sdk.userinterface.view.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import de.evrirel.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SectionScrollbarOverlay extends View {
    /**
     * Background alpha, out of 255, while idle and while a finger is on the strip.
     */
    private static final int ALPHA_IDLE = 32;
    private static final int ALPHA_TOUCHED = 80;
    private static final int FONT_SIZE = 12;
    /**
     * Height of one letter row in pixels, equal to the text size; a 12 sp font at scaledDensity 3
     * gives 36 px rows.
     */
    private final float SECTION_DRAW_HEIGHT;
    private float mScreenDensity;
    private float mScaledScreenDensity;
    private int mTextColorResource;
    private int mBackgroundColorResource;

    private float mWidth;
    private float mCornerRadius;
    private int mParentViewWidth;
    private int mParentViewHeight;
    private Context mContext;
    private float mTextHeight;
    private float mTextPositionY;
    private float mTextPositionX;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private RectF mScrollBarRectangle;
    private String[] mSections;
    /**
     * Number of rows that fit the strip. It is 1 until onSizeChanged sets it, so sections set
     * before that count as grouped.
     */
    private int mMaxElements = 1;
    private IAudiSectionsIndexer mSectionIndexer;

    // Keeps track of the current scroller page
    private int mIndex = -1;
    private ListView mListView;

    private boolean mIsScrolling = false;
    /**
     * Set by extractIndexLetters: true when the sections outnumber mMaxElements, which switches
     * both drawing and touch mapping to sampled rows.
     */
    private boolean mGroupingEnabled = false;


    private int mMinSections;

    /** True, if scrollbar overlay is visible */
    private boolean mIsVisible;
    /** holds the current view state, that is weather the parent view already reacted to the onItemSelected event */
    private boolean mParentIsDoneScrolling;

    /** Holds the indices, that are currently visible on the scrollbar overlay */
    private List<String> mVisibleIndices;

    /** This Canvas is used to pre render the drawn parts */
    private Canvas mCanvas;

    public SectionScrollbarOverlay(final Context context, ListView listViewToAttach) {
        super(context);
        mVisibleIndices = new ArrayList<>();
        mCanvas = new Canvas();

        mContext = context;

        mScreenDensity = context.getResources().getDisplayMetrics().density;
        mScaledScreenDensity = mContext.getResources().getDisplayMetrics().scaledDensity;

        // sets default values
        mTextColorResource = R.color.audi_Text_Orange;
        mBackgroundColorResource = R.color.audi_Transparent_Orange;
        // 15 dp converted to pixels; setWidth later takes a raw pixel value.
        mWidth = 15 * mScreenDensity;
        mCornerRadius = 0 * mScreenDensity;
        mIsVisible = true;
        mMinSections = 2;
        mParentIsDoneScrolling = true;

        mListView = listViewToAttach;
        // Reads the sections from the adapter the list holds now. A later adapter change is picked
        // up only if setSectionIndexer is called again.
        setSectionIndexer(mListView.getAdapter());

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mContext.getResources().getColor(mBackgroundColorResource));
        mBackgroundPaint.setAlpha(ALPHA_IDLE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mScaledScreenDensity * FONT_SIZE);

        SECTION_DRAW_HEIGHT = mTextPaint.getTextSize() ;
        // Offset that centres the glyph box (descent - ascent) inside a row; drawText later adds
        // -ascent to move from the row top to the baseline.
        mTextPositionY = ( SECTION_DRAW_HEIGHT - (mTextPaint.descent() - mTextPaint.ascent()) )/2 ;

        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public int getTextColorResource() {
        return mTextColorResource;
    }

    public void setTextColorResource(int textColorResource) {
        mTextColorResource = textColorResource;
        // The Paint keeps its own color, so the new resource must be applied to it to recolor the
        // text.
        mTextPaint.setColor(mContext.getResources().getColor(mTextColorResource));
    }

    public int getBackgroundColorResource() {
        return mBackgroundColorResource;
    }

    public void setBackgroundColorResource(int backgroundColorResource) {
        mBackgroundColorResource = backgroundColorResource;
        mBackgroundPaint.setColor(mContext.getResources().getColor(mBackgroundColorResource));
        // setColor also replaces the alpha, so the idle alpha is applied again.
        mBackgroundPaint.setAlpha(ALPHA_IDLE);
    }

    public int getMinSections() {
        return mMinSections;
    }

    public void setMinSections(int minSections) {
        mMinSections = minSections;
    }

    /*
        Drawing Code
    */
    private void prerenderCanvas() {
        if (mWidth == 0 || mParentViewHeight == 0) {
            return; // does not make sense to draw
        }

        if (!mIsVisible) {
            return; // does not make sense to draw
        }

        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawScrollBar(mCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mIsVisible)
            return; // does not make sense to draw

        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawScrollBar(canvas);
    }

    private void drawScrollBar(final Canvas canvas) {

        // Draw the background
        canvas.drawRoundRect(mScrollBarRectangle, mCornerRadius, mCornerRadius, mBackgroundPaint);

        if (mSections != null && mSections.length > 0) {

            // Draw the letters with transparency
            mTextPositionX = mWidth / 2;



            if (mGroupingEnabled) {
                for (int i = 0; i < mMaxElements; i++) {
                    // Total height of the centred block of rows. Touch mapping also reads it, so
                    // touches use the value from the last draw.
                    mTextHeight = SECTION_DRAW_HEIGHT * mMaxElements;
                    int sectionIndex = getSectionIndex(i);

                    String index = mVisibleIndices.get(sectionIndex);
                    // Odd rows show a dot instead of a letter; because the row count is kept odd,
                    // the first and last rows always show letters.
                    if (i % 2 == 1) {
                        index = "\u25CF";
                    }

                    // Baseline of row i: top of the centred block plus i rows plus the centring
                    // offset and ascent. Example: a 600 px strip with 13 rows of 36 px gives a
                    // block 468 px tall starting at 300 - 234 = 66, so row 2 starts at 138 px.
                    canvas.drawText(index,
                            mScrollBarRectangle.left + mTextPositionX,
                            mScrollBarRectangle.top + mScrollBarRectangle.height() / 2
                                    - mTextHeight / 2
                                    + (SECTION_DRAW_HEIGHT * i)
                                    + mTextPositionY - mTextPaint.ascent(),
                            mTextPaint);
                }
            } else {
                    // Every section gets its own row here, since this branch runs only when all
                    // sections fit.
                    int sectionIndex = 0;
                    for (int i = sectionIndex; i < mVisibleIndices.size(); i++) {
                    mTextHeight = SECTION_DRAW_HEIGHT * mSections.length;

                    canvas.drawText(mVisibleIndices.get(i),
                            mScrollBarRectangle.left + mTextPositionX,
                            mScrollBarRectangle.top + mScrollBarRectangle.height() / 2
                                    - mTextHeight / 2
                                    + (SECTION_DRAW_HEIGHT * sectionIndex)
                                    + mTextPositionY - mTextPaint.ascent(),
                            mTextPaint);

                    sectionIndex++;
                }
            }
        }
    }

    private int getSectionIndex(int index) {
        // Spreads the rows evenly over the sections by scaling and truncating. With 13 rows and 26
        // sections, row i maps to section 2i, so row 12 maps to section 24.
        return (int) ((float) index / mMaxElements * mSections.length);
    }

    private void extractIndexLetters() {
        // Fewer than mMinSections (2 by default) hides the overlay, and onTouchEvent then ignores
        // every touch.
        if (mSections == null || mSections.length < mMinSections) {
            mIsVisible = false;
            return; // don't render, if we have too less sections to warrant an overlay
        }
        mIsVisible = true;

        //Only enable grouping, if there are too many categories
        if (mSections.length > mMaxElements) {
            mGroupingEnabled = true;
        } else {
            mGroupingEnabled = false;
        }

        mVisibleIndices.clear();

        // One entry per section in order, so index i of mVisibleIndices matches section i; an
        // empty title shows as a dash.
        for (int i = 0; i < mSections.length; i++) {
            String index = "-";
            if (mSections[i].length() > 0) {
                index = mSections[i].substring(0, 1);
            }

            mVisibleIndices.add(index);
        }
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the stored parent size instead of w and h, so the layout is recomputed only from
        // values given through onSizeChanged(width, height).
        onSizeChanged(mParentViewWidth, mParentViewHeight);
    }

    public void onSizeChanged(int width, int height) {



        mParentViewWidth = width;
        mParentViewHeight = height;
        calculateScrollbarDimensions();

        // This -2 so the scrollbar fits [<1,2,3,4,5,...>], looks weird if it is right next to the list


        mMaxElements = (int)(mParentViewHeight/SECTION_DRAW_HEIGHT) - 2;
        // keep the number of elements odd
        if( mMaxElements % 2 ==0){
            --mMaxElements;
        }


        // Run again because mMaxElements may have changed, which can switch grouping on or off.
        extractIndexLetters();

    }

    private void calculateScrollbarDimensions() {
        // Strip mWidth pixels wide against the right edge, spanning the full parent height.
        mScrollBarRectangle = new RectF(mParentViewWidth - mWidth,
                0,
                mParentViewWidth,
                mParentViewHeight);
    }

    public void setSectionIndexer(Adapter adapter) {
        mSections = null;
        mIsVisible = false;
        mVisibleIndices.clear();

        if (adapter == null) {
            return;
        }

        // Check if parent's adapter is a SectionIndexer, otherwise show nothing; we need our jumps to be determined
        if (adapter instanceof IAudiSectionsIndexer) {
            mIsVisible = true;
            mSectionIndexer = (IAudiSectionsIndexer) adapter;
            // The cast needs getSections to return an actual String[] array; any other array type
            // throws ClassCastException.
            mSections = (String[]) mSectionIndexer.getSections();
            extractIndexLetters();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view takes the parent size handed to onSizeChanged(width, height), so it is 0x0
        // until that call.
        setMeasuredDimension(mParentViewWidth, mParentViewHeight);
    }

    /*
        Triggers
    */
    private boolean coordinatesAreInScrollbarOverlay(float x, float y) {
        // Only the strip's left edge is tested on x, while y must fall within its full height.
        return ( x >= mParentViewWidth - mWidth
                && y >= mScrollBarRectangle.top
                && y <= (mScrollBarRectangle.top + mScrollBarRectangle.height()));
    }

    /**
     * Returns a list position from getPositionForSection, ready for setSelection. It returns 0
     * above the letters and -1 when there are no sections.
     */
    private int getSectionIndexFromScreenCoordinate(float y) {
        if (mSections == null || mSections.length == 0) {
            return -1;
        }

        if (!mGroupingEnabled) {
            if( y < (mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 - mTextHeight/2) ) {
                return 0;
            }else {
                if (y > (mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 + mTextHeight/2)) {
                    return mSectionIndexer.getPositionForSection(mSections.length-1);
                }
                // Example: in a 600 px strip with 5 sections of 36 px, the block is 180 px tall
                // and starts at 210, so y = 300 falls in row (300 - 210) / 36 = 2 and selects
                // section 2.
                return mSectionIndexer.getPositionForSection((int)( ( y - (mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 - mTextHeight/2) ) / SECTION_DRAW_HEIGHT) );
            }
        }

        if (y < mScrollBarRectangle.top) {
            return 0;
        }

        if (y > (mScrollBarRectangle.top + mScrollBarRectangle.height())) {
            return mSectionIndexer.getPositionForSection(mSections.length - 1);
        }

        // Grouped: the touched row of the centred block selects the section that onDraw shows in
        // that row; rows above or below the block select its first or last row.
        int row = (int)((y - (mScrollBarRectangle.top + mScrollBarRectangle.height() / 2 - mTextHeight/2)) / SECTION_DRAW_HEIGHT);
        return mSectionIndexer.getPositionForSection(getSectionIndex(Math.max(0, Math.min(row, mMaxElements - 1))));
    }

    /**
     * Called by the list owner after the list has scrolled, so the next ACTION_MOVE may move the
     * selection again.
     */
    public void  onScroll() {
        mParentIsDoneScrolling = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean eventReceived;

        if (!mIsVisible) {
            // Returning false lets the touch fall through to the views below.
            return false;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // determine if the drag started in the view
                if(coordinatesAreInScrollbarOverlay(ev.getX(), ev.getY())) {
                    mBackgroundPaint.setAlpha(ALPHA_TOUCHED);
                    invalidate();
                    // A press always jumps at once; only drag moves are throttled.
                    mIndex = getSectionIndexFromScreenCoordinate(ev.getY());
                    mListView.setSelection(mIndex);
                    eventReceived = true;
                    // Returning true for ACTION_DOWN makes this view receive the rest of the
                    // gesture, and mIsScrolling records that it began on the strip.
                    mIsScrolling = true;
                } else
                {
                    eventReceived = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // if the drag started in the view and we're still inside the view
                if (mIsScrolling) {
                    mBackgroundPaint.setAlpha(ALPHA_TOUCHED);
                    mIndex = getSectionIndexFromScreenCoordinate(ev.getY());

                    // Allows at most one setSelection per onScroll callback, so a fast drag does
                    // not issue selections faster than the list moves; indices computed in between
                    // are dropped.
                    if (mParentIsDoneScrolling) {
                        mListView.setSelection(mIndex);
                        mParentIsDoneScrolling = false;
                    }

                    eventReceived = true;
                } else {
                    eventReceived = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // if the drag started in the view but we're not anymore, or the parent took the
                // gesture
                if (mIsScrolling) {
                    mBackgroundPaint.setAlpha(ALPHA_IDLE);
                    // invalidate the view
                    mIsScrolling = false;
                    invalidate();
                    // Redraws the list too once the drag ends.
                    mListView.invalidate();
                    eventReceived = true;
                } else
                    eventReceived = false;
                break;
            default:
                eventReceived = false;
        }

        return eventReceived;
    }
}
