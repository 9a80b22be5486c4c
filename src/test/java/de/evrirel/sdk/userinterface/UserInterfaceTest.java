/*
 * Robolectric tests drive the SDK's base screens, dialogs, notification helper and PIN screens
 * through lifecycle steps, views and the event bus, then compare what they show or record. setUp
 * calls UiCaller.initObjectGraph before every test, so the DaggerHelper lookups and the screens
 * built below come after it. Dialog work and posted events are queued on Robolectric's paused main
 * looper. Each step that shows, clicks or dismisses a dialog is therefore followed by idle()
 * before anything is looked up or asserted. The PinPreference screen keeps its PIN in static
 * fields, which carry state from one activity instance to the next within a test and across tests.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.evrirel.waveform.app.R;

import de.evrirel.sdk.userinterface.dialog.DialogManager;
import de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog;
import de.evrirel.sdk.userinterface.preference.PinCodePreference;
import de.evrirel.sdk.userinterface.util.FontManager;
import de.evrirel.sdk.userinterface.view.PinCodeActivity;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test's DaggerHelper.get calls and the screens it builds
        // come after this setup.
        UiCaller.initObjectGraph();
    }

    private static void idle() {
        // Runs every task already queued on the main looper. The tests call it after each show,
        // click and dismiss so that queued fragment work and event posts have run before the next
        // lookup or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void baseScreensAreInjectedRegisteredWhileResumedAndShowBoldTextInTheBoldFont() {
        // setup() takes the screen through create, start and resume, so at this point it is
        // visible and receiving events.
        ActivityController<UiCaller.Screen> controller = Robolectric.buildActivity(UiCaller.Screen.class).setup();
        UiCaller.Screen screen = controller.get();
        // Base screens are expected to lock themselves to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue(screen.isActivityVisible());
        TextView boldTitle = screen.findViewById(de.evrirel.sdk.ui.R.id.sdk_ActionDialog_Title);
        // assertSame checks for the very Typeface instance held by FontManager, not just a font
        // that looks equal.
        assertSame(FontManager.getAudiBoldFont(), boldTitle.getTypeface());

        EventManager events = DaggerHelper.get(EventManager.class);
        // Posted while the screen is resumed, so it is delivered and recorded as
        // "ActionDialogEvent bus 9".
        events.post(new de.evrirel.sdk.userinterface.dialog.event.ActionDialogEvent("bus", 9));
        // After pause the screen reports itself invisible. The event with action 10 is expected
        // not to reach it, leaving only the first entry in screen.events.
        controller.pause();
        assertFalse(screen.isActivityVisible());
        events.post(new de.evrirel.sdk.userinterface.dialog.event.ActionDialogEvent("bus", 10));
        assertEquals(List.of("ActionDialogEvent bus 9"), screen.events);

        // The fragment-based screen is expected to follow the same portrait and visibility rules;
        // pause then stop turns its visibility off.
        ActivityController<UiCaller.FragmentScreen> fragmentController = Robolectric.buildActivity(UiCaller.FragmentScreen.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, fragmentController.get().getRequestedOrientation());
        assertTrue(fragmentController.get().isActivityVisible());
        fragmentController.pause().stop();
        assertFalse(fragmentController.get().isActivityVisible());
    }

    @Test
    public void dialogsPostTheirEventsWithTheirTags() {
        // setupActivity returns a resumed screen that dialogs can attach to and that records the
        // events they post.
        UiCaller.Screen screen = Robolectric.setupActivity(UiCaller.Screen.class);

        // The dialog is found under the first tag "left". Clicking the second action button posts
        // under the second tag, recorded below as "ActionDialogEvent right 3", while show and
        // dismiss go under "left".
        DialogManager.showThreeButtonActionDialog(screen, "Title", "Message", "Left", "Right", "Close", "left", "right");
        idle();
        Dialog dialog = DialogManager.findDialogByTag(screen, "left").getDialog();
        assertEquals("Title", ((TextView) dialog.findViewById(de.evrirel.sdk.ui.R.id.sdk_ActionDialog_Title)).getText().toString());
        dialog.findViewById(de.evrirel.sdk.ui.R.id.sdk_ActionDialog_InvokeAction_2).performClick();
        idle();

        // Without a title the topPanel is expected to be GONE. Pressing Cancel posts
        // DIALOG_ACTION_CANCELLED before the dismiss event.
        DialogManager.showActionDialogWithoutTitle(screen, "Sure?", "Yes", "No", "ask");
        idle();
        dialog = DialogManager.findDialogByTag(screen, "ask").getDialog();
        assertEquals(android.view.View.GONE, dialog.findViewById(de.evrirel.sdk.ui.R.id.topPanel).getVisibility());
        dialog.findViewById(de.evrirel.sdk.ui.R.id.sdk_ActionDialog_Cancel).performClick();
        idle();

        // Clicking the item at position 1 is recorded as "SimpleListDialogEvent list 3" in the
        // expected list.
        DialogManager.showSimpleListDialog(screen, R.string.app_name, new String[]{"one", "two"}, "list");
        idle();
        ListView list = DialogManager.findDialogByTag(screen, "list").getDialog().findViewById(de.evrirel.sdk.ui.R.id.sdk_SimpleListDialog_List);
        shadowOf(list).performItemClick(1);
        idle();

        // The progress dialog is looked up and dismissed by its message, which serves as its tag
        // here.
        DialogManager.showProgressDialog(screen, "Loading");
        idle();
        TextView progress = DialogManager.findDialogByTag(screen, "Loading").getDialog().findViewById(de.evrirel.sdk.ui.R.id.sdk_ProgressDialog_Message);
        assertEquals("Loading", progress.getText().toString());
        DialogManager.dismissDialogByTag(screen, "Loading");
        idle();

        // Each dialog is closed before the next is shown, so the expected events come in blocks of
        // show, action, dismissed, in the order the dialogs were opened. The progress dialog has
        // no action between its two events.
        int show = AbstractDialog.DIALOG_ACTION_SHOW, dismissed = AbstractDialog.DIALOG_ACTION_DISMISSED;
        assertEquals(List.of(
                "ActionDialogEvent left " + show, "ActionDialogEvent right 3", "ActionDialogEvent left " + dismissed,
                "ActionDialogEvent ask " + show, "ActionDialogEvent ask " + AbstractDialog.DIALOG_ACTION_CANCELLED, "ActionDialogEvent ask " + dismissed,
                "SimpleListDialogEvent list " + show, "SimpleListDialogEvent list 3", "SimpleListDialogEvent list " + dismissed,
                "ProgressDialogEvent Loading " + show, "ProgressDialogEvent Loading " + dismissed), screen.events);
    }

    /**
     * Minimal helper with a fixed title and Screen as its default launch activity;
     * setLaunchActivity ignores its argument. The id starts at 7, which is where the test reads
     * the merged notification.
     */
    public static class Notifications extends AbstractNotificationHelper {
        private int id = 7;

        Notifications(Application application) {
            super(application, (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));
        }

        public String getNotificationTitle() { return "Messages"; }
        public void setLaunchActivity(String launchActivity) { }
        public String getDefaultLaunchActivity() { return UiCaller.Screen.class.getName(); }
        public void setNotificationID(int notificationId) { id = notificationId; }
        public int getNotificationID() { return id; }
    }

    @Test
    public void notificationsAreMergedAndCancelled() {
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notifications notifications = new Notifications(application);
        // Two notifications tagged "a" and "b" are expected to merge into the single notification
        // 7, with texts joined as "first, second". Its content intent opens the activity given for
        // the oldest entry, FragmentScreen.
        notifications.addNotification("first", UiCaller.FragmentScreen.class.getName(), false, "a");
        notifications.addNotification("second", UiCaller.Screen.class.getName(), false, "b");
        Notification merged = shadowOf(manager).getNotification(7);
        assertEquals("first, second", merged.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Messages", merged.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(merged.contentIntent).getSavedIntent();
        assertEquals(UiCaller.FragmentScreen.class.getName(), opens.getComponent().getClassName());

        // Cancelling by tag removes only that entry's text; cancelling the last one removes
        // notification 7 altogether.
        notifications.cancelNotification("a");
        assertEquals("second", shadowOf(manager).getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        notifications.cancelNotification("b");
        assertNull(shadowOf(manager).getNotification(7));

        // The oldest tag without an activity opens the default one; a name that is no class opens the app's launcher.
        notifications.addNotification("third", null, false, "c");
        opens = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        assertEquals(UiCaller.Screen.class.getName(), opens.getComponent().getClassName());
        notifications.cancelNotification("c");
        notifications.addNotification("fourth", "no.such.Screen", false, "d");
        opens = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        // For "no.such.Screen" the expected intent is checked only for the app's package name.
        assertEquals(application.getPackageName(), opens.getPackage());
        notifications.cancelNotification("d");
    }

    /**
     * Appends one character at a time, so the PIN screens see each digit as a separate text
     * change, the way typing would produce them.
     */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }

    /**
     * Sends a full key press to the field, down then up.
     */
    private static void pressEnter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Accepts "1234" and records each outcome in order, so the test can count how often a PIN was
     * checked.
     */
    public static class Pin extends PinCodeActivity {
        final List<String> results = new ArrayList<>();
        public String getPin() { return "1234"; }
        public void onSuccess() { results.add("success"); }
        public void onFailure() { results.add("failure"); }
        public String getPinTitle() { return "PIN"; }
    }

    @Test
    public void pinScreenAndFragmentCheckEachPinOnceAfterAPause() {
        ActivityController<Pin> controller = Robolectric.buildActivity(Pin.class).setup();
        Pin pin = controller.get();
        // Pausing and resuming before typing checks that the screen still handles input after
        // coming back from a pause.
        controller.pause().resume();
        // Digits are typed into pinBoxFake, and the pinBox toggles are read back to see how far
        // the entry has got.
        EditText field = pin.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake);
        type(field, "12");
        assertTrue(((ToggleButton) pin.findViewById(de.evrirel.sdk.ui.R.id.pinBox1)).isChecked());
        assertFalse(((ToggleButton) pin.findViewById(de.evrirel.sdk.ui.R.id.pinBox2)).isChecked());
        // "12" plus "99" makes the four digits "1299", which is wrong: one failure is recorded and
        // the field is emptied.
        type(field, "99");
        assertEquals("", field.getText().toString());
        // Enter after only "12" is expected to count as a second failure. "1234" then succeeds,
        // giving failure, failure, success.
        type(field, "12");
        pressEnter(field);
        type(field, "1234");
        assertEquals(List.of("failure", "failure", "success"), pin.results);
        controller.pause().stop().destroy();

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        UiCaller.PinFragment fragment = new UiCaller.PinFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Calls the fragment's pause and resume hooks directly, while the host activity itself
        // stays resumed.
        fragment.onPause();
        fragment.onResume();
        // A String posted on the event bus is expected to reach the fragment, recorded as "event
        // posted".
        DaggerHelper.get(EventManager.class).post("posted");
        type(host.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake), "4321");
        // Completing the four digits and the following Enter each lead to a check of "4321", hence
        // the two entries in the expected list.
        pressEnter(host.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake));
        assertEquals(List.of("event posted", "4321", "4321"), fragment.checked);
    }

    /**
     * Static fields hold the PIN so it survives from one activity instance to the next. stored
     * null means no PIN is set, changed records the last change as "old>new", and refused makes
     * setPin report failure while still storing the value.
     */
    public static class PinPreference extends PinCodePreference {
        static String stored;
        static String changed;
        static boolean refused;
        public boolean isOldPinValid(String oldPin) { return oldPin.equals(stored); }
        public String getEnterOldPinTitle() { return "old"; }
        public String getEnterOldPinDescription() { return "enter old"; }
        public String getWrongPinTitle() { return "wrong"; }
        public String getWrongPinDescription() { return "wrong pin"; }
        public String getEnterNewPinTitle() { return "new"; }
        public String getEnterNewPinDescription() { return "enter new"; }
        public String getEnterSetPinTitle() { return "set"; }
        public String getEnterSetPinDescription() { return "enter pin"; }
        public String getEnterVerifyPinTitle() { return "verify"; }
        public String getEnterVerifyPinDescription() { return "enter again"; }
        public String getPinNotMatchDescription() { return "no match"; }
        public boolean setPin(String value) { stored = value; return !refused; }
        public boolean isPinSet() { return stored != null; }
        public boolean changePin(String oldPin, String newPin) { changed = oldPin + ">" + newPin; stored = newPin; return true; }
    }

    /**
     * Joins the title and description views as "title/description", the form the assertions
     * compare against.
     */
    private static String title(PinPreference screen) {
        return ((TextView) screen.findViewById(de.evrirel.sdk.ui.R.id.title)).getText() + "/"
                + ((TextView) screen.findViewById(de.evrirel.sdk.ui.R.id.pinDescription)).getText();
    }

    @Test
    public void pinPreferenceSetsThenChangesThePin() {
        // Static state can remain from an earlier test, so it is cleared to start with the set-PIN
        // flow.
        PinPreference.stored = null;
        PinPreference screen = Robolectric.setupActivity(PinPreference.class);
        EditText field = screen.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake);
        // With no PIN stored the screen starts by asking to set one; the first four digits move it
        // to the verify step.
        assertEquals("set/enter pin", title(screen));
        type(field, "1111");
        assertEquals("verify/enter again", title(screen));
        type(field, "2222");
        // A verify entry that differs goes back to the set step with the mismatch text. The next
        // two matching entries finish the screen with RESULT_OK and store "1111".
        assertEquals("set/no match", title(screen));
        type(field, "1111");
        type(field, "1111");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1111", PinPreference.stored);

        // A new instance now finds stored set, so it starts by asking for the old PIN. A wrong one
        // shows the wrong-PIN texts and keeps asking.
        screen = Robolectric.setupActivity(PinPreference.class);
        field = screen.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake);
        assertEquals("old/enter old", title(screen));
        type(field, "0000");
        assertEquals("wrong/wrong pin", title(screen));
        // The right old PIN leads to the new-PIN step, and two matching new entries call changePin
        // with "1111" and "5678".
        type(field, "1111");
        assertEquals("new/enter new", title(screen));
        type(field, "5678");
        type(field, "5678");
        assertTrue(screen.isFinishing());
        assertEquals("1111>5678", PinPreference.changed);

        // A PIN that is not stored is reported as such.
        PinPreference.stored = null;
        // With refused set, setPin returns false and the screen is expected to finish with
        // RESULT_CANCELED. The flag is cleared right after typing so it does not carry into later
        // tests.
        PinPreference.refused = true;
        screen = Robolectric.setupActivity(PinPreference.class);
        field = screen.findViewById(de.evrirel.sdk.ui.R.id.pinBoxFake);
        type(field, "3333");
        type(field, "3333");
        PinPreference.refused = false;
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
