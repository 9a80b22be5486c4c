/*
 * Stands in for an app that uses the SDK UI library in tests. It provides a Dagger module that
 * supplies the UI configuration and the input method manager, and initObjectGraph, which themes
 * the Robolectric application and builds the object graph. It also provides small activity and
 * fragment subclasses that record what the library calls on them. Tests call initObjectGraph
 * before they start any of these screens, because the module's injects list covers the screens and
 * the SDK widgets and dialogs they use.
 */
package de.evrirel.sdk.userinterface;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.inputmethod.InputMethodManager;

import de.evrirel.sdk.userinterface.activity.BaseActivity;
import de.evrirel.sdk.userinterface.activity.BaseDetailViewActivity;
import de.evrirel.sdk.userinterface.activity.BaseFragmentActivity;
import de.evrirel.sdk.userinterface.config.IUserInterfaceConfig;
import de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog;
import de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog;
import de.evrirel.sdk.userinterface.fragment.PinCodeSupportFragment;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.userinterface.widget.SlidingButtonsMenu;
import de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox;
import de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.injection.UtilitiesDaggerModule;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;
import dagger.Provides;

import com.evrirel.waveform.app.R;

/** Plays the UI library's caller: its Dagger module, its configuration and its screens. */
public final class UiCaller {

    /**
     * complete = false lets this module leave dependencies open, so that UtilitiesDaggerModule can
     * supply them when the two are combined in initObjectGraph.
     */
    @Module(injects = {Screen.class, FragmentScreen.class, DetailScreen.class, PinFragment.class, ActionDialog.class,
            SimpleListDialog.class, ProgressDialog.class, ClearableEditText.class, SlidingButtonsMenu.class,
            PicFlipBox.class, PoiFlipBox.class, de.evrirel.sdk.utility.event.EventManager.class}, complete = false)
    public static class CallerModule {
        @Provides
        IUserInterfaceConfig provideConfig() {
            // IUserInterfaceConfig is built from a lambda, so it has one abstract method. Here
            // that method answers with portrait orientation.
            return () -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        @Provides
        InputMethodManager provideInputMethodManager() {
            return (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    public static void initObjectGraph() {
        Application application = RuntimeEnvironment.getApplication();
        // The theme is set on the application before the graph is built and before any screen
        // starts.
        application.setTheme(R.style.Audi_BasicTheme);
        DaggerHelper.initObjectGraph(new UtilitiesDaggerModule(application), new CallerModule());
    }

    /** A caller's screen on the SDK's action-dialog layout, whose bold title the SDK's view factory sets. */
    public static class Screen extends BaseActivity {
        /**
         * Collects each dialog event as its simple class name, dialog tag and action, separated by
         * spaces.
         */
        public final List<Object> events = new ArrayList<>();

        @Override
        protected int getContentView() {
            return R.layout.aal_dialog_action;
        }

        @com.squareup.otto.Subscribe
        public void onEvent(de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent event) {
            events.add(event.getClass().getSimpleName() + " " + event.getDialogTag() + " " + event.getAction());
        }
    }

    public static class FragmentScreen extends BaseFragmentActivity {
        @Override
        protected int getContentView() {
            return R.layout.aal_dialog_progress;
        }
    }

    /** A caller's detail screen: a POI card that is sent by dragging it up. */
    public static class DetailScreen extends BaseDetailViewActivity {
        /**
         * Static, so a test can set it before the activity exists. The SDK reads it through
         * getCustomCarImageUrl.
         */
        public static String carImageUrl;
        public final List<String> sent = new ArrayList<>();

        @Override
        protected int getContentView() {
            return R.layout.aal_dialog_progress;
        }

        @Override
        protected void initViews() {
            PoiFlipBox card = new PoiFlipBox(this);
            card.setItemTitle("Office");
            addContentView(card, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 200));
            // mFlipBox is the base class's field for the card it drags, so it must point at the
            // card that was just added.
            mFlipBox = card;
        }

        @Override
        public void sendItem() {
            // Records each send, which lets a test count how many sends happened.
            sent.add("sent");
        }

        @Override
        protected android.graphics.Rect getFlipboxTouchableRect() {
            android.graphics.Rect rect = new android.graphics.Rect();
            // getGlobalVisibleRect gives the card's visible area in window coordinates.
            mFlipBox.getGlobalVisibleRect(rect);
            return rect;
        }

        @Override
        protected boolean isInTouchableRegion(android.view.MotionEvent event) {
            // The event's x and y are cast to int and tested against the card's rectangle.
            return getFlipboxTouchableRect().contains((int) event.getX(), (int) event.getY());
        }

        @Override
        protected int getCards() {
            return de.evrirel.sdk.ui.R.drawable.aal_blue_flip_box_bg_default;
        }

        @Override
        protected String getCustomCarImageUrl() {
            return carImageUrl;
        }

        public void sendWithoutDragging() {
            // Exposes the protected automatic drag so a test can send without touches.
            startAutomaticDragToSendFragment();
        }

        public android.graphics.Rect cardRect() {
            return getFlipboxTouchableRect();
        }

        public boolean isSending() {
            // Sending is in progress while the drag-to-send fragment is added.
            return mDragToSendFragment.isAdded();
        }
    }

    public static class PinFragment extends PinCodeSupportFragment {
        /**
         * Collects PIN codes passed to checkPinCode, and string bus events prefixed with "event ".
         */
        public final List<String> checked = new ArrayList<>();

        @com.squareup.otto.Subscribe
        public void onEvent(String event) {
            checked.add("event " + event);
        }

        @Override
        public void checkPinCode(String pinCode) {
            checked.add(pinCode);
        }
    }
}
