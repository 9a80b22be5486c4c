/*
 * Builds the Dagger graph for each test from the library module and CallerModule, then checks what
 * it provides. Every injection base subclass must get the same EventManager, while an
 * instrumentation test case gets it only after its runner has built the graph. Further tests cover
 * producers answering new subscribers on the event bus, ToastManager replacing its last toast, and
 * RegionManager following the locale and broadcasting changes. Distance formatting per unit
 * setting and a device id kept in shared preferences are checked last.
 */
package de.evrirel.sdk.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import de.evrirel.sdk.utility.database.CursorHelper;
import de.evrirel.sdk.utility.event.ConnectionStateChangedEvent;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.event.MediaObjectChangedEvent;
import de.evrirel.sdk.utility.injection.DaggerHelper;
import de.evrirel.sdk.utility.injection.InjectionActivity;
import de.evrirel.sdk.utility.injection.InjectionBroadcastReceiver;
import de.evrirel.sdk.utility.injection.InjectionContentProvider;
import de.evrirel.sdk.utility.injection.InjectionFragment;
import de.evrirel.sdk.utility.injection.InjectionInstrumentationTestCase;
import de.evrirel.sdk.utility.injection.InjectionInstrumentationTestRunner;
import de.evrirel.sdk.utility.injection.InjectionService;
import de.evrirel.sdk.utility.injection.UtilitiesDaggerModule;
import de.evrirel.sdk.utility.media.MediaObject;
import de.evrirel.sdk.utility.media.MediaObjectManager;
import de.evrirel.sdk.utility.receiver.RegionBroadcastReceiver;
import de.evrirel.sdk.utility.receiver.RegionManager;
import de.evrirel.sdk.utility.units.DistanceUnitsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import dagger.Module;
import dagger.Provides;

/** Plays the library's caller: its Dagger module, its injected classes and its receivers. */
@RunWith(RobolectricTestRunner.class)
public class UtilityInjectionTest {

    /**
     * Every class the tests inject or fetch through DaggerHelper is listed here, including
     * CursorHelper for UtilityDataTest. complete = false lets the module leave bindings such as
     * EventManager to UtilitiesDaggerModule.
     */
    @Module(injects = {InjectedActivity.class, InjectedFragment.class, InjectedReceiver.class, InjectedService.class,
            InjectedProvider.class, InjectedTestCase.class, RegionBroadcastReceiver.class, EventManager.class,
            MediaObjectManager.class, MediaConnectionStateProducer.class, ToastManager.class, TrackingManager.class,
            RegionManager.class, CursorHelper.class}, complete = false)
    public static class CallerModule {
        // Hands the graph the same Robolectric application that the tests hold, which the service
        // test compares by identity.
        @Provides
        Application provideApplication() {
            return RuntimeEnvironment.getApplication();
        }
    }

    public static class InjectedActivity extends InjectionActivity {
        @Inject EventManager eventManager;
    }

    public static class InjectedFragment extends InjectionFragment {
        @Inject EventManager eventManager;
    }

    public static class InjectedReceiver extends InjectionBroadcastReceiver {
        @Inject EventManager eventManager;
    }

    /**
     * Injects Context rather than EventManager; the test expects the application supplied by the
     * graph.
     */
    public static class InjectedService extends InjectionService {
        @Inject Context context;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class InjectedProvider extends InjectionContentProvider {
        @Inject EventManager eventManager;

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    public static class InjectedTestCase extends InjectionInstrumentationTestCase {
        @Inject EventManager eventManager;

        /**
         * Exposes the protected setUp so the test can run it on its own thread.
         */
        void runSetUp() throws Exception {
            setUp();
        }
    }

    /**
     * Supplies CallerModule through getDaggerModule; the test expects this runner's onCreate to
     * release the waiting test case and complete its injection.
     */
    public static class CallerTestRunner extends InjectionInstrumentationTestRunner {
        @Override
        protected Object getDaggerModule() {
            return new CallerModule();
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void initObjectGraph() {
        // Each test starts with a graph built from the library module and CallerModule.
        DaggerHelper.initObjectGraph(new UtilitiesDaggerModule(application), new CallerModule());
    }

    @Test
    public void graphInjectsEachInjectionBase() throws Exception {
        // The activity's field holds the very instance the graph returns.
        EventManager eventManager = DaggerHelper.get(EventManager.class);
        InjectedActivity activity = Robolectric.setupActivity(InjectedActivity.class);
        assertSame(eventManager, activity.eventManager);

        InjectedFragment fragment = new InjectedFragment();
        // commitNow runs the transaction before returning, so the fragment is attached and
        // injected by the next line.
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertSame(eventManager, fragment.eventManager);

        InjectedReceiver receiver = new InjectedReceiver();
        // The receiver is injected when it receives, here with an empty intent.
        receiver.onReceive(application, new Intent());
        assertSame(eventManager, receiver.eventManager);

        assertSame(application, Robolectric.setupService(InjectedService.class).context);
        assertSame(eventManager, Robolectric.setupContentProvider(InjectedProvider.class).eventManager);

        // The test case waits in setUp until the runner has built the graph.
        DaggerHelper.initObjectGraph();
        CallerTestRunner runner = new CallerTestRunner();
        InjectedTestCase testCase = new InjectedTestCase();
        // Ties the test case to this runner, whose onCreate its setUp waits for.
        testCase.injectInstrumentation(runner);
        List<Throwable> failures = new ArrayList<>();
        // setUp blocks, so it runs on another thread, and any throwable is kept for the assertion
        // after join.
        Thread setUp = new Thread(() -> {
            try {
                testCase.runSetUp();
            } catch (Throwable e) {
                failures.add(e);
            }
        });
        setUp.start();
        // After 100 ms the field is still null, showing that setUp has not injected before the
        // runner's onCreate.
        Thread.sleep(100);
        assertNull(testCase.eventManager);
        runner.onCreate(null);
        // join orders the thread's writes before the reads below; if setUp still blocks after five
        // seconds, the not-null check fails.
        setUp.join(5000);
        assertTrue(failures.toString(), failures.isEmpty());
        assertNotNull(testCase.eventManager);
    }

    /**
     * Otto calls these methods by event type. The map is copied so the recorded state does not
     * depend on what happens to the event's map afterwards.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onMediaObjectChanged(MediaObjectChangedEvent event) {
            events.add(event.getCurrentMediaObject());
        }

        @Subscribe
        public void onConnectionStateChanged(ConnectionStateChangedEvent event) {
            events.add(new java.util.HashMap<>(event.getCurrentConnectionStateMap()));
        }
    }

    @Test
    public void producersAnswerNewSubscribersAndPostChanges() {
        MediaObjectManager media = DaggerHelper.get(MediaObjectManager.class);
        MediaConnectionStateProducer connections = DaggerHelper.get(MediaConnectionStateProducer.class);
        Subscriber subscriber = new Subscriber();
        // On registration the producers answer at once: the media manager with its current object,
        // null so far, and the connection producer with an empty state map. The assertions leave
        // the order of these two open.
        DaggerHelper.get(EventManager.class).register(subscriber);
        assertEquals(2, subscriber.events.size());
        assertTrue(subscriber.events.contains(null));
        assertTrue(subscriber.events.contains(new java.util.HashMap<>()));

        MediaObject track = new MediaObject();
        media.setMediaObject(track);
        // Each change is posted to registered subscribers, giving events 2 and 3 in call order.
        connections.setConnectionState(MediaConnectionStateType.MUSICSTREAM, MediaConnectionState.Connected);
        assertSame(track, subscriber.events.get(2));
        assertEquals(java.util.Map.of(MediaConnectionStateType.MUSICSTREAM, MediaConnectionState.Connected), subscriber.events.get(3));

        // After unregister the next change reaches no one, so the count stays at 4.
        DaggerHelper.get(EventManager.class).unregister(subscriber);
        media.setMediaObject(null);
        assertEquals(4, subscriber.events.size());
    }

    @Test
    public void toastReplacesTheLastOneAtItsPosition() {
        ToastManager toasts = DaggerHelper.get(ToastManager.class);
        // The graph returns one ToastManager instance.
        assertSame(toasts, DaggerHelper.get(ToastManager.class));
        toasts.show("first", ToastManager.ToastPosition.BOTTOM);
        Toast first = ShadowToast.getLatestToast();
        // BOTTOM centres the toast horizontally at the bottom with a 60 dp offset, converted to
        // pixels with the display density.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, first.getGravity());
        assertEquals((int) (60 * application.getResources().getDisplayMetrics().density), first.getYOffset());

        // Without a position the toast is centred, and showing it cancels the previous one.
        toasts.show("second");
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertTrue(shadowOf(first).isCancelled());
        // Tracking is enabled with no setting stored.
        assertTrue(DaggerHelper.get(TrackingManager.class).isTrackingEnabled());
    }

    @Test
    public void regionFollowsTheLocaleCountryAndIsBroadcastOnChange() {
        RegionManager regions = DaggerHelper.get(RegionManager.class);
        // No region is set until a locale change arrives.
        assertEquals(RegionManager.REGION_NOT_SET, regions.getCurrentRegion());
        Locale.setDefault(Locale.US);
        // Trace: US moves the region to North America and broadcasts. UK moves it to Europe and
        // broadcasts. The second UK receive leaves it unchanged and sends nothing, hence two
        // broadcasts.
        new RegionBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_LOCALE_CHANGED));
        Locale.setDefault(Locale.UK);
        new RegionBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_LOCALE_CHANGED));
        new RegionBroadcastReceiver().onReceive(application, new Intent(Intent.ACTION_LOCALE_CHANGED));

        List<Intent> broadcasts = new ArrayList<>();
        // Only REGION_CHANGED_INTENT broadcasts count; others sent during the test are ignored.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if (RegionManager.REGION_CHANGED_INTENT.equals(intent.getAction())) {
                broadcasts.add(intent);
            }
        }
        assertEquals(2, broadcasts.size());
        assertEquals(RegionManager.REGION_NORTHAMERICA, broadcasts.get(0).getStringExtra(RegionManager.INTENT_EXTRA_NEW_REGION));
        assertEquals(RegionManager.REGION_EUROPE, broadcasts.get(1).getStringExtra(RegionManager.INTENT_EXTRA_NEW_REGION));
        assertEquals(RegionManager.REGION_EUROPE, regions.getCurrentRegion());

        // With no unit setting stored, 500 m prints as metres in the extended format and as 0.5 km
        // in the reduced one.
        assertEquals("500 m", DistanceUnitsUtil.getDistanceForCurrentRegion(application, 500, DistanceUnitsUtil.DISTANCE_FORMAT_EXTENDED));
        assertEquals("0.5 km", DistanceUnitsUtil.getDistanceForCurrentRegion(application, 500, DistanceUnitsUtil.DISTANCE_FORMAT_REDUCED));
        // IMPERIAL switches to yards and miles. 500 / 0.9144 is about 546.8 yd, and 1609.344 m is
        // exactly one mile, shown as 1.0 mi.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("DistanceUnitSetting", "IMPERIAL").commit();
        assertEquals("546.8 yd", DistanceUnitsUtil.getDistanceForCurrentRegion(application, 500, DistanceUnitsUtil.DISTANCE_FORMAT_EXTENDED));
        assertEquals("1.0 mi", DistanceUnitsUtil.getDistanceForCurrentRegion(application, 1609.344f, DistanceUnitsUtil.DISTANCE_FORMAT_EXTENDED));
    }

    @Test
    public void deviceIdIsMadeOnceAndStored() {
        // The first call makes a 36-character id and stores it under unique_id in the unique_id
        // preferences; later calls return the stored value.
        String id = UniqueDeviceId.getId(application);
        assertEquals(36, id.length());
        assertEquals(id, UniqueDeviceId.getId(application));
        assertEquals(id, application.getSharedPreferences("unique_id", Context.MODE_PRIVATE).getString("unique_id", null));
    }
}
