package de.evrirel.sdk.userinterface.widget.flipbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.userinterface.widget.IntentActionButton;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.logger.L;

import java.util.Locale;

import javax.inject.Inject;

public class PoiFlipBox extends AbstractFlipBoxWidget {

	public interface OnItemTitleChangedListener {
		void onItemTitleChangeStarted();

		void onItemTitleChanged(CharSequence charSequence);
	}

	/**
	 * Holds the listener set last. startItemTitleEditMode and finishItemTitleEditMode check isFull
	 * before they call it, so with no listener set those calls are skipped.
	 */
	private final Box<OnItemTitleChangedListener> mOnItemTitleChangedListener = new Box<>();

	private TextView mItemTitle;
	private ClearableEditText mEditableItemTitle;

	private ImageView mAddressIcon;
	private TextView mAddressTitle;

	private TextView mAddressLine1, mAddressLine2, mAddressLine3;

	private ImageButton mFlipIconFront;
	/**
	 * Set to true by the first back content and never reset in this class, so once the front flip
	 * button has been shown it stays shown.
	 */
	private boolean mIsBackSideEnabled = false;
	private View mFrontSideContainer;

	private ImageView mImage;
	private TextView mCopyright;
	private View mFooterView;
	private View mBackSideContentView;

	private LinearLayout mMetaButtonContainer;

	private RatingBar mRatingBar;
	private LinearLayout mRatingLayout;

	private TextView mMetaInfotextView;

	private View mBackIconView;

	/**
	 * Used only by setItemTitleInEditMode to show and hide the soft keyboard. The inject adapter's
	 * injectMembers assigns it.
	 */
	@Inject
	protected InputMethodManager mInputMethodManager;

	public PoiFlipBox(Context context) {
		super(context);
	}

	public PoiFlipBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PoiFlipBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageView getImageView() {
		return mImage;
	}

	public void setOnItemTitleChangedListener(OnItemTitleChangedListener onItemTitleChangedListener) {
		mOnItemTitleChangedListener.set(onItemTitleChangedListener);
	}

	public void setCopyrightText(String copyright) {
		if (copyright != null) {
			L.d("copy height: " + mCopyright.getMeasuredHeight());
			mCopyright.setText("© " + copyright);
			mFooterView.setVisibility(View.VISIBLE);
			mBackIconView.setVisibility(View.GONE);
			float rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
			mBackSideContentView.setPadding(0, 0, (int) rightMargin, 0);
			enableBackSide();
		} else {
			mCopyright.setText(null);
			mFooterView.setVisibility(View.GONE);
			mBackIconView.setVisibility(View.VISIBLE);
			float rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
			mBackSideContentView.setPadding(0, 0, (int) rightMargin, 0);
		}
	}

	public void setAddressIcon(int resourceId) {
		mAddressIcon.setImageResource(resourceId);
	}

	public void setAddressIcon(BitmapDrawable drawable) {
		mAddressIcon.setImageDrawable(drawable);
	}

	/**
	 * Both title views get the same text, so switching with setItemTitleEditable does not change
	 * what is shown.
	 */
	public void setItemTitle(CharSequence text) {
		mEditableItemTitle.setText(text);
		mItemTitle.setText(text);
	}

	public void setItemTitle(int resourceId) {
		mEditableItemTitle.setText(resourceId);
		mItemTitle.setText(resourceId);
	}

	/**
	 * Exactly one of the two title views is visible after this call. hideItemTitle is the only
	 * method here that hides both.
	 */
	public void setItemTitleEditable(boolean editable) {
		if (editable) {
			mEditableItemTitle.setVisibility(View.VISIBLE);
			mItemTitle.setVisibility(View.GONE);
		} else {
			mEditableItemTitle.setVisibility(View.GONE);
			mItemTitle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns a new Rect that getGlobalVisibleRect fills in root-view coordinates.
	 */
	public Rect getEditableItemTitleRect() {
		final Rect itemTitleRect = new Rect();
		mEditableItemTitle.getGlobalVisibleRect(itemTitleRect);
		return itemTitleRect;
	}

	public boolean isItemTitleInEditMode() {
		// Edit mode is read from the key listener. setItemTitleInEditMode(false) sets it to null,
		// and true restores the one kept in the view's tag.
		return mEditableItemTitle.getKeyListener() != null;
	}

	public void setAddressTitle(int resourceId) {
		mAddressTitle.setVisibility(View.VISIBLE);
		mAddressTitle.setText(resourceId);
	}

	public void setAddressTitle(CharSequence text) {
		mAddressTitle.setVisibility(View.VISIBLE);
		mAddressTitle.setText(text);
	}

	// ------------------------------------------------------------------------------------------------------
	// Address Line Sequence
	// ------------------------------------------------------------------------------------------------------

	public void setAddressLine1(CharSequence text) {
		mAddressLine1.setText(text);
	}

	public void setAddressLine1(int resourceId) {
		mAddressLine1.setText(resourceId);
	}

	public void setAddressLine2(CharSequence text) {
		mAddressLine2.setText(text);
	}

	public void setAddressLine2(int resourceId) {
		mAddressLine2.setText(resourceId);
	}

	public void setAddressLine3(CharSequence text) {
		mAddressLine3.setText(text);
	}

	public void setAddressLine3(int resourceId) {
		mAddressLine3.setText(resourceId);
	}

	public CharSequence getAddressLine1() {
		return mAddressLine1.getText();
	}

	public CharSequence getAddressLine2() {
		return mAddressLine2.getText();
	}

	public CharSequence getAddressLine3() {
		return mAddressLine3.getText();
	}

	public void setRating(float rating) {
		mRatingBar.setRating(rating);
	}

	/**
	 * Showing the rating enables the back side. Hiding it only collapses the layout and leaves the
	 * back side enabled.
	 */
	public void setRatingVisible(boolean visible) {
		if (visible) {
			mRatingLayout.setVisibility(View.VISIBLE);
			enableBackSide();
		} else {
			mRatingLayout.setVisibility(View.GONE);
		}
	}

	// ------------------------------------------------------------------------------------------------------
	// Meta-Button Sequence
	// ------------------------------------------------------------------------------------------------------

	public void addPhoneNumber(String phoneNumber) {
		// The number is parsed with the default locale's country as the region. If parsing fails,
		// numberProto stays null, and if the number is not valid the raw string becomes the label.
		// Only a valid number is reformatted in international form.
		PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
		String formattedPhoneNumber;

		Phonenumber.PhoneNumber numberProto = null;
		try {
			// The default locale's country code is used as the region for numbers without a
			// country prefix.
			numberProto = phoneUtil.parse(phoneNumber, Locale.getDefault().getCountry());
		} catch (NumberParseException e) {
			L.e("NumberParseException while adding phone number");
		}

		// The dial intent always uses the raw input, so the number dialled does not depend on
		// whether formatting worked.
		final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));

		if (numberProto != null && phoneUtil.isValidNumber(numberProto)) {
			formattedPhoneNumber = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} else {
			formattedPhoneNumber = phoneNumber;
		}

		addMetaButton(formattedPhoneNumber, intent, R.drawable.aal_basic_flip_box_icon_phone);
	}

	public void addWebAddress(String url) {
		String correctUrl = url;

		if (!correctUrl.startsWith("http://") && !correctUrl.startsWith("https://")) {
			correctUrl = "http://" + correctUrl;
		}

		String googlePlusUrl = "https://plus.google.com";
		// An address that starts with the googlePlusUrl prefix adds no button and does not enable
		// the back side.
		if (!correctUrl.startsWith(googlePlusUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(correctUrl));
			addMetaButton(correctUrl, intent, R.drawable.aal_basic_flip_box_icon_url);
		}
	}

	public void addEmailAddress(String email) {
		// The address itself is the button label, and the intent opens a mailto: target for it.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		addMetaButton(email, intent, R.drawable.aal_basic_flip_box_icon_mail);
	}

	/**
	 * All meta text shares one view, so each call replaces the text before it, whereas buttons
	 * pile up. The white colour and the 16 sp size are set again on every call.
	 */
	public void addMetaText(String metaText) {
		mMetaInfotextView.setVisibility(View.VISIBLE);
		mMetaInfotextView.setText(metaText);
		mMetaInfotextView.setTextColor(getResources().getColor(R.color.audi_Text_White));
		mMetaInfotextView.setTextSize(16f);

		enableBackSide();
	}

	public void hideAddressTitle() {
		mAddressTitle.setVisibility(View.GONE);
	}

	public void hideItemTitle() {
		mItemTitle.setVisibility(View.GONE);
		mEditableItemTitle.setVisibility(View.GONE);
	}

	/**
	 * Only makes the view visible and enables the back side. The image content is set by callers
	 * through getImageView.
	 */
	public void showImage() {
		mImage.setVisibility(View.VISIBLE);

		enableBackSide();
	}

	public boolean isBackSideEnabled() {
		return mIsBackSideEnabled;
	}

	// ------------------------------------------------------------------------------------------------------
	// End Meta-Button Sequence
	// ------------------------------------------------------------------------------------------------------

	@Override
	protected void init(Context context, AttributeSet attrs) {
		super.init(context, attrs);

		mFrontSideContainer = findViewByIdTyped(R.id.sdk_PoiFlipBox_FRONT);
		mItemTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ITEM_TITLE);
		mEditableItemTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_EDITABLE_ITEM_TITLE);
		mAddressIcon = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_IC_ADDRESS_TYPE);

		mAddressLine1 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_1);
		mAddressLine2 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_2);
		mAddressLine3 = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_LINE_3);

		mAddressTitle = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_ADDRESS_TITLE);

		mFlipIconFront = findViewByIdTyped(R.id.sdk_PoiFlipBox_front_BTN_FLIP_BOX);

		mBackSideContentView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_CONTENT);
		mImage = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_POI_IMAGE_VIEW);

		mCopyright = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_Copyright);

		mMetaButtonContainer = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_BUTTON_CONTAINER);

		mRatingBar = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_RATINGBAR);
		mRatingLayout = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_RATING_LAYOUT);
		mMetaInfotextView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_MetaInfo);

		mFooterView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_FOOTER);
		mBackIconView = findViewByIdTyped(R.id.sdk_PoiFlipBox_back_BTN_FLIP_BOX);
		// Both flip buttons get a FlipClickListener bound to this box. Within this class, only
		// enableBackSide makes the front one visible.
		mFlipIconFront.setOnClickListener(new FlipClickListener(this));
		mBackIconView.setOnClickListener(new FlipClickListener(this));

		// setting listener
		OnEditItemTitleActionListener onEditItemTitleActionListener = new OnEditItemTitleActionListener();
		mEditableItemTitle.setOnClickListener(onEditItemTitleActionListener);
		mEditableItemTitle.setOnEditorActionListener(onEditItemTitleActionListener);
		// A back press while the title is focused leaves edit mode and reports the text. Returning
		// true consumes the press.
		mEditableItemTitle.setOnBackPressedListener(new ClearableEditText.OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				finishItemTitleEditMode();
				return true;
			}
		});

		// set editable item title in non edit mode
		mEditableItemTitle.setTag(mEditableItemTitle.getKeyListener());
		setItemTitleInEditMode(false);
	}

	@Override
	public int getFrontSide() {
		return R.layout.aal_poi_flip_box_front;
	}

	@Override
	public int getBackSide() {
		return R.layout.aal_poi_flip_box_back;
	}

	@Override
	public void setSendableLook(boolean sendable) {
		if (sendable) {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_sendable);
		} else {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_default);
		}
	}

	/**
	 * Idempotent, because the flag guard means repeated calls from the many setters only change
	 * the button visibility once.
	 */
	private void enableBackSide() {
		if (!mIsBackSideEnabled) {
			mIsBackSideEnabled = true;
			mFlipIconFront.setVisibility(View.VISIBLE);
		}
	}

	private void addMetaButton(String buttonText, Intent intent, int drawableResId) {
		// Each button is inflated without a parent and appended to the container, so buttons
		// appear in the order they were added. This class never removes them.
		View metaButtonView = LayoutInflater.from(getContext()).inflate(R.layout.aal_flip_box_meta_button, null);
		IntentActionButton button = metaButtonView.findViewById(R.id.sdk_flip_box_MetaButton);

		button.setText(buttonText);
		button.setIntent(intent);

		Drawable drawable = getResources().getDrawable(drawableResId);

		// The icon goes to the left of the label at its intrinsic size.
		button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		mMetaButtonContainer.addView(metaButtonView);

		enableBackSide();
	}

	/**
	 * Edit mode is entered before the listener hears about it, so the listener sees a focused
	 * field with its key listener restored.
	 */
	private void startItemTitleEditMode() {
		setItemTitleInEditMode(true);
		if (mOnItemTitleChangedListener.isFull()) {
			mOnItemTitleChangedListener.get().onItemTitleChangeStarted();
		}
	}

	/**
	 * Edit mode is left first, and then the listener gets the current editable text as a String.
	 */
	private void finishItemTitleEditMode() {
		setItemTitleInEditMode(false);
		if (mOnItemTitleChangedListener.isFull()) {
			mOnItemTitleChangedListener.get().onItemTitleChanged(mEditableItemTitle.getText().toString());
		}
	}

	/**
	 * Turning editing on restores the key listener, makes the field focusable in touch mode,
	 * focuses it, asks for the keyboard and puts the cursor at the end. Turning it off removes the
	 * key listener and focusability and hides the keyboard using the field's window token. The
	 * clear button follows the mode in both cases.
	 */
	private void setItemTitleInEditMode(boolean editMode) {
		if (editMode) {
			mEditableItemTitle.setKeyListener((KeyListener) mEditableItemTitle.getTag());
			mEditableItemTitle.setFocusable(true);
			mEditableItemTitle.setFocusableInTouchMode(true);
			mEditableItemTitle.requestFocus();
			mInputMethodManager.showSoftInput(mEditableItemTitle, 0);
			mEditableItemTitle.setSelection(mEditableItemTitle.getText().length());
		} else {
			mEditableItemTitle.setKeyListener(null);
			mEditableItemTitle.setFocusable(false);
			mInputMethodManager.hideSoftInputFromWindow(mEditableItemTitle.getWindowToken(), 0);
		}
		mEditableItemTitle.setClearButtonVisible(editMode);
	}

	/**
	 * One instance is set as both the click listener and the editor-action listener. A click
	 * enters edit mode, and any editor action, whatever its actionId, finishes it.
	 */
	private class OnEditItemTitleActionListener implements TextView.OnEditorActionListener, OnClickListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			L.d("onKeyguardExitResult");
			finishItemTitleEditMode();
			return true;
		}

		@Override
		public void onClick(View v) {
			// The guard stops a click during editing from restarting edit mode and firing
			// onItemTitleChangeStarted again.
			if (!isItemTitleInEditMode()) {
				startItemTitleEditMode();
			}
		}
	}
}
