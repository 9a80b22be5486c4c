package com.evrirel.waveform.app.structs;

import android.view.View;

/**
 * What the rename dialog hands back: the tapped view and the name typed in.
 */
public class StructRenameElements {
	public View mTappedView;
	/**
	 * The name as entered in the dialog.
	 */
	public String mNewTrackName;

	public StructRenameElements(View tappedView, String newTrackName) {
		mTappedView = tappedView;
		mNewTrackName = newTrackName;
	}
}
