/*
 * Content provider base injected on creation; returning true reports a successful start.
 */
package de.evrirel.sdk.utility.injection;

import android.content.ContentProvider;

public abstract class InjectionContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        DaggerHelper.inject(this);
        return true;
    }

}
