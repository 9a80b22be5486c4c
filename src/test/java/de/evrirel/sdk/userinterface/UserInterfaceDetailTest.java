/*
 * Tests sending an item by dragging the DetailScreen's POI card. A touch just inside the card's
 * bottom edge opens the drag-to-send fragment, which shows the custom car image. Releasing after a
 * long enough upward drag sends the item, while a short drag resets it. setUp writes a 40×20 PNG
 * to the cache directory and points the screen's car URL at it before the activity is started.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceDetailTest {

    private UiCaller.DetailScreen screen;
    private Rect card;

    @Before
    public void setUp() throws Exception {
        UiCaller.initObjectGraph();
        // The image is 40 px wide, unlike the layout's own 64 px image, so its width shows that
        // the custom image is displayed.
        File car = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(car)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UiCaller.DetailScreen.carImageUrl = "file://" + car.getAbsolutePath();
        screen = Robolectric.setupActivity(UiCaller.DetailScreen.class);
        idle();
        card = new Rect();
        // The card's rectangle is copied once after layout, and every touch is placed relative to
        // it.
        card.set(screen.cardRect());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        // Uses the same down time and event time, at the card's horizontal center, with no meta
        // state.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, card.centerX(), y, 0));
    }

    private void drag(int distance) throws InterruptedException {
        // Touches 5 px above the card's bottom edge, so the point lies inside the card.
        touch(MotionEvent.ACTION_DOWN, card.bottom - 5);
        idle();
        assertTrue(screen.isSending());
        // The first move comes within the fragment's touch timeout.
        touch(MotionEvent.ACTION_MOVE, card.bottom - 5 - distance);
        ImageView car = screen.findViewById(de.evrirel.sdk.ui.R.id.drag2sendFragment_CAR_OVERLAY);
        // Picasso loads in the background, then hands its result over after a delay on the looper
        // clock; the clock moves on no faster than the wall clock waits.
        for (int i = 0; i < 500 && shownWidth(car) != 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(40, shownWidth(car));
        touch(MotionEvent.ACTION_UP, card.bottom - 5 - distance);
        // Two seconds of looper time let the release animation, either send or reset, run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The layout's own image is 64 px wide; the car is 40. */
    private static int shownWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void dragPastTheThresholdSendsAShortOneResets() throws Exception {
        // A 10 px drag is too short, so nothing is sent and the fragment closes.
        drag(10);
        assertTrue(screen.sent.isEmpty());
        assertFalse(screen.isSending());

        // Dragging by card.bottom moves the touch 5 px above the window's top, far enough to send.
        drag(card.bottom);
        assertEquals(List.of("sent"), screen.sent);
        assertFalse(screen.isSending());
    }

    @Test
    public void automaticSendRunsTheWholeAnimation() throws Exception {
        screen.sendWithoutDragging();
        // With no touches at all, two seconds of looper time must carry the animation through to
        // one send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("sent"), screen.sent);
        assertFalse(screen.isSending());
    }
}
