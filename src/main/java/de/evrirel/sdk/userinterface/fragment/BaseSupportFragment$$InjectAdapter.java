/*
 * Dagger binding for BaseSupportFragment. attach asks the Linker for the EventManager binding and
 * for InjectionSupportFragment's members binding. getDependencies reports both as member-injection
 * dependencies, and get creates a fragment and injects it. attach must run before get or
 * injectMembers, because both read the bindings it sets.
 */
package de.evrirel.sdk.userinterface.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BaseSupportFragment>} implementation which satisfies
 * Dagger's infrastructure requirements.
*/
public final class BaseSupportFragment$$InjectAdapter extends Binding<BaseSupportFragment> implements Provider<BaseSupportFragment>, MembersInjector<BaseSupportFragment> {
  private Binding<EventManager> mEventManager;
  private Binding<InjectionSupportFragment> supertype;

  public BaseSupportFragment$$InjectAdapter() {
    // Keys are the plain class name for provisioning and the members/ prefixed name for field
    // injection; false means each get call builds a new fragment.
    super("de.evrirel.sdk.userinterface.fragment.BaseSupportFragment", "members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment", false, BaseSupportFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", BaseSupportFragment.class, getClass().getClassLoader());
    // The members/ key asks only for the supertype's field injection, so that injection runs
    // through this chain.
    supertype = (Binding<InjectionSupportFragment>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionSupportFragment", BaseSupportFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to getBindings, because creation needs only the no-argument constructor.
    injectMembersBindings.add(mEventManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BaseSupportFragment get() {
    BaseSupportFragment result = new BaseSupportFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseSupportFragment object) {
    object.mEventManager = mEventManager.get();
    // Own field first, then the supertype's fields.
    supertype.injectMembers(object);
  }

}
