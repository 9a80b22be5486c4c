/*
 * Lets Dagger build CursorHelper objects and fill their injected field. attach must run first to
 * look up the ConcurrencyManager binding; getDependencies reports that binding as a member
 * dependency; get constructs a helper and then injects it.
 */
package de.evrirel.sdk.utility.database;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;

import java.util.Set;

import javax.inject.Provider;

public final class CursorHelper$$InjectAdapter extends Binding<CursorHelper> implements Provider<CursorHelper>, MembersInjector<CursorHelper>
{
    private Binding<ConcurrencyManager> mConcurrencyManager;

    public CursorHelper$$InjectAdapter() {
      super("de.evrirel.sdk.utility.database.CursorHelper", "members/de.evrirel.sdk.utility.database.CursorHelper", true, CursorHelper.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
      // The binding is looked up by its key string, with CursorHelper.class passed as the
      // requester.
      mConcurrencyManager = (Binding<ConcurrencyManager>) linker.requestBinding("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", CursorHelper.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(mConcurrencyManager);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CursorHelper get()
    {
      CursorHelper result = new CursorHelper();
      // Injection must happen before the helper is returned, because closeCursorAsync uses the
      // manager field.
      injectMembers(result);
      return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(CursorHelper object)
    {
      // The field is protected, so this same-package class can assign it directly.
      object.mConcurrencyManager = mConcurrencyManager.get();
    }

}
