/*
 * Sets the sizes that chart drawing reads from Constants (paint text size, axis origin offsets and
 * the gaps between the axis ends and the screen edges), choosing them from the device's screen
 * density. It works only by side effect: the values are written into mutable static fields, so
 * every later reader of those fields sees the new values, and it should be called before anything
 * is drawn with them.
 */
package com.evrirel.waveform.app;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Display {

    private static final String TAG = Display.class.getSimpleName();

    /**
     * Determines the paint sizes depending on the device densityDpi.
     * <p>
     * List of logical densities: <br>
     * at mdpi the densityDpi is 160. <br>
     * at tvdpi the densityDpi is 213. <br>
     * at hdpi the densityDpi is 240. <br>
     * at xhdpi the densityDpi is 320. <br>
     * at xxhdpi the densityDpi is 480. <br>
     * at xxxhdpi the densityDpi is 640. <br>
     */
    public static void defineDensityPaintSizes(WindowManager windowManager) {
        // getMetrics fills the object passed to it, so this empty DisplayMetrics holds the real
        // density only after the next line runs.
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Only an exact densityDpi match picks a case. For example, hdpi (240), tvdpi (213) or an
        // in-between value such as 420 has no case here, falls through to default and gets the
        // mdpi sizes.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                // mdpi
                Constants.PAINT_TEXT_SIZE = 10;
                Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 40;
                Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 40;
                Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 20;
                Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 20;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                // xhdpi
                Constants.PAINT_TEXT_SIZE = 18;
                Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 60;
                Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 60;
                Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 25;
                Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 25;
                break;
            // For xxhdpi (480) the text size grows to 22 and the edge gap to 30, while the origin
            // stays at 60, the same as xhdpi.
            case DisplayMetrics.DENSITY_XXHIGH:
                Constants.PAINT_TEXT_SIZE = 22;
                Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 60;
                Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 60;
                Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 30;
                Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 30;
                break;
            // For xxxhdpi (640) the text size stays at 22, the same as xxhdpi, while the origin
            // grows to 80 and the edge gap to 35.
            case DisplayMetrics.DENSITY_XXXHIGH:
                Constants.PAINT_TEXT_SIZE = 22;
                Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 80;
                Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 80;
                Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 35;
                Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 35;
                break;
            // Any density not matched above ends up here, including ldpi and hdpi, so those
            // screens are drawn with the smallest sizes.
            default:
                // same as mdpi
                Constants.PAINT_TEXT_SIZE = 10;
                Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION = 40;
                Constants.ORIGIN_OF_COORDINATES_Y_AXIS_PIXEL_POSITION = 40;
                Constants.DISTANCE_OF_MAX_X_AXIS_COORDINATE_POSITION_AND_MAX_X_AXIS_DEVICE_SIZE = 20;
                Constants.DISTANCE_OF_MAX_Y_AXIS_COORDINATE_POSITION_AND_MAX_Y_AXIS_DEVICE_SIZE = 20;
                break;
        }
    }
}
