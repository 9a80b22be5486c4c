/*
 * Dagger binding for PinCodeSupportFragment. attach fetches the EventManager and
 * InputMethodManager bindings plus BaseSupportFragment's members binding, and getDependencies
 * lists all three. injectMembers sets this class's two fields and then delegates to the supertype
 * binding. get builds a fragment through the no-argument constructor and injects it, so attach
 * must have run first.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PinCodeSupportFragment>} implementation which satisfies
 * Dagger's infrastructure requirements.
*/
public final class PinCodeSupportFragment$$InjectAdapter extends Binding<PinCodeSupportFragment> implements Provider<PinCodeSupportFragment>, MembersInjector<PinCodeSupportFragment> {
  private Binding<EventManager> mEventManager;
  private Binding<InputMethodManager> mInputMethodManager;
  private Binding<BaseSupportFragment> supertype;

  public PinCodeSupportFragment$$InjectAdapter() {
    super("de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment", "members/de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment", false, PinCodeSupportFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", PinCodeSupportFragment.class, getClass().getClassLoader());
    mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", PinCodeSupportFragment.class, getClass().getClassLoader());
    // The members/ key of BaseSupportFragment chains injection into its adapter, which in turn
    // chains to InjectionSupportFragment.
    supertype = (Binding<BaseSupportFragment>) linker.requestBinding("members/de.evrirel.sdk.userinterface.fragment.BaseSupportFragment", PinCodeSupportFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mEventManager);
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PinCodeSupportFragment get() {
    PinCodeSupportFragment result = new PinCodeSupportFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PinCodeSupportFragment object) {
    // This sets PinCodeSupportFragment's own mEventManager. BaseSupportFragment's field of the
    // same name, the one its onResume registers with, is set by supertype.injectMembers below.
    object.mEventManager = mEventManager.get();
    object.mInputMethodManager = mInputMethodManager.get();
    supertype.injectMembers(object);
  }

}
