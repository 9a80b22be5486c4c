/*
 * Mutable holder for what the media element shows: title, subtitle, a cover as a Drawable or a URI
 * string, playing and controllable flags, and an activity name to open. Nothing is set by default,
 * so the strings and the cover start null and the flags start false.
 */
package de.evrirel.sdk.utility.media;

import android.graphics.drawable.Drawable;

/**
 * Object containing all the information needed to display an object on the media element.
 */
public class MediaObject {
	private String mTitle;
	private String mSubTitle;
	private Drawable mCover;
	private String mCoverUri;
	private boolean mPlaying;
	private boolean mControllable;
	private String mActivityToOpen;
	
	public String getTitle() {
		return this.mTitle;
	}
	
	public String getSubTitle() {
		return this.mSubTitle;
	}
	
	public String getCoverUri() {
		return this.mCoverUri;
	}
	
	public Drawable getCover() {
		return this.mCover;
	}
	
	public boolean isControllable() {
		return this.mControllable;
	}
	
	public boolean isPlaying() {
		return this.mPlaying;
	}

	public String getActivityToOpen() {
		return mActivityToOpen;
	}

	/**
	 * Each setter's parameter shadows its field, so the this. prefix is what makes the assignment
	 * reach the field.
	 */
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
	public void setSubTitle(String mSubTitle) {
		this.mSubTitle = mSubTitle;
	}
	
	public void setCoverUri(String mCoverUri) {
		this.mCoverUri = mCoverUri;
	}
	
	public void setActivityToOpen(String mActivityToOpen) {
		this.mActivityToOpen = mActivityToOpen;
	}

	public void setCover(Drawable mCover) {
		this.mCover = mCover;
	}
	
	public void setControllable(boolean mControllable) {
		this.mControllable = mControllable;
	}

	public void setPlaying(boolean mPlaying) {
		this.mPlaying = mPlaying;
	}

}
