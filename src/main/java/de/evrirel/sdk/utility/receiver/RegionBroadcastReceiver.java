/*
 * On any received intent, maps the default locale's country to a region through RegionManager and,
 * when that differs from the stored region, stores the new one and broadcasts the change.
 */
package de.evrirel.sdk.utility.receiver;

import android.content.Context;
import android.content.Intent;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.logger.L;

import java.util.Locale;

import javax.inject.Inject;

public class RegionBroadcastReceiver extends InjectionBroadcastReceiver {

	@Inject
	RegionManager mRegionManager;

	@Override
	protected void handleReceive(final Context pContext, final Intent pIntent) {
		// The language is only logged; the country alone decides the region.
		final String language = Locale.getDefault().getLanguage();
		final String country = Locale.getDefault().getCountry();
		final String region = mRegionManager.getRegionForLocale(country);
		L.d("System Locale has changed. Language = %s, Country = %s, Region = %s", language, country, region);

		if (region != mRegionManager.getCurrentRegion()) {
			onRegionChanged(region);
		}
	}

	/**
	 * Compares with equals and, only on a mismatch, stores the region before broadcasting, since
	 * the broadcast reads its extra back from preferences.
	 */
	void onRegionChanged(final String pNewRegion) {
		final String currentRegion = mRegionManager.getCurrentRegion();
		final Boolean match = currentRegion.equals(pNewRegion);
		L.v("onRegionChanged(): CurrentRegion = %s, NewRegion = %s, Match = %b", currentRegion, pNewRegion, match);
		if (!match) {
			mRegionManager.setCurrentRegion(pNewRegion);
			mRegionManager.sendRegionChangedBroadcast();
		}
	}
}
