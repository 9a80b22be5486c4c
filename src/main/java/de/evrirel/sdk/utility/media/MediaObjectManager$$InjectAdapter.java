/*
 * Dagger binding that builds MediaObjectManager and fills its injected field. attach must run
 * first to obtain the EventManager bindings; get then passes one of them to the constructor, and
 * injectMembers sets the field from the other.
 */
package de.evrirel.sdk.utility.media;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

public final class MediaObjectManager$$InjectAdapter extends Binding<MediaObjectManager> implements Provider<MediaObjectManager>, MembersInjector<MediaObjectManager> {
  private Binding<EventManager> parameter_pEventManager;
  private Binding<EventManager> field_mEventManager;

  public MediaObjectManager$$InjectAdapter() {
    // The true flag marks the binding as singleton, matching the @Singleton annotation on the
    // class.
    super("de.evrirel.sdk.utility.media.MediaObjectManager", "members/de.evrirel.sdk.utility.media.MediaObjectManager", true, MediaObjectManager.class);
  }

  @Override
  public void attach(Linker linker) {
    parameter_pEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaObjectManager.class, getClass().getClassLoader());
    field_mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", MediaObjectManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_pEventManager);
    // The constructor needs its binding at creation, while the field needs its binding only at
    // member injection.
    injectMembersBindings.add(field_mEventManager);
  }

  @Override
  public MediaObjectManager get() {
    MediaObjectManager result = new MediaObjectManager(parameter_pEventManager.get());
    // Member injection runs after construction, so mEventManager is still null inside the
    // constructor, which is why the constructor registers through its parameter.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MediaObjectManager object) {
    object.mEventManager = field_mEventManager.get();
  }

}
