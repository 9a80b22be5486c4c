/*
 * Dagger binding that builds RegionBroadcastReceiver with its no-argument constructor and then
 * field-injects it, first its mRegionManager, then the fields of InjectionBroadcastReceiver. The
 * linker must call attach before get or injectMembers, since both bindings are null until then.
 */
package de.evrirel.sdk.utility.receiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;

import java.util.Set;

import javax.inject.Provider;

public final class RegionBroadcastReceiver$$InjectAdapter extends Binding<RegionBroadcastReceiver> implements
		Provider<RegionBroadcastReceiver>, MembersInjector<RegionBroadcastReceiver> {
	private Binding<RegionManager> mRegionManager;
	private Binding<InjectionBroadcastReceiver> supertype;

	public RegionBroadcastReceiver$$InjectAdapter() {
		// The false flag makes this a non-singleton binding, so each get returns a new receiver.
		super("de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver", "members/de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver", false,
				RegionBroadcastReceiver.class);
	}

	@Override
	public void attach(final Linker linker) {
		mRegionManager = (Binding<RegionManager>) linker.requestBinding("de.evrirel.sdk.utility.receiver.RegionManager", RegionBroadcastReceiver.class, getClass()
				.getClassLoader());
		// Requests the supertype's members binding without requiring it to have injections, and
		// marks it as a library binding.
		supertype = (Binding<InjectionBroadcastReceiver>) linker.requestBinding("members/de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver", RegionBroadcastReceiver.class,
				getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings) {
		// Both are used only for member injection; getBindings stays empty because the constructor
		// takes no arguments.
		injectMembersBindings.add(mRegionManager);
		injectMembersBindings.add(supertype);
	}

	@Override
	public RegionBroadcastReceiver get() {
		final RegionBroadcastReceiver result = new RegionBroadcastReceiver();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(final RegionBroadcastReceiver object) {
		object.mRegionManager = mRegionManager.get();
		supertype.injectMembers(object);
	}
}
