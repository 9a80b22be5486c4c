/*
 * AndroidX fragment base injected in the Activity form of onAttach, after the superclass call.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class InjectionSupportFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DaggerHelper.inject(this);
    }

}
