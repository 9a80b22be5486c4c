/*
 * Decorates rows with section headers and dividers, taking all section data from a SectionIndexer
 * that each subclass hands over through getSectionIndexer. getSections and getPositionForSection
 * fall back to an empty array and -1 when the box is empty, while getSectionForPosition checks the
 * box before delegating. Subclasses call bindSectionHeader while binding a row; it combines the
 * three queries with getCount to set the header text and the visibility of the header and divider.
 */
package de.evrirel.sdk.userinterface.view.sections.adapter;

import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.evrirel.sdk.userinterface.view.sections.IAudiSectionsIndexer;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.util.ExceptionUtil;

/**
 * <h1>AbstractSectionsAdapter</h1>
 * <p>
 * Adapter which delegates its sections to a {@link SectionIndexer} and shows section headers and cell dividers.
 * </p>
 *
 */
public abstract class AbstractSectionsAdapter extends BaseAdapter implements IAudiSectionsIndexer {

	//====================================================

	// Fields
	//====================================================

	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	
	/**
	 * Ids looked up in each bound row view; both must exist in every row layout, because
	 * findViewById returns null otherwise and the visibility calls would throw.
	 */
	private int mSectionHeaderResourceId;
	private int mCellDividerResourceId;
	
	//====================================================

	// Constructors
	//====================================================
	
	public AbstractSectionsAdapter(final int sectionHeaderResourceId, final int cellDividerResourceId) {
		this.mCellDividerResourceId = cellDividerResourceId;
		this.mSectionHeaderResourceId = sectionHeaderResourceId;
	}
	
	//====================================================
	
	// SectionsIndexer methods (to override)
	//====================================================
	
	@Override
	public Object[] getSections() {
		final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
		if(sectionIndexer.isFull()) {
			return sectionIndexer.get().getSections();
		}
		
		// A zero-length result sends bindSectionHeader into its no-sections branch.
		return AbstractSectionsAdapter.EMPTY_OBJECT_ARRAY;
	}

	@Override
	public int getPositionForSection(final int sectionIndex) {
		final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
		if(sectionIndexer.isFull()) {
			return sectionIndexer.get().getPositionForSection(sectionIndex);
		}
		
		// -1 means no start position exists; SectionsListView.getPinnedHeaderState tests for it
		// before comparing positions.
		return -1;
	}

	@Override
	public int getSectionForPosition(final int position) {
		final Box<? extends SectionIndexer> sectionIndexer = getSectionIndexer();
		ExceptionUtil.throwExceptionIfNullOrEmpty(sectionIndexer, "sectionIndexer");
		// Only for an AlphabetIndexer is a NullPointerException during the lookup turned into
		// section 0; other indexers pass their exceptions on to the caller.
		if (sectionIndexer.get() instanceof AlphabetIndexer) {
			try {
				return sectionIndexer.get().getSectionForPosition(position);
			} catch (final NullPointerException npe) {
				return 0;
			}
		}
		return sectionIndexer.get().getSectionForPosition(position);
	}

	//====================================================
	
	// Implementations
	//====================================================
	
	protected void bindSectionHeader(final View view, final int position) {
		final TextView sectionHeaderView = view.findViewById(mSectionHeaderResourceId);
		final View cellDivider = view.findViewById(mCellDividerResourceId);
		
		// how to show section header or cell divider?
		if(getSections().length == 0) {
			// Without sections every row hides its header, and only position 0 also hides its
			// divider.
			sectionHeaderView.setVisibility(View.GONE);
			
			if(position < 1) {
				cellDivider.setVisibility(View.GONE);
			} else {
				cellDivider.setVisibility(View.VISIBLE);
			}
		} else {
			final int currentSection = getSectionForPosition(position);
			final int currentPositionForSection = getPositionForSection(currentSection);
			
			// The title goes only on the row where its section starts: with starts 0, 3 and 7,
			// rows 0, 3 and 7 show a header.
			if(currentPositionForSection == position) {
				sectionHeaderView.setText(getSections()[currentSection].toString());   
				sectionHeaderView.setVisibility(View.VISIBLE);
			} else {
				sectionHeaderView.setVisibility(View.GONE);			
			}
			
			// section header divider
			final int nextSection = currentSection + 1;
			// True for the row just before the next section starts: with starts 0, 3, 7 and ten
			// rows, position 2 is in section 0, the next start is 3, and 3 - 1 == 2, so its
			// divider is hidden; position 9 loses its divider as the last cell.
			final boolean isFirstCell = getPositionForSection(nextSection) - 1 == position;
			final boolean isLastSection = (nextSection >= getSections().length);
			final boolean isLastCell = (position == (getCount() - 1));
			
			if((isFirstCell && !isLastSection) || isLastCell) {
				cellDivider.setVisibility(View.GONE);
			} else {
				cellDivider.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//====================================================
	
	// Abstract Methods (to override)
	//====================================================
	
	protected abstract Box<? extends SectionIndexer> getSectionIndexer();

}
