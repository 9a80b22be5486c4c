package de.evrirel.sdk.userinterface.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

/**
 * Abstract PIN entry screen that runs a state machine: OLD (verify current PIN), then NEW, then
 * REENTER. Subclasses supply all texts and the storage calls. Only PIN_MODE_OLD, NEW and REENTER
 * are ever handled, and onResume always picks OLD or NEW.
 */
public abstract class PinCodePreference extends Activity {

	private static final int MAX_PIN_LENGTH = 4;

	private static final int MIN_PIN_LENGTH = 4;

	private static final int PIN_MODE_LOCK = 1;

	private static final int PIN_MODE_NEW = 3;

	private static final int PIN_MODE_OFF = 0;

	private static final int PIN_MODE_OLD = 2;

	private static final int PIN_MODE_REENTER = 4;

	private String mNewPin;

	private String mOldPin;

	ToggleButton mPinBox0;

	ToggleButton mPinBox1;

	ToggleButton mPinBox2;

	ToggleButton mPinBox3;

	EditText mPinBoxFake;

	FrameLayout mPinBoxOverlay;

	TextView mPinBoxTitle;

	TextView mPinDescription;

	private String mPinCode;

	private Resources mRes;

	private boolean mToState = false;

	private boolean mError = false;

	private int mDialogState = PIN_MODE_OFF;

	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(final View v, final int keyCode,
				final KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				checkPin();
			}
			// Returns false so the EditText still processes the key itself.
			return false;
		}
	};

	View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The EditText is hidden behind the toggle boxes; taps on the boxes or the overlay
			// move focus to it so the soft keyboard types into it.
			mPinBoxFake.requestFocus();
			final InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanager.showSoftInput(mPinBoxFake, 0);
		}
	};

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			mPinCode = s.toString();
			final int length = s.length();

			switch (length) {
			case 0:
				mPinBox0.setChecked(false);
				mPinBox1.setChecked(false);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);

				break;

			case 1:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(false);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);
				break;

			case 2:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(false);
				mPinBox3.setChecked(false);
				break;

			case 3:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(true);
				mPinBox3.setChecked(false);
				break;

			case 4:
				mPinBox0.setChecked(true);
				mPinBox1.setChecked(true);
				mPinBox2.setChecked(true);
				mPinBox3.setChecked(true);
				// A fourth digit submits at once, so the Enter key only matters if text reaches
				// four characters without passing through this case. Lengths above four fall
				// outside the switch, leaving the boxes unchanged.
				checkPin();
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	private void checkPin() {
		if (!reasonablePin(mPinCode)) {
			// Any length other than exactly four, or no input at all, clears the field and keeps
			// the current state. This happens, for example, when Enter is pressed after two
			// digits.
			resetFields();
			return;
		}
		L.i("oldDialogState = %s", mDialogState);
		switch (mDialogState) {
		case PIN_MODE_OLD: // State = EnterOldPin
			mOldPin = mPinCode;
			if (!isOldPinValid(mOldPin)) {
				mError = true;
				mDialogState = PIN_MODE_OLD;
			} else {
				mError = false;
				mDialogState = PIN_MODE_NEW;
			}
			// Clear mPinCode before resetFields, because setDialogValues writes mPinCode back into
			// the field. Otherwise the old digits would reappear and be submitted again.
			mPinCode = null;
			resetFields();
			break;
		case PIN_MODE_NEW: // State = EnterNewPin
			mNewPin = mPinCode;
			mDialogState = PIN_MODE_REENTER;
			mPinCode = null;
			resetFields();
			break;
		case PIN_MODE_REENTER: // State = EnterReEnterPin
			// Compares the field's current text rather than mPinCode. Both hold the same four
			// digits here, because afterTextChanged copies the text into mPinCode before calling
			// checkPin.
			if (!mPinBoxFake.getText().toString().equals(mNewPin)) {
				L.w("PINs doesn't match!");
				mPinDescription.setText(getPinNotMatchDescription());
				mPinDescription.setTextColor(getResources().getColor(
						R.color.audi_Red));
				mDialogState = PIN_MODE_NEW;
				mPinCode = null;
				mError = true;
				resetFields();
			} else {
				mError = false;
				mDialogState = PIN_MODE_OLD;
				// mOldPin is non-null only after an OLD step has run in this instance, so a
				// first-time setup with no stored PIN goes to setPin and never to changePin.
				if (mOldPin != null) {
					// try to change PIN
					L.i("try to change PINs now!");
					// The screen finishes either way; RESULT_OK only when changePin or setPin
					// succeeded, RESULT_CANCELED otherwise.
					setResult(changePin(mOldPin, mPinCode) ? RESULT_OK : RESULT_CANCELED, new Intent());
					finish();
				} else {
					// pin is not set yet, so set it now!
					L.i("try to set PIN now!");
					setResult(setPin(mPinCode) ? RESULT_OK : RESULT_CANCELED, new Intent());
					finish();
				}
				// These lines run after finish(), which only schedules the close. They clear the
				// field on the finishing screen, and setDialogValues sets the field to null text.
				mPinCode = null;
				setDialogValues();
			}
			break;
		}
		L.i("newDialogState = %s", mDialogState);
	}

	/**
	 * sets title and description of ongoing dialog
	 */
	private void setDialogValues() {
		L.v("setDialogValues() DialogState = %s", mDialogState);
		// This also clears the field when mPinCode is null. A TextWatcher call with length 0
		// follows and unchecks all four boxes.
		mPinBoxFake.setText(mPinCode);
		String description = "";
		String title = "";
		switch (mDialogState) {

		case PIN_MODE_OLD: // State = EnterOldPin
			description = getEnterOldPinDescription();
			title = getEnterOldPinTitle();
			if (mError) {
				description = getWrongPinDescription();
				title = getWrongPinTitle();
			}
			// Marks that the flow began by verifying an existing PIN, so the NEW step shows the
			// "new PIN" texts instead of the "set PIN" texts. This is reset only in onResume when
			// no PIN is stored.
			mToState = true;
			break;

		case PIN_MODE_NEW: // State = EnterNewPin
			description = (mToState ? getEnterNewPinDescription()
					: getEnterSetPinDescription());
			title = (mToState ? getEnterNewPinTitle() : getEnterSetPinTitle());
			if (mError) {
				// Here mError means a REENTER mismatch, which sent the state back to NEW. Only the
				// description changes; the title stays.
				description = getPinNotMatchDescription();
			}
			break;

		case PIN_MODE_REENTER:
			description = getEnterVerifyPinDescription();
			title = getEnterVerifyPinTitle();
			break;
		}
		if (mError) {
			mPinDescription.setTextColor(getResources().getColor(R.color.audi_Red));
		} else {
			mPinDescription.setTextColor(getResources().getColor(R.color.audi_White));
		}
		mPinBoxTitle.setText(title);
		mPinDescription.setText(description);
	}

	/**
	 * Used to discover, if oldPin is valid.
	 * @param oldPin PIN to compare with saved one.
	 * @return returns true on equality.
	 */
	public abstract boolean isOldPinValid(String oldPin);

	/**
	 * Get Title for EnterOldPin State.
	 * @return Title as String.
	 */
	public abstract String getEnterOldPinTitle();

	/**
	 * Get Description for EnterOldPin State.
	 * @return Description as String.
	 */
	public abstract String getEnterOldPinDescription();

	/**
	 * Get Title for WrongPin State.
	 * @return Title as String.
	 */
	public abstract String getWrongPinTitle();

	/**
	 * Get Description for WrongPin State.
	 * @return Description as String.
	 */
	public abstract String getWrongPinDescription();

	/**
	 * Get Title for EnterNewPin State.
	 * @return Title as String.
	 */
	public abstract String getEnterNewPinTitle();

	/**
	 * Get Description for EnterNewPin State.
	 * @return Description as String.
	 */
	public abstract String getEnterNewPinDescription();
	
	/**
	 * Get Title for EnterSetPin State (no PIN set yet).
	 * @return Title as String.
	 */
	public abstract String getEnterSetPinTitle();

	/**
	 * Get Description for EnterSetPin State (no PIN set yet).
	 * @return Description as String.
	 */
	public abstract String getEnterSetPinDescription();

	/**
	 * Get Title for EnterVerifyPin State.
	 * @return Title as String.
	 */
	public abstract String getEnterVerifyPinTitle();

	/**
	 * Get Description for EnterVerifyPin State.
	 * @return Description as String.
	 */
	public abstract String getEnterVerifyPinDescription();

	/**
	 * Get Description for PinNotMatch State.
	 * @return Description as String.
	 */
	public abstract String getPinNotMatchDescription();

	/**
	 * Sets new PIN.
	 * @param value PIN to set.
	 * @return Return true, if PIN was set successfully.
	 */
	public abstract boolean setPin(String value);

	/**
	 * Used to discover, if PINs are already set.
	 * @return Return true, if PINs are already set.
	 */
	public abstract boolean isPinSet();

	/**
	 * Used to change old PIN with new one.
	 * @param oldPin Old PIN.
	 * @param newPin new PIN.
	 * @return Return true, if PIN was changed successfully.
	 */
	public abstract boolean changePin(String oldPin, String newPin);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The views are bound and listeners attached before super.onCreate, so every field is set
		// before any callback can reach mPinBoxFake.
		setContentView(R.layout.aal_pin_code_view);
		mRes = getResources();

		mPinBoxTitle = findViewById(R.id.title);
		mPinBox0 = findViewById(R.id.pinBox0);
		mPinBox1 = findViewById(R.id.pinBox1);
		mPinBox2 = findViewById(R.id.pinBox2);
		mPinBox3 = findViewById(R.id.pinBox3);
		mPinBoxFake = findViewById(R.id.pinBoxFake);
		mPinDescription = findViewById(R.id.pinDescription);
		mPinDescription.setTextColor(getResources().getColor(
				R.color.audi_White));
		mPinBoxOverlay = findViewById(R.id.pinBoxOverlay);

		mPinBox0.setOnClickListener(mOnclickListener);
		mPinBox1.setOnClickListener(mOnclickListener);
		mPinBox2.setOnClickListener(mOnclickListener);
		mPinBox3.setOnClickListener(mOnclickListener);
		mPinBoxFake.addTextChangedListener(watcher);
		mPinBoxFake.setOnKeyListener(mOnKeyListener);
		mPinBoxOverlay.setOnClickListener(mOnclickListener);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so returning to the screen restarts the flow at OLD or NEW and
		// discards a half-entered new PIN. mNewPin and mError are kept.
		if (isPinSet()) {
			L.v("Pin found. Set DialogState to OLD");
			mDialogState = PIN_MODE_OLD;
		} else {
			L.v("No Pin found. Set DialogState to NEW");
			mDialogState = PIN_MODE_NEW;
			mToState = false;
		}
		setDialogValues();

		final InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanager.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);
		// Clearing focus and then requesting it again makes the EditText regain focus, so the
		// keyboard attaches to it.
		mPinBoxFake.clearFocus();
		mPinBoxFake.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		final InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanager.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(),
				0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanager.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(),
				0);
	}

	/**
	 * Resets the EditText fake field and sets the PinBox UI fields to false.
	 */
	public void resetFields() {
		mPinBoxFake.setText("");
		mPinBox0.setChecked(false);
		mPinBox1.setChecked(false);
		mPinBox2.setChecked(false);
		mPinBox3.setChecked(false);
		setDialogValues();
	}

	/**
	 * @param value PIN to check.
	 * @return Returns, if PIN is valid (length).
	 */
	private boolean reasonablePin(final String value) {
		// MIN and MAX are both 4, so only exactly four characters pass. The content is not checked
		// for digits here.
		return !(value == null || value.length() < MIN_PIN_LENGTH || value
				.length() > MAX_PIN_LENGTH);
	}
}
