/*
 * Dagger binding for BaseFragmentActivity's @Inject fields. attach looks up EventManager and
 * IUserInterfaceConfig by key, getDependencies reports both so the graph can be checked, and
 * injectMembers assigns their values into a given activity. BaseDetailViewActivity's binding
 * reaches this one through its members key, so that subclass reuses this injection for the fields
 * it inherits.
 */
package de.evrirel.sdk.userinterface.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.utility.event.EventManager;

import java.util.Set;

/**
 * A binding representing field and method dependencies.
 */
public final class BaseFragmentActivity$$InjectAdapter extends Binding<BaseFragmentActivity>implements MembersInjector<BaseFragmentActivity> {
    private Binding<EventManager> mEventManager;
    private Binding<IUserInterfaceConfig> mAppConfiguration;

    public BaseFragmentActivity$$InjectAdapter() {
        super(null, "members/de.evrirel.sdk.userinterface.activity.BaseFragmentActivity", false, BaseFragmentActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", BaseFragmentActivity.class, getClass().getClassLoader());
        mAppConfiguration = (Binding<IUserInterfaceConfig>) linker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseFragmentActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mEventManager);
        injectMembersBindings.add(mAppConfiguration);
    }

    /**
     * Requires attach to have run first; before that both binding fields are null and this throws
     * a NullPointerException.
     */
    @Override
    public void injectMembers(BaseFragmentActivity object) {
        object.mEventManager = mEventManager.get();
        object.mAppConfiguration = mAppConfiguration.get();
    }
}
