/*
 * A Dagger binding that fills the injected fields of a SlidingButtonsMenu. attach asks the linker
 * for the helper binding and for the members binding of AbstractInjectionCustomWidget,
 * getDependencies reports both, and injectMembers assigns the helper and then delegates to the
 * parent type's injector. attach must run before injectMembers, since both binding fields start
 * null.
 */
package de.evrirel.sdk.userinterface.widget;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SlidingButtonsMenu$$InjectAdapter extends Binding<SlidingButtonsMenu> implements MembersInjector<SlidingButtonsMenu> {
	private Binding<SlidingButtonsMenuAnimationHelper> mAnimationHelper;
	private Binding<AbstractInjectionCustomWidget> supertype;

	public SlidingButtonsMenu$$InjectAdapter() {
		// A null provide key makes this a members-only binding; it is not marked singleton and is
		// keyed by the members key string.
		super(null, "members/de.evrirel.sdk.userinterface.widget.SlidingButtonsMenu", false, SlidingButtonsMenu.class);
	}

	@Override
	public void attach(Linker linker) {
		mAnimationHelper = (Binding<SlidingButtonsMenuAnimationHelper>) linker.requestBinding("de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", SlidingButtonsMenu.class, getClass().getClassLoader());
		supertype = (Binding<AbstractInjectionCustomWidget>) linker.requestBinding("members/de.evrirel.sdk.userinterface.widget.AbstractInjectionCustomWidget", SlidingButtonsMenu.class, getClass().getClassLoader(), false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mAnimationHelper);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(SlidingButtonsMenu object) {
		// Assigns the field directly, which requires mAnimationHelper to be non-private and in
		// this package.
		object.mAnimationHelper = mAnimationHelper.get();
		supertype.injectMembers(object);
	}

}
