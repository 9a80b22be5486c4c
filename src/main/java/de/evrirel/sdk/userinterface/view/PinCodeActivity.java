/*
 * An abstract Activity for entering a four-character PIN: a hidden EditText takes the keyboard
 * input, and four ToggleButtons are checked to show how many characters have been typed. The
 * TextWatcher checks the PIN once the fourth character arrives, and Enter can check it earlier.
 * Subclasses supply the expected PIN, the title and the success and failure handlers; on failure
 * the input and boxes are cleared before onFailure runs. The soft keyboard is shown on resume and
 * hidden on pause and destroy.
 */
package de.evrirel.sdk.userinterface.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.evrirel.sdk.ui.R;

public abstract class PinCodeActivity extends Activity {

    final int MAX_PIN_LENGTH = 4;
    final int MIN_PIN_LENGTH = 1;
    protected String mPin;
    ToggleButton mPinBox0;
    ToggleButton mPinBox1;
    ToggleButton mPinBox2;
    ToggleButton mPinBox3;
    TextView mPinBoxTitle;
    EditText mPinBoxFake;
    FrameLayout mPinBoxOverlay;
    View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View view, int pKeyCode, KeyEvent pKeyEvent) {

            // Enter checks the pin early, once per press (on release). Returning false lets the key
            // event continue to the field.
            if (pKeyCode == KeyEvent.KEYCODE_ENTER && pKeyEvent.getAction() == KeyEvent.ACTION_UP) {
                checkPin();
            }

            return false;
        }
    };
    /**
     * One listener is shared by the four boxes and the overlay, so a touch anywhere on them moves
     * focus back to the hidden field.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // When user touches the box, we request the focus for pinBoxFake again and show keyboard.
            mPinBoxFake.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPinBoxFake, 0);
        }
    };
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // The length selects how many boxes from the left are checked, e.g. "12" checks boxes
            // 0 and 1; lengths above four fall to default and leave the boxes unchanged.
            switch ( s.length() ) {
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
                    // On failure checkPin sets the text to "", which re-enters this watcher with
                    // length 0.
                    checkPin();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    };

    private int mPinLength;

    private void checkPin() {

        if ( isPinValid() ) {
            onSuccess();
        } else {
            // setText("") fires the watcher synchronously, which already unchecks all boxes; the
            // explicit unchecking repeats that.
            mPinBoxFake.setText("");
            mPinBox0.setChecked(false);
            mPinBox1.setChecked(false);
            mPinBox2.setChecked(false);
            mPinBox3.setChecked(false);
            onFailure();
        }

    }

    /**
     * Empty input is always invalid, even if getPin returns an empty string; otherwise the
     * comparison is exact and case-sensitive, and a null PIN never matches.
     */
    protected boolean isPinValid() {

        if ( !TextUtils.isEmpty(mPinBoxFake.getText()) ) {
            return mPinBoxFake.getText().toString().equals(getPin());
        }

        return false;
    }

    /**
     * The expected PIN is read again on every check.
     */
    public abstract String getPin();

    public abstract void onSuccess();

    public abstract void onFailure();

    /**
     * Called from onCreate, so it cannot depend on state a subclass sets after its call to
     * super.onCreate.
     */
    public abstract String getPinTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must contain the ids title, pinBox0 to pinBox3, pinBoxFake and pinBoxOverlay;
        // a missing id leaves a null field, and the later calls on it throw.
        setContentView(R.layout.aal_pin_code_view);

        mPinBoxTitle = findViewById(R.id.title);
        mPinBoxTitle.setText(getPinTitle());

        mPinBox0 = findViewById(R.id.pinBox0);
        mPinBox1 = findViewById(R.id.pinBox1);
        mPinBox2 = findViewById(R.id.pinBox2);
        mPinBox3 = findViewById(R.id.pinBox3);
        mPinBoxFake = findViewById(R.id.pinBoxFake);
        mPinBoxOverlay = findViewById(R.id.pinBoxOverlay);
        // The watcher is added once here, while the click and key listeners are attached again on
        // every resume.
        mPinBoxFake.addTextChangedListener(watcher);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();

        mPinBox0.setOnClickListener(mOnClickListener);
        mPinBox1.setOnClickListener(mOnClickListener);
        mPinBox2.setOnClickListener(mOnClickListener);
        mPinBox3.setOnClickListener(mOnClickListener);

        mPinBoxFake.setOnKeyListener(mOnKeyListener);

        mPinBoxOverlay.setOnClickListener(mOnClickListener);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPinBoxFake, InputMethodManager.SHOW_IMPLICIT);

        // Clearing focus before requesting it makes the field gain focus again even if it already
        // had it.
        mPinBoxFake.clearFocus();
        mPinBoxFake.requestFocus();
    }

    @Override
    protected void onPause() {

        super.onPause();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the hidden field's window token so it does not stay open
        // after the screen leaves.
        imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPinBoxFake.getWindowToken(), 0);
    }

    /**
     * Resets the pin fields to their original state.
     */
    public void resetFields () {

        // setText("") also fires the watcher, which unchecks the boxes again.
        mPinBoxFake.setText("");
        mPinBox0.setChecked(false);
        mPinBox1.setChecked(false);
        mPinBox2.setChecked(false);
        mPinBox3.setChecked(false);
    }

}
