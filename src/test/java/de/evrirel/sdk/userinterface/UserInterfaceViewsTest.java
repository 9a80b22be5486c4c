/*
 * Robolectric tests for the SDK's views: flip boxes and their action buttons, the search view's
 * autocomplete, themed list and grid views, global fonts, view measuring, drawable state and two
 * animations. setUp builds an activity that is only created, applies the SDK theme and hosts each
 * widget in a plain FrameLayout root. The search test takes suggestions from a places server
 * started on its default port and from a contacts provider registered for the test. It waits for
 * them by polling, since AutoCompleteTextView filtering runs off the main thread. Animations are
 * stepped by hand through getTransformation at chosen times instead of being waited on.
 */
package de.evrirel.sdk.userinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evrirel.waveform.app.R;

import de.evrirel.sdk.userinterface.anim.RotateXAnimation;
import de.evrirel.sdk.userinterface.anim.SaveFavoritesAnimation;
import de.evrirel.sdk.userinterface.util.FontUtil;
import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.userinterface.widget.ModuleOverviewImageView;
import de.evrirel.sdk.userinterface.widget.ResizableImageView;
import de.evrirel.sdk.userinterface.widget.SquareFrameLayout;
import de.evrirel.sdk.userinterface.widget.autocomplete.AutoCompleteMode;
import de.evrirel.sdk.userinterface.widget.customedgeeffect.CustomEdgeEffect;
import de.evrirel.sdk.userinterface.widget.flipbox.PicFlipBox;
import de.evrirel.sdk.userinterface.widget.flipbox.PoiFlipBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import contactsprovider.ContactsProviderStandIn;
import placesserver.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class UserInterfaceViewsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        UiCaller.initObjectGraph();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is applied before any widget is built; the list test shows that a theme
        // without the SDK's attributes makes construction throw.
        activity.setTheme(R.style.Audi_BasicTheme);
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void flipBoxesFillTheirSidesFlipBothWaysAndFireMetaIntents() {
        // A German default locale makes the phone button show "089 1234567" as "+49 89 1234567":
        // the leading 0 is dropped and the country code added. The dial intent keeps the raw
        // number.
        Locale.setDefault(Locale.GERMANY);
        PoiFlipBox poi = new PoiFlipBox(activity);
        root.addView(poi);
        poi.setItemTitle("Office");
        poi.setAddressLine1("Marienplatz 1");
        View frontFlip = poi.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX);
        // The front flip button is hidden at first and is expected to turn visible once a phone
        // number and a web address are added.
        assertEquals(View.GONE, frontFlip.getVisibility());
        poi.addPhoneNumber("089 1234567");
        poi.addWebAddress("www.example.com");
        assertEquals(View.VISIBLE, frontFlip.getVisibility());
        assertEquals("Marienplatz 1", poi.getAddressLine1().toString());

        LinearLayout buttons = poi.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_back_BUTTON_CONTAINER);
        // Meta buttons appear on the back in the order they were added: child 0 is the phone
        // number, child 1 the web address.
        TextView phone = buttons.getChildAt(0).findViewById(de.evrirel.sdk.ui.R.id.sdk_flip_box_MetaButton);
        assertEquals("+49 89 1234567", phone.getText().toString());
        phone.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the one
        // started by the web button.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:089 1234567", dial.getDataString());
        buttons.getChildAt(1).findViewById(de.evrirel.sdk.ui.R.id.sdk_flip_box_MetaButton).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // Each side has its own flip button: the front one flips the box to the back, and the back
        // one flips it again.
        frontFlip.performClick();
        assertTrue(poi.isFlippedToBack());
        poi.findViewById(de.evrirel.sdk.ui.R.id.sdk_PoiFlipBox_back_BTN_FLIP_BOX).performClick();
        assertFalse(poi.isFlippedToBack());

        // PicFlipBox keeps its texts the same way, with the image name shown on the back side.
        PicFlipBox pic = new PicFlipBox(activity);
        root.addView(pic);
        pic.setAddressLine2("Munich");
        pic.setDateField("12.12.2026");
        pic.setImageName("Holiday");
        assertEquals("Munich", pic.getAddressLine2().toString());
        assertEquals("Holiday", ((TextView) pic.findViewById(de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_back_IMAGE_NAME)).getText().toString());
        pic.findViewById(de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_front_BTN_FLIP_BOX).performClick();
        assertTrue(pic.isFlippedToBack());
        pic.findViewById(de.evrirel.sdk.ui.R.id.sdk_PicFlipBox_back_BTN_FLIP_BOX).performClick();
        assertFalse(pic.isFlippedToBack());
    }

    /**
     * setText starts filtering, and the result reaches the adapter through the main looper. The
     * loop idles the looper up to 300 times with 10 ms sleeps, about three seconds, and stops
     * early once any item arrives. An empty list comes back if nothing arrives in time.
     */
    private static List<String> suggestions(AutoCompleteTextView field, String text) throws InterruptedException {
        field.setText(text);
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < 300 && adapter.getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            found.add((String) adapter.getItem(i));
        }
        return found;
    }

    @Test
    public void searchSuggestsPlacesFromTheServiceAndContactsAndClears() throws Exception {
        AudiSearchView search = new AudiSearchView(activity);
        root.addView(search);
        AutoCompleteTextView field = search.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        View cancel = search.findViewById(de.evrirel.sdk.ui.R.id.sdk_navigation_SearchView_BTN_CANCEL);

        // The server is open only for the places part, and try-with-resources closes it
        // afterwards. In PLACES mode the two Berlin suggestions are expected to come from it.
        try (PlacesServer places = new PlacesServer(PlacesServer.DEFAULT_PORT)) {
            search.setAutoCompleteMode(AutoCompleteMode.PLACES);
            assertEquals(List.of("Brandenburger Tor, Berlin, Germany", "Alexanderplatz, Berlin, Germany"), suggestions(field, "berlin"));
        }

        // Registers the provider under the contacts authority before switching to CONTACTS mode.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        search.setAutoCompleteMode(AutoCompleteMode.CONTACTS);
        // Switching mode is expected to leave the adapter empty until new text is typed.
        assertEquals(0, field.getAdapter().getCount());
        // "ANNA" is expected to match both "Anna Schmidt" and "Joanna Weber", so the contacts
        // search ignores case and matches inside a name, not only at its start.
        assertEquals(List.of("Anna Schmidt", "Joanna Weber"), suggestions(field, "ANNA"));
        assertEquals(View.VISIBLE, cancel.getVisibility());

        List<String> queries = new ArrayList<>();
        search.setOnQueryTextListener(new AudiSearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) { return queries.add(query); }
            public boolean onQueryTextSubmit(String query) { return false; }
        });
        // Cancel is expected to empty the text, hide itself and report a single query change with
        // the empty string.
        cancel.performClick();
        assertEquals("", search.getText());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        assertEquals(List.of(""), queries);
    }

    @Test
    public void listsTakeTheThemesOverscrollDrawablesAndFontsComeFromAssets() {
        assertNotNull(new CustomEdgeEffect.AudiListView(activity));
        assertNotNull(new CustomEdgeEffect.AudiGridView(activity));
        // A theme built only from the Material light style lacks the SDK's attributes, so
        // constructing the list view against it is expected to throw NotFoundException.
        Resources.Theme plain = activity.getResources().newTheme();
        plain.applyStyle(android.R.style.Theme_Material_Light, true);
        android.content.Context unthemed = new android.content.ContextWrapper(activity) {
            @Override
            public Resources.Theme getTheme() {
                return plain;
            }
        };
        assertThrows(Resources.NotFoundException.class, () -> new CustomEdgeEffect.AudiListView(unthemed));

        // setAudiFontGlobally is expected to replace the static Typeface.SANS_SERIF field. The
        // check compares the field's reference before and after the call.
        Typeface before = Typeface.SANS_SERIF;
        FontUtil.setAudiFontGlobally(RuntimeEnvironment.getApplication());
        assertFalse(before == Typeface.SANS_SERIF);
    }

    @Test
    public void squareResizableAndReflectedViews() {
        // The child is 120 by 40 inside AT_MOST 300 specs. The square takes the child's width of
        // 120 and uses it for the height as well.
        SquareFrameLayout square = new SquareFrameLayout(activity);
        View child = new View(activity);
        square.addView(child, new FrameLayout.LayoutParams(120, 40));
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(120, square.getMeasuredWidth());
        assertEquals(120, square.getMeasuredHeight());

        // The drawable is 200 by 100, a 2:1 ratio. With an exact width of 300 the view is expected
        // to measure 150 high, even though the height spec allows at most 100.
        ResizableImageView image = new ResizableImageView(activity);
        ColorDrawable wide = new ColorDrawable(0xFF000000) {
            @Override public int getIntrinsicWidth() { return 200; }
            @Override public int getIntrinsicHeight() { return 100; }
        };
        image.setImageDrawable(wide);
        image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        assertEquals(300, image.getMeasuredWidth());
        assertEquals(150, image.getMeasuredHeight());

        ModuleOverviewImageView reflected = new ModuleOverviewImageView(activity);
        // The reflected attribute is absent from the drawable state until setReflected(true) adds
        // it.
        assertFalse(Arrays.stream(reflected.getDrawableState()).anyMatch(s -> s == de.evrirel.sdk.ui.R.attr.reflected));
        reflected.setReflected(true);
        assertTrue(Arrays.stream(reflected.getDrawableState()).anyMatch(s -> s == de.evrirel.sdk.ui.R.attr.reflected));
    }

    @Test
    public void animationsEndWhereTheyShould() {
        View view = new View(activity);
        view.layout(0, 0, 100, 50);
        // The view is 100 by 50 and the target point is 300, 400. The second transformation, at
        // 750 ms, is expected to produce the end state.
        SaveFavoritesAnimation save = new SaveFavoritesAnimation(view, 300, 400);
        save.initialize(100, 50, 100, 50);
        save.getTransformation(0, new Transformation());
        save.getTransformation(750, new Transformation());
        // At the end the translation is the target minus half the view's size: 300 - 50 = 250 and
        // 400 - 25 = 375. The view's centre then sits on the target, and the scale has shrunk to
        // 0.02.
        assertEquals(300 - 50, view.getTranslationX(), 0.01);
        assertEquals(400 - 25, view.getTranslationY(), 0.01);
        assertEquals(0.02f, view.getScaleX(), 0.001);

        // With a 100 ms duration, the step at 200 ms lies past the end, so the animation reports
        // that it has ended.
        RotateXAnimation rotate = new RotateXAnimation(view, 0, 90, RotateXAnimation.Direction.POSITIVE);
        rotate.setDuration(100);
        rotate.initialize(100, 50, 100, 50);
        rotate.getTransformation(0, new Transformation());
        rotate.getTransformation(200, new Transformation());
        assertTrue(rotate.hasEnded());
    }
}
