/*
 * Keeps the current region, NAR or EU, in the app's default shared preferences, derives a region
 * from a country code, and announces the stored region with a broadcast intent. setCurrentRegion
 * must run before sendRegionChangedBroadcast, because the broadcast reads the region back from
 * preferences.
 */
package de.evrirel.sdk.utility.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RegionManager {

    public static final String REGION_NOT_SET = "not-set";

    public static final String CURRENT_REGION = "CURRENT_REGION";

    public static final String REGION_NORTHAMERICA = "NAR";
    public static final String REGION_EUROPE = "EU";

    public static final String REGION_CHANGED_INTENT = "de.evrirel.sdk.utility.intent.action.RegionChangedIntent";
    public static final String INTENT_EXTRA_NEW_REGION = "de.evrirel.sdk.utility.intent.extra.NewRegion";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    @Inject
    public RegionManager(final Application pContext) {
	// With a null Application both fields stay null, so every method except getRegionForLocale
	// needs a non-null one.
	if (pContext != null) {
	    mContext = pContext.getApplicationContext();
	    mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}
    }

    public String getCurrentRegion() {
	L.v("getCurrentRegion() = %s", mSharedPreferences.getString(CURRENT_REGION, REGION_NOT_SET));
	// Returns not-set when no region has been stored yet.
	return mSharedPreferences.getString(CURRENT_REGION, REGION_NOT_SET);
    }

    public void setCurrentRegion(final String pRegion) {
	L.d("setCurrentRegion() = %s", pRegion);

	// Only NAR and EU are written; any other string leaves the stored value unchanged. commit
	// writes synchronously.
	if (pRegion.equals(REGION_NORTHAMERICA)) {
	    mSharedPreferences.edit().putString(CURRENT_REGION, REGION_NORTHAMERICA).commit();
	} else if (pRegion.equals(REGION_EUROPE)) {
	    mSharedPreferences.edit().putString(CURRENT_REGION, REGION_EUROPE).commit();
	}
    }

    /**
     * Returns the region for locale.
     * 
     * @param pCountry
     *            the country
     * @return the region for locale
     */
    public String getRegionForLocale(final String pCountry) {
	// Only US maps to NAR; every other code, such as CA or an empty string, gives EU.
	if (pCountry.equals("US")) {
	    return REGION_NORTHAMERICA;
	}

	return REGION_EUROPE;
    }

    /**
     * Sends a broadcast intent announcing a region change
     */
    public void sendRegionChangedBroadcast() {
	L.d("sendRegionChangedBroadcast()");
	final Intent regionChangedIntent = new Intent(REGION_CHANGED_INTENT);
	regionChangedIntent.putExtra(INTENT_EXTRA_NEW_REGION, getCurrentRegion());
	mContext.sendBroadcast(regionChangedIntent);
    }

}
