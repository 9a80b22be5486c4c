package de.evrirel.sdk.userinterface.view.sections.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import de.evrirel.sdk.userinterface.view.sections.IAudiSectionsIndexer;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.database.DbResultCursor;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.ExceptionUtil;

/**
 * The Class AbstractSectionsCursorTreeAdapter.
 */
public abstract class AbstractSectionsCursorTreeAdapter extends SimpleCursorTreeAdapter implements
	IAudiSectionsIndexer {

    // ====================================================

    // Fields
    // ====================================================

    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private int mSectionHeaderResourceId;

    private int mCellDividerResourceId;

    // ====================================================

    // Constructors
    // ====================================================

    /**
     * Instantiates a new sections cursor tree adapter.
     * 
     * @param context
     *            the context
     * @param groupCursor
     *            the group cursor
     * @param groupLayout
     *            the group layout
     * @param groupFrom
     *            the group from
     * @param groupTo
     *            the group to
     * @param childLayout
     *            the child layout
     * @param childFrom
     *            the child from
     * @param childTo
     *            the child to
     * @param sectionHeaderResourceId
     *            the section header resource id
     * @param cellDividerResourceId
     *            the cell divider resource id
     */
    public AbstractSectionsCursorTreeAdapter(final Context context, final Cursor groupCursor,
	    final int groupLayout, final String[] groupFrom, final int[] groupTo, final int childLayout,
	    final String[] childFrom, final int[] childTo, final int sectionHeaderResourceId,
	    final int cellDividerResourceId) {
	super(context, groupCursor, groupLayout, groupFrom, groupTo, childLayout, childFrom, childTo);

	// A null group cursor is accepted here.
	if (groupCursor != null && !(groupCursor instanceof DbResultCursor)) {
	    throw new IllegalArgumentException("The cursor must be a DbResultCursor!!!");
	}

	this.mCellDividerResourceId = cellDividerResourceId;
	this.mSectionHeaderResourceId = sectionHeaderResourceId;
    }

    // ====================================================

    // SimpleCursorTreeAdapter Super methods (to override)
    // ====================================================

    @Override
    public void setGroupCursor(final Cursor cursor) {
	// instanceof is false for null, so unlike the constructor this also rejects a null cursor.
	if (!(cursor instanceof DbResultCursor)) {
	    throw new IllegalArgumentException("The cursor must be a DbResultCursor!!!");
	}
	super.setGroupCursor(cursor);
    }

    /*
     * Binds the group view and sets its section header.
     */
    @Override
    protected void bindGroupView(final View view, final Context context, final Cursor cursor, final boolean isExpanded) {
	super.bindGroupView(view, context, cursor, isExpanded);
	// Section headers apply to group rows only. The cursor position is the group position.
	bindSectionHeader(view, cursor.getPosition());
    };

    // ====================================================

    // SectionsIndexer methods (to override)
    // ====================================================

    @Override
    public Object[] getSections() {
	final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
	if (sectionIndexer.isFull()) {
	    return sectionIndexer.get().getSections();
	}

	// With no indexer, an empty array is returned. bindSectionHeader treats that as a list without
	// sections.
	return AbstractSectionsCursorTreeAdapter.EMPTY_OBJECT_ARRAY;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
	final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
	if (sectionIndexer.isFull()) {
	    return sectionIndexer.get().getPositionForSection(sectionIndex);
	}

	// -1 means no position is known for the section.
	return -1;
    }

    /**
     * Returns the section index for a given position in the list as given by the section indexer. Positions beyond
     * the group count map to the last section.
     * 
     * @param position
     *            group position
     */
    @Override
    public int getSectionForPosition(int position) {
	final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
	// Unlike the two methods above, this one has no fallback for a missing indexer.
	ExceptionUtil.throwExceptionIfNullOrEmpty(sectionIndexer, "sectionIndexer");
	// guard against positions beyond the group count
	if (position >= getGroupCount()) {
	    // From here on position holds a section index, not a group position. Example: 10 groups, 4
	    // sections and position 12 give section 3. With no sections the result is -1.
	    position = sectionIndexer.get().getSections().length - 1;
	    L.w("position is out of bounds! Return last section");
	} else {
	    // A NullPointerException thrown by an AlphabetIndexer is mapped to section 0. Other
	    // indexers pass their exceptions through.
	    if (sectionIndexer.get() instanceof AlphabetIndexer) {
		try {
		    return sectionIndexer.get().getSectionForPosition(position);
		} catch (final NullPointerException npe) {
		    return 0;
		}
	    }
	    return sectionIndexer.get().getSectionForPosition(position);
	}
	return position;
    }

    // ====================================================

    // Implementations
    // ====================================================

    private void bindSectionHeader(final View view, final int position) {
	final TextView sectionHeaderView = view.findViewById(this.mSectionHeaderResourceId);
	final View cellDivider = view.findViewById(this.mCellDividerResourceId);

	// how to show section header or cell divider?
	if (getSections().length == 0) {
	    sectionHeaderView.setVisibility(View.GONE);

	    // Without sections, only the first group row hides its divider.
	    if (position < 1) {
		cellDivider.setVisibility(View.GONE);
	    } else {
		cellDivider.setVisibility(View.VISIBLE);
	    }
	} else {
	    final int currentSection = getSectionForPosition(position);
	    final int currentPositionForSection = getPositionForSection(currentSection);

	    // The header text is shown only on the first group of a section.
	    if (currentPositionForSection == position) {
		sectionHeaderView.setText(getSections()[currentSection].toString());
		sectionHeaderView.setVisibility(View.VISIBLE);
	    } else {
		sectionHeaderView.setVisibility(View.GONE);
	    }

	    // section header divider
	    final int nextSection = currentSection + 1;
	    // True when the group directly precedes the next section's first position. Example:
	    // sections start at 0 and 3, so group 2 hides its divider.
	    final boolean isFirstCell = getPositionForSection(nextSection) - 1 == position;
	    final boolean isLastSection = nextSection >= getSections().length;
	    // The last row is measured by group count, since children are not part of section
	    // positions.
	    final boolean isLastCell = position == getGroupCount() - 1;

	    if (isFirstCell && !isLastSection || isLastCell) {
		cellDivider.setVisibility(View.GONE);
	    } else {
		cellDivider.setVisibility(View.VISIBLE);
	    }
	}
    }

    // ====================================================

    // Abstract Methods (to override)
    // ====================================================

    protected abstract Box<? extends SectionIndexer> getSectionIndexer();

}
