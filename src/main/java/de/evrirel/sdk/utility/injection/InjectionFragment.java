/*
 * Fragment base injected on attach, so injected members are ready before the fragment creates its
 * view.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.app.Fragment;

public class InjectionFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DaggerHelper.inject(this);
    }

}
