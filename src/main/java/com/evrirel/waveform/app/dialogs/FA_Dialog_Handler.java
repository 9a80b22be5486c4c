package com.evrirel.waveform.app.dialogs;

import android.app.FragmentManager;
import android.content.Context;

import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.structs.Enumerations.DialogType;

/**
 * Maps each DialogType to the fixed set of texts, buttons and payload passed to FA_Dialog, then
 * shows the dialog with the type's name as the fragment tag.
 */
public class FA_Dialog_Handler {

	@SuppressWarnings("unused")
	private static final String TAG = "AlertHandling";

	/**
	 * pContainingText is used only by the rename and cutting types, where null becomes "". Any
	 * type without a case throws IllegalArgumentException.
	 */
	public static void showAlertDialog(final DialogType pAlertDialogType,
									   final FragmentManager pFragmentManager,
									   final String pContainingText,
									   final Object pCallbackObject,
									   final Context pContext) {
		switch (pAlertDialogType) {
		case dialog_renameAudioTrack:
			// For rename, the given text becomes the message, and the edit field starts prefilled
			// with ".wav" rather than with the current name.
			String textRenameAudioTrack = "";
			if (pContainingText != null) {
				textRenameAudioTrack = pContainingText;
			}
			// The caller's pCallbackObject must be a StructRenameElements for the rename to post a
			// positive result; FA_Dialog stays silent otherwise.
			final FA_Dialog renameAudioTrack = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					pContext.getResources().getString(R.string.alert_dialog_rename_track_title),
					//message
					textRenameAudioTrack,
					//edittext hint
					null,
					//edittext text
					".wav",
					//first numerical edittext
					null,
					//second numerical edittext
					null,
					//positive button
					pContext.getResources().getString(R.string.alert_dialog_rename_track_button_rename),
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.alert_dialog_rename_track_button_cancel),
					//callback result object
					pCallbackObject);
			renameAudioTrack.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case dialog_deleteAudioTrack:
			// The delete prompt shows its question as the title and sets no message.
			final FA_Dialog deleteAudioTrack = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					pContext.getResources().getString(R.string.alert_dialog_delete_file_message),
					//message
					null,
					//edittext hint
					null,
					//edittext text
					null,
					//first numerical edittext
					null,
					//second numerical edittext
					null,
					//positive button
					pContext.getResources().getString(R.string.alert_dialog_delete_file_button_delete),
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.alert_dialog_delete_file_button_cancel),
					//callback result object
					pCallbackObject);
			deleteAudioTrack.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case dialog_cuttingAudioTrack:
			// The same suffix (for example, a unit) is appended after a space to both field hints.
			String textCuttingAudioTrack = "";
			if (pContainingText != null) {
				textCuttingAudioTrack = pContainingText;
			}
			// The payload is null here because the positive handler fills in the parsed {start,
			// end} pair.
			final FA_Dialog cuttingAudioTrack = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					pContext.getResources().getString(R.string.dialog_cutting_track_title),
					//message
					pContext.getResources().getString(R.string.dialog_cutting_track_message),
					//edittext hint
					null,
					//edittext text
					null,
					//first numerical edittext
					pContext.getResources().getString(R.string.dialog_cutting_track_edittext_begin) + " " + textCuttingAudioTrack,
					//second numerical edittext
					pContext.getResources().getString(R.string.dialog_cutting_track_edittext_end) + " " + textCuttingAudioTrack,
					//positive button
					pContext.getResources().getString(R.string.dialog_cutting_track_button_cut),
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.dialog_cutting_track_button_cancel),
					//callback result object
					null);
			cuttingAudioTrack.show(pFragmentManager, pAlertDialogType.toString());
			break;
		// The two choices are carried as the positive and negative buttons, so subscribers tell
		// them apart by onPositive versus onNegative.
		case dialog_frequency_behavior:
			final FA_Dialog frequencyBehaviorDialog = FA_Dialog.newInstance(
			// pAlertDialogType
					pAlertDialogType,
					// pTitle
					pContext.getResources().getString(R.string.frequency_behavior_dialog_title),
					// pMessage
					null,
					// pFontEditTextHint
					null,
					// pFontEditTextText
					null,
					// pNumEditText1
					null,
					// pNumEditText2
					null,
					// pPositiveButtonText
					pContext.getResources().getString(R.string.frequency_behavior_dialog_button_smoothed),
					// pNeutralButtonText
					null,
					// pNegativeButtonText
					pContext.getResources().getString(R.string.frequency_behavior_dialog_button_detailed),
					// pCallbackObject
					pCallbackObject);
			frequencyBehaviorDialog.show(pFragmentManager, pAlertDialogType.toString());
			break;
		// The error alerts below pass only a cancel button. Their only button outcome is
		// onNegative, and closing them in any way also posts onDismiss.
		case alert_wrongNumberFormatException:
			final FA_Dialog wrongNumberFormat = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					null,
					//message
					pContext.getResources().getString(R.string.alert_dialog_wrong_number_format_exception_message),
					//edittext hint
					null,
					//edittext text
					null,
					//first numerical edittext
					null,
					//second numerical edittext
					null,
					//positive button
					null,
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.alert_dialog_wrong_number_format_exception_cancel),
					//callback result object
					null);
			wrongNumberFormat.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case alert_emptyFile:
			final FA_Dialog emptyFile = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					pContext.getResources().getString(R.string.alert_dialog_empty_file_title),
					//message
					null,
					//edittext hint
					null,
					//edittext text
					null,
					//first numerical edittext
					null,
					//second numerical edittext
					null,
					//positive button
					null,
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.alert_dialog_empty_file_button_cancel),
					//callback result object
					null);
			emptyFile.show(pFragmentManager, pAlertDialogType.toString());
			break;
		// This is the only error alert with a positive button. Its default positive handling posts
		// onPositive with a null payload.
		case alert_wrongFileType:
			final FA_Dialog wrongFileType = FA_Dialog.newInstance(
					//alert type
					pAlertDialogType,
					//title
					pContext.getResources().getString(R.string.alert_dialog_wrong_file_type_title),
					//message
					pContext.getResources().getString(R.string.alert_dialog_wrong_file_type_message),
					//edittext hint
					null,
					//edittext text
					null,
					//first numerical edittext
					null,
					//second numerical edittext
					null,
					//positive button
					pContext.getResources().getString(R.string.alert_dialog_wrong_file_type_button_ok),
					//neutral button
					null,
					//cancel button
					pContext.getResources().getString(R.string.alert_dialog_wrong_file_type_button_cancel),
					//callback result object
					null);
			wrongFileType.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case alert_deleteFileFailed:
			final FA_Dialog deleteFileFailed = FA_Dialog.newInstance(
					// alert type
					pAlertDialogType,
					// title
					null,
					// message
					pContext.getResources().getString(R.string.alert_dialog_delete_file_failed_message),
					// edittext hint
					null,
					// edittext text
					null,
					// first numerical edittext
					null,
					// second numerical edittext
					null,
					// positive button
					null,
					// neutral button
					null,
					// cancel button
					pContext.getResources().getString(R.string.alert_dialog_delete_file_failed_button_cancel),
					// callback result object
					null);
			deleteFileFailed.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case alert_renamingFile_fileAlreadyExists:
			final FA_Dialog renamingFileAlreadyExists = FA_Dialog.newInstance(
					// alert type
					pAlertDialogType,
					// title
					pContext.getResources().getString(R.string.alert_dialog_rename_track_already_exists_title),
					// message
					null,
					// edittext hint
					null,
					// edittext text
					null,
					// first numerical edittext
					null,
					// second numerical edittext
					null,
					// positive button
					null,
					// neutral button
					null,
					// cancel button
					pContext.getResources().getString(R.string.alert_dialog_rename_track_already_exists_button_cancel),
					// callback result object
					null);
			renamingFileAlreadyExists.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case alert_renamingFile_fileNameTooLong:
			final FA_Dialog renamingFileFileNameTooLong = FA_Dialog.newInstance(
					// alert type
					pAlertDialogType,
					// title
					pContext.getResources().getString(R.string.alert_dialog_rename_track_name_too_long_title),
					// message
					null,
					// edittext hint
					null,
					// edittext text
					null,
					// first numerical edittext
					null,
					// second numerical edittext
					null,
					// positive button
					null,
					// neutral button
					null,
					// cancel button
					pContext.getResources().getString(R.string.alert_dialog_rename_track_name_too_long_button_cancel),
					// callback result object
					null);
			renamingFileFileNameTooLong.show(pFragmentManager, pAlertDialogType.toString());
			break;
		case alert_renamingFile_failed:
			final FA_Dialog renamingFileFailed = FA_Dialog.newInstance(
					// alert type
					pAlertDialogType,
					// title
					pContext.getResources().getString(R.string.alert_dialog_rename_track_failed_title),
					// message
					null,
					// edittext hint
					null,
					// edittext text
					null,
					// first numerical edittext
					null,
					// second numerical edittext
					null,
					// positive button
					null,
					// neutral button
					null,
					// cancel button
					pContext.getResources().getString(R.string.alert_dialog_rename_track_failed_button_cancel),
					// callback result object
					null);
			renamingFileFailed.show(pFragmentManager, pAlertDialogType.toString());
			break;
		default:
			throw new IllegalArgumentException("Wrong parameter \"pAlertDialogType\": " + pAlertDialogType);
		}
	}
}
