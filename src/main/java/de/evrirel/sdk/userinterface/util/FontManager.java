/*
 * Loads typefaces from the application's assets and keeps them in static fields, so every caller
 * in the process shares them. setAudiRegularFontGlobally also writes the regular typeface into
 * Typeface's static SANS_SERIF field by reflection, so code that reads that field afterwards gets
 * it. The bold typeface is only stored, and getAudiBoldFont returns null until setAudiBoldFont has
 * run. Reflection failures are logged and not rethrown.
 */
package de.evrirel.sdk.userinterface.util;

import android.app.Application;
import android.graphics.Typeface;

import de.evrirel.sdk.utility.logger.L;

import java.lang.reflect.Field;

public class FontManager {

    private static final String SANS_SERIF_TYPEFACE = "SANS_SERIF";

    private static Typeface mAudiBoldFont;

    private static Typeface mAudiRegularFont;

    public static Typeface getAudiBoldFont() {
        return mAudiBoldFont;
    }

    public static void setAudiRegularFontGlobally(Application application, String pathName) {
        setAudiRegularFont(application, pathName);

        // The field is swapped only when a typeface was stored; otherwise Typeface keeps its
        // current value.
        if (mAudiRegularFont != null) {
            try {
                L.v("Setting sans serif Font");
                final Field fontField = Typeface.class.getDeclaredField(SANS_SERIF_TYPEFACE);
                fontField.setAccessible(true);
                // The target object is null because SANS_SERIF is a static field; setAccessible is
                // needed first because the field is not public API.
                fontField.set(null, mAudiRegularFont);
            } catch (NoSuchFieldException e) {
                L.e(e, "Static field for regular font to replace does not exist");
            } catch (IllegalAccessException e) {
                L.e(e, "Static field for regular font to replace can not be accessed");
            }
        }
    }

    private static void setAudiRegularFont(Application application, String pathName) {
        mAudiRegularFont = Typeface.createFromAsset(application.getAssets(), pathName);
    }

    public static void setAudiBoldFont(Application application, String pathName) {
        mAudiBoldFont = Typeface.createFromAsset(application.getAssets(), pathName);
    }
}
