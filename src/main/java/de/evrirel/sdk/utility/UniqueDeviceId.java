/*
 * Supplies one random UUID string, cached in a static field and persisted in private
 * SharedPreferences. getId checks the cache, then the stored preference. Only when both are empty
 * does it generate a new id and save it. Later calls and later process starts therefore return the
 * same value until the app's data is cleared.
 */
package de.evrirel.sdk.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UniqueDeviceId
{
    private UniqueDeviceId()
    {
        // Non instantiable utility class
    }

    private static final String PREFERENCE_NAME = "unique_id";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static String uniqueId;

    /**
     * Retrieve an unique id which identifies the device uniquely. It is independent from Google
     * play services and does not require special runtime permissions.
     */
    public static synchronized String getId(final Context context)
    {
        if (uniqueId != null)
        {
            return uniqueId;
        }
        uniqueId = getIdFromPreference(context);
        if (uniqueId != null)
        {
            return uniqueId;
        }
        // Because getId is synchronized, two threads cannot generate and save different ids on
        // first use.
        uniqueId = generateUniqueId();
        saveIdToPreference(context, uniqueId);
        return uniqueId;
    }

    private static String getIdFromPreference(Context context)
    {
        return getPreferenceForId(context).getString(KEY_UNIQUE_ID, null);
    }

    private static String generateUniqueId()
    {
        return UUID.randomUUID().toString();
    }

    private static void saveIdToPreference(Context context, String uniqueId)
    {
        SharedPreferences.Editor editor = getPreferenceForId(context).edit();
        editor.putString(KEY_UNIQUE_ID, uniqueId);
        // commit writes synchronously before returning, so the id is stored before getId hands it
        // out.
        editor.commit();
    }

    private static SharedPreferences getPreferenceForId(Context context)
    {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
