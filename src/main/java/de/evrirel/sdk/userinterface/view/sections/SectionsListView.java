package de.evrirel.sdk.userinterface.view.sections;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.Box;

/**
 * <h1>SectionsListView</h1>
 * <p>
 * {@link ListView} with a pinned section header at the top of the list and an optional section scrollbar overlay.
 * Sections are taken from an adapter implementing {@link IAudiSectionsIndexer}.
 * </p>
 * <p>
 * The header layout and the id of its text view can be given with the styleable attributes of
 * {@code SectionListView} or with the constructor {@link #SectionsListView(Context, int, int)}.
 * </p>
 */
public class SectionsListView extends ListView implements AbsListView.OnScrollListener {

    // ===========================================================

    // Fields
    // ===========================================================

    private int mHeaderViewWidth;

    private int mHeaderViewHeight;

    private Box<View> mHeaderView = new Box<View>();

    private boolean mIsHeaderViewVisible;

    private boolean mIsSectionScrollbarEnabled = false;

    private boolean mIsSectionScrollbarVisible = false;

    private Box<IAudiSectionsIndexer> mSectionIndexerAdapter = new Box<IAudiSectionsIndexer>();

    private SectionScrollbarOverlay mSectionScrollbarOverlay;

    private int mSectionScrollbarHeight;

    private int mSectionScrollbarWidth;

    private int mHeaderViewTextViewResourceId;

    // ===========================================================

    // Constructors
    // ===========================================================

    public SectionsListView(final Context context, final int headerViewLayoutResId,
	    final int headerViewTextViewResourceId) {
	// The header text view id is stored before init() so that the header layout and its id are set
	// together before the header is first configured.
	super(context);

	this.mHeaderViewTextViewResourceId = headerViewTextViewResourceId;

	init(context, headerViewLayoutResId);
    }

    public SectionsListView(final Context context, final AttributeSet attrs) {
	super(context, attrs);

	int headerViewLayoutId = 0;

	final TypedArray arrayOfAttributes = super.getContext().obtainStyledAttributes(attrs,
		R.styleable.SectionListView);

	final int length = arrayOfAttributes.getIndexCount();

	for (int i = 0; i < length; i++) {

	    final int index = arrayOfAttributes.getIndex(i);

	    switch (index) {
	    case R.styleable.SectionListView_pinnedSectionHeaderLayoutResourceId: // header layout
		headerViewLayoutId = arrayOfAttributes.getResourceId(index, 0);
		break;
	    case R.styleable.SectionListView_pinnedSectionHeaderTextViewResourceId: // header text view id
		mHeaderViewTextViewResourceId = arrayOfAttributes.getResourceId(index, 0);
		break;
	    }
	}
	// The TypedArray is recycled only after both ids have been read; it must not be used after
	// this call.
	arrayOfAttributes.recycle();

	init(context, headerViewLayoutId);
    }

    // ===========================================================

    // ListView Super methods (to override)
    // ===========================================================

    @Override
    public void setAdapter(final ListAdapter adapter) {
	// Only adapters implementing IAudiSectionsIndexer enable the pinned header and the section
	// scrollbar. Any other adapter clears the indexer, and configureHeaderView then hides the
	// header.
	if (adapter instanceof IAudiSectionsIndexer) {
	    this.mSectionIndexerAdapter.set((IAudiSectionsIndexer) adapter);

	    // The overlay only receives the indexer if the scrollbar is already enabled.
	    // setSectionScrollbarEnabled(true) therefore has to be called before setAdapter.
	    if (this.mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
		this.mSectionScrollbarOverlay.setSectionIndexer(adapter);
	    }
	    this.mIsSectionScrollbarVisible = true;
	} else {
	    this.mSectionIndexerAdapter.clear();
	    this.mIsSectionScrollbarVisible = false;

	    if (this.mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
		this.mSectionScrollbarOverlay.setSectionIndexer(null);
	    }
	}
	this.invalidate();

	super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
	// let the section scrollbar handle the touch event...
	if (this.mIsSectionScrollbarVisible && mSectionScrollbarOverlay != null) {
	    // The overlay sees each event first. Events it consumes never reach the list scrolling.
	    if (this.mSectionScrollbarOverlay.onTouchEvent(ev)) {
		return true;
	    }
	}

	return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	// The header is inflated without being attached, so it is not a real child. It has to be
	// measured, laid out and drawn by hand. Its size is needed later by onLayout and
	// configureHeaderView.
	if (this.mHeaderView.isFull()) {
	    measureChild(this.mHeaderView.get(), widthMeasureSpec, heightMeasureSpec);
	    this.mHeaderViewWidth = this.mHeaderView.get().getMeasuredWidth();
	    this.mHeaderViewHeight = this.mHeaderView.get().getMeasuredHeight();
	}

	if (this.mIsSectionScrollbarVisible && this.mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
	    final LayoutParams lParams = new LayoutParams(getWidth(), getHeight());
	    this.mSectionScrollbarOverlay.setLayoutParams(lParams);

	    this.measureChild(this.mSectionScrollbarOverlay, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
	    this.measureChild(this.mSectionScrollbarOverlay, widthMeasureSpec, heightMeasureSpec);
	    this.mSectionScrollbarHeight = this.mSectionScrollbarOverlay.getMeasuredHeight();
	    this.mSectionScrollbarWidth = this.mSectionScrollbarOverlay.getMeasuredWidth();
	}

    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
	if (this.mSectionScrollbarOverlay != null) {
	    this.mSectionScrollbarOverlay.onSizeChanged(w, h);
	    super.onSizeChanged(w, h, oldw, oldh);
	}
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
	super.onLayout(changed, l, t, r, b);

	if (getCount() > 0) {
	    if (this.mHeaderView.isFull()) {
		// Laying out and configuring only when the list has items keeps the section lookup away
		// from an empty list.
		this.mHeaderView.get().layout(0, 0, this.mHeaderViewWidth, this.mHeaderViewHeight);
		configureHeaderView(getFirstVisiblePosition());
	    }
	}
	if (this.mIsSectionScrollbarVisible && this.mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
	    this.mSectionScrollbarOverlay.layout(0, 0, getWidth(), getHeight());
	}
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
	super.dispatchDraw(canvas);
	// Drawing after super.dispatchDraw puts the header and the overlay on top of the list rows.
	if (this.mIsHeaderViewVisible) {
	    drawChild(canvas, this.mHeaderView.get(), getDrawingTime());
	}
	if (this.mIsSectionScrollbarVisible && this.mSectionScrollbarOverlay != null && mIsSectionScrollbarEnabled) {
	    drawChild(canvas, this.mSectionScrollbarOverlay, getDrawingTime());
	}
    }

    // ===========================================================

    // Implementations
    // ===========================================================

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
	    final int totalItemCount) {
	// An empty list has no section, so its header is hidden.
	if (totalItemCount > 0) {
	    configureHeaderView(firstVisibleItem);
	} else {
	    this.mIsHeaderViewVisible = false;
	}
	// The overlay is created in init(), so it exists whenever scroll callbacks arrive.
	this.mSectionScrollbarOverlay.onScroll();
    }

    // ===========================================================

    // Methods
    // ===========================================================

    /**
     * Initializes the header view, the section scrollbar overlay and the list appearance.<br />
     * 
     * @param context
     *            The context, where this view belongs to.
     * @param headerViewLayoutId
     *            The layout id of the inflated header view.
     */
    protected void init(final Context context, final int headerViewLayoutId) {
	// inflate header layout and set
	if (headerViewLayoutId != 0) {
	    final LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Passing this as parent with attachToRoot false gives the header layout params without
	    // adding it to the list.
	    this.mHeaderView.set(inflater.inflate(headerViewLayoutId, this, false));
	}

	// INIT the section scrollbar overlay
	this.mSectionScrollbarOverlay = new SectionScrollbarOverlay(getContext(), this);

	// getWidth() and getHeight() are still 0 during construction. onMeasure replaces these params
	// with the real size.
	LayoutParams lParams = new LayoutParams(getWidth(), getHeight());
	this.mSectionScrollbarOverlay.setLayoutParams(lParams);

	this.setDrawingCacheEnabled(true);
	this.setChildrenDrawingCacheEnabled(true);
	this.setFastScrollEnabled(true);

	// set this object as scroll listener
	this.setOnScrollListener(this);
	this.setVerticalFadingEdgeEnabled(false);
	this.setFadingEdgeLength(0);

	// remove divider
	this.setDivider(null);

	// remove selector
	this.setSelector(R.drawable.aal_transparent_drawable);

	// set black background
	this.setBackgroundColor(0xFF000000);
    }

    public void setSectionScrollbarEnabled(final boolean isEnabled) {
	this.mIsSectionScrollbarEnabled = isEnabled;

	// Disabling the section scrollbar again leaves the built-in scrollbar settings as they are.
	if (this.mIsSectionScrollbarEnabled) {
	    // deactivate build-in scrollbar
	    setFastScrollEnabled(false);
	    setSmoothScrollbarEnabled(true);
	    setHorizontalScrollBarEnabled(false);
	    setVerticalScrollBarEnabled(false);
	}
    }

    public void setSectionScrollbarColors(final int backgroundColorResId, final int textColorResId) {
	this.mSectionScrollbarOverlay.setBackgroundColorResource(backgroundColorResId);
	this.mSectionScrollbarOverlay.setTextColorResource(textColorResId);
    }

    private boolean isSectionScrollbarEnabled() {
	return this.mIsSectionScrollbarEnabled;
    }

    /**
     * Smoothly scroll to top of list.
     * 
     * @param duration
     *            duration in millis to take to scroll
     */
    public void smoothScrollToTopFast(final int duration) {
	// Integer.MIN_VALUE asks for the largest possible upward scroll within the duration. The
	// delayed setSelection(0) then lands exactly on the first row.
	smoothScrollBy(Integer.MIN_VALUE, duration);
	postDelayed(new Runnable() {
	    @Override
	    public void run() {
		setSelection(0);
	    }
	}, duration);
    }

    // ===========================================================

    // Header view methods
    // ===========================================================

    /**
     * This method controls how the PinnedHeader behaves in relation to the view on top of it. It will do different
     * things depending on the position of the view.
     * 
     * @param firstVisibleItem
     *            The position of the first visible item of the list
     */
    public void configureHeaderView(final int firstVisibleItem) {
	// Positions are shifted to adapter positions, so a list header view at the top gives a
	// negative pos.
	int pos = firstVisibleItem - getHeaderViewsCount(); // subtract header views

	if (this.mHeaderView.isEmpty() || this.mSectionIndexerAdapter.isEmpty()) {
	    // No need to draw header :)
	    this.mIsHeaderViewVisible = false;
	    return;
	}

	// Example: sections start at 0 and 5. Position 4 is the last row of section 0, so the state is
	// PUSHED_UP. Positions 0 to 3 give VISIBLE.
	PinnedHeaderState state = getPinnedHeaderState(pos);

	switch (state) {
	case PINNED_HEADER_GONE: {
	    this.mIsHeaderViewVisible = false;
	    break;
	}

	case PINNED_HEADER_VISIBLE: {
	    configurePinnedHeader(this.mHeaderView.get(), pos, 1.0f);
	    // Relayout only when the header was moved, so a scroll within a section does no layout
	    // work.
	    if (this.mHeaderView.get().getTop() != 0) {
		this.mHeaderView.get().layout(0, 0, this.mHeaderViewWidth, this.mHeaderViewHeight);
	    }
	    this.mIsHeaderViewVisible = true;
	    break;
	}

	case PINNED_HEADER_PUSHED_UP: {
	    View firstView = getChildAt(0);

	    if (null != firstView) {
		float alpha = 1.0f;
		int bottom = firstView.getBottom();
		int headerHeight = this.mHeaderView.get().getHeight();
		int y;
		if (bottom < headerHeight) {
		    // Example: headerHeight 40 and first row bottom 30 give y = -10 and alpha = 30 / 40 =
		    // 0.75. The header's bottom edge then follows the first row's bottom edge.
		    y = (bottom - headerHeight);
		    alpha = ((float) (headerHeight + y)) / headerHeight;
		} else {
		    y = 0;
		}
		configurePinnedHeader(this.mHeaderView.get(), pos, alpha);

		if (this.mHeaderView.get().getTop() != y) {
		    this.mHeaderView.get().layout(0, y, this.mHeaderViewWidth, this.mHeaderViewHeight + y);
		}
		this.mIsHeaderViewVisible = true;
	    }
	    break;
	}
	default:
	    break;
	}
    }

    /**
     * Returns the state the header should be in when the specified view is on top. This is called with each scroll
     * event so should be made efficient.
     * 
     * @param position
     *            the position (already subtracted any header views).
     */
    private PinnedHeaderState getPinnedHeaderState(final int position) {
	// Negative positions belong to list header views, which have no section.
	if (position < 0) {
	    return PinnedHeaderState.PINNED_HEADER_GONE;
	}

	int section = this.mSectionIndexerAdapter.get().getSectionForPosition(position);

	int nextSectionPos = this.mSectionIndexerAdapter.get().getPositionForSection(section + 1);

	// the last position of the current section pushes the header up
	if (nextSectionPos != -1 && position == nextSectionPos - 1) {
	    return PinnedHeaderState.PINNED_HEADER_PUSHED_UP;
	}

	return PinnedHeaderState.PINNED_HEADER_VISIBLE;
    }

    /**
     * Configures the header view. This is essentially a text view to be filled in with the section text.
     * 
     * @param header
     *            The layout that contains the TextView for this header
     * @param position
     *            The position of the first visible list item.
     * @param alpha
     *            The alpha value used when fading this header view. Number between 0 and 1.
     */
    private void configurePinnedHeader(final View header, final int position, final float alpha) {
	header.setAlpha(alpha);

	// The header layout must contain a TextView with mHeaderViewTextViewResourceId. The section
	// index returned for the position must be a valid index into getSections().
	TextView textView = header.findViewById(this.mHeaderViewTextViewResourceId);

	textView.setText(this.mSectionIndexerAdapter.get().getSections()[this.mSectionIndexerAdapter
		.get().getSectionForPosition(position)].toString());
    }

}
