/*
 * Loads one fixed font file from the assets and writes it into Typeface's static SANS_SERIF field
 * by reflection, so later reads of that field return it. The typeface is created on the first call
 * and cached statically, and reflection errors are only logged.
 */
package de.evrirel.sdk.userinterface.util;

import android.app.Application;
import android.graphics.Typeface;

import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.Field;

public class FontUtil {

    private static final String TYPEFACE_TO_REPLACE = "SANS_SERIF";
    private static final String FONT_FILE_NAME = "AudiTypeDisplay-Normal_14.ttf";
    private static Typeface audiFont;

    public static void setAudiFontGlobally(Application application) {
        // The cached typeface is reused on later calls, even when a different Application is
        // passed.
        if (audiFont == null) {
            audiFont = Typeface.createFromAsset(application.getAssets(), FONT_FILE_NAME);
        }
        try {
            final Field fontField = Typeface.class.getDeclaredField(TYPEFACE_TO_REPLACE);
            fontField.setAccessible(true);
            fontField.set(null, audiFont);
        } catch (NoSuchFieldException e) {
            L.e(e, "Static field for font to replace does not exist");
        } catch (IllegalAccessException e) {
            L.e(e, "Static field for font to replace can not be accessed");
        }
    }
}
