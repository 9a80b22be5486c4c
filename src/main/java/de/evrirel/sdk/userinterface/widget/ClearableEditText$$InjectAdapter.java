/*
 * Dagger members binding for ClearableEditText. attach asks the linker for the InputMethodManager
 * binding, getDependencies reports it as a member dependency, and injectMembers copies its
 * resolved value into the widget's field. attach must run before injectMembers, since the field
 * binding is unset until then.
 */
package de.evrirel.sdk.userinterface.widget;

import android.view.inputmethod.InputMethodManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the annotated fields in {@link de.evrirel.sdk.userinterface.widget.ClearableEditText}
 * to their values.
 */
public final class ClearableEditText$$InjectAdapter extends Binding<ClearableEditText> implements MembersInjector<ClearableEditText> {
    private Binding<InputMethodManager> mInputMethodManager;

    public ClearableEditText$$InjectAdapter() {
        // A null provide key means this binding only injects members and never constructs
        // instances.
        super(null, "members/de.evrirel.sdk.userinterface.widget.ClearableEditText", false, ClearableEditText.class);
    }

    @Override
    public void attach(Linker linker) {
        mInputMethodManager = (Binding<InputMethodManager>) linker.requestBinding("android.view.inputmethod.InputMethodManager", ClearableEditText.class, getClass()
                .getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mInputMethodManager);
    }

    @Override
    public void injectMembers(ClearableEditText object) {
        // Works because the target field is protected and in the same package.
        object.mInputMethodManager = mInputMethodManager.get();
    }

}
