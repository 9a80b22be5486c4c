package de.evrirel.sdk.utility.maps;

import android.graphics.Bitmap;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.util.ExceptionUtil;

/**
 * Fluent builder for a map marker. Every setter returns this so calls can be chained.
 */
public class MapMarkerOptions {

    /**
     * FALSE leaves the camera where it is, FOCUS centers on the marker immediately, and
     * FOCUS_ANIMATED moves there using getFocusOnMarkerAnimationTime.
     */
    public static enum FocusOnMarker {
        FALSE, FOCUS, FOCUS_ANIMATED;
    }

    private boolean mVisible = true;
    private boolean mDraggable = false;
    /**
     * The default anchor of 0.5 and 1 puts the icon's bottom center on the position.
     */
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;
    private Bitmap mIcon;
    private String mTitle;
    private String mSubtitle;
    private AALLocation mPosition;
    private FocusOnMarker mFocusOnMarker = FocusOnMarker.FALSE;
    /**
     * This is null until set. Callers using FOCUS_ANIMATED must handle a missing time.
     */
    private Integer mFocusOnMarkerAnimationTime;
    private boolean mShowInfoWindow = false;

    public MapMarkerOptions() {

    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Sets the visibility for this marker
     *
     * @param pVisible the visibility
     */
    public MapMarkerOptions setVisible(boolean pVisible) {
        mVisible = pVisible;
        return this;
    }

    /**
     * @return {@code true} if movable {@code false} if it is not.
     */
    public boolean isDraggable() {
        return mDraggable;
    }

    /**
     * Sets if this marker is movable
     *
     * @param pDraggable the new draggable state
     */
    public MapMarkerOptions setDraggable(boolean pDraggable) {
        mDraggable = pDraggable;
        return this;
    }

    /**
     * @return the anchor U
     * @see {@link #setAnchor(float, float)}
     */
    public float getAnchorU() {
        return mAnchorU;
    }

    /**
     * @return the anchor V
     * @see {@link #setAnchor(float, float)}
     */
    public float getAnchorV() {
        return mAnchorV;
    }

    /**
     * <p/>
     * <code>U = 0</code> and <code>V = 0</code> places the anchor on the top left corner, <code>U = 1</code> and <code>V = 1</code>
     * places the anchor on the bottom right corner.
     * </p>
     * The defaults are <code>U = 0.5</code> and <code>V = 1</code> which positions the anchor on the center bottom edge.
     *
     * @param pAnchorU The anchor u for x
     * @param pAnchorV The anchor v for y
     */
    public MapMarkerOptions setAnchor(float pAnchorU, float pAnchorV) {
        mAnchorU = pAnchorU;
        mAnchorV = pAnchorV;
        return this;
    }

    /**
     * @return the icon of this marker
     */
    public Bitmap getIcon() {
        return mIcon;
    }

    /**
     * Set the icon of the marker
     *
     * @param pIcon the new icon
     */
    public MapMarkerOptions setIcon(Bitmap pIcon) {
        mIcon = pIcon;
        return this;
    }

    /**
     * @return the title set for this marker
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Sets the title for this marker
     *
     * @param pTitle title of this marker
     */
    public MapMarkerOptions setTitle(String pTitle) {
        mTitle = pTitle;
        return this;
    }

    /**
     * @return the subtitle set for this marker
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Sets the subtitle for this marker
     *
     * @param pSubtitle subtitle of this marker
     */
    public MapMarkerOptions setSubtitle(String pSubtitle) {
        mSubtitle = pSubtitle;
        return this;
    }

    /**
     * @return the position of this marker
     */
    public AALLocation getPosition() {
        return mPosition;
    }

    /**
     * Sets the position of this marker
     *
     * @param pPosition position of this marker
     */
    public MapMarkerOptions setPosition(AALLocation pPosition) {
        mPosition = pPosition;
        return this;
    }

    /**
     * @return {@code FocusOnMarker} which defines if the center is changed to this marker
     */
    public FocusOnMarker getFocusOnMarker() {
        return mFocusOnMarker;
    }

    /**
     * Defines the map behaviour regarding the center position
     *
     * @param pFocusOnMarker the new enum
     */
    public MapMarkerOptions setFocusOnMarker(FocusOnMarker pFocusOnMarker) {
        mFocusOnMarker = pFocusOnMarker;
        return this;
    }

    /**
     * Gets the time interval in which the map should change to the new marker position if {@code FocusOnMarker.FOCUS_ANIMATED} is set
     *
     * @return the time in ms
     */
    public Integer getFocusOnMarkerAnimationTime() {
        return mFocusOnMarkerAnimationTime;
    }

    /**
     * Sets the time interval in which the map should change to the new marker position if {@code FocusOnMarker.FOCUS_ANIMATED} is set
     *
     * @param pFocusOnMarkerAnimationTime the time in ms
     */
    public MapMarkerOptions setFocusOnMarkerAnimationTime(Integer pFocusOnMarkerAnimationTime) {
        // A null argument fails with a NullPointerException while unboxing, before the negativity
        // check runs. Zero is accepted.
        ExceptionUtil.throwExceptionIfNegative(pFocusOnMarkerAnimationTime.intValue(), "pFocusOnMarkerAnimationTime");
        mFocusOnMarkerAnimationTime = pFocusOnMarkerAnimationTime;
        return this;
    }

    /**
     * @return {@code true} if the info window is shown at start {@code false} if not
     */
    public boolean isShowInfoWindow() {
        return mShowInfoWindow;
    }

    /**
     * Sets if the info window of the marker should be shown at start
     *
     * @param pShowInfoWindow defines if the info window is shown
     */
    public MapMarkerOptions setShowInfoWindow(boolean pShowInfoWindow) {
        mShowInfoWindow = pShowInfoWindow;
        return this;
    }

}
