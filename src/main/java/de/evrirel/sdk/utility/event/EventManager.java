package de.evrirel.sdk.utility.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton Manager
 */
@Singleton
public class EventManager {
    /**
     * Dependency injection constructor. Every injection point receives the same instance because of the
     * {@link Singleton} annotation.
     */
    @Inject
    public EventManager() {
    }

    /**
     * The event bus may be used from any thread.
     */
    private Bus mEventBus = new Bus(ThreadEnforcer.ANY, "de.evrirel.sdk.event.EventManager#mEventBus");

    /**
     * Registers the object as an subscriber of the given event type.
     * @param object The object which has subscriber methods.
     */
    public void register(Object object) {
        // Subscriber methods are found by Otto's annotations; registering the same object twice is
        // left to Otto's rules.
        mEventBus.register(object);
    }

    /**
     * Unregisters the object as an subscriber.
     * @param object The object which has subscriber methods.
     */
    public void unregister(Object object) {
        mEventBus.unregister(object);
    }

    /**
     * Invokes all the subscriber of the given object type.
     * @param object The object which will invoke the subscribers.
     */
    public void post(Object object) {
        // With ThreadEnforcer.ANY, subscribers run on the posting thread, whichever thread that
        // is.
        mEventBus.post(object);
    }

}
