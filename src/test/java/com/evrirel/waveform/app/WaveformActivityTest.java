/*
 * Runs WaveformActivity under Robolectric, from button clicks to files on disk. A microphone
 * source feeds a full-scale sine on one FFT bin, and WAV tracks are written into the music folder
 * with the app's own header. The track menu is built by hand from the intent the main screen
 * started, and its result is handed back while the main screen is paused and then resumed. The
 * expected numbers follow from the bins: 46 shows as 1981 Hz and 100 as 4307 Hz, about 43.07 Hz
 * per bin.
 */
package com.evrirel.waveform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrirel.waveform.app.audio.AudioMethods;
import com.evrirel.waveform.app.dialogs.FA_Dialog;
import com.evrirel.waveform.app.track_menu_activity.TrackMenuActivity;
import com.evrirel.waveform.app.waveform_activity.WaveformActivity;
import com.evrirel.waveform.app.waveform_activity.WaveformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicLong;

import host.ShadowDisplaySurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
public class WaveformActivityTest {

    /** Sample t of a full-scale sine of the given FFT bin. */
    private static short sine(int bin, long t) {
        // bin whole cycles fit in each window of NUM_DRAWING_SAMPLES_IN_SHORT samples, so the
        // spectrum has a single peak on that bin with no leakage; 32767 keeps the peak within
        // short range.
        return (short) (32767 * Math.sin(2 * Math.PI * bin * t / Constants.NUM_DRAWING_SAMPLES_IN_SHORT));
    }

    /** Feeds a full-scale sine of the given FFT bin to the microphone, at most maxBytes in all. */
    private static AtomicLong feedSine(int bin, long maxBytes) {
        AtomicLong fed = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // The request is capped by the bytes still allowed, so the read that crosses
                // maxBytes is cut short and later reads return 0, which ends the data.
                int n = (int) Math.min(sizeInBytes, Math.max(0, maxBytes - fed.get()));
                ByteBuffer samples = ByteBuffer.wrap(audioData, offsetInBytes, n).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n / 2; i++) {
                    // fed.get() / 2 is the number of samples already fed, so the sine continues
                    // across reads without a jump; little-endian matches WAV PCM.
                    samples.putShort(sine(bin, fed.get() / 2 + i));
                }
                fed.addAndGet(n);
                return n;
            }
        });
        return fed;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WaveformActivity startActivity() {
        controller = Robolectric.buildActivity(WaveformActivity.class).setup();
        return controller.get();
    }

    /** Records until maxBytes were fed, then stops and waits until the screen has the result. */
    private void record(WaveformActivity activity, int bin, long maxBytes) throws InterruptedException {
        AtomicLong fed = feedSine(bin, maxBytes);
        TextView button = activity.findViewById(R.id.waveform_button_record);
        button.performClick();
        // Waits up to 2000 × 5 ms, about 10 s, until every allowed byte was handed out; the idle
        // then applies the UI updates that the buffers caused.
        for (int i = 0; i < 2000 && fed.get() < maxBytes; i++) Thread.sleep(5);
        idle();
        // Read while still recording, so it shows the live spectrum rather than the loaded file's.
        recordedFrequency = text(activity, R.id.waveform_textview_frequency);
        button.performClick();
        // The finish callback restores the button text through runOnUiThread, so the loop has to
        // idle the looper to see "Record" again.
        for (int i = 0; i < 2000 && !button.getText().toString().equals("Record"); i++) {
            Thread.sleep(5);
            idle();
        }
    }

    private static String text(Activity activity, int id) {
        idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A WAV track whose halves hold full-scale sines of two FFT bins, blocksEach spectrum blocks each. */
    private File wavTrack(String name, int firstBin, int secondBin, int blocksEach) throws Exception {
        // Both halves hold blocksEach blocks each; the buffer adds 44 bytes for the header that
        // WAVHeader makes for mono at 44,100 Hz.
        int dataSize = 2 * blocksEach * Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN;
        ByteBuffer data = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        data.put(AudioMethods.WAVHeader(dataSize, 1, 44100));
        for (int t = 0; t < dataSize / 2; t++) {
            // dataSize / 4 samples are half of the dataSize / 2 samples, so the bin switches
            // exactly at block blocksEach.
            data.putShort(sine(t < dataSize / 4 ? firstBin : secondBin, t));
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Waveform");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }

    /** Opens the track menu from the main screen and hands its result back, as the system does. */
    private TrackMenuActivity openTrackMenu(WaveformActivity activity) {
        activity.findViewById(R.id.waveform_button_tracks).performClick();
        // Robolectric only records the started intent, so the menu is built from it; pausing the
        // main screen first unregisters it from the bus, as the system would.
        menuIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackMenuActivity.class.getName(), menuIntent.getComponent().getClassName());
        controller.pause();
        menuController = Robolectric.buildActivity(TrackMenuActivity.class, menuIntent).setup();
        return menuController.get();
    }

    private void closeTrackMenu(WaveformActivity activity, TrackMenuActivity menu) {
        menuController.pause().stop().destroy();
        // The result comes first and onResume second, the order the system uses, so
        // onActivityResult runs before the main screen re-registers on the bus.
        shadowOf(activity).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        controller.resume();
        idle();
    }

    private void chooseFirstTrack(WaveformActivity activity) {
        TrackMenuActivity menu = openTrackMenu(activity);
        // Each test that chooses a track has written just one, so row 0 is that track.
        shadowOf((ListView) menu.findViewById(R.id.track_menu_list_view)).performItemClick(0);
        closeTrackMenu(activity, menu);
    }

    private ActivityController<WaveformActivity> controller;
    private ActivityController<TrackMenuActivity> menuController;
    private Intent menuIntent;
    private String recordedFrequency;

    @Test
    public void recordingWritesWavWithSpectrumPeakAtTheSineFrequency() throws Exception {
        WaveformActivity activity = startActivity();
        record(activity, 46, 200_000);
        assertEquals("1981 Hz", recordedFrequency);

        File[] tracks = new File(Constants.TRACK_FILE_PATH).listFiles();
        assertEquals(1, tracks.length);
        File track = tracks[0];
        assertTrue(track.getName(), track.getName().matches("Track \\d{4}-\\d\\d-\\d+ \\d\\d-\\d\\d-\\d\\d\\.wav"));
        // Header plus exactly the fed bytes, as reads past the limit return 0.
        assertEquals(44 + 200_000, track.length());
        ByteBuffer b = ByteBuffer.wrap(java.nio.file.Files.readAllBytes(track.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size excludes its first 8 bytes; the data size at offset 40 excludes the
        // 44-byte header.
        assertEquals(track.length() - 8, b.getInt(4));
        assertEquals(track.length() - 44, b.getInt(40));
        for (int t = 0; t < 100_000; t++) {
            assertEquals(sine(46, t), b.getShort(44 + 2 * t));
        }
        assertEquals(track.getName(), activity.getActionBar().getSubtitle());
        assertEquals("1981 Hz", text(activity, R.id.waveform_textview_frequency));
    }

    @Test
    public void tooShortRecordingIsDiscardedWithTheAlert() throws Exception {
        WaveformActivity activity = startActivity();
        // With only 50,000 bytes the recording is reported as unsuccessful: no file stays,
        // alert_emptyFile is shown under its type name as tag, and no track is loaded.
        record(activity, 46, 50_000);
        assertEquals(0, new File(Constants.TRACK_FILE_PATH).list().length);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("alert_emptyFile"));
        assertNull(activity.getActionBar().getSubtitle());
    }

    @Test
    public void trackChosenInTheMenuLoadsAndMovesWithTheSeekBar() throws Exception {
        // 43 blocks of bin 46, then 43 of bin 100: 86 blocks in all.
        File track = wavTrack("Two tones.wav", 46, 100, 43);
        WaveformActivity activity = startActivity();
        WaveformView plot = activity.findViewById(R.id.waveform_view);
        int emptyPlotHeight = plot.getHeight();
        // A buffer too short to plot draws nothing, and leaves the surface free for the track's spectrum.
        assertFalse(AudioMethods.initializeAudioBufferForDrawing(plot, true, new short[10]));
        chooseFirstTrack(activity);

        assertEquals("Two tones.wav", activity.getActionBar().getSubtitle());
        assertEquals("1981 Hz", text(activity, R.id.waveform_textview_frequency));
        // A full-scale sine on one bin reads 100 magnitude at the peak.
        assertEquals("100.0 mag\n(smoothed)", text(activity, R.id.waveform_textview_magnitude));
        assertEquals("00:00:00", text(activity, R.id.waveform_textview_time));
        assertEquals(emptyPlotHeight, plot.getHeight());

        ((SeekBar) activity.findViewById(R.id.waveform_seekbar)).setProgress(1000);
        // Progress 1000 shows the last block, 85, from the bin 100 half; the time is 86 × 2048
        // bytes / 88,200 bytes/s ≈ 1.997 s.
        assertEquals("4307 Hz", text(activity, R.id.waveform_textview_frequency));
        assertEquals("00:01:99", text(activity, R.id.waveform_textview_time));
        assertTrue(track.exists());
    }

    @Test
    public void touchingThePlotReadsOutFrequencyAndMagnitudeThere() throws Exception {
        wavTrack("Tone.wav", 46, 46, 2);
        WaveformActivity activity = startActivity();
        chooseFirstTrack(activity);
        View plot = activity.findViewById(R.id.waveform_view);

        int previous = 0;
        boolean peakSeen = false;
        // Sweeps one touch per pixel right of the y axis; touches the view does not take are
        // skipped.
        for (int x = Constants.ORIGIN_OF_COORDINATES_X_AXIS_PIXEL_POSITION; x < plot.getWidth(); x++) {
            MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 50, 0);
            if (!plot.onTouchEvent(touch)) {
                continue;
            }
            int frequency = Integer.parseInt(text(activity, R.id.waveform_textview_frequency).replace(" Hz", ""));
            double magnitude = Double.parseDouble(text(activity, R.id.waveform_textview_magnitude).split(" ")[0]);
            assertTrue(frequency >= previous);
            // Only the sine's bin holds energy, so any other frequency reads 0 within 0.1.
            assertEquals(frequency == 1981 ? 100.0 : 0.0, magnitude, 0.1);
            peakSeen |= frequency == 1981;
            previous = frequency;
        }
        assertTrue(peakSeen);
        assertTrue(previous > 14000);
    }

    @Test
    public void renamingTheLoadedTrackInTheMenuUpdatesIt() throws Exception {
        wavTrack("Old.wav", 46, 46, 2);
        WaveformActivity activity = startActivity();
        chooseFirstTrack(activity);

        TrackMenuActivity menu = openTrackMenu(activity);
        assertEquals("Old.wav", menuIntent.getStringExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_NAME));
        // The edit bar button switches the menu to edit mode; the first row's edit icon then opens
        // the rename dialog, found by its type name as tag.
        menu.findViewById(R.id.trackmenu_editbar_imagebutton_edit).performClick();
        idle();
        ((ListView) menu.findViewById(R.id.track_menu_list_view)).getChildAt(0).findViewById(R.id.trackmenu_entry_icon_edit).performClick();
        idle();
        FA_Dialog rename = (FA_Dialog) menu.getFragmentManager().findFragmentByTag("dialog_renameAudioTrack");
        rename.mFontEditText.setText("New.wav");
        rename.mPositiveButton.performClick();
        closeTrackMenu(activity, menu);

        assertEquals("New.wav", activity.getActionBar().getSubtitle());
        ((SeekBar) activity.findViewById(R.id.waveform_seekbar)).setProgress(500);
        // Seeking still reads the renamed file, so the loaded track follows the new path.
        assertEquals("1981 Hz", text(activity, R.id.waveform_textview_frequency));
    }

    private FA_Dialog cutDialog(WaveformActivity activity, String begin, String end) {
        activity.findViewById(R.id.waveform_button_cut).performClick();
        idle();
        FA_Dialog cut = (FA_Dialog) activity.getFragmentManager().findFragmentByTag("dialog_cuttingAudioTrack");
        cut.mNumericalEditText1.setText(begin);
        cut.mNumericalEditText2.setText(end);
        return cut;
    }

    @Test
    public void cutMakesATrackOfThePartAndAnEmptyFieldGivesTheNumberFormatAlert() throws Exception {
        // 66 blocks of each bin, 132 in all, so the end at 3 s falls inside the file.
        wavTrack("Long.wav", 46, 100, 66);
        WaveformActivity activity = startActivity();
        assertFalse(activity.findViewById(R.id.waveform_button_cut).isEnabled());
        chooseFirstTrack(activity);

        FA_Dialog cut = cutDialog(activity, "1", "3");
        // The label comes from the seconds, not whole blocks: 2 s × 88,200 bytes = 176,400 bytes,
        // 172.27 KB.
        assertEquals("Cut\n(172.27 KB)", cut.mPositiveButton.getText().toString());
        cut.mPositiveButton.performClick();
        idle();
        File[] tracks = new File(Constants.TRACK_FILE_PATH).listFiles((dir, name) -> name.startsWith("Track "));
        assertEquals(1, tracks.length);
        // Whole blocks between the marks: 264,600 / 2048 = 129, minus 88,200 / 2048 = 43.
        int blocks = 3 * 88200 / 2048 - 88200 / 2048;
        assertEquals(44 + blocks * 2048, tracks[0].length());
        try (RandomAccessFile wav = new RandomAccessFile(tracks[0], "r")) {
            wav.seek(40);
            assertEquals(blocks * 2048, Integer.reverseBytes(wav.readInt()));
        }

        cut = cutDialog(activity, "3", "");
        // An empty end field sizes to 0.00 KB; confirming brings up the number-format alert and
        // writes no second track.
        assertEquals("Cut\n(0.00 KB)", cut.mPositiveButton.getText().toString());
        cut.mPositiveButton.performClick();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("alert_wrongNumberFormatException"));
        assertEquals(1, new File(Constants.TRACK_FILE_PATH).list((dir, name) -> name.startsWith("Track ")).length);
    }
}
