/*
 * Builds a configurable alert dialog from a Bundle of optional strings and reports what the user
 * does as AlertDialogCallback events on the application event bus. newInstance stores only the
 * non-null texts, and onCreateDialog shows each title, message, text field, number field and
 * button only when its key is present, wiring the buttons by hand. Clicks, cancels and dismissals
 * post events carrying the dialog type and the callback object. The positive button goes through
 * callbackManagerOnPositive: for cutting it replaces the callback object with the parsed begin and
 * end numbers, and for renaming it writes the typed name into it. In the cutting dialog, watchers
 * on both number fields keep a size estimate in the positive button label.
 */
package com.evrirel.waveform.app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.application.WaveformApplication;
import com.evrirel.waveform.app.audio.AudioMethods;
import com.evrirel.waveform.app.events.AlertDialogCallback;
import com.evrirel.waveform.app.math.MathUtils;
import com.evrirel.waveform.app.structs.Enumerations.AlertCallbackType;
import com.evrirel.waveform.app.structs.Enumerations.DialogType;
import com.evrirel.waveform.app.structs.StructRenameElements;

/**
 * The view fields are filled in onCreateDialog only for elements whose argument was supplied, so
 * any of them can stay null for a given dialog type.
 */
public class FA_Dialog extends DialogFragment {

	private static final String TAG = "FA_AlertDialogs";

	/**
	 * Kept on the instance rather than in the arguments Bundle, so it is not saved with the
	 * arguments. callbackManagerOnPositive may replace it with an int[] or null before posting it.
	 */
	private Object mCallbackObject;

	/**
	 * Variable to store the first EditText value (when the user choses the cutting menu option).
	 */
	private int mNumEditText1;
	/**
	 * Variable to store the second EditText value (when the user choses the cutting menu option).
	 */
	private int mNumEditText2;

	/**
	 * The font EditText of the alert dialog (when the user choses the rename menu option).
	 */
	public EditText mFontEditText;
	/**
	 * First numerical EditText of the alert dialog (when the user choses the cutting menu option).
	 */
	public EditText mNumericalEditText1;
	/**
	 * Second numerical EditText of the alert dialog (when the user choses the cutting menu option).
	 */
	public EditText mNumericalEditText2;

	/**
	 * Text View of the alert dialog to show the title of the alert dialog.
	 */
	public TextView mTitleTextView;
	/**
	 * Text View of the alert dialog to show the message of the alert dialog.
	 */
	public TextView mMessageTextView;

	/**
	 * Text View to show the unit of the first EditText.
	 */
	public TextView mTextViewUnit1;
	/**
	 * Text View to show the unit of the second EditText.
	 */
	public TextView mTextViewUnit2;

	/**
	 * Positive button of the alert dialog.
	 */
	public Button mPositiveButton;
	/**
	 * Neutral button of the alert dialog.
	 */
	public Button mNeutralButton;
	/**
	 * Negative button of the alert dialog.
	 */
	public Button mNegativeButton;

	/**
	 * Each flag is set in onCreateDialog when its field is shown. callbackManagerOnPositive reads
	 * a field only when its flag is set.
	 */
	private boolean mFontEditTextExists = false;
	private boolean mNumericalEditText1Exists = false;
	private boolean mNumericalEditText2Exists = false;

	/**
	 * Only non-null parameters become Bundle entries, so a null text hides that element; for
	 * example, a null pNeutralButtonText leaves the neutral button hidden. pNumEditText1 and
	 * pNumEditText2 become hints for the number fields, not starting values.
	 */
	public static FA_Dialog newInstance(final DialogType pAlertType,
										final String pTitle,
										final String pMessage,
										final String pFontEditTextHint,
										final String pFontEditTextText,
										final String pNumEditText1,
										final String pNumEditText2,
										final String pPositiveButtonText,
										final String pNeutralButtonText,
										final String pNegativeButtonText,
										final Object pCallbackObject) {
		final FA_Dialog fragment = new FA_Dialog();
		final Bundle args = new Bundle();
		if (pAlertType != null) {
			args.putSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT, pAlertType);
		}
		if (pTitle != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_TITLE, pTitle);
		}
		if (pMessage != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_MESSAGE, pMessage);
		}
		if (pFontEditTextHint != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT, pFontEditTextHint);
		}
		if (pFontEditTextText != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT, pFontEditTextText);
		}
		if (pNumEditText1 != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_1_HINT, pNumEditText1);
		}
		if (pNumEditText2 != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_2_HINT, pNumEditText2);
		}
		if (pPositiveButtonText != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT, pPositiveButtonText);
		}
		if (pNeutralButtonText != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_NEUTRAL_BUTTON_TEXT, pNeutralButtonText);
		}
		if (pNegativeButtonText != null) {
			args.putString(Constants.ARGUMENT_KEYNAME_DIALOG_NEGATIVE_BUTTON_TEXT, pNegativeButtonText);
		}

		fragment.setArguments(args);
		fragment.setCallbackObject(pCallbackObject);
		return fragment;
	}

	public void setCallbackObject(final Object pCallbackObject) {
		mCallbackObject = pCallbackObject;
	}

	private Object getCallbackObject() {
		return mCallbackObject;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Runs on every dismissal, including the dismiss() calls in the button handlers. A button
	 * click therefore posts its own event first and then an onDismiss event.
	 */
	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
		if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT)
				&& this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT) != null) {
			final DialogType dialogType = (DialogType) this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT);
			WaveformApplication.getEventBus().post(new AlertDialogCallback(dialogType, AlertCallbackType.onDismiss,
					this.getCallbackObject()));
		}
	}

	/**
	 * Reached by the back key or, because setCanceledOnTouchOutside(true) is set below, by a touch
	 * outside the dialog. The framework then also dismisses, so listeners receive onCancel
	 * followed by onDismiss.
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {
		super.onCancel(dialog);
		if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT)
				&& this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT) != null) {
			final DialogType dialogType = (DialogType) this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT);
			WaveformApplication.getEventBus().post(new AlertDialogCallback(dialogType, AlertCallbackType.onCancel,
					this.getCallbackObject()));
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity());

		final LayoutInflater inflater = this.getActivity().getLayoutInflater();

		// The layout is inflated without a parent and supplies its own title, fields and buttons
		// in place of the builder's. Because of that, each button handler has to call dismiss()
		// itself.
		final View alertDialogLayout = inflater.inflate(R.layout.audi_alert_dialog, null, false);

		alertDialogBuilder.setView(alertDialogLayout);

		// Everything depends on the dialog type argument. Without it no dialog is built and null
		// is returned.
		if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT)
				&& this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT) != null) {
			final DialogType alertType = (DialogType) this.getArguments().getSerializable(Constants.ARGUMENT_KEYNAME_DIALOG_ALERT);

			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_TITLE)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_TITLE) instanceof String) {
				mTitleTextView = alertDialogLayout.findViewById(R.id.audi_alert_dialog_title);
				mTitleTextView.setTypeface(WaveformApplication.extendedFontBold);
				mTitleTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_TITLE));
			}

			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_MESSAGE)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_MESSAGE) instanceof String) {
				mMessageTextView = alertDialogLayout.findViewById(R.id.audi_alert_dialog_message);
				mMessageTextView.setTypeface(WaveformApplication.extendedFont);
				mMessageTextView.setVisibility(View.VISIBLE);
				mMessageTextView.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_MESSAGE));
			}

			// The text field appears when either its hint or its initial text was supplied, and
			// each of the two is applied only if present.
			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT)
				|| this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT)) {
				mFontEditTextExists = true;
				mFontEditText = alertDialogLayout.findViewById(R.id.audi_alert_dialog_font_edittext);
				mFontEditText.setTypeface(WaveformApplication.normalFontBold);
				// Every edit field is limited to MAX_FILE_NAME_LENGTH (251) characters of input.
				mFontEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Constants.MAX_FILE_NAME_LENGTH) });

				mFontEditText.setVisibility(View.VISIBLE);

				if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT)
						&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT) instanceof String) {
					mFontEditText.setHint((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_HINT));
				}
				if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT)
						&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT) instanceof String) {
					mFontEditText.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_FONT_EDITTEXT_TEXT));
				}
			}

			// Unlike the text field, each number field needs its hint key to appear. The whole
			// parent row is made visible, not only the field.
			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_1_HINT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_1_HINT) instanceof String) {
				mNumericalEditText1Exists = true;
				mNumericalEditText1 = alertDialogLayout.findViewById(R.id.audi_alert_dialog_number_edittext_1);
				mNumericalEditText1.setTypeface(WaveformApplication.normalFont);
				mNumericalEditText1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Constants.MAX_FILE_NAME_LENGTH) });
				final LinearLayout linearLayout = (LinearLayout) mNumericalEditText1.getParent();
				linearLayout.setVisibility(View.VISIBLE);
				mNumericalEditText1.setHint((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_1_HINT));
			}

			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_2_HINT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_2_HINT) instanceof String) {
				mNumericalEditText2Exists = true;
				mNumericalEditText2 = alertDialogLayout.findViewById(R.id.audi_alert_dialog_number_edittext_2);
				mNumericalEditText2.setTypeface(WaveformApplication.normalFont);
				mNumericalEditText2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Constants.MAX_FILE_NAME_LENGTH) });
				final LinearLayout linearLayout = (LinearLayout) mNumericalEditText2.getParent();
				linearLayout.setVisibility(View.VISIBLE);
				mNumericalEditText2.setHint((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NUMERICAL_EDITTEXT_2_HINT));
			}

			// Every button that is present makes the shared button bar visible, so the bar shows
			// whenever at least one of the three buttons has text.
			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT) instanceof String) {
				final LinearLayout linearLayoutButtonBar = alertDialogLayout.findViewById(R.id.audi_alert_dialog_button_bar);
				linearLayoutButtonBar.setVisibility(View.VISIBLE);
				mPositiveButton = alertDialogLayout.findViewById(R.id.audi_alert_dialog_positive_button);
				mPositiveButton.setTypeface(WaveformApplication.normalFontBold);
				mPositiveButton.setVisibility(View.VISIBLE);
				mPositiveButton.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT));
				// alertType is captured from onCreateDialog. callbackManagerOnPositive uses it to
				// decide what the positive event carries.
				mPositiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View widget) {
						callbackManagerOnPositive(alertType);
					}
				});
			}

			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_NEUTRAL_BUTTON_TEXT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NEUTRAL_BUTTON_TEXT) instanceof String) {
				final LinearLayout linearLayoutButtonBar = alertDialogLayout.findViewById(R.id.audi_alert_dialog_button_bar);
				linearLayoutButtonBar.setVisibility(View.VISIBLE);
				mNeutralButton = alertDialogLayout.findViewById(R.id.audi_alert_dialog_neutral_button);
				mNeutralButton.setTypeface(WaveformApplication.normalFontBold);
				mNeutralButton.setVisibility(View.VISIBLE);
				mNeutralButton.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NEUTRAL_BUTTON_TEXT));
				mNeutralButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View widget) {
						// Neutral and negative clicks post the callback object unchanged and then
						// dismiss.
						WaveformApplication.getEventBus().post(new AlertDialogCallback(alertType, AlertCallbackType.onNeutral, FA_Dialog.this.getCallbackObject()));
						FA_Dialog.this.dismiss();
					}
				});
			}

			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_NEGATIVE_BUTTON_TEXT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NEGATIVE_BUTTON_TEXT) instanceof String) {
				final LinearLayout linearLayoutButtonBar = alertDialogLayout.findViewById(R.id.audi_alert_dialog_button_bar);
				linearLayoutButtonBar.setVisibility(View.VISIBLE);
				mNegativeButton = alertDialogLayout.findViewById(R.id.audi_alert_dialog_negative_button);
				mNegativeButton.setTypeface(WaveformApplication.normalFontBold);
				mNegativeButton.setVisibility(View.VISIBLE);
				mNegativeButton.setText((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_NEGATIVE_BUTTON_TEXT));
				mNegativeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View widget) {
						WaveformApplication.getEventBus().post(new AlertDialogCallback(alertType, AlertCallbackType.onNegative, FA_Dialog.this.getCallbackObject()));
						FA_Dialog.this.dismiss();
					}
				});
			}

			// Called after the buttons are set up, so mPositiveButton already refers to the shown
			// button when the cutting watchers are attached.
			alertTypeManager(alertType, alertDialogLayout);

			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			return alertDialog;
		} else {
			return null;
		}
	}

	/**
	 * Shapes the positive event for each dialog type and always ends with dismiss(), whether or
	 * not an event was posted.
	 */
	private void callbackManagerOnPositive(final DialogType pDialogType) {
		switch (pDialogType) {
		case dialog_cuttingAudioTrack:
			// For example, begin "3" and end "5" give {3, 5} and an onPositive event. An empty or
			// non-numeric field makes getEditTextResultsInInt return null, which posts
			// onNumberFormatException with no object. If neither field exists, nothing is posted.
			if (mNumericalEditText1Exists || mNumericalEditText2Exists) {
				this.setCallbackObject(getEditTextResultsInInt(mNumericalEditText1, mNumericalEditText2));

				if (getCallbackObject() != null) {
					WaveformApplication.getEventBus().post(
							new AlertDialogCallback(pDialogType, AlertCallbackType.onPositive, this
									.getCallbackObject()));
					FA_Dialog.this.dismiss();
				} else {
					WaveformApplication.getEventBus().post(
							new AlertDialogCallback(pDialogType, AlertCallbackType.onNumberFormatException, null));
					FA_Dialog.this.dismiss();
				}
			}
			break;
		case dialog_renameAudioTrack:
			// The rename event is posted only when the callback object is a StructRenameElements
			// and the text field exists. The object is changed in place, so any other holder of
			// that reference also sees the new name.
			if (getCallbackObject() instanceof StructRenameElements) {
				final StructRenameElements tmpStructRenameElements = (StructRenameElements) getCallbackObject();
				if (mFontEditTextExists) {
					tmpStructRenameElements.mNewTrackName = mFontEditText.getText().toString();
					this.setCallbackObject(tmpStructRenameElements);

					WaveformApplication.getEventBus().post(
							new AlertDialogCallback(pDialogType, AlertCallbackType.onPositive, getCallbackObject()));
				}
			}
			break;
		// Every other dialog type posts onPositive with the callback object it was given.
		default:
			WaveformApplication.getEventBus().post(
					new AlertDialogCallback(pDialogType, AlertCallbackType.onPositive, getCallbackObject()));
			break;
		}
		FA_Dialog.this.dismiss();
	}

	/**
	 * Adds type-specific behaviour after the common setup. Only the cutting dialog has any, and
	 * only when it has a positive button whose label the watchers can rewrite.
	 */
	private void alertTypeManager(final DialogType pAlertDialogType, final View rootView) {
		switch (pAlertDialogType) {
		case dialog_cuttingAudioTrack:
			if (this.getArguments().containsKey(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT)
					&& this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT) instanceof String) {
				mTextViewUnit1 = rootView.findViewById(R.id.audi_alert_dialog_number_text_1_unit);
				mTextViewUnit2 = rootView.findViewById(R.id.audi_alert_dialog_number_text_2_unit);
				addListenerOnEditTextsWhichChangePositiveButtonLabel((String) this.getArguments().get(Constants.ARGUMENT_KEYNAME_DIALOG_POSITIVE_BUTTON_TEXT));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the positive button label in the form "label\n(size KB)" as either number field
	 * changes. Each field stores its latest value, and the size is computed from end minus begin.
	 */
	private void addListenerOnEditTextsWhichChangePositiveButtonLabel(final String pPositiveButtonLabel) {
		if (mNumericalEditText1 != null) {
			mNumericalEditText1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				}

				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					if (mPositiveButton != null) {
						try {
							// An empty field counts as 0, so clearing the begin field measures
							// from 0. For example, an empty begin with end 4 gives max(0, 4 - 0) *
							// 1000 = 4000.
							if (s.toString().compareTo("") == 0) {
								mNumEditText1 = 0;
							} else {
								// A value too large for int, such as 9999999999, throws
								// NumberFormatException, which is caught below. In that case the
								// stored value and the label keep their previous state.
								mNumEditText1 = Integer.parseInt(s.toString());
								mTextViewUnit1.setVisibility(View.VISIBLE);
							}

							// The part cut (end - begin seconds, 0 when negative) is multiplied by 1000 before the size
							// call, for a mono 16-bit recording. For example, 3 and 5 pass 2000.
							final float lengthKB = MathUtils.getSizeInKB(AudioMethods.getAudioTrackSizeInBytes(
									Math.max(0, mNumEditText2 - mNumEditText1) * 1000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
							// %.2f formats with the default locale, so the decimal separator can
							// be a comma; for example, 1.5 becomes "1.50 KB".
							final String formattedNumberKB = String.format("%.2f KB", lengthKB);
							mPositiveButton.setText(pPositiveButtonLabel + "\n(" + formattedNumberKB + ")");
						} catch (final NumberFormatException e) {
							// Do nothing
						}
					}
				}
			});
		}

		// Mirrors the begin watcher for the end value. Both watchers recompute from the pair of
		// stored values, so editing either field refreshes the same label.
		if (mNumericalEditText2 != null) {
			mNumericalEditText2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				}

				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					if (mPositiveButton != null) {
						try {
							if (s.toString().compareTo("") == 0) {
								mNumEditText2 = 0;
							} else {
								mNumEditText2 = Integer.parseInt(s.toString());
								mTextViewUnit2.setVisibility(View.VISIBLE);
							}

							// When begin exceeds end, for example begin 5 and end 3, max clamps
							// the difference to 0, so the label shows the size for zero length.
							final float lengthKB = MathUtils.getSizeInKB(AudioMethods.getAudioTrackSizeInBytes(
									Math.max(0, mNumEditText2 - mNumEditText1) * 1000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
							final String formattedNumberKB = String.format("%.2f KB", lengthKB);
							mPositiveButton.setText(pPositiveButtonLabel + "\n(" + formattedNumberKB + ")");
						} catch (final NumberFormatException e) {
							// Do nothing
						}
					}
				}
			});
		}
	}

	/**
	 * Returns an int[] of {begin, end}, or null when parsing fails. A missing field counts as 0,
	 * but a present empty field makes parseInt throw. Unlike in the watchers, "" therefore yields
	 * null rather than 0.
	 */
	private static Object getEditTextResultsInInt(final EditText pEditText1Results, final EditText pEditText2Results) {
		try {
			return new int[] {
					pEditText1Results != null ? Integer.parseInt(pEditText1Results.getText().toString()) : 0,
					pEditText2Results != null ? Integer.parseInt(pEditText2Results.getText().toString()) : 0 };
		} catch (final NumberFormatException e) {
			return null;
		}
	}

}
