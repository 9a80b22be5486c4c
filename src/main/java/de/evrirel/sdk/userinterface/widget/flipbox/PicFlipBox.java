/*
 * A flip box whose front shows an image with a crop button, three address lines and a help layout,
 * and whose back shows a date and an editable image name. The name field is read-only until
 * clicked. Its own key listener is stashed in its tag at init and put back only in edit mode. Edit
 * mode ends by an editor action (commit) or by the back flip button (cancel). Each step notifies
 * an optional OnImageNameChangedListener, and mLatestImageName keeps the last committed name for
 * reverting.
 */
package de.evrirel.sdk.userinterface.widget.flipbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.widget.ClearableEditText;
import de.evrirel.sdk.utility.Box;

import javax.inject.Inject;

public class PicFlipBox extends AbstractFlipBoxWidget {

	private View mFrontSideContainer;
	private ImageButton mFlipButtonFront;
	private ImageButton mFlipButtonBack;

	private TextView mAddressLine1;
	private TextView mAddressLine2;
	private TextView mAddressLine3;

	private TextView mDateField;
	private ClearableEditText mImageName;

	private ImageView mImageView;

	private View mHelpLayout;
	/**
	 * Last committed or explicitly set name; cancel restores the field to this value.
	 */
	private String mLatestImageName = "";
	private Button mCropButton;
	/**
	 * Callbacks go out only while this box reports full.
	 */
	private final Box<OnImageNameChangedListener> mOnImageNameChangedListener = new Box<OnImageNameChangedListener>();
	/**
	 * Must be set by the time init runs, because init already calls hideSoftInputFromWindow
	 * through setImageNameInEditMode(false).
	 */
	@Inject
	protected InputMethodManager mInputMethodManager;

	public PicFlipBox(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public PicFlipBox(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public PicFlipBox(final Context context) {
		super(context);
	}

	/**
	 * Clears all three address lines; hideHelpText only hides the layout and leaves the lines as
	 * they are.
	 */
	public void showHelpText() {
		mAddressLine1.setText(null);
		mAddressLine2.setText(null);
		mAddressLine3.setText(null);
		mHelpLayout.setVisibility(VISIBLE);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public void hideHelpText() {
		mHelpLayout.setVisibility(GONE);
	}

	public void setAddressLine1(final CharSequence text) {
		mAddressLine1.setText(text);
	}

	public void setAddressLine1(final int stringResId) {
		mAddressLine1.setText(stringResId);
	}

	public void setAddressLine2(final CharSequence text) {
		mAddressLine2.setText(text);
	}

	public void setAddressLine2(final int stringResId) {
		mAddressLine2.setText(stringResId);
	}

	public void setAddressLine3(final CharSequence text) {
		mAddressLine3.setText(text);
	}

	public void setAddressLine3(final int stringResId) {
		mAddressLine3.setText(stringResId);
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

	public void setDateField(final CharSequence text) {
		mDateField.setText(text);
	}

	public void setDateField(final int stringResId) {
		mDateField.setText(stringResId);
	}

	public void setImageBitmap(final Bitmap bm) {
		mImageView.setImageBitmap(bm);
	}

	public void setImageDrawable(final Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}

	public void setImageResource(final int resId) {
		mImageView.setImageResource(resId);
	}

	/**
	 * Also becomes the committed name, so a later cancel reverts to it; no listener is notified.
	 */
	public void setImageName(final String imageName) {
		mLatestImageName = imageName;
		mImageName.setText(imageName);
	}

	public void setOnImageNameChangedListener(final OnImageNameChangedListener listener) {
		mOnImageNameChangedListener.set(listener);
	}

	public void setOnCropButtonClickedListener(final OnClickListener clickListener) {
		mCropButton.setOnClickListener(clickListener);
	}

	/**
	 * Entering restores the stashed key listener, focuses the field, shows the keyboard and puts
	 * the cursor after the last character. Leaving removes the key listener so typing is ignored,
	 * drops focusability and hides the keyboard. The null key listener is what
	 * isImageNameInEditMode reads as read-only.
	 */
	private void setImageNameInEditMode(final boolean hasFocus) {
		if (hasFocus) {
			mImageName.setKeyListener((KeyListener) mImageName.getTag());
			mImageName.setFocusable(true);
			mImageName.setFocusableInTouchMode(true);
			mImageName.requestFocus();
			mInputMethodManager.showSoftInput(mImageName, 0);
			mImageName.setSelection(mImageName.getText().length());
		} else {
			mImageName.setKeyListener(null);
			mImageName.setFocusable(false);
			mInputMethodManager.hideSoftInputFromWindow(mImageName.getWindowToken(), 0);
		}
	}

	/**
	 * Return true if the image name {@link ClearableEditText} has an associated
	 * {@link KeyListener}.
	 */
	public boolean isImageNameInEditMode() {
		return (mImageName.getKeyListener() != null);
	}

	@Override
	protected void init(final Context context, final AttributeSet attrs) {
		super.init(context, attrs);

		// These lookups work only after super.init has inflated both side layouts into the
		// flipper.
		mFrontSideContainer = findViewByIdTyped(R.id.sdk_PicFlipBox_FRONT);
		mImageView = findViewByIdTyped(R.id.sdk_PicFlipBox_front_IMAGE_VIEW);
		mCropButton = findViewByIdTyped(R.id.sdk_PicFlipBox_front_IMAGE_OVERLAY_BUTTON);
		mAddressLine1 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_1);
		mAddressLine2 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_2);
		mAddressLine3 = findViewByIdTyped(R.id.sdk_PicFlipBox_front_ADDRESS_LINE_3);
		mHelpLayout = findViewByIdTyped(R.id.sdk_PicFlipBox_front_HELP_LAYOUT);
		mFlipButtonFront = findViewByIdTyped(R.id.sdk_PicFlipBox_front_BTN_FLIP_BOX);
		mFlipButtonBack = findViewByIdTyped(R.id.sdk_PicFlipBox_back_BTN_FLIP_BOX);
		mDateField = findViewByIdTyped(R.id.sdk_PicFlipBox_back_DATE_FIELD);
		mImageName = findViewByIdTyped(R.id.sdk_PicFlipBox_back_IMAGE_NAME);
		// setImageNameInEditMode(true) reads this tag back as the key listener, so the tag must
		// hold nothing else.
		mImageName.setTag(mImageName.getKeyListener());

		OnEditImageNameActionListener onEditImageNameListener = new OnEditImageNameActionListener();
		mImageName.setOnClickListener(onEditImageNameListener);
		mImageName.setOnEditorActionListener(onEditImageNameListener);
		// start with no keylistener
		setImageNameInEditMode(false);

		mFlipButtonFront.setOnClickListener(new FlipClickListener(this));
		// The back button cancels an unfinished name edit before flipping, so uncommitted text is
		// reverted and the keyboard hidden.
		mFlipButtonBack.setOnClickListener(new FlipClickListener(this) {

			@Override
			public void onClick(final View v) {
				if (isImageNameInEditMode()) {
					cancelImageNameEditMode();
				}
				super.onClick(v);
			}
		});
	}

	@Override
	public int getFrontSide() {
		return R.layout.aal_pic_flip_box_front;
	}

	@Override
	public int getBackSide() {
		return R.layout.aal_pic_flip_box_back;
	}

	@Override
	public void setSendableLook(final boolean sendable) {
		if (sendable) {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_sendable);
		} else {
			mFrontSideContainer.setBackgroundResource(R.drawable.aal_blue_flip_box_bg_default);
		}
	}

	/**
	 * The listener hears the start before the field becomes editable. The click path calls this
	 * only when not already editing.
	 */
	public void startImageNameEditMode() {
		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChangeStarted();
		}
		setImageNameInEditMode(true);

	}

	/**
	 * Stores the field text as the committed name before the listener sees it.
	 */
	public void finishImageNameEditMode() {
		setImageNameInEditMode(false);
		mLatestImageName = mImageName.getText().toString();
		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChanged(mLatestImageName);
		}
	}

	/**
	 * Discards typed text by restoring the last committed name, then notifies.
	 */
	public void cancelImageNameEditMode() {
		setImageNameInEditMode(false);
		mImageName.setText(mLatestImageName);
		if (mOnImageNameChangedListener.isFull()) {
			mOnImageNameChangedListener.get().onImageNameChangedCancelled();
		}
	}

	public static interface OnImageNameChangedListener {
		public void onImageNameChangeStarted();

		public void onImageNameChanged(CharSequence newImageName);

		public void onImageNameChangedCancelled();
	}

	/**
	 * Clicks on the name field enter edit mode if not already in it, and editor actions commit.
	 */
	private class OnEditImageNameActionListener implements TextView.OnEditorActionListener, View.OnClickListener {

		@Override
		public void onClick(final View v) {
			if (!isImageNameInEditMode()) {
				startImageNameEditMode();
			}
		}

		@Override
		public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
			// Any editor action, whatever its actionId, commits the name; returning true marks it
			// consumed.
			finishImageNameEditMode();
			return true;
		}

	}
}
