/*
 * Service base injected in onCreate, before the service handles any start or bind call.
 */
package de.evrirel.sdk.utility.injection;

import android.app.Service;

public abstract class InjectionService extends Service {
    
    @Override
    public void onCreate() {
        super.onCreate();
        DaggerHelper.inject(this);
    }
}
