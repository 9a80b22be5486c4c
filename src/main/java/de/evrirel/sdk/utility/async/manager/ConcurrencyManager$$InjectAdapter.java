/*
 * Supplies ConcurrencyManager objects to Dagger; get builds each one with the no-argument
 * constructor and injects no fields.
 */
package de.evrirel.sdk.utility.async.manager;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * It provides the {@link ConcurrencyManager} objects.
 */
public final class ConcurrencyManager$$InjectAdapter extends Binding<ConcurrencyManager> implements Provider<ConcurrencyManager>
{
    /**
     * {@inheritDoc}
     */
    public ConcurrencyManager$$InjectAdapter() {
      // The first key names what this binding provides, the second its member-injection key; true
      // marks it singleton.
      super("de.evrirel.sdk.utility.async.manager.ConcurrencyManager", "members/de.evrirel.sdk.utility.async.manager.ConcurrencyManager", true, ConcurrencyManager.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConcurrencyManager get()
    {
      return new ConcurrencyManager();
    }
}
