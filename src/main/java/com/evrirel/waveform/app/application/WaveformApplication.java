/*
 * Sets up app-wide state once per process: a license document is generated only when none is
 * cached, then a shared event bus is created and four typefaces are loaded from assets and
 * registered with FontManager. The static fields are filled in onCreate, so code reading them or
 * calling getEventBus before onCreate has run sees null.
 */
package com.evrirel.waveform.app.application;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.evrirel.waveform.app.BuildConfig;
import com.evrirel.waveform.app.R;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import de.evrirel.sdk.license.LicenseManager;
import de.evrirel.sdk.userinterface.util.FontManager;

public class WaveformApplication extends Application {

	public static Typeface normalFont;
	public static Typeface normalFontBold;
	public static Typeface extendedFont;
	public static Typeface extendedFontBold;
	private final String TAG = "WaveformApplication";
	private static Bus mEventBus;	

	/**
	 * Returns null until onCreate has created the bus.
	 */
	public static Bus getEventBus() {
		return mEventBus;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initializeLicense();

		// ThreadEnforcer.ANY lets subscribers register and events be posted from any thread, not
		// only the main thread.
		mEventBus = new Bus(ThreadEnforcer.ANY);
		Resources res = getResources();
		normalFont = Typeface.createFromAsset(getAssets(), res.getString(R.string.audi_font_normal));
		normalFontBold = Typeface.createFromAsset(getAssets(), res.getString(R.string.audi_font_normal_bold));
		extendedFont  = Typeface.createFromAsset(getAssets(), res.getString(R.string.audi_font_extended));
		extendedFontBold  = Typeface.createFromAsset(getAssets(), res.getString(R.string.audi_font_extended_bold));
		FontManager.setAudiBoldFont(this, res.getString(R.string.audi_font_extended_bold));
		FontManager.setAudiRegularFontGlobally(this, res.getString(R.string.audi_font_extended));
	}

	private void initializeLicense(){
		// The license document is cached per app version.
		LicenseManager.setVersionNumber(BuildConfig.VERSION_NAME);
		String previousLicenseDoc = LicenseManager.getLicenseDoc(getApplicationContext());
		// A non-null cached document skips the whole setup, so the colours and fonts below only
		// take effect when a new document has to be generated.
		if (previousLicenseDoc == null) {
			LicenseManager licenseManager = new LicenseManager();

			// The mask drops the alpha byte so "%06X" prints exactly six hex digits, e.g. opaque
			// white 0xFFFFFFFF becomes "#FFFFFF".
			licenseManager.setBackgroundColor(String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.audi_white))));
			licenseManager.setTextColor(String.format("#%06X", (0xFFFFFF & getResources().getColor(R.color.audi_black))));
			licenseManager.setNormalTextColor("#FFAA06");
			licenseManager.setBoldFontFileName(
					getString(R.string.default_bold_font),
					getString(R.string.default_bold_font_family));

			licenseManager.setRegularFontFileName(
					getString(R.string.default_regular_font),
					getString(R.string.default_regular_font_family));

			// The field list of the generated R.xml class is passed by reflection, so XML
			// resources added later are included without changing this call.
			licenseManager.generateLicenseDocAsync(getApplicationContext(),
					R.xml.class.getFields(), "This application");
		}
	}

}
