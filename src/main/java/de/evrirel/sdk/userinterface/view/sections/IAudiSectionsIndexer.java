package de.evrirel.sdk.userinterface.view.sections;

/**
 * Implemented by adapters. ExpandableSectionsListView passes group positions.
 * SectionScrollbarOverlay casts getSections() to String[], so return that type.
 */
public interface IAudiSectionsIndexer {
    /**
     * Returns the section array.
     * @return the section array
     */
    Object[] getSections();

    /**
     * Returns the position of the first row of the given section.
     * @param sectionIndex the section to search for
     * @return the row index of the first row of the section
     */
    int getPositionForSection(int sectionIndex);

    /**
     * Maps an adapter position to its section index.
     * @param position the position to find the section for
     * @return the corresponding section index for the given position
     */
    int getSectionForPosition(int position);
}
