/*
 * Tells the dagger graph how to build a TrackingManager. attach requests the Application binding
 * from the Linker, getDependencies lists it among the constructor dependencies, and get passes it
 * to the TrackingManager constructor. With no injected fields, no member injection takes place.
 */
package de.evrirel.sdk.utility;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class produced by dagger-compiler to hold dependency information about
 * {@link de.evrirel.sdk.utility.TrackingManager}.
 *
 * <p>Do not modify
 */
public final class TrackingManager$$InjectAdapter extends Binding<TrackingManager> implements Provider<TrackingManager> {
  private Binding<Application> pContext;

  public TrackingManager$$InjectAdapter() {
    // The true flag registers the binding as a singleton, in line with @Singleton on
    // TrackingManager.
    super("de.evrirel.sdk.utility.TrackingManager", "members/de.evrirel.sdk.utility.TrackingManager", true, TrackingManager.class);
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#attach(dagger.internal.Linker)
   */
  @Override public void attach(Linker linker) {
    pContext = (Binding<Application>) linker.requestBinding("android.app.Application", TrackingManager.class, getClass().getClassLoader());
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#getDependencies()
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(pContext);
  }

  /*
   * (non-Javadoc)
   * @see javax.inject.Provider#get()
   */
  @Override public TrackingManager get() {
    TrackingManager result = new TrackingManager(pContext.get());
    return result;
  }
}
