/*
 * Activity base that fills its injected members from the global graph once onCreate's superclass
 * call returns.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.os.Bundle;

public class InjectionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerHelper.inject(this);
    }

}
