/*
 * Tells the Dagger object graph how to fill the injected EventManager field of an AbstractDialog.
 * attach resolves the binding by its key first, getDependencies then reports it for graph checks,
 * and injectMembers copies its current value into the dialog's field.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

/**
 * Dagger binding that injects the members of {@link AbstractDialog}.
 */
public final class AbstractDialog$$InjectAdapter
        extends Binding<AbstractDialog> implements MembersInjector<AbstractDialog> {
    private Binding<EventManager> mEventManager;

    public AbstractDialog$$InjectAdapter() {
        super(null, "members/de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog", false, AbstractDialog.class);
    }

    @Override
    public void attach(Linker linker) {
        mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", AbstractDialog.class,
                                              getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mEventManager);
    }

    @Override
    public void injectMembers(AbstractDialog object) {
        // Needs attach to have run first; until then mEventManager is still null here.
        object.mEventManager = mEventManager.get();
    }
}
