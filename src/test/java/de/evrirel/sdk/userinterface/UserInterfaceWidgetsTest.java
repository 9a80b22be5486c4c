/*
 * Robolectric tests for touch and click widgets and for fragments that run a task in the
 * background and deliver its result on the main thread. setUp gives a resumed activity with a
 * FrameLayout root. tap() sends a down and up pair at view-relative coordinates, and idleFor lets
 * timed animations run out. The async tests cannot rely on idle() alone because the work runs on
 * another thread: waitFor polls until a result list grows, and awaitOutcome waits until the main
 * looper has something queued before running it. A result that arrives while a fragment is not
 * added is expected to be kept and delivered once the fragment is added.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.evrirel.sdk.userinterface.fragment.FragmentWithAsyncTask;
import de.evrirel.sdk.userinterface.fragment.ProgressDialogFragmentWithAsyncTask;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.userinterface.widget.IntentActionButton;
import de.evrirel.sdk.userinterface.widget.MultiLevelToggleButton;
import de.evrirel.sdk.userinterface.widget.SlidingButtonsMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceWidgetsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        UiCaller.initObjectGraph();
        activity = Robolectric.setupActivity(Activity.class);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x, float y) {
        // Both events share the same down time and the up comes 10 ms later, so the view sees one
        // short tap at x, y.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void clearButtonEmptiesTheTextFieldUnlessItsListenerTakesTheTap() {
        ClearableEditText field = new ClearableEditText(activity);
        root.addView(field, new FrameLayout.LayoutParams(300, 80));
        // idle runs the queued work so the field has been laid out at 300 by 80 before the taps.
        idle();
        field.setText("Munich");
        // x = 100 lands in the text area, so the text stays.
        tap(field, 100, 40);
        assertEquals("Munich", field.getText().toString());

        List<String> clicks = new ArrayList<>();
        field.setOnClearClickListener(() -> clicks.add("clear") && true);
        // x = 295 lands at the right edge, on the clear button. This listener returns true and
        // takes the tap, so the text stays and "clear" is recorded.
        tap(field, 295, 40);
        assertEquals("Munich", field.getText().toString());

        field.setOnClearClickListener(() -> false);
        // A listener returning false lets the field clear itself. It records nothing, so clicks
        // keeps its single entry.
        tap(field, 295, 40);
        assertEquals("", field.getText().toString());
        assertEquals(List.of("clear"), clicks);
    }

    @Test
    public void slidingMenuOpensAndClosesByBackAndByTheOverlay() {
        SlidingButtonsMenu menu = new SlidingButtonsMenu(activity);
        Button item = new Button(activity);
        // The sliding child is expected to stay INVISIBLE until the menu opens.
        menu.addSlidingChild(item);
        root.addView(menu);
        idle();
        View add = menu.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_BTN_ADD_LAYOUT);
        View shadow = menu.findViewById(de.evrirel.sdk.ui.R.id.aal_SlidingButtonsMenu_SHADOW_OVERLAY);
        assertEquals(View.INVISIBLE, item.getVisibility());

        add.performClick();
        // idleFor runs two seconds of looper time, enough for the open animation to finish and the
        // overlay to reach full alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals(1f, shadow.getAlpha(), 0.01);
        // Back while the menu is open is consumed and closes it. Back while it is closed returns
        // false, leaving the key for others.
        assertTrue(menu.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, shadow.getAlpha(), 0.01);
        assertFalse(menu.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        List<String> finished = new ArrayList<>();
        // The callback is expected to run once, when opening finishes. A tap on the overlay then
        // closes the menu and hides the child again.
        menu.expandMenu(true, () -> finished.add("open"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(shadow, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, shadow.getAlpha(), 0.01);
        assertEquals(View.INVISIBLE, item.getVisibility());
        assertEquals(List.of("open"), finished);
    }

    @Test
    public void toggleCyclesItsLevelsAndIntentButtonStartsItsIntent() {
        MultiLevelToggleButton toggle = new MultiLevelToggleButton(activity);
        LevelListDrawable levels = new LevelListDrawable();
        // Three levels, 0 to 2, each with its own colour drawable.
        for (int level = 0; level < 3; level++) {
            levels.addLevel(level, level, new ColorDrawable(0xFF000000 + level));
        }
        toggle.setLevels(levels, 3);
        List<Integer> states = new ArrayList<>();
        toggle.setOnToggleStateChangedListener(states::add);
        // Clicks step 0 to 1, 1 to 2 and 2 back to 0. setNextLevelIndex(2) makes the fourth click
        // go to 2 instead of 1, giving 1, 2, 0, 2, and the drawable's level follows.
        toggle.performClick();
        toggle.performClick();
        toggle.performClick();
        toggle.setNextLevelIndex(2);
        toggle.performClick();
        assertEquals(List.of(1, 2, 0, 2), states);
        assertEquals(2, levels.getLevel());
        // A negative level and a count of zero levels are both rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> toggle.setCurrentLevel(-1, false));
        assertThrows(IllegalArgumentException.class, () -> toggle.setNumberOfLevels(0));

        Intent call = new Intent(Intent.ACTION_DIAL);
        IntentActionButton button = new IntentActionButton(activity, call);
        button.performClick();
        // The button is expected to start the very Intent it was given; one built without an
        // intent starts nothing.
        assertSame(call, shadowOf(activity).getNextStartedActivity());
        new IntentActionButton(activity).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Built on the application context, the start is expected to go through the application
        // rather than the activity, so it is read from the application's shadow.
        IntentActionButton fromApplication = new IntentActionButton(activity.getApplicationContext());
        fromApplication.setIntent(call);
        fromApplication.performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Shows "Adding" as its progress text while it sums in the background, and throws when given
     * no numbers. The result or the exception message is recorded before the super call runs.
     */
    public static class Sum extends ProgressDialogFragmentWithAsyncTask<Integer, Integer> {
        final List<Object> results = new ArrayList<>();

        public Sum() {
            super("Adding");
        }

        @Override
        protected Integer doInBackground(Integer... numbers) throws Exception {
            if (numbers.length == 0) {
                throw new IllegalArgumentException("nothing to add");
            }
            int sum = 0;
            for (int number : numbers) {
                sum += number;
            }
            return sum;
        }

        @Override
        protected void onPostExecute(Integer sum) {
            results.add(sum);
            super.onPostExecute(sum);
        }

        @Override
        protected void onException(Exception e) {
            results.add(e.getMessage());
            super.onException(e);
        }
    }

    /**
     * Joins the words with spaces and returns null when there are none, so the test can check that
     * a null result is delivered too.
     */
    public static class Later extends FragmentWithAsyncTask<String, String> {
        final List<String> results = new ArrayList<>();

        @Override
        protected String doInBackground(String... words) {
            return words.length == 0 ? null : String.join(" ", words);
        }

        @Override
        protected void onPostExecute(String result) {
            results.add(result);
        }
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * time so posted results get delivered. On timeout it simply returns, and the next assertion
     * fails.
     */
    private static void waitFor(List<?> results, int size) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < size; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The background part has finished once it posts its outcome to the main looper. */
    private static void awaitOutcome() throws InterruptedException {
        // Sleeps while the main looper still has nothing queued, up to about five seconds, then
        // runs what the background part posted.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        idle();
    }

    @Test
    public void taskFragmentShowsItsOverlayAndDeliversResultsAfterReAdding() throws Exception {
        Sum sum = new Sum();
        sum.execute(activity.getFragmentManager(), 2, 3);
        // executePendingTransactions applies the add at once, so the overlay can be looked up
        // right away.
        activity.getFragmentManager().executePendingTransactions();
        TextView overlay = activity.findViewById(de.evrirel.sdk.ui.R.id.sdk_ProgressDialog_Message);
        assertEquals("Adding", overlay.getText().toString());
        // The result 2 + 3 = 5 comes from the background thread, so the test polls for it.
        waitFor(sum.results, 1);
        assertEquals(List.of(5), sum.results);
        // After the result the fragment is expected to be removed along with its overlay.
        idle();
        assertFalse(sum.isAdded());
        assertNull(activity.findViewById(de.evrirel.sdk.ui.R.id.sdk_ProgressDialog_Message));

        Sum failing = new Sum();
        // No numbers makes doInBackground throw, and onException records "nothing to add".
        failing.execute(activity.getFragmentManager());
        waitFor(failing.results, 1);
        assertEquals(List.of("nothing to add"), failing.results);

        Later later = new Later();
        // Executed without being added to any manager, so the result is kept rather than
        // delivered. Adding the fragment with commitNow delivers "done later".
        later.execute("done", "later");
        awaitOutcome();
        assertTrue(later.results.isEmpty());
        activity.getFragmentManager().beginTransaction().add(later, "later").commitNow();
        assertEquals(List.of("done later"), later.results);

        // A null result kept while not added is delivered too; reset drops a kept failure.
        Later empty = new Later();
        empty.execute();
        awaitOutcome();
        Sum retried = new Sum();
        // A null manager runs the task without adding the fragment. The failure from the empty
        // call is kept until reset drops it, and the second run keeps the sum 3.
        retried.execute((FragmentManager) null);
        awaitOutcome();
        retried.reset();
        retried.execute((FragmentManager) null, 1, 2);
        awaitOutcome();
        activity.getFragmentManager().beginTransaction().add(empty, "empty").add(retried, "retried").commitNow();
        assertEquals(Collections.singletonList(null), empty.results);
        assertEquals(List.of(3), retried.results);
    }
}
