/*
 * Registers with the injected EventManager in onResume and unregisters in onPause, so events reach
 * the fragment only while it is resumed.
 */
package de.evrirel.sdk.userinterface.fragment;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

import javax.inject.Inject;

public class BaseSupportFragment extends InjectionSupportFragment {

	@Inject protected EventManager mEventManager;

	@Override
	public void onResume() {
		super.onResume();
		mEventManager.register(this);
	}

	@Override
	public void onPause() {
		mEventManager.unregister(this);
		super.onPause();
	}
	
}
