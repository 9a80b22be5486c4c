package de.evrirel.sdk.utility.injection;

import android.app.IntentService;

public abstract class InjectionIntentService extends IntentService {

    /**
     * Constructor
     * 
     * @param name name is used to name the worker thread created by the service.
     * @see IntentService
     */
    public InjectionIntentService(String name) {
        // The name is passed to IntentService, which uses it for its worker thread.
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injects after super.onCreate, before any intent is handled on the worker thread.
        DaggerHelper.inject(this);

    }
}
