/*
 * Lets the Dagger object graph build an EventManager through its no-argument constructor.
 */
package de.evrirel.sdk.utility.event;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class EventManager$$InjectAdapter extends Binding<EventManager> implements Provider<EventManager> {

  public EventManager$$InjectAdapter() {
    // The key strings name the provided type and its members; true marks the binding singleton,
    // matching the class annotation.
    super("de.evrirel.sdk.utility.event.EventManager", "members/de.evrirel.sdk.utility.event.EventManager", true, EventManager.class);
  }

  @Override
  public EventManager get() {
    EventManager result = new EventManager();
    return result;
  }

}
