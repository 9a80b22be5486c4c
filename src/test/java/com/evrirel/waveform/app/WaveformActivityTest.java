package com.evrirel.waveform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.evrirel.waveform.app.waveform_activity.WaveformActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicLong;

import host.ShadowDisplaySurfaceView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDisplaySurfaceView.class)
public class WaveformActivityTest {

    /** Feeds a full-scale sine of the given FFT bin to the microphone, at most maxBytes in all. */
    private static AtomicLong feedSine(int bin, long maxBytes) {
        AtomicLong fed = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int n = (int) Math.min(sizeInBytes, Math.max(0, maxBytes - fed.get()));
                ByteBuffer samples = ByteBuffer.wrap(audioData, offsetInBytes, n).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < n / 2; i++) {
                    long t = fed.get() / 2 + i;
                    samples.putShort((short) (32767 * Math.sin(2 * Math.PI * bin * t / Constants.NUM_DRAWING_SAMPLES_IN_SHORT)));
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

    @Test
    public void recordingWritesWavWithSpectrumPeakAtTheSineFrequency() throws Exception {
        WaveformActivity activity = Robolectric.setupActivity(WaveformActivity.class);
        AtomicLong fed = feedSine(46, 200_000);
        activity.findViewById(R.id.waveform_button_record).performClick();
        for (int i = 0; i < 1000 && fed.get() < 200_000; i++) Thread.sleep(5);
        idle();
        TextView frequency = activity.findViewById(R.id.waveform_textview_frequency);
        assertEquals("1981 Hz", frequency.getText().toString());

        activity.findViewById(R.id.waveform_button_record).performClick();
        File[] tracks = new File[0];
        for (int i = 0; i < 1000 && tracks.length == 0; i++) {
            Thread.sleep(5);
            idle();
            tracks = new File(Constants.TRACK_FILE_PATH).listFiles();
        }
        assertEquals(1, tracks.length);
        File track = tracks[0];
        assertTrue(track.getName(), track.getName().matches("Track \\d{4}-\\d\\d-\\d+ \\d\\d-\\d\\d-\\d\\d\\.wav"));
        try (RandomAccessFile wav = new RandomAccessFile(track, "r")) {
            byte[] header = new byte[44];
            wav.readFully(header);
            ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            assertEquals(track.length() - 8, b.getInt(4));
            assertEquals(track.length() - 44, b.getInt(40));
        }
        assertEquals(track.getName(), activity.getActionBar().getSubtitle());
        assertEquals("1981 Hz", frequency.getText().toString());
    }
}
