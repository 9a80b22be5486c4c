package de.evrirel.sdk.userinterface.view.sections;

/**
 * Result of ExpandableSectionsListView's check of the first visible row.
 */
public enum PinnedHeaderState {
    // Do not show the header view.
    PINNED_HEADER_GONE,

    // Show the pinned header and leave it where it is.
    PINNED_HEADER_VISIBLE,

    // Show the pinned header and have it be pushed up by the next section
    // header in the view.
    PINNED_HEADER_PUSHED_UP
}
