package com.evrirel.waveform.app.math;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.structs.StructFrequencyDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MathUtils {

	/**
	 * The first pDesiredSize entries, or all of them when the array is shorter.
	 */
	public static byte[] cutOffEntriesAfterDesiredSize(byte[] pArray, int pDesiredSize) {
		// Arrays.copyOf always returns a new array, even when nothing is cut. A negative
		// pDesiredSize throws NegativeArraySizeException.
		return Arrays.copyOf(pArray, Math.min(pArray.length, pDesiredSize));
	}

	/**
	 * The first pDesiredSize entries, or all of them when the array is shorter.
	 */
	public static short[] cutOffEntriesAfterDesiredSize(short[] pArray, int pDesiredSize) {
		return Arrays.copyOf(pArray, Math.min(pArray.length, pDesiredSize));
	}

	public static float getSizeInKB(long pSizeInBytes) {
		return pSizeInBytes / Constants.SIZE_1KB;
	}

	public static float getSizeInMB(long pSizeInBytes) {
		return pSizeInBytes / Constants.SIZE_1MB;
	}

	/**
	 * The key of the highest magnitude among the entries from FREQUENCY_MIN to FREQUENCY_MAX, or null when
	 * there is none.
	 */
	public static Integer getIndexOfMaxMagnitude(HashMap<Integer, StructFrequencyDatabase> pFrequencyDatabase) {
		// With null as the start, the first entry in range becomes the first candidate. If none is
		// in range, the result stays null.
		Integer maxIndex = null;
		for (Map.Entry<Integer, StructFrequencyDatabase> entry : pFrequencyDatabase.entrySet()) {
			StructFrequencyDatabase value = entry.getValue();
			// The range is checked on the entry's frequency, not its key. The strict > keeps the
			// first-visited of equal peaks, and HashMap iteration order decides which one that is.
			if (value.getFrequency() >= Constants.FREQUENCY_MIN && value.getFrequency() <= Constants.FREQUENCY_MAX
					&& (maxIndex == null || value.getMagnitude() > pFrequencyDatabase.get(maxIndex).getMagnitude())) {
				maxIndex = entry.getKey();
			}
		}
		return maxIndex;
	}
}
