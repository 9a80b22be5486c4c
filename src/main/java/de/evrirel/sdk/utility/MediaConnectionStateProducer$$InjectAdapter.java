/*
 * Tells the dagger graph how to build and fill a MediaConnectionStateProducer. attach asks the
 * Linker for two EventManager bindings, and getDependencies reports them. get passes one of them
 * to the constructor, then injectMembers sets the mEventManager field from the other. attach must
 * run before get or injectMembers, because both bindings stay null until then.
 */
package de.evrirel.sdk.utility;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class produced by dagger-compiler to hold dependency information about
 * {@link de.evrirel.sdk.utility.MediaConnectionStateProducer}.
 *
 * <p>Do not modify
 */
public final class MediaConnectionStateProducer$$InjectAdapter extends Binding<MediaConnectionStateProducer>
  implements Provider<MediaConnectionStateProducer>, MembersInjector<MediaConnectionStateProducer> {
  private Binding<EventManager> parameter_pEventManager;
  private Binding<EventManager> field_mEventManager;

  public MediaConnectionStateProducer$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching @Singleton on the class.
    super("de.evrirel.sdk.utility.MediaConnectionStateProducer", "members/de.evrirel.sdk.utility.MediaConnectionStateProducer", true, MediaConnectionStateProducer.class);
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#attach(dagger.internal.Linker)
   */
  @Override public void attach(Linker linker) {
    parameter_pEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaConnectionStateProducer.class, getClass().getClassLoader());
    // The field binding is requested separately from the constructor one, even though both resolve
    // the same key.
    field_mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaConnectionStateProducer.class, getClass().getClassLoader());
  }

  /*
   * (non-Javadoc)
   * @see dagger.internal.Binding#getDependencies()
   */
  @Override public void getDependencies(Set<Binding<?>> parameters, Set<Binding<?>> fields) {
    parameters.add(parameter_pEventManager);
    fields.add(field_mEventManager);
  }

  /*
   * (non-Javadoc)
   * @see javax.inject.Provider#get()
   */
  @Override public MediaConnectionStateProducer get() {
    // Constructing first and injecting afterwards means the constructor sees only its parameter.
    // mEventManager is set only once construction has finished.
    MediaConnectionStateProducer result = new MediaConnectionStateProducer(parameter_pEventManager.get());
    injectMembers(result);
    return result;
  }

  /*
   * (non-Javadoc)
   * @see dagger.MembersInjector#injectMembers(java.lang.Object)
   */
  @Override public void injectMembers(MediaConnectionStateProducer object) {
    object.mEventManager = field_mEventManager.get();
  }
}
