/*
 * Enums shared by the screens: button and track menu modes, dialog and alert kinds, and dialog
 * outcomes.
 */
package com.evrirel.waveform.app.structs;

public class Enumerations {

	public enum ButtonState {
		defaultMode, activeMode, inActionMode, disabledMode
	}

	public enum TrackMenuMode {
		defaultMode, editMode, deleteMode
	}

	/**
	 * Shown dialogs are found by these names as fragment tags, such as "alert_emptyFile" in the
	 * tests.
	 */
	public enum DialogType {
		dialog_renameAudioTrack,
		dialog_deleteAudioTrack,
		dialog_cuttingAudioTrack,
		dialog_frequency_behavior,
		alert_wrongNumberFormatException,
		alert_emptyFile,
		alert_wrongFileType,
		alert_deleteFileFailed,
		alert_renamingFile_fileAlreadyExists,
		alert_renamingFile_fileNameTooLong,
		alert_renamingFile_failed
	}

	public enum AlertCallbackType {
		onPositive, onNeutral, onNegative, onCancel, onDismiss, onNumberFormatException
	}
}
