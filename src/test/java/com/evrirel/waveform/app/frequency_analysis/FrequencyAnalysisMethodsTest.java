/*
 * Checks that initializeFFT turns one buffer of 16-bit samples into a map from bin index to a
 * point holding that bin's rounded frequency and its magnitude. Pure tones must peak in their own
 * bin on a linear scale where full amplitude reads 100. The peak search must skip bins below
 * FREQUENCY_MIN, and silence must read zero in every bin.
 */
package com.evrirel.waveform.app.frequency_analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.math.MathUtils;
import com.evrirel.waveform.app.structs.StructFrequencyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FrequencyAnalysisMethodsTest {

    /**
     * Fits exactly `bin` whole cycles into the buffer, so all of the tone's energy lands in that
     * one bin. An amplitude of 1.0 spans the full short range of ±32767.
     */
    private static short[] sine(int bin, double amplitude) {
        short[] samples = new short[Constants.NUM_DRAWING_SAMPLES_IN_SHORT];
        for (int t = 0; t < samples.length; t++) {
            samples[t] = (short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * bin * t / samples.length));
        }
        return samples;
    }

    @Test
    public void sinePeaksAtItsBinOnTheMagnitudeScaleAndSilenceStaysLow() {
        HashMap<Integer, StructFrequencyDatabase> spectrum = FrequencyAnalysisMethods.initializeFFT(sine(46, 1.0));
        // There is one entry for each bin from 0 up to and including FREQUENCY_MAX.
        assertEquals((int) (Constants.FREQUENCY_MAX / Constants.FREQUENCY_RESOLUTION) + 1, spectrum.size());
        for (int bin = 0; bin < spectrum.size(); bin++) {
            assertEquals(Math.round(bin * Constants.FREQUENCY_RESOLUTION), spectrum.get(bin).getFrequency());
        }
        int peak = MathUtils.getIndexOfMaxMagnitude(spectrum);
        assertEquals(46, peak);
        // Bin 46 times FREQUENCY_RESOLUTION rounds to 1981 Hz, the frequency stored for that bin.
        assertEquals(1981, spectrum.get(peak).getFrequency());
        assertEquals(100.0, spectrum.get(peak).getMagnitude(), 0.01);
        assertTrue(spectrum.get(100).getMagnitude() < 0.01);

        // A tone at a tenth of full amplitude reads 10, which shows that the scale is linear and
        // not logarithmic.
        assertEquals(10.0, FrequencyAnalysisMethods.initializeFFT(sine(200, 0.1)).get(200).getMagnitude(), 0.01);

        // A peak below FREQUENCY_MIN is not the one that the plot shows.
        HashMap<Integer, StructFrequencyDatabase> low = FrequencyAnalysisMethods.initializeFFT(sine(3, 1.0));
        assertTrue(low.get(MathUtils.getIndexOfMaxMagnitude(low)).getFrequency() >= Constants.FREQUENCY_MIN);

        // An all-zero buffer must give a magnitude of 0 in every bin, within 1e-9.
        for (StructFrequencyDatabase point : FrequencyAnalysisMethods.initializeFFT(new short[Constants.NUM_DRAWING_SAMPLES_IN_SHORT]).values()) {
            assertEquals(0.0, point.getMagnitude(), 1e-9);
        }
    }
}
