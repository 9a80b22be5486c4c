/*
 * Drives TrackMenuActivity under Robolectric against a real folder, Music/Waveform in public
 * external storage. setUp writes three blank files of chosen sizes there before it builds the
 * activity, so the first listing sees them. Each test then clicks rows, edit-bar buttons and
 * dialog buttons, and checks the files on disk, the list rows or the result intent. The helpers
 * idle the main looper before they read rows or fragments, because the adapter refresh and the
 * dialog transactions only take effect once queued work runs. Dialogs are found by their fragment
 * tag, and their public buttons and edit text are used directly.
 */
package com.evrirel.waveform.app.track_menu_activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.copyright_info_activity.CopyrightInfoActivity;
import com.evrirel.waveform.app.dialogs.FA_Dialog;
import com.evrirel.waveform.app.imprint_info_activity.ImprintInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrackMenuActivityTest {

    private File folder;
    private TrackMenuActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Waveform");
        folder.mkdirs();
        // The files are created out of name order, so the list must sort them itself. 1572864
        // bytes is 1.5 × 1024 × 1024 and should read "1.50 MB", and 2048 bytes should read "2.00
        // KB".
        track("b.wav", 2048);
        track("a.wav", 1572864);
        track("c.wav", 512);
        activity = Robolectric.buildActivity(TrackMenuActivity.class).setup().get();
        list = activity.findViewById(R.id.track_menu_list_view);
        idle();
    }

    private File track(String name, int size) throws Exception {
        File file = new File(folder, name);
        // setLength gives the file its exact size without writing any content.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        idle();
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition. A row that is scrolled off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private FA_Dialog dialog(String tag) {
        idle();
        return (FA_Dialog) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private String[] names() {
        // File.list returns names in no fixed order, so they are sorted before comparison. With
        // String ordering, uppercase "Drive.wav" comes before "a.wav".
        String[] names = folder.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void listsTracksSortedByNameWithSizes() throws Exception {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a.wav", rowText(0, R.id.trackmenu_track_name));
        assertEquals("1.50 MB", rowText(0, R.id.trackmenu_track_info));
        assertEquals("b.wav", rowText(1, R.id.trackmenu_track_name));
        assertEquals("2.00 KB", rowText(1, R.id.trackmenu_track_info));
        assertEquals("c.wav", rowText(2, R.id.trackmenu_track_name));

        // A track folder that cannot be listed shows no track.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // The folder is replaced by a plain file of the same name, so listing it yields nothing,
        // and a newly built activity must show an empty list.
        assertTrue(folder.delete() && folder.createNewFile());
        TrackMenuActivity unlisted = Robolectric.buildActivity(TrackMenuActivity.class).setup().get();
        assertEquals(0, ((ListView) unlisted.findViewById(R.id.track_menu_list_view)).getAdapter().getCount());
    }

    @Test
    public void tappingATrackHandsItsPathBack() {
        // Row 1 is b.wav, because rows are sorted by name.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Constants.INTENT_RESULT_ACTION_NEW_AUDIO_TRACK, result.getAction());
        assertEquals(new File(folder, "b.wav").getPath(), result.getStringExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_PATH));
    }

    private FA_Dialog rename(int position, String newName) {
        // The edit icon is only checked for visibility here, so callers press the edit-bar edit
        // button before they rename.
        View editIcon = row(position).findViewById(R.id.trackmenu_entry_icon_edit);
        assertEquals(View.VISIBLE, editIcon.getVisibility());
        editIcon.performClick();
        FA_Dialog dialog = dialog("dialog_renameAudioTrack");
        assertEquals(View.VISIBLE, dialog.mFontEditText.getVisibility());
        dialog.mFontEditText.setText(newName);
        dialog.mPositiveButton.performClick();
        idle();
        return dialog;
    }

    @Test
    public void renameInEditModeWithItsAlerts() {
        Button edit = activity.findViewById(R.id.trackmenu_editbar_imagebutton_edit);
        edit.performClick();
        // The buttons come from the layout and show the state's font.
        assertNotNull(edit.getTypeface());

        // Renames row 1, b.wav. The new name sorts first on disk, but the list keeps it at row 1.
        rename(1, "Drive.wav");
        assertArrayEquals(new String[]{"Drive.wav", "a.wav", "c.wav"}, names());
        assertEquals("Drive.wav", rowText(1, R.id.trackmenu_track_name));

        // Entering "c" for a.wav raises the already-exists alert, so the clash is checked against
        // the existing c.wav.
        rename(0, "c");
        assertNotNull(dialog("alert_renamingFile_fileAlreadyExists"));
        // A name of 251 'x' characters must raise the too-long alert.
        rename(0, new String(new char[251]).replace('\0', 'x'));
        assertNotNull(dialog("alert_renamingFile_fileNameTooLong"));
        rename(0, "");
        assertNotNull(dialog("alert_renamingFile_failed"));
        // None of the three failed renames may change the files on disk.
        assertArrayEquals(new String[]{"Drive.wav", "a.wav", "c.wav"}, names());
    }

    @Test
    public void deleteByButtonAndByLongPressAfterConfirmation() {
        // The delete button switches the rows to show their delete icons.
        activity.findViewById(R.id.trackmenu_editbar_imagebutton_delete).performClick();
        row(0).findViewById(R.id.trackmenu_entry_icon_delete).performClick();
        FA_Dialog confirm = dialog("dialog_deleteAudioTrack");
        // The negative button cancels, so all three files must remain.
        confirm.mNegativeButton.performClick();
        idle();
        assertEquals(3, names().length);

        row(0).findViewById(R.id.trackmenu_entry_icon_delete).performClick();
        dialog("dialog_deleteAudioTrack").mPositiveButton.performClick();
        idle();
        assertArrayEquals(new String[]{"b.wav", "c.wav"}, names());
        assertEquals(2, list.getAdapter().getCount());

        // Calls the long-click listener directly for row 1, which is now c.wav after a.wav was
        // deleted.
        list.getOnItemLongClickListener().onItemLongClick(list, row(1), 1, 1);
        dialog("dialog_deleteAudioTrack").mPositiveButton.performClick();
        idle();
        assertArrayEquals(new String[]{"b.wav"}, names());
        assertEquals("b.wav", rowText(0, R.id.trackmenu_track_name));
    }

    @Test
    public void frequencyBehaviourDialogSetsAttenuation() {
        View menu = activity.findViewById(R.id.trackmenu_editbar_imagebutton_menu);
        menu.performClick();
        dialog("dialog_frequency_behavior").mNegativeButton.performClick();
        idle();
        // IS_FREQUENCY_ATTENUATION_ON is a shared static flag. The test sets it both ways, so its
        // starting value does not matter.
        assertFalse(Constants.IS_FREQUENCY_ATTENUATION_ON);
        menu.performClick();
        dialog("dialog_frequency_behavior").mPositiveButton.performClick();
        idle();
        assertTrue(Constants.IS_FREQUENCY_ATTENUATION_ON);
    }

    /**
     * Presses a button and checks that it starts the given screen. It then builds that screen from
     * the captured intent, checks the asset page its WebView loaded and its action-bar title, and
     * checks that the home menu item finishes it.
     */
    private void opensPage(int buttonId, Class<? extends Activity> screen, String url) {
        activity.findViewById(buttonId).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(screen, started).setup().get();
        assertEquals(url, shadowOf((android.webkit.WebView) info.findViewById(
                screen == ImprintInfoActivity.class ? R.id.imprint_info_menu_webview : R.id.copyright_info_menu_webview)).getLastLoadedUrl());
        assertEquals(screen == ImprintInfoActivity.class ? "Imprint" : "Copyright", info.getActionBar().getTitle());
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    @Test
    public void imprintAndCopyrightScreensShowTheirPages() {
        opensPage(R.id.trackmenu_editbar_imagebutton_imprint, ImprintInfoActivity.class, "file:///android_asset/imprint.html");
        opensPage(R.id.trackmenu_editbar_imagebutton_copyright, CopyrightInfoActivity.class, "file:///android_asset/copyright.html");
    }
}
