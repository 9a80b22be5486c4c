package com.evrirel.waveform.app.events;

import android.view.View;

/**
 * Posted on the event bus when the delete button of a track row was tapped.
 */
public class DeleteAudioFile {
	public final int adapterItemPosition;
	public final View tabbedView;

	public DeleteAudioFile(int adapterItemPosition, View tabbedView) {
		this.adapterItemPosition = adapterItemPosition;
		this.tabbedView = tabbedView;
	}
}
