/*
 * List fragment base injected in onAttach after the superclass call, so members are usable from
 * then on.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Activity;
import android.app.ListFragment;

public class InjectionListFragment extends ListFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DaggerHelper.inject(this);
    }

}
