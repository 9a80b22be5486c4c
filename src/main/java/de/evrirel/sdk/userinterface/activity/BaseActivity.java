package de.evrirel.sdk.userinterface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.widget.CustomViewFactory;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * Abstract activity class used to get rid of recurring odd behaviours such as dependency injection or the correct way of inflating views.
 * Provides a method for accessing views from the inflated layout, and default behaviour in onCreate, onPause, onResume and onDestroy.
 */
public abstract class BaseActivity extends Activity {

  @Inject
  protected EventManager mEventManager;

  @Inject
  protected IUserInterfaceConfig mAppConfiguration;
  private boolean mIsActivityVisible = false;

  /**
   * Returns the layout id that will be inflated as content view for this activity
   */
  protected abstract int getContentView();

  /**
   * Called to give the ability to prepare the activity, e.g. get all required intent extras.
   * Called before super.onCreate() has been called.
   *
   * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
   */
  protected void onPrepareActivity(Bundle pSavedInstanceState) {
  }

  /**
   * Called when the activity has been created, after {@link #initViews()}.
   *
   * @param pSavedInstanceState the bundle previously created in onSaveInstanceState
   */
  protected void onActivityCreated(Bundle pSavedInstanceState) {
  }

  /**
   * Called when the activity has been created. Override to init all views.
   */
  protected void initViews() {
  }

  /**
   * Same as {@link android.app.Activity#findViewById} but with inferred cast
   *
   * @param pViewID the view id
   * @return the view for the given id
   */
  protected <T extends View> T findViewByIdTyped(int pViewID) {
    // Unchecked cast: T is inferred from the assignment, so a wrong type fails with
    // ClassCastException at the caller. A missing id gives null.
    return findViewById(pViewID);
  }

  /**
   * This is a final no-op, so subclasses cannot inflate a second layout; onCreate calls
   * super.setContentView with getContentView() instead.
   */
  @Override
  @Deprecated
  public final void setContentView(int resId) {
    // Public access to setContentView is forbidden, use getContentView() instead to define which layout should be inflated.
  }

  /**
   * The default behavior when this activity gets created. Injects to fields and initializes the inflater.
   */
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    // Injection runs first so injected fields are usable in onPrepareActivity and the later hooks.
    DaggerHelper.inject(this);
    onPrepareActivity(savedInstanceState);
    CustomViewFactory customViewFactory = new CustomViewFactory();
    // The factory must be in place before super.setContentView inflates the layout, or custom
    // views in it are created without it.
    getLayoutInflater().setFactory(customViewFactory);
    super.onCreate(savedInstanceState);
    super.setContentView(getContentView());
    initViews();
    onActivityCreated(savedInstanceState);
    // Orientation is applied last, after the subclass hooks, and needs mAppConfiguration from
    // injection.
    setRequestedOrientation(mAppConfiguration.getDefaultScreenOrientation());
  }

  @Override
  protected void onPause() {
    mEventManager.unregister(this);
    mIsActivityVisible = false;
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registration mirrors onPause: the activity is registered only while resumed, so no events
    // reach it while paused.
    mEventManager.register(this);
    mIsActivityVisible = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Will detect if activity is between {@link Activity#onResume()} and {@link Activity#onPause()}.
   *
   * @return {@code true} if between {@link Activity#onResume()} and {@link Activity#onPause()}.
   */
  public boolean isActivityVisible() {
    return mIsActivityVisible;
  }

}
