/*
 * Dagger members-injection binding for PicFlipBox. attach looks up the InputMethodManager binding
 * and AbstractFlipBoxWidget's members binding through the linker, and getDependencies reports
 * both. injectMembers sets the field, then hands the object to the superclass binding. attach must
 * run before injectMembers, since both bindings are null until then.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PicFlipBox$$InjectAdapter extends Binding<PicFlipBox> implements MembersInjector<PicFlipBox> {
  private Binding<InputMethodManager> mInputMethodManager;
  private Binding<AbstractFlipBoxWidget> supertype;

  /** Creates a new binding to {@code de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox}. */
  public PicFlipBox$$InjectAdapter() {
    // No provide key, only a members key, and not a singleton, so this binding fills an existing
    // PicFlipBox rather than creating one.
    super(null, "members/de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox", false, PicFlipBox.class);
  }

  @Override
  public void attach(Linker linker) {
    mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", PicFlipBox.class, getClass().getClassLoader());
    supertype = (Binding<AbstractFlipBoxWidget>) linker.requestBinding("members/de.evrirel.sdk.userinterface.widget.flipbox.AbstractFlipBoxWidget", PicFlipBox.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mInputMethodManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PicFlipBox object) {
    object.mInputMethodManager = mInputMethodManager.get();
    supertype.injectMembers(object);
  }
}
