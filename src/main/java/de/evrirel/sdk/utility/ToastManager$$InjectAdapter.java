/*
 * Tells the dagger graph how to build a ToastManager. attach requests the Application binding from
 * the Linker, getDependencies reports it as a constructor dependency, and get constructs a
 * ToastManager from it. There are no injected fields, so the adapter does not implement
 * MembersInjector and get does no member injection.
 */
package de.evrirel.sdk.utility;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class produced by dagger-compiler to hold dependency information about
 * {@link de.evrirel.sdk.utility.ToastManager}.
 *
 * <p>Do not modify
 */
public final class ToastManager$$InjectAdapter extends Binding<ToastManager> implements Provider<ToastManager> {
  private Binding<Application> application;

  public ToastManager$$InjectAdapter() {
    super("de.evrirel.sdk.utility.ToastManager", "members/de.evrirel.sdk.utility.ToastManager", true, ToastManager.class);
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#attach(dagger.internal.Linker)
   */
  @Override public void attach(Linker linker) {
    // This must run before get, which dereferences this binding.
    application = (Binding<Application>) linker.requestBinding("android.app.Application", ToastManager.class, getClass().getClassLoader());
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#getDependencies()
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(application);
  }

  /*
   * (non-Javadoc)
   * @see javax.inject.Provider#get()
   */
  @Override public ToastManager get() {
    ToastManager result = new ToastManager(application.get());
    return result;
  }
}
