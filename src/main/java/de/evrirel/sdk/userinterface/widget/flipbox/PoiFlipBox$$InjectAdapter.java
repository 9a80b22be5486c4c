/*
 * Lets a Dagger object graph fill the injected fields of a PoiFlipBox. attach looks up two
 * bindings, getDependencies reports them, and injectMembers uses them to set this class's field
 * and then the inherited ones.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PoiFlipBox$$InjectAdapter extends Binding<PoiFlipBox> implements MembersInjector<PoiFlipBox> {
  private Binding<InputMethodManager> mInputMethodManager;private Binding<AbstractFlipBoxWidget> supertype;

  public PoiFlipBox$$InjectAdapter() {
    super(null, "members/de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox", false, PoiFlipBox.class);
  }

  @Override public void attach(Linker linker) {
    // The key names a type that needs no qualifier, and PoiFlipBox.class is passed as the class
    // that asked for it.
    mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", PoiFlipBox.class, getClass().getClassLoader());
    supertype = (Binding<AbstractFlipBoxWidget>) linker.requestBinding("members/de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget", PoiFlipBox.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(PoiFlipBox object) {
    object.mInputMethodManager = mInputMethodManager.get();
    // Runs after the own field is set, so that the AbstractFlipBoxWidget members are injected
    // through that type's own binding.
    supertype.injectMembers(object);
  }

}
