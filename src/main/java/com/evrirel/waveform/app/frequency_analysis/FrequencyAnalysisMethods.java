package com.evrirel.waveform.app.frequency_analysis;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.structs.StructFrequencyDatabase;

import java.util.HashMap;

public class FrequencyAnalysisMethods {

	/**
	 * Real FFT of the first NUM_DRAWING_SAMPLES_IN_SHORT samples, each scaled by PCM_SAMPLE_VALUE_MAX.
	 * @return One entry per frequency bin, keyed by the bin index from 0 up to the bin of FREQUENCY_MAX: its
	 *         frequency (bin * FREQUENCY_RESOLUTION) and its magnitude, where a full-scale sine on the bin
	 *         reads MAGNITUDE_SPECTRUM_MAX (0 dB).
	 */
	public static HashMap<Integer, StructFrequencyDatabase> initializeFFT(short[] pAudioBuffer) {
		// pAudioBuffer must hold at least n samples, and fft needs n to be a power of two.
		int n = Constants.NUM_DRAWING_SAMPLES_IN_SHORT;
		double[] re = new double[n];
		double[] im = new double[n];
		for (int i = 0; i < n; i++) {
			re[i] = pAudioBuffer[i] / Constants.PCM_SAMPLE_VALUE_MAX;
		}
		fft(re, im);

		// The cast truncates, so no bin above FREQUENCY_MAX is kept; keys run from 0 to lastBin
		// inclusive.
		int lastBin = (int) (Constants.FREQUENCY_MAX / Constants.FREQUENCY_RESOLUTION);
		HashMap<Integer, StructFrequencyDatabase> frequencyDatabase = new HashMap<Integer, StructFrequencyDatabase>(lastBin + 1);
		for (int k = 0; k <= lastBin; k++) {
			// A real sine's energy is split between bins k and n - k, each of size A * n / 2, so 2
			// / n gives back the peak A.
			double amplitude = 2.0 * Math.hypot(re[k], im[k]) / n;
			// The frequency is rounded to whole Hz; initializeFFT always leaves the y-axis
			// position at 0.
			frequencyDatabase.put(k, new StructFrequencyDatabase((int) Math.round(k * Constants.FREQUENCY_RESOLUTION),
					amplitude * Constants.MAGNITUDE_SPECTRUM_MAX, 0f));
		}
		return frequencyDatabase;
	}

	/**
	 * In-place iterative radix-2 FFT; the length must be a power of two.
	 */
	private static void fft(double[] re, double[] im) {
		int n = re.length;
		// This is the bit-reversal permutation: j is i with its bits reversed, advanced by a carry
		// from the top bit down.
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			// The i < j test swaps each pair once; without it, a second swap would undo the first.
			if (i < j) {
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		// Butterflies of doubling length; the negative angle makes this the forward transform.
		for (int len = 2; len <= n; len <<= 1) {
			double angle = -2 * Math.PI / len;
			for (int start = 0; start < n; start += len) {
				for (int k = 0; k < len / 2; k++) {
					double wr = Math.cos(angle * k), wi = Math.sin(angle * k);
					int a = start + k, b = a + len / 2;
					double xr = re[b] * wr - im[b] * wi, xi = re[b] * wi + im[b] * wr;
					// re[b] must be set from the old re[a] before re[a] is updated in place.
					re[b] = re[a] - xr; im[b] = im[a] - xi;
					re[a] += xr; im[a] += xi;
				}
			}
		}
	}
}
