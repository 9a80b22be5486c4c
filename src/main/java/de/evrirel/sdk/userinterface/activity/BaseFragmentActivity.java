package de.evrirel.sdk.userinterface.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.CustomViewFactory;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * Abstract {@link androidx.fragment.app.FragmentActivity} class that offers:
 * <ul>
 * <li>Forced handling of custom view inflation by {@link CustomViewFactory}</li>
 * <li>A final {@link android.app.Activity#onCreate(Bundle)}; use
 * {@link #onBeforeActivityCreation(Bundle)} and
 * {@link #onAfterActivityCreation(Bundle)} instead</li>
 * <li>Registration to the event manager in {@link android.app.Activity#onResume()}
 * and unregistration in {@link android.app.Activity#onPause()}</li>
 * <li>{@link #findViewByIdTyped(int)} provides access to
 * findViewById(int) without the need to do casts.</li>
 * </ul>
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Inject
    protected EventManager mEventManager;

    @Inject
    protected IUserInterfaceConfig mAppConfiguration;
    private boolean mIsActivityVisible = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Injection comes before onBeforeActivityCreation so subclasses see injected fields there.
        DaggerHelper.inject(this);
        // Subclasses overriding onBeforeActivityCreation must call super, or the view factory is
        // not set and onPrepareActivity is not called.
        onBeforeActivityCreation(savedInstanceState);
        super.onCreate(savedInstanceState);
        super.setContentView(getContentView());
        // Unlike BaseActivity, orientation is set before initViews and the later hook.
        setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());
        initViews();
        onAfterActivityCreation(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Visibility here spans onStart to onStop, wider than BaseActivity's onResume to onPause.
        mIsActivityVisible = true;
    }

    /**
     * Registers to the event bus
     */
    @Override
    protected void onResume() {
        super.onResume();
        mEventManager.register(this);
    }

    /**
     * Unregisters from the event bus.
     */
    @Override
    protected void onPause() {
        // Unregistering before super.onPause mirrors onResume, which registers after
        // super.onResume.
        mEventManager.unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mIsActivityVisible = false;
        super.onStop();
    }

    /**
     * Called before super.onCreate() has been called. It sets a a custom
     * {@link CustomViewFactory} to inflate the view and calls
     * {@link #onPrepareActivity(Bundle)} for a very early control of the
     * activity instance
     *
     * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
     */
    protected void onBeforeActivityCreation(Bundle pSavedInstanceState) {
        CustomViewFactory customViewFactory = new CustomViewFactory();
        // The factory must be set before onCreate inflates the layout through
        // super.setContentView.
        getLayoutInflater().setFactory(customViewFactory);
        onPrepareActivity(pSavedInstanceState);
    }

    /**
     * Called after activity creation. Currently only calls
     * {@link #onActivityCreated(Bundle)}.
     *
     * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
     */
    protected void onAfterActivityCreation(Bundle pSavedInstanceState) {
        // Overrides must call super to keep onActivityCreated running.
        onActivityCreated(pSavedInstanceState);
    }

    /**
     * Returns the layout id that will be inflated as content view for this
     * activity
     */
    protected abstract int getContentView();

    /**
     * Do not call this method.<br>
     * Content view is inflated by the returned int of
     * {@link #getContentView()}
     */
    @Override
    @Deprecated
    public final void setContentView(int resId) {
        // Public access to setContentView is forbidden, use getContentView()
        // instead to define which layout should be inflated.
    }

    /**
     * Called to give the ability to prepare the activity, e.g. get all required
     * intent extras. Called before super.onCreate() has been called.
     *
     * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
     * @deprecated use {@link #onBeforeActivityCreation(Bundle)} instead
     */
    @Deprecated
    protected void onPrepareActivity(Bundle pSavedInstanceState) {
    }

    /**
     * Called when the activity has been created.
     * This method is deprecated and you should use {@link #initViews()} instead.
     *
     * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
     */
    @Deprecated
    protected void onActivityCreated(Bundle pSavedInstanceState) {
    }

    /**
     * Called when the activity has been created. Override to init all views.
     */
    protected void initViews() {
        //override in subclasses
    }

    /**
     * Same as {@link android.app.Activity#findViewById} but with inferred cast.
     *
     * @param pViewID the view id
     * @return the view for the given id
     */
    protected <T extends View> T findViewByIdTyped(int pViewID) {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller, and a missing id
        // gives null.
        return findViewById(pViewID);
    }

    /**
     * Returns if activity is between {@link android.app.Activity#onStart()} and {@link android.app.Activity#onStop()}.
     *
     * @return {@code true} if between {@link android.app.Activity#onStart()} and {@link android.app.Activity#onStop()}.
     */
    public boolean isActivityVisible() {
        return mIsActivityVisible;
    }
}
