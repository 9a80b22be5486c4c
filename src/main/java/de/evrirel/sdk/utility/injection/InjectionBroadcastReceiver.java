package de.evrirel.sdk.utility.injection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Injectable subclass of {@link BroadcastReceiver}.<br>
 * Extend this class and override the <code>handleReceive()</code> method to receive events.<br>
 * The <code>onReceive()</code> method cannot be overridden.
 * 
 * @see BroadcastReceiver
 * @see DaggerHelper
 */
public abstract class InjectionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Handler for the received event.
     */
    protected void handleReceive(Context context, Intent intent) {

    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Injects on every broadcast, because Android creates a new receiver for each one.
        DaggerHelper.inject(this);
        // Runs after injection, so handleReceive can use the injected fields.
        this.handleReceive(context, intent);
    }

}
