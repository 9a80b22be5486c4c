package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.autocomplete.AutoCompleteMode;
import de.evrirel.sdk.userinterface.widget.autocomplete.ContactsAutocompleteAdapter;
import de.evrirel.sdk.userinterface.widget.autocomplete.PlacesAutocompleteAdapter;
import de.evrirel.sdk.utility.Box;

/**
 * Search bar made of an autocomplete field plus a cancel button that appears only while the field
 * holds text.
 */
public class AudiSearchView extends LinearLayout {

    /**
     * The search input field (used to get its content)
     */
    private AutoCompleteTextView mSearchField;

    /**
     * Cancel button for resetting the search field/closing the view
     */
    private ImageButton mCancelButton;
    
    /**
     * Ignore next text change event on the search field.
     */
    private boolean mIgnoreNextTextChangeEvent;

    private Box<OnQueryTextListener> mOnQueryTextListener = new Box<OnQueryTextListener>();
    private Box<OnClickListener> mOnCancelClickListener = new Box<OnClickListener>();
    
    /**
     * Callback interface where users can define what will happen on search text
     * change or submit.
     * 
     */
    public interface OnQueryTextListener {

        /**
         * This method will be called if the text in the search field
         * changes.
         * 
         * @param query
         *            The new contents of the query text field.
         * @return whether the listener handled the change; not evaluated by this view.
         */
        boolean onQueryTextChange(String query);

        /**
         * This method will be called by the SearchView on submittal of the
         * query (e.g. the user hit search or enter on the soft keyboard).
         * 
         * @param query
         *            The text in the query text field.
         * @return whether the listener handled the submit; not evaluated by this view.
         */
        boolean onQueryTextSubmit(String query);

    }

    public AudiSearchView(Context context) {
        super(context);
        // The application context is used for inflation. Theme lookups further down go through
        // getContext() instead.
        initView(context.getApplicationContext(), null);
    }

    public AudiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context.getApplicationContext(), attrs);
    }

    public AudiSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context.getApplicationContext(), attrs);
    }

    /**
     * 
     * Setup the listener for text change and submit events to the search field.
     * 
     * @param onQueryTextListener
     *            callback-interface implementation.
     */
    public void setOnQueryTextListener(final OnQueryTextListener onQueryTextListener) {
        this.mOnQueryTextListener.set(onQueryTextListener);
    }
    
    /**
     * 
     * Setup the onClickListener for the cancel button. If set, this listener will be triggered right after the internal listener resets 
     * the search field, so that additional actions can be performed.
     * 
     * @param onClickListener
     *            onClickListener - is executed after the internall reset of the text.
     */
    public void setOnCancelClickListener(final OnClickListener onClickListener) {
        this.mOnCancelClickListener.set(onClickListener);
    }
    
    /**
     * Displays and handles the autocompletion of search queries.
     */
    public void setAutoCompleteMode(AutoCompleteMode mode) {
        if (mode == AutoCompleteMode.PLACES) {
            this.mSearchField.setAdapter(new PlacesAutocompleteAdapter(this.getContext(), R.layout.autocomplete_list_item,
                    R.id.autocomplete_text_view));
            this.mSearchField.setDropDownWidth(LayoutParams.MATCH_PARENT);
            // The large negative offset shifts the full-width drop-down left. Android clamps it to
            // the screen edge.
            this.mSearchField.setDropDownHorizontalOffset(-1000);
        } else if (mode == AutoCompleteMode.CONTACTS) {
            this.mSearchField.setAdapter(new ContactsAutocompleteAdapter(this.getContext(), R.layout.autocomplete_list_item,
                    R.id.autocomplete_text_view));
            this.mSearchField.setDropDownWidth(LayoutParams.MATCH_PARENT);
            this.mSearchField.setDropDownHorizontalOffset(-1000);
        } else if (mode == AutoCompleteMode.NONE) {
            // Any other mode value leaves the current adapter in place.
            this.mSearchField.setAdapter(null);
        }
    }

    /**
     * Method for finalizing view setup.
     * 
     * @param context
     *            Context object.
     * @param attrs
     *            AttributeSet from the surrounding layout.
     */
    private void initView(final Context context, final AttributeSet attrs) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.aal_search_view, this, true);

        // background taken from the theme
        findViewById(R.id.sdk_navigation_SearchView_LAYOUT).setBackgroundResource(this.getSearchFieldBackgroundId());
        
        // Add the Input listener (only text change), Text change toggles the visibility of the cancel button
        this.mSearchField = findViewById(R.id.sdk_navigation_SearchView_SEARCH_FIELD);
        this.mSearchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the cancel button with INVISIBLE, not GONE, so the layout width
                // does not change.
                if (s.toString().length() > 0) {
                    AudiSearchView.this.mCancelButton.setVisibility(View.VISIBLE);
                } else {
                    AudiSearchView.this.mCancelButton.setVisibility(View.INVISIBLE);
                }
                
                // The ignore flag suppresses exactly one change event and is reset after every
                // change, whether or not a listener is set.
                if (AudiSearchView.this.mOnQueryTextListener.isFull() && !AudiSearchView.this.mIgnoreNextTextChangeEvent) {
                    AudiSearchView.this.mOnQueryTextListener.get().onQueryTextChange(s.toString());
                }
                AudiSearchView.this.mIgnoreNextTextChangeEvent = false;
            }
        });

        // Add the action listener. Keyboard button "Search" will call the onQueryTextSubmit method on the implemented listener.
        this.mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (AudiSearchView.this.mOnQueryTextListener.isFull()) {
                    AudiSearchView.this.mOnQueryTextListener.get().onQueryTextSubmit(v.getText().toString());
                }
                // Every editor action is consumed, so the keyboard's default handling never runs,
                // even when no listener is set.
                return true;
            }
        });

        // Add the cancel button and the action listener. Will remove the text in the search field
        this.mCancelButton = findViewById(R.id.sdk_navigation_SearchView_BTN_CANCEL);
        this.mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike clearText, this clear always notifies the query listener. The user's
                // cancel listener runs afterwards and sees the empty field.
                AudiSearchView.this.mSearchField.setText("");
                AudiSearchView.this.mSearchField.requestFocus();
                if (AudiSearchView.this.mOnCancelClickListener.isFull()) {
                    AudiSearchView.this.mOnCancelClickListener.get().onClick(v);
                }
            }
        });
        // background selector taken from the theme
        this.mCancelButton.setBackgroundResource(this.getCancelButtonSelectorId());
        
        this.setAttributes(context, attrs);
    }

    /**
     * Returns the resource id of the search view background
     */
    @SuppressWarnings("deprecation")
    private int getSearchFieldBackgroundId() {
        TypedValue outValue = new TypedValue();
        // If the theme does not define the attribute, resourceId stays 0 and no background
        // resource is applied.
        this.getContext().getTheme().resolveAttribute(R.attr.searchViewBackground, outValue, true);
        return outValue.resourceId;
    }

    @SuppressWarnings("deprecation")
    private int getCancelButtonSelectorId() {
        TypedValue outValue = new TypedValue();
        this.getContext().getTheme().resolveAttribute(R.attr.searchViewCancelSelector, outValue, true);
        return outValue.resourceId;
    }
    
    
    /**
     * Set attributes for the search field.
     * 
     * @param context
     *            Context object.
     * @param attrs
     *            AttributeSet from the surrounding layout.
     */
    private void setAttributes(Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray inputTypeArray = context.getResources().obtainAttributes(attrs, new int[] { android.R.attr.inputType });
            if (inputTypeArray.length() > 0) {
                // -1 marks an absent inputType, so the layout's own input type is kept.
                final Integer inputType = inputTypeArray.getInteger(0, -1);
                if (inputType != -1) {
                    this.mSearchField.setInputType(inputType);
                }
            }
            inputTypeArray.recycle();

            final TypedArray hintArray = context.getResources().obtainAttributes(attrs, new int[] { android.R.attr.hint });
            if (hintArray.length() > 0) {
                final String hintContent = hintArray.getString(0);
                if (hintContent != null) {
                    this.mSearchField.setHint(hintContent);
                }
            }
            hintArray.recycle();
        }
    }

    /**
     * Returns the current value of the search field.
     * 
     * @return the text of the search field
     */
    public String getText() {
        return this.mSearchField.getText().toString();
    }

    /**
     * Clears the search field.
     * @param notify Triggers the onQueryTextChange event, if set to "true". Default behavior would be "false", so the internal listener would not trigger the event.
     */
    public void clearText(boolean notify) {
        // If setText does not change the text, because the field is already empty, no change event
        // fires. The flag then stays set and swallows the next real change.
        this.mIgnoreNextTextChangeEvent = !notify;
        this.mSearchField.setText(null);
    }
    
    /**
     * Allows to control the software keyboard programatically. Should only be used in the Fragment's onResume()
     * method. Probably you want to call clearText(false) before opening the keyboard.
     */
    public void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchField, 0);
    }
    
    /**
     * Allows to control the software keyboard programatically. Should only be used in the Fragment's onPause()
     * method
     */
    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
    }
}
