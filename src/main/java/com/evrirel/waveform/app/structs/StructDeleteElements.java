package com.evrirel.waveform.app.structs;

import android.view.View;
import android.widget.ArrayAdapter;

import java.io.File;

/**
 * What the delete dialog hands back: the tapped view, the list's adapter and the position of the track in it.
 */
public class StructDeleteElements {
	public View mTappedView;
	public ArrayAdapter<File> mArrayAdapter;
	/**
	 * This position only has meaning for the adapter stored with it.
	 */
	public int mAdapterItemPosition;

	public StructDeleteElements(View tappedView, ArrayAdapter<File> arrayAdapter, int adapterItemPosition) {
		mTappedView = tappedView;
		mArrayAdapter = arrayAdapter;
		mAdapterItemPosition = adapterItemPosition;
	}
}
