/*
 * Covers the library's data helpers one test at a time. The helpers are the concurrency manager
 * with its three kinds of task and its thread monitor, MemoryCache and BlockingFIFOQueue eviction,
 * and the cursor and SQL helpers. Observables and Box, location, marker, point-of-interest and
 * orientation rules, and file, string and view utilities follow. Most tests use only local
 * objects. The concurrency test replaces the global L sinks, and the cursor test builds the global
 * Dagger graph with UtilityInjectionTest.CallerModule to obtain a CursorHelper.
 */
package de.evrirel.sdk.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.cache.ICache;
import de.evrirel.sdk.utility.cache.MemoryCache;
import de.evrirel.sdk.utility.data.MetadataItem;
import de.evrirel.sdk.utility.database.CursorHelper;
import de.evrirel.sdk.utility.database.DbResultCursor;
import de.evrirel.sdk.utility.database.DbUtil;
import de.evrirel.sdk.utility.database.QueryHelperUtil;
import de.evrirel.sdk.utility.destinations.PointOfInterest;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.injection.UtilitiesDaggerModule;
import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.maps.AALCameraPosition;
import de.evrirel.sdk.utility.maps.AALMarker;
import de.evrirel.sdk.utility.logger.LogSink;
import de.evrirel.sdk.utility.observable.IObserver;
import de.evrirel.sdk.utility.observable.IObserverWithNewValue;
import de.evrirel.sdk.utility.observable.ObservableBox;
import de.evrirel.sdk.utility.observable.ObservableList;
import de.evrirel.sdk.utility.util.StringUtil;
import de.evrirel.sdk.utility.util.SystemUtil;
import de.evrirel.sdk.utility.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilityDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void concurrencyManagerRunsEachKindOfTaskAndMonitorsThreads() throws Exception {
        // Synchronized because the manager's worker threads log into it while the test thread
        // reads it.
        List<String> logged = Collections.synchronizedList(new ArrayList<>());
        L.setup(List.of((LogSink) (priority, tag, msg) -> logged.add(msg)));
        ConcurrencyManager manager = new ConcurrencyManager();

        // A Callable comes back as a Future; the five-second bound keeps a stuck executor from
        // hanging the test.
        assertEquals("done", manager.submit(() -> "done").get(5, TimeUnit.SECONDS));
        CountDownLatch ran = new CountDownLatch(1);
        // A Runnable yields no result, so the latch shows that it ran.
        manager.submit(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        List<String> posted = new ArrayList<>();
        // doInBackground joins the two params into "on main". onPostExecute is posted to the main
        // looper, which Robolectric runs only when idled, so the loop below alternates sleeping
        // and idling for up to five seconds.
        manager.submit(new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... words) {
                return String.join(" ", words);
            }

            @Override
            protected void onPostExecute(String result) {
                posted.add(result);
            }
        }, "on", "main");
        for (int i = 0; i < 500 && posted.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("on main"), posted);
        // Gives the thread monitor up to five seconds to log the active thread count; a memory
        // line is then expected among the logged messages.
        for (int i = 0; i < 500 && logged.stream().noneMatch(m -> m.startsWith("Number of active threads is ")); i++) Thread.sleep(10);
        assertTrue(logged.stream().anyMatch(m -> m.startsWith("Memory: heap allocated = ")));
    }

    @Test
    public void memoryCacheEvictsTheOldestKeyAndQueueRequeues() {
        // Capacity two. Trace: a and b fill it. Pushing a again replaces its value, returns null
        // and makes a the newest. Pushing c then evicts b, now the oldest, and returns b's value
        // 2.
        ICache<String, Integer> cache = new MemoryCache<>(2);
        assertNull(cache.push("a", 1));
        assertNull(cache.push("b", 2));
        assertNull(cache.push("a", 10));
        assertEquals(Integer.valueOf(2), cache.push("c", 3));
        assertFalse(cache.containsKey("b"));
        assertEquals(Integer.valueOf(10), cache.get("a"));
        // refresh does not insert an absent key, so b stays missing.
        cache.refresh("b", 20);
        assertNull(cache.get("b"));
        cache.remove("a");
        // Removing a frees a slot, so d is added without evicting anything and push returns null.
        assertNull(cache.push("d", 4));
        assertTrue(cache.containsKey("c") && cache.containsKey("d"));
        cache.clearCache();
        assertFalse(cache.containsKey("c"));

        // With capacity two, requeue reports true only for an element in the queue and moves it to
        // the back. After requeue(x) the order is y, x, so pushing z evicts and returns y, leaving
        // x then z.
        BlockingFIFOQueue<String> queue = new BlockingFIFOQueue<>(2);
        assertNull(queue.push("x"));
        assertNull(queue.push("y"));
        assertTrue(queue.requeue("x"));
        assertFalse(queue.requeue("z"));
        assertFalse(queue.requeue(null));
        assertEquals("y", queue.push("z"));
        assertEquals(List.of("x", "z"), new ArrayList<>(queue));
    }

    @Test
    public void cursorAndSqlHelpers() throws Exception {
        // The null name in row 2 exercises the skip flag of convertColumnToStringList.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "name"});
        rows.addRow(new Object[]{1, "a"});
        rows.addRow(new Object[]{2, null});
        rows.addRow(new Object[]{3, "b"});

        // A DbResultCursor built without a cursor throws on getCount.
        assertThrows(IllegalArgumentException.class, new DbResultCursor()::getCount);
        DbResultCursor result = new DbResultCursor(rows, new String[]{"_id", "name"});
        assertEquals(3, result.getCount());
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // Extras set on the wrapper land on the wrapped MatrixCursor.
        result.setExtras(extras);
        assertEquals("v", rows.getExtras().getString("k"));
        // With true the null row is dropped, leaving a and b, and the helper closes the cursor
        // after reading it.
        assertEquals(List.of("a", "b"), CursorHelper.convertColumnToStringList(result, "name", true));
        assertTrue(rows.isClosed());
        // Each column name maps to its position in the projection, so name maps to 1.
        assertEquals(Integer.valueOf(1), CursorHelper.projectionArrayToIndexMap(new String[]{"_id", "name"}).get("name"));

        MatrixCursor other = new MatrixCursor(new String[]{"_id"});
        // CursorHelper comes from the graph, so the graph is built from the library module and the
        // caller module first. The close happens off the test thread, hence the poll of up to five
        // seconds.
        DaggerHelper.initObjectGraph(new UtilitiesDaggerModule(context), new UtilityInjectionTest.CallerModule());
        DaggerHelper.get(CursorHelper.class).closeCursorAsync(other);
        for (int i = 0; i < 500 && !other.isClosed(); i++) Thread.sleep(10);
        assertTrue(other.isClosed());

        // A string is quoted with any embedded quote doubled, so a'b becomes 'a''b', and a number
        // goes in bare; values are joined with a comma and a space. An empty list throws rather
        // than producing an empty IN.
        assertEquals("col IN ('a''b', 3)", DbUtil.createWhereInSelection("col", Arrays.asList("a'b", 3)));
        assertThrows(IllegalArgumentException.class, () -> DbUtil.createWhereInSelection("col", List.of()));
        // escapeNull and unescapeNull invert each other for null, NULL, NULLX and an ordinary
        // string.
        for (String value : new String[]{null, "NULL", "NULLX", "plain"}) {
            assertEquals(value, QueryHelperUtil.unescapeNull(QueryHelperUtil.escapeNull(value)));
        }
        // NULLX gets an extra NULL in front, becoming NULLNULLX, which unescapeNull strips again
        // in the round trip above.
        assertEquals("NULLNULLX", QueryHelperUtil.escapeNull("NULLX"));
    }

    @Test
    public void observersHearOnlyChangesAndBoxesCopyValues() {
        // box reports its changes to parent after its own observers, as the order in heard shows.
        ObservableBox<String> box = new ObservableBox<>("a");
        ObservableBox<String> parent = new ObservableBox<>();
        box.setParentObservable(parent);
        List<String> heard = new ArrayList<>();
        // The cast picks the attach overload for observers that also receive the old value;
        // onAttach fires at once and adds attached.
        box.attach((IObserverWithNewValue<ObservableBox<String>>) new IObserverWithNewValue<ObservableBox<String>>() {
            public void onUpdate(ObservableBox<String> holder, ObservableBox<String> old) { heard.add(old.get() + ">" + holder.get()); }
            public void onAttach(ObservableBox<String> holder) { heard.add("attached"); }
            public void onDetach(ObservableBox<String> holder) { heard.add("detached"); }
            public void onUpdate(ObservableBox<String> holder) { }
        });
        parent.attach((IObserver<ObservableBox<String>>) holder -> heard.add("parent"));
        // Trace: setting the same a notifies nobody. Going from a to b gives a>b then parent, and
        // from b to null gives b>null then parent. Setting null again is no change and stays
        // silent.
        box.set("a");
        box.set("b");
        box.set(null);
        box.set(null);
        assertEquals(List.of("attached", "a>b", "parent", "b>null", "parent"), heard);

        ObservableList<Integer> list = new ObservableList<>();
        List<Integer> sizes = new ArrayList<>();
        // attachAndNotify calls the observer at once with size 0. add gives 1, addAll gives a
        // single call with 3 rather than one per element, and remove gives 2.
        list.attachAndNotify((IObserver<ObservableList<Integer>>) holder -> sizes.add(holder.size()));
        list.add(1);
        list.addAll(List.of(2, 3));
        list.remove(Integer.valueOf(1));
        assertEquals(List.of(0, 1, 3, 2), sizes);

        // The copy constructor takes the other box's content reference, so both boxes hold the
        // same array.
        Box<int[]> source = new Box<>(new int[]{1});
        Box<int[]> copy = new Box<>(source);
        assertSame(source.get(), copy.get());
        // A box cannot be set from itself.
        assertThrows(IllegalArgumentException.class, () -> copy.set(copy));
        assertTrue(new Box<String>().contains(null));
        // toString prints array contents, not the array's identity.
        assertEquals("Box {mContent = [x, y]}", new Box<>(new String[]{"x", "y"}).toString());
        assertEquals("Box {mContent = [1]}", source.toString());
    }

    @Test
    public void dataTypesKeepTheirRules() {
        // getLatitudeE6 is degrees times one million as an int, so 48.137154 gives 48137154. The
        // int constructor takes E6 values, so both forms are equal.
        AALLocation munich = new AALLocation(48.137154, 11.576124);
        assertEquals(48137154, munich.getLatitudeE6());
        assertEquals(munich, new AALLocation(48137154, 11576124));
        assertTrue(munich.isValid());
        // Latitude 91 lies past the pole and is reported invalid.
        assertFalse(new AALLocation(91.0, 0.0).isValid());
        assertFalse(munich.equals(null));
        assertFalse(munich.equals("Munich"));
        // equals rejects null, other types and a camera position built around the same location.
        assertFalse(new AALCameraPosition(0, 12, 0, munich).equals(munich));
        assertEquals(new AALMarker(munich), new AALMarker(munich));
        // Markers with the same location are equal, but a title makes one distinct, so the set
        // keeps two.
        assertEquals(2, new HashSet<>(List.of(new AALMarker(munich), new AALMarker(munich, "Office"))).size());

        // An empty first name counts as none; the builder rejects a missing last name and a
        // missing latitude.
        PointOfInterest poi = new PointOfInterest.Builder().latitude(48.1).longitude(11.5).lastName("Office").firstName("").create();
        assertFalse(poi.hasFirstName());
        assertThrows(IllegalArgumentException.class, () -> new PointOfInterest.Builder().latitude(48.1).longitude(11.5).create());
        assertThrows(IllegalArgumentException.class, () -> new PointOfInterest.Builder().longitude(11.5).lastName("x").create());

        MetadataItem photo = new MetadataItem();
        // The arrays have nine slots so orientations 1 to 8 index them directly; slot 0 stays
        // unset, null for mirror and 0 for rotation.
        int[][] mirror = new int[9][];
        int[] rotation = new int[9];
        for (int orientation = 1; orientation <= 8; orientation++) {
            photo.setOrientation(orientation);
            mirror[orientation] = photo.getScaleMirrorMatrix();
            rotation[orientation] = photo.getRotation();
        }
        // Expected: 2 flips x, 4 flips y, and 6 mirrors nothing. Rotations are 180 for 3, 270 for
        // 5 and 8, 90 for 6 and 7, and 0 for 1, 2 and 4.
        assertArrayEquals(new int[]{-1, 1}, mirror[2]);
        assertArrayEquals(new int[]{1, -1}, mirror[4]);
        assertArrayEquals(new int[]{1, 1}, mirror[6]);
        assertArrayEquals(new int[]{0, 0, 0, 180, 0, 270, 90, 90, 270}, rotation);
        // A null orientation falls back to no mirroring.
        photo.setOrientation(null);
        assertArrayEquals(new int[]{1, 1}, photo.getScaleMirrorMatrix());
    }

    @Test
    public void systemStringAndViewHelpers() throws Exception {
        File from = new File(context.getCacheDir(), "from/inner");
        from.mkdirs();
        try (FileWriter file = new FileWriter(new File(from, "f.txt"))) {
            file.write("content");
        }
        File to = new File(context.getCacheDir(), "to");
        // Copies the contents of from recursively, so from/inner/f.txt arrives as to/inner/f.txt;
        // a missing source throws IOException.
        SystemUtil.copyFiles(from.getParentFile(), to);
        assertEquals("content", new String(Files.readAllBytes(new File(to, "inner/f.txt").toPath())));
        assertThrows(java.io.IOException.class, () -> SystemUtil.copyFiles(new File(context.getCacheDir(), "missing"), to));
        // Deletion is recursive and returns true once to and everything in it are gone.
        assertTrue(SystemUtil.deleteFileOrDirectory(to));
        assertFalse(to.exists());
        assertEquals(new File(context.getApplicationInfo().dataDir), SystemUtil.getAppDataDirectory(context));

        assertEquals("a, b", StringUtil.join(List.of("a", "b"), ", "));
        // toHex writes the UTF-8 bytes of the string as uppercase hex, and fromHex reverses it.
        assertEquals("C3BC", StringUtil.toHex("ü"));
        assertEquals("ü", StringUtil.fromHex("C3BC"));
        // false selects 1024-based units, so 1536 / 1024 gives 1.5 KiB. With true, 999 stays below
        // one unit step and is printed in bytes.
        assertEquals("1.5 KiB", StringUtil.humanReadableByteCount(1536, false));
        assertEquals("999 B", StringUtil.humanReadableByteCount(999, true));

        FrameLayout root = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setId(7);
        root.addView(text);
        // The typed lookup returns the view as a TextView without a cast at the call site.
        TextView found = ViewUtil.findViewByIdTyped(root, 7);
        assertSame(text, found);
    }
}
