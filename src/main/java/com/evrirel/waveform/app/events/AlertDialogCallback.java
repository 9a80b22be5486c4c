package com.evrirel.waveform.app.events;

import com.evrirel.waveform.app.structs.Enumerations.AlertCallbackType;
import com.evrirel.waveform.app.structs.Enumerations.DialogType;

/**
 * Posted on the event bus by FA_Dialog for each outcome of a dialog, with the dialog's payload.
 */
public class AlertDialogCallback {
	public final DialogType alertType;
	public final AlertCallbackType alertCallback;
	/**
	 * The dialog's payload, whose type depends on alertType; WaveformActivity reads a positive cut
	 * as an int[] of begin and end seconds.
	 */
	public final Object result;

	public AlertDialogCallback(DialogType alertType, AlertCallbackType alertCallback, Object result) {
		this.alertType = alertType;
		this.alertCallback = alertCallback;
		this.result = result;
	}
}
