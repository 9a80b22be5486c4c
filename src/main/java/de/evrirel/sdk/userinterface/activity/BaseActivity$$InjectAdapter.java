/*
 * Dagger binding that fills BaseActivity's two @Inject fields. attach looks up the bindings for
 * EventManager and IUserInterfaceConfig by key through the linker, getDependencies reports them so
 * the graph can be checked, and injectMembers copies their values into an existing activity.
 * attach must run before injectMembers, since until then the binding fields are null.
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
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity>implements MembersInjector<BaseActivity> {
    private Binding<EventManager> mEventManager;
    private Binding<IUserInterfaceConfig> mAppConfiguration;

    /**
     * Only a members key is given and no provide key, so this binding injects an activity created
     * elsewhere rather than creating one, and false marks it as not a singleton.
     */
    public BaseActivity$$InjectAdapter() {
        super(null, "members/de.evrirel.sdk.userinterface.activity.BaseActivity", false, BaseActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mEventManager = (Binding<EventManager>) linker.requestBinding("de.evrirel.sdk.utility.event.EventManager", BaseActivity.class, getClass().getClassLoader());
        mAppConfiguration = (Binding<IUserInterfaceConfig>) linker.requestBinding("de.evrirel.sdk.userinterface.config.IUserInterfaceConfig", BaseActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mEventManager);
        injectMembersBindings.add(mAppConfiguration);
    }

    @Override
    public void injectMembers(BaseActivity object) {
        // Each get() asks the linked binding for a value at injection time, so what is assigned
        // follows that binding's own scoping.
        object.mEventManager = mEventManager.get();
        object.mAppConfiguration = mAppConfiguration.get();
    }
}
