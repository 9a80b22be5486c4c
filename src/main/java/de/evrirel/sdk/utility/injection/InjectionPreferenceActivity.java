/*
 * Preference activity base that injects its members from the global graph once the superclass
 * onCreate has returned.
 */
package de.evrirel.sdk.utility.injection;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class InjectionPreferenceActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        DaggerHelper.inject(this);
    }

}
