/*
 * Tests the HTML license document that LicenseManager builds in the background from the app's xml
 * resource fields. The document is cached under the version number set beforehand, so a different
 * version reads back null until it is generated again. Also checks which CSS goes into the
 * document, and that LicenseElement equality ignores the description ID.
 */
package de.evrirel.sdk.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the manager as WaveformApplication does and waits for the cached document. */
    private String buildDoc(String version, LicenseManager manager) throws InterruptedException {
        LicenseManager.setVersionNumber(version);
        manager.generateLicenseDocAsync(context, com.evrirel.waveform.app.R.xml.class.getFields(), "Test app");
        // Polls up to 500 times, 10 ms apart (about 5 s), and idles the main looper each round so
        // that work posted to it runs. The method returns null if no document arrives in that
        // time.
        for (int i = 0; i < 500 && LicenseManager.getLicenseDoc(context) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return LicenseManager.getLicenseDoc(context);
    }

    @Test
    public void documentNamesEachLibraryOnceUnderSharedDescriptionAndIsCachedPerVersion() throws Exception {
        LicenseManager manager = new LicenseManager();
        manager.setRegularFontFileName("file:///android_asset/regular.ttf", "Regular");
        manager.setBoldFontFileName("file:///android_asset/bold.ttf", "Bold");
        String doc = buildDoc("1.0", manager);

        assertNotNull(doc);
        for (String name : new String[]{"Otto", "Picasso", "libphonenumber"}) {
            assertTrue(name, doc.contains("<th>" + name + "</th>"));
        }
        // With a limit of -1, split keeps trailing empty pieces, so the piece count minus one is
        // the exact number of occurrences. The shared Apache text must appear once however many
        // libraries use it.
        assertEquals(1, doc.split("Licensed under the Apache License", -1).length - 1);
        assertTrue(doc.contains("Test app uses"));
        assertTrue(doc.contains("data:image/jpg;base64,"));
        assertTrue(doc.contains("url('file:///android_asset/bold.ttf')"));
        // No "[[" may remain, so every placeholder in the template must have been filled.
        assertFalse(doc, doc.contains("[["));

        LicenseManager.setVersionNumber("2.0");
        // The cache is keyed by version: after a change of version, the document built for 1.0 is
        // no longer returned.
        assertNull(LicenseManager.getLicenseDoc(context));

        // Entries equal by name, title and disclaimer hash alike whatever their descriptions; an unset disclaimer compares.
        LicenseElement otto = new LicenseElement("Otto", "Square");
        assertEquals(otto, new LicenseElement("Otto", "Square"));
        otto.setDisclaimer("");
        LicenseElement sameOtto = new LicenseElement("Otto", "Square");
        sameOtto.setDisclaimer("");
        sameOtto.setDescriptionID(1);
        // A set size of 1 means equals and hashCode agree for the two elements even though their
        // description IDs differ.
        assertEquals(1, new HashSet<>(List.of(otto, sameOtto)).size());
    }

    @Test
    public void useDefaultCssFalseLeavesTheDefaultCssOut() throws Exception {
        LicenseManager manager = new LicenseManager();
        manager.useDefaultCSS(false);
        manager.setAdditionalCSS("p { margin: 0; }");
        String doc = buildDoc("3.0", manager);

        // With the default CSS switched off, only the additional CSS goes into the style tag, so
        // no font-face rule appears.
        assertTrue(doc.contains("<style> p { margin: 0; }</style>"));
        assertFalse(doc.contains("font-face"));
        assertFalse(doc.contains("[["));
    }
}
