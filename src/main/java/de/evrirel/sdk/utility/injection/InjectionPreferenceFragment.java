/*
 * Preference fragment base injected on attach; the global object graph must be built before the
 * fragment attaches.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.preference.PreferenceFragment;

public class InjectionPreferenceFragment extends PreferenceFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DaggerHelper.inject(this);
	}

}
