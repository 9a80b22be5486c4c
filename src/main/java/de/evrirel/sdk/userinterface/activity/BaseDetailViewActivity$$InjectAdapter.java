/*
 * Dagger binding that injects BaseDetailViewActivity. It looks up the IUserInterfaceConfig binding
 * for the subclass's own field and the members binding of BaseFragmentActivity, and lists both as
 * dependencies. On injection it sets its own field first and then hands the object to the
 * superclass binding, so the inherited EventManager and IUserInterfaceConfig fields are filled
 * too.
 */
package de.evrirel.sdk.userinterface.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;

import java.util.Set;

/**
 * A binding representing field and method dependencies.
 */
public final class BaseDetailViewActivity$$InjectAdapter extends Binding<BaseDetailViewActivity>implements MembersInjector<BaseDetailViewActivity> {
    private Binding<IUserInterfaceConfig> mAppConfiguration;
    private Binding<BaseFragmentActivity> supertype;

    public BaseDetailViewActivity$$InjectAdapter() {
        super(null, "members/de.evrirel.sdk.userinterface.activity.BaseDetailViewActivity", false, BaseDetailViewActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mAppConfiguration = (Binding<IUserInterfaceConfig>) linker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseDetailViewActivity.class, getClass().getClassLoader());
        // This is a members key rather than a type key, so the resulting binding injects
        // BaseFragmentActivity's fields into a given object instead of providing a value.
        supertype = (Binding<BaseFragmentActivity>) linker.requestBinding("members/de.evrirel.sdk.userinterface.activity.BaseFragmentActivity", BaseDetailViewActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mAppConfiguration);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BaseDetailViewActivity object) {
        // BaseDetailViewActivity declares its own mAppConfiguration, which hides the inherited
        // field; this line fills the subclass field and supertype.injectMembers fills the
        // superclass one, so both end up set.
        object.mAppConfiguration = mAppConfiguration.get();
        supertype.injectMembers(object);
    }
}
