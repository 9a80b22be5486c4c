/*
 * Keeps a pinned copy of the current section's header drawn over the top rows of an expandable
 * list. The header layout and the id of its title TextView come from either constructor. init
 * inflates the header and registers the list as its own scroll listener. setAdapter records the
 * adapter as the section indexer when it implements IAudiSectionsIndexer. On each layout and
 * scroll, configureHeaderView maps the first visible row to a group and asks getPinnedHeaderState
 * whether the header is hidden, fixed or being pushed up. It then fills in the title and alpha and
 * positions the header, and dispatchDraw paints it after the list rows.
 */
package de.evrirel.sdk.userinterface.view.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;

public class ExpandableSectionsListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Holds the inflated pinned header. It stays empty when no header layout resource was given,
     * and every header step then does nothing.
     */
    private Box<View> mHeaderView;
    /**
     * Set by configureHeaderView and read by dispatchDraw, so it decides for each frame whether
     * the header is painted.
     */
    private boolean mIsHeaderViewVisible;
    private Box<IAudiSectionsIndexer> mSectionIndexerAdapter;
    /**
     * Id that configurePinnedHeader looks up inside the header to show the section title. It stays
     * 0 when the XML attribute is absent.
     */
    private int mHeaderViewTextViewResourceId ;
    /**
     * Measured header size, cached in onMeasure and reused each time the header is laid out again.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public ExpandableSectionsListView(Context context, int layoutForPinnedHeader, int idOfTextViewForPinnedHeader) {
        super(context);
        mSectionIndexerAdapter = new Box<>();
        mHeaderView = new Box<>();
        mHeaderViewTextViewResourceId = idOfTextViewForPinnedHeader;
        init(context, layoutForPinnedHeader);
    }

    public ExpandableSectionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSectionIndexerAdapter = new Box<>();
        mHeaderView = new Box<>();
        int headerId = 0;
        // Reads the two custom attributes. headerId stays 0 when the layout attribute is missing,
        // and init then inflates no header.
        final TypedArray a = super.getContext().obtainStyledAttributes(attrs, R.styleable.SectionListView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                // layout of the pinned header
                case R.styleable.SectionListView_pinnedSectionHeaderLayoutResourceId:
                    headerId = a.getResourceId(attr, 0);
                    break;
                // text view inside the pinned header
                case R.styleable.SectionListView_pinnedSectionHeaderTextViewResourceId:
                    mHeaderViewTextViewResourceId = a.getResourceId(attr, 0);
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
        init(context, headerId);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        // The pinned header needs an IAudiSectionsIndexer adapter. Any other adapter clears the
        // indexer, and the header is then hidden.
        if (adapter instanceof IAudiSectionsIndexer) {
            this.mSectionIndexerAdapter.set((IAudiSectionsIndexer) adapter);
        } else {
            this.mSectionIndexerAdapter.clear();
            mIsHeaderViewVisible = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView.isFull()) {
            // The header is not a child of the list, so it is measured here by hand with the
            // list's own specs; otherwise its size would stay 0.
            measureChild(this.mHeaderView.get(), widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = this.mHeaderView.get().getMeasuredWidth();
            mHeaderViewHeight = this.mHeaderView.get().getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.mHeaderView.isFull()) {
            this.mHeaderView.get().layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Re-evaluates the header after every layout so it matches the rows now at the top,
            // even when no scroll event fired.
            configureHeaderView(getExpandableListPosition(getFirstVisiblePosition()));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the rows puts the header on top of them.
        super.dispatchDraw(canvas);
        if (mIsHeaderViewVisible) {
            drawChild(canvas, this.mHeaderView.get(), getDrawingTime());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts the flat index of the first visible row into a packed group/child position
        // before the header is updated.
        configureHeaderView(getExpandableListPosition(firstVisibleItem));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    protected void init(Context context, int layoutForPinnedHeader) {

        if (layoutForPinnedHeader != 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with this list as parent only for layout params and not attached (false),
            // because the list measures, lays out and draws it itself.
            this.mHeaderView.set(inflater.inflate(layoutForPinnedHeader, this, false));
        }

        setDrawingCacheEnabled(false);
        setChildrenDrawingCacheEnabled(false);
        setGroupIndicator(null);
        setFastScrollEnabled(true);
        // Needed so that onScroll, and with it configureHeaderView, runs while the user scrolls.
        setOnScrollListener(this);
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        setDivider(null);
        setSelector(R.drawable.aal_transparent_drawable);
        setBackgroundColor(Color.BLACK);
    }

    public void smoothScrollToTopFast(final int scrollTime) {
        // Integer.MIN_VALUE asks for an upward scroll longer than any list, so the animation heads
        // for the top for scrollTime ms. The delayed setSelection(0) then snaps to the first row
        // whether or not the animation got there.
        smoothScrollBy(Integer.MIN_VALUE, scrollTime);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(0);
            }
        }, scrollTime);
    }

    /**
     * @param flatViewPosition get this parameter by using getExpandableListPosition(getFirstVisiblePosition());
     */
    public void configureHeaderView(long flatViewPosition) {
        int curGroupViewPosition = getPackedPositionGroup(flatViewPosition);

        // Needs both an inflated header and an indexing adapter; otherwise the header's visibility
        // is left as it was.
        if (this.mHeaderView.isEmpty() || this.mSectionIndexerAdapter.isEmpty()) {
            return;// Required data was not found
        }

        switch (getPinnedHeaderState(flatViewPosition)) {
            case PINNED_HEADER_GONE: {
                mIsHeaderViewVisible = false;
                break;
            }
            case PINNED_HEADER_VISIBLE: {
                // Use the currently visible view
                configurePinnedHeader(this.mHeaderView.get(), curGroupViewPosition, 1.0f);

                // Re-lays out only when an earlier push-up left the header offset.
                if (this.mHeaderView.get().getTop() != 0) {
                    this.mHeaderView.get().layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }

                mIsHeaderViewVisible = true;
                break;
            }
            case PINNED_HEADER_PUSHED_UP: {
                View firstView = getChildAt(0);

                // With no child row on screen, the visibility flag is left unchanged.
                if (firstView != null) {
                    // Example: header 60 px tall, first row bottom at 45 px. Then y = -15 slides
                    // the header up by 15 px and alpha = 45/60 = 0.75, so it fades as it is pushed
                    // out. With the bottom at or below 60 px, it stays at 0 and fully opaque.
                    int bottom = firstView.getBottom();
                    int headerHeight = this.mHeaderView.get().getHeight();
                    int y;
                    float alpha;

                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        alpha = (float) (headerHeight + y) / headerHeight;
                    } else {
                        y = 0;
                        alpha = 1.0f;
                    }

                    configurePinnedHeader(this.mHeaderView.get(), curGroupViewPosition, alpha);

                    if (this.mHeaderView.get().getTop() != y) {
                        this.mHeaderView.get().layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }

                    mIsHeaderViewVisible = true;
                }
                break;
            }
        }

    }

    private PinnedHeaderState getPinnedHeaderState(long flatViewPosition) {
        int curGroupViewPosition = getPackedPositionGroup(flatViewPosition);

        // A negative group means the packed position holds no group, so the header is hidden.
        if (curGroupViewPosition < 0) {
            return PinnedHeaderState.PINNED_HEADER_GONE;
        }

        int curSectionIndex = this.mSectionIndexerAdapter.get().getSectionForPosition(curGroupViewPosition);
        int curFlatListPosition = getFlatListPosition(flatViewPosition);

        // Flat position of the first group of the next section. The header is pushed up only when
        // the first visible row sits directly above that group's row.
        int nextSectionFlatListPosition = getFlatListPosition(getPackedPositionForGroup(this.mSectionIndexerAdapter.get().getPositionForSection(curSectionIndex + 1)));

        if (nextSectionFlatListPosition == -1 || curFlatListPosition == -1) {
            // Either flat position being -1 ends in a RuntimeException that carries both values.
            throw new RuntimeException("A Position is -1! cur: " + curFlatListPosition + " next: " + nextSectionFlatListPosition);
        } else if (curFlatListPosition == (nextSectionFlatListPosition - 1)) {
            return PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
        }

        return PinnedHeaderState.PINNED_HEADER_VISIBLE;
    }

    private void configurePinnedHeader(View targetView, int positionInGroupAdapter, float alpha) {
        // The title is the entry of getSections() at the section index that getSectionForPosition
        // returns for this group.
        int section = this.mSectionIndexerAdapter.get().getSectionForPosition(positionInGroupAdapter);
        //alpha acts as transparency
        targetView.setAlpha(alpha);
        TextView textView = targetView.findViewById(mHeaderViewTextViewResourceId);
        String title = this.mSectionIndexerAdapter.get().getSections()[section].toString();
        textView.setText(title);
    }
}
