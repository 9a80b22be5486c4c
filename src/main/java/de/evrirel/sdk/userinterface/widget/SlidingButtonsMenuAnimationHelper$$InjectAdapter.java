/*
 * A Dagger binding that supplies SlidingButtonsMenuAnimationHelper by calling its no-argument
 * constructor, with the singleton flag set to true and no members to inject.
 */
package de.evrirel.sdk.userinterface.widget;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SlidingButtonsMenuAnimationHelper$$InjectAdapter extends Binding<SlidingButtonsMenuAnimationHelper> implements Provider<SlidingButtonsMenuAnimationHelper> {
	public SlidingButtonsMenuAnimationHelper$$InjectAdapter() {
		super("de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", "members/de.evrirel.sdk.userinterface.widget.SlidingButtonsMenuAnimationHelper", true, SlidingButtonsMenuAnimationHelper.class);
	}

	@Override
	public SlidingButtonsMenuAnimationHelper get() {
		SlidingButtonsMenuAnimationHelper result = new SlidingButtonsMenuAnimationHelper();
		return result;
	}

}
