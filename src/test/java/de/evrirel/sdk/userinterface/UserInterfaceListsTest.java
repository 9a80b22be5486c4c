/*
 * Tests two SDK views with caller-supplied content on a plain Robolectric activity.
 * SectionsListView pins a header that shows the section of its first visible row and jumps through
 * a letter scrollbar at its right edge. FanView spreads its buttons around its center when it
 * expands, gathers them back when it collapses, and calls each listener when its animation ends.
 * The tests advance the main looper by hand to run layout and animations.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.MatrixCursor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evrirel.waveform.app.R;

import de.evrirel.sdk.userinterface.view.FanView;
import de.evrirel.sdk.userinterface.view.sections.ExpandableSectionsListView;
import de.evrirel.sdk.userinterface.view.sections.SectionsListView;
import de.evrirel.sdk.userinterface.view.sections.adapter.AbstractSectionsAdapter;
import de.evrirel.sdk.utility.Box;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceListsTest {

    /**
     * Thirty names, mostly ordered by first letter, with no Q, W, X or Y. Index 8 is Clara and
     * index 23 is Paul.
     */
    private static final String[] NAMES = {"Anna", "Anton", "Arne", "Bea", "Bernd", "Berta", "Bruno", "Carl", "Clara",
            "Dora", "Dirk", "Emil", "Erna", "Fritz", "Gerd", "Hans", "Ida", "Jan", "Karl", "Lena", "Max", "Nina", "Otto",
            "Paul", "Rita", "Sven", "Tom", "Uwe", "Vera", "Zoe"};

    /** A caller's adapter: names from a cursor, sectioned by their first letter. */
    static class NamesAdapter extends AbstractSectionsAdapter {
        private final MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "name"});
        private final Box<AlphabetIndexer> indexer;

        NamesAdapter() {
            super(0, 0);
            for (int i = 0; i < NAMES.length; i++) {
                cursor.addRow(new Object[]{i, NAMES[i]});
            }
            // Sections come from column 1, the name, across 26 letters, wrapped in a Box for
            // getSectionIndexer.
            indexer = new Box<>(new AlphabetIndexer(cursor, 1, "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }

        @Override
        protected Box<? extends SectionIndexer> getSectionIndexer() {
            return indexer;
        }

        public int getCount() { return NAMES.length; }
        public Object getItem(int position) { return NAMES[position]; }
        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            row.setText(NAMES[position]);
            // Rows are 60 px high, so the 400 px list shows parts of seven rows.
            row.setHeight(60);
            return row;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sectionedListPinsTheCurrentSectionAndTheScrollbarJumps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<TextView> headers = new ArrayList<>();
        // Records every TextView that is inflated, so the test can reach the pinned header the
        // list inflates from its layout attribute. Returning null for any other name leaves those
        // views to the normal inflater.
        activity.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, android.content.Context context, AttributeSet attrs) {
                return onCreateView(name, context, attrs);
            }

            public View onCreateView(String name, android.content.Context context, AttributeSet attrs) {
                if (!name.equals("TextView")) {
                    return null;
                }
                TextView header = new TextView(context, attrs);
                headers.add(header);
                return header;
            }
        });
        // Builds the two attributes a layout file would set: the header layout and the id of its
        // TextView.
        AttributeSet fromXml = Robolectric.buildAttributeSet()
                .addAttribute(de.evrirel.sdk.ui.R.attr.pinnedSectionHeaderLayoutResourceId, "@layout/aal_list_pinned_section_header")
                .addAttribute(de.evrirel.sdk.ui.R.attr.pinnedSectionHeaderTextViewResourceId, "@id/aal_list_pinnedSectionHeader_TEXT_SECTIONHEADER")
                .build();
        new ExpandableSectionsListView(activity, fromXml);
        // Each list inflates exactly one header when it is built, so header 1 belongs to `list`.
        assertEquals(1, headers.size());
        SectionsListView list = new SectionsListView(activity, fromXml);
        assertEquals(2, headers.size());
        TextView header = headers.get(1);
        list.setSectionScrollbarEnabled(true);
        list.setAdapter(new NamesAdapter());
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(300, 400));
        activity.setContentView(root);
        idle();
        // The first visible row is Anna, so the header shows "A".
        assertEquals("A", header.getText().toString());

        list.setSelection(8);
        idle();
        assertEquals(8, list.getFirstVisiblePosition());
        // Position 8, Clara, is under C.
        assertEquals("C", header.getText().toString());

        long now = SystemClock.uptimeMillis();
        // A tap at the bottom-right corner of the 300×400 list hits the scrollbar near its last
        // letters and jumps forward. The header then follows the new first row's letter.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 298, 399, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 298, 399, 0));
        idle();
        assertTrue(list.getFirstVisiblePosition() > 8);
        assertEquals(NAMES[list.getFirstVisiblePosition()].substring(0, 1), header.getText().toString());

        // Drawn 250 px high, 17 rows show 26 letters grouped: row 10 (y 149) shows P, and a touch there jumps to Paul.
        SectionsListView grouped = new SectionsListView(activity, fromXml);
        grouped.setSectionScrollbarEnabled(true);
        grouped.setAdapter(new NamesAdapter());
        root.addView(grouped, new FrameLayout.LayoutParams(300, 250));
        idle();
        // The grouped list is drawn once before the touch, as the comment above describes.
        grouped.draw(new Canvas(Bitmap.createBitmap(300, 250, Bitmap.Config.ARGB_8888)));
        grouped.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 298, 149, 0));
        grouped.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 298, 149, 0));
        idle();
        assertEquals("Paul", NAMES[grouped.getFirstVisiblePosition()]);
    }

    /** Asserts that each button's center lies at the fan's center moved by its offset, at the given scale. */
    private static void assertButtonsAt(FanView fan, float scale, int[][] offsets) {
        for (int i = 0; i < offsets.length; i++) {
            View button = fan.getChildAt(i);
            // Buttons are 40×40, so adding 20 to getX gives the button's center.
            assertEquals(fan.getWidth() / 2 + offsets[i][0], button.getX() + 20, 0.5);
            // The vertical center the fan uses lies 15 px above half its height.
            assertEquals(fan.getHeight() / 2 - 15 + offsets[i][1], button.getY() + 20, 0.5);
            assertEquals(scale, button.getScaleX(), 0.01);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fanExpandsAndCollapsesWithItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FanView fan = new FanView(activity);
        List<Integer> tapped = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            int index = i;
            Button button = new Button(activity);
            button.setOnClickListener(v -> tapped.add(index));
            fan.addView(button, new FrameLayout.LayoutParams(40, 40));
        }
        activity.setContentView(fan);
        idle();
        List<String> ended = new ArrayList<>();
        long now = SystemClock.uptimeMillis();
        // A collapsed fan does not consume a touch.
        assertFalse(fan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        fan.expand(animation -> ended.add("expanded"));
        // expand starts an animation rather than jumping to the end state.
        assertTrue(fan.isAnimating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fan.isExpanded());
        assertEquals(1f, fan.getChildAt(0).getAlpha(), 0.01);
        // Three slots, rounded to right, up and down, on the default radius of 150 px.
        assertButtonsAt(fan, 1, new int[][]{{150, 0}, {0, -150}, {0, 150}});
        // This point is the center of the third button (offset 0, +150), so only index 2 may
        // register the tap.
        float x = fan.getWidth() / 2f, y = fan.getHeight() / 2f - 15 + 150;
        assertTrue(fan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        fan.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(List.of(2), tapped);

        fan.collapse(animation -> ended.add("collapsed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(fan.isCollapsed());
        // Collapsed buttons are fully transparent, scaled to 0 and back at the center.
        assertEquals(0f, fan.getChildAt(0).getAlpha(), 0.01);
        assertButtonsAt(fan, 0, new int[][]{{0, 0}, {0, 0}, {0, 0}});
        assertEquals(List.of("expanded", "collapsed"), ended);

        // An expand with a listener asked for before the first layout runs once the fan is laid out.
        FanView early = new FanView(activity);
        early.addView(new Button(activity), new FrameLayout.LayoutParams(40, 40));
        // expand is called before the fan has been laid out, and its listener must still run after
        // the fan is attached and laid out.
        early.expand(animation -> ended.add("expanded early"));
        activity.setContentView(early);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(early.isExpanded());
        assertEquals(List.of("expanded", "collapsed", "expanded early"), ended);
    }
}
