package de.evrirel.sdk.utility.units;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The class is to support the distance unit. We will support the distance
 * coversion and formating .For simplicity, we define two general format
 * <code>${DISTANCE_FORMAT_EXTENDED}</code> and its general format and
 * <code>${DISTANCE_FORMAT_REDUCED}<code> for its simple format...
 *
 *
 */
public class DistanceUnitsUtil {
	public static final int DISTANCE_FORMAT_EXTENDED = 1;
	public static final int DISTANCE_FORMAT_REDUCED = 2;
	
	private static final String DISTANCE_FORMAT_EU_M = "%.0f m";
	private static final String DISTANCE_FORMAT_EU_KM = "%.1f km";
	private static final String DISTANCE_FORMAT_NAR_YD = "%.1f yd";
	private static final String DISTANCE_FORMAT_NAR_MI = "%.1f mi";

	/**
	 * meter to feet has a ratio 3.28084. This function will convert the
	 * meter to feet.
	 * 
	 * @return return value in feet unit
	 */
	public static float convertMeterToFeet(float meter) {
		return meter * 3.28084f;
	}

	/**
	 * This function will convert the unit from kilometer to miles.
	 * 
	 * @return return value in miles unit
	 */
	public static float convertKilometerToMiles(float kilometer) {
		float meter = kilometer * 1000;
		return convertMeterToMiles(meter);
	}

	/**
	 * This function will convert the unit from meter to miles.
	 * 
	 * @return return value in miles unit
	 */
	public static float convertMeterToMiles(float meter) {
		return meter * 0.00062137119224f;
	}

	/**
	 * This function will convert the unit from meter to yards.
	 * 
	 * @return return value in yard unit
	 */
	public static float convertMeterToYards(float meter) {
		return meter * 1.0936133f;
	}

	/**
	 * Formats a distance in the unit system chosen in the preferences.
	 * 
	 * @param meter
	 *            distance in m
	 * @param format
	 *            is either extendet or reduced. For reduced only the shortest
	 *            form is used.
	 * 
	 * @return the formatted distance, or an empty string for an unknown unit setting
	 */
	public static String getDistanceForCurrentRegion(Context context, float meter, int format) {
		String result = "";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String distanceSetting = prefs.getString("DistanceUnitSetting", "METRIC");
		// Unknown settings fall through and return an empty string.
		if (distanceSetting.equals("METRIC")) {
			// metric system
			if (meter < 1000 && format == DISTANCE_FORMAT_EXTENDED) {
				result += String.format(DISTANCE_FORMAT_EU_M, meter);

			} else {
				// 1500 m becomes 1.5 and prints as "1.5 km".
				meter = meter / 1000;
				result += String.format(DISTANCE_FORMAT_EU_KM, meter);
			}
		} else if (distanceSetting.equals("IMPERIAL")) {
			// imperial system
			float miles = convertMeterToYards(meter);
			if (miles < 1760 && format == DISTANCE_FORMAT_EXTENDED) {
				result += String.format(DISTANCE_FORMAT_NAR_YD, miles);
			} else {
				// Recomputed from metres rather than from yards, e.g. 1609 m gives about 1.0 mi.
				miles = convertMeterToMiles(meter);
				result += String.format(DISTANCE_FORMAT_NAR_MI, miles);
			}
		}
		return result;
	}
}
