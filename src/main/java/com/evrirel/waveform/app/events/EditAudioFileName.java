package com.evrirel.waveform.app.events;

import android.view.View;

/**
 * Posted on the event bus when the edit button of a track row was tapped.
 */
public class EditAudioFileName {
	/**
	 * The row's position in the list's adapter.
	 */
	public final int adapterItemPosition;
	public final View tappedView;

	public EditAudioFileName(int adapterItemPosition, View tappedView) {
		this.adapterItemPosition = adapterItemPosition;
		this.tappedView = tappedView;
	}
}
