/*
 * Dagger binding that creates RegionManager by passing the bound Application to its constructor;
 * the true flag in the super call makes it a singleton binding.
 */
package de.evrirel.sdk.utility.receiver;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegionManager$$InjectAdapter extends Binding<RegionManager> implements Provider<RegionManager> {
    private Binding<Application> mApplication;

    public RegionManager$$InjectAdapter() {
	super("de.evrirel.sdk.utility.receiver.RegionManager", "members/de.evrirel.sdk.utility.receiver.RegionManager", true, RegionManager.class);
    }

    @Override
    public void attach(final Linker linker) {
	mApplication = (Binding<Application>) linker.requestBinding("android.app.Application", RegionManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
	// The Application is a constructor argument, so it is listed under getBindings; there are no
	// injected fields.
	getBindings.add(mApplication);
    }

    @Override
    public RegionManager get() {
	return new RegionManager(mApplication.get());
    }
}
