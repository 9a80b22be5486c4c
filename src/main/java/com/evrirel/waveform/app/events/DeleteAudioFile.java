package com.evrirel.waveform.app.events;

import android.view.View;

/**
 * Posted on the event bus when the delete button of a track row was tapped.
 */
public class DeleteAudioFile {
	/**
	 * The row's position in the list's adapter.
	 */
	public final int adapterItemPosition;
	public final View tappedView;

	public DeleteAudioFile(int adapterItemPosition, View tappedView) {
		this.adapterItemPosition = adapterItemPosition;
		this.tappedView = tappedView;
	}
}
