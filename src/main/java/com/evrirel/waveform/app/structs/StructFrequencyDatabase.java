package com.evrirel.waveform.app.structs;

/**
 * One point of the spectrum: a frequency in Hz, its magnitude and where it is plotted on the y-axis.
 */
public class StructFrequencyDatabase {
	/**
	 * Rounded to whole Hz from bin * FREQUENCY_RESOLUTION by initializeFFT.
	 */
	private final int mFrequency;
	private final double mMagnitude;
	/**
	 * initializeFFT always passes 0 here.
	 */
	private final float mYAxisPosition;

	public StructFrequencyDatabase(int frequency, double magnitude, float yAxisPosition) {
		mFrequency = frequency;
		mMagnitude = magnitude;
		mYAxisPosition = yAxisPosition;
	}

	public int getFrequency() {
		return mFrequency;
	}

	public double getMagnitude() {
		return mMagnitude;
	}

	public float getYAxisPosition() {
		return mYAxisPosition;
	}
}
