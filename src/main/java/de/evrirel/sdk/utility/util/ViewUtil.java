package de.evrirel.sdk.utility.util;

import android.app.Dialog;
import android.view.View;

/**
 * Class containing helper methods for views
 */
public class ViewUtil {

	private ViewUtil() {
		/* intentionally left blank, never instantiated */
	}

	/**
	 * Finds the view identified by the given {@code id} in the {@link View}
	 * hierarchy and returns it typed as the expected view type.
	 * 
	 * @param view
	 *            the root {@link View} to search in
	 * @param id
	 *            the unique id value to look for
	 * @return reference to {@link View} found in the {@link View} hierarchy
	 */
	public static <T extends View> T findViewByIdTyped(View view, int id) {
		// The cast to T is unchecked; asking for the wrong view type fails with ClassCastException
		// where the result is used, not here.
		return view.findViewById(id);
	}

	/**
	 * Finds the view identified by the given {@code id} in the {@link Dialog}
	 * and returns it typed as the expected view type.
	 * 
	 * @param dialog
	 *            {@link Dialog} to use for lookup
	 * @param id
	 *            the unique id value to look for
	 * @return reference to {@link View} found in the {@link Dialog}
	 */
	public static <T extends View> T findViewByIdTyped(Dialog dialog, int id) {
		// Returns null when no view with this id is found, same as the View variant.
		return dialog.findViewById(id);
	}
}
