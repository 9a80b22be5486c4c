/*
 * Shows a four-box PIN entry. A hidden EditText collects the typed characters, and each box is a
 * ToggleButton that is checked once its position holds a character. Tapping a box or the overlay
 * refocuses the hidden field and asks for the soft keyboard. onResume wires these listeners and
 * shows the keyboard, and onPause hides it. The text goes to checkPinCode when its length reaches
 * four or Enter is released. Views are looked up in onViewCreated, which must run before onResume.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import javax.inject.Inject;

public class PinCodeSupportFragment extends BaseSupportFragment {

	@Inject protected EventManager mEventManager;
	@Inject protected InputMethodManager mInputMethodManager;

	/**
	 * Must equal the number of ids in mPinBoxResArray, because the loops index both arrays up to
	 * this length.
	 */
	final int PIN_LENGTH = 4;
	private int[] mPinBoxResArray = new int[] { R.id.pinBox0, R.id.pinBox1, R.id.pinBox2, R.id.pinBox3 };
	private ToggleButton[] mPinBoxArray = new ToggleButton[PIN_LENGTH];

	private EditText mPinBoxFake;
	private FrameLayout mPinBoxOverlay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		L.d("onCreateView(): ...");
		return inflater.inflate(R.layout.aal_pin_code_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		for (int i = 0; i < PIN_LENGTH; i++) {
			mPinBoxArray[i] = view.findViewById(mPinBoxResArray[i]);
		}
		mPinBoxFake = view.findViewById(R.id.pinBoxFake);
		mPinBoxOverlay = view.findViewById(R.id.pinBoxOverlay);
		// The watcher is added once per created view. Click and key listeners are set in onResume
		// instead.
		mPinBoxFake.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onAttach(Activity activity) {
		L.d("onAttach(): activity = %s", activity);
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		L.d("onResume(): ...");
		super.onResume();

		for (int i = 0; i < PIN_LENGTH; i++) {
			mPinBoxArray[i].setOnClickListener(mOnClickListener);
		}
		mPinBoxFake.setOnKeyListener(mOnKeyListener);
		mPinBoxOverlay.setOnClickListener(mOnClickListener);
		
		// Shown as soon as the fragment resumes. Focus is cleared and requested again so the
		// hidden field ends up focused.
		mInputMethodManager.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);
		mPinBoxFake.clearFocus();
		mPinBoxFake.requestFocus();
	}

	@Override
	public void onPause() {
		L.d("onPause(): ...");
		// Uses the hidden field's window token, so it needs the view from onViewCreated.
		mInputMethodManager.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	public void onDetach() {
		L.d("onDetach(): ...");
		super.onDetach();
	}

	View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Once per press: the release, not also the key-down, checks the PIN.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				L.i("View.OnKeyListener.onKey(): should check the PIN");
				checkPinCode(mPinBoxFake.getText().toString());
			}
			// Returning false leaves the key to the EditText's default handling, so typed
			// characters still reach the text.
			return false;
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	        mPinBoxFake.requestFocus();
	        mInputMethodManager.showSoftInput(mPinBoxFake, 0);
	    }
	};

	TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            L.d("TextWatcher.beforeTextChanged(): start = %d, count = %d, after = %d", start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            L.d("TextWatcher.onTextChanged(): start = %d, before = %d, count = %d", start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            L.d("TextWatcher.afterTextChanged(): length = %d", s.length());
            for (int i = 0; i < PIN_LENGTH; i++) {
                // Example: length 2 checks boxes 0 and 1 and unchecks 2 and 3. A length above four
                // checks all four boxes.
                mPinBoxArray[i].setChecked(i < s.length());
            }
            // Exactly four triggers the check. If a fourth character is typed and Enter is then
            // released, checkPinCode runs twice.
            if (s.length() == PIN_LENGTH) {
                checkPinCode(mPinBoxFake.getText().toString());
            }
        }
    };

    /**
     * Receives the hidden field's full text and only logs.
     */
    public void checkPinCode(String pinCode) {
        L.d("checkPinCode(): ...");
    }

}
