package de.evrirel.sdk.utility.maps;

import android.graphics.Bitmap;

import de.evrirel.sdk.utility.AALLocation;

import java.util.Objects;

/**
 * Instances for this class represents one marker in a map
 */
public class AALMarker {
    /**
     * Id of the marker
     */
    String mId;
    /**
     * AALLocation of the marker
     */
    AALLocation mLocation;
    /**
     * Image icon of the marker
     */
    Bitmap mIcon;
    /**
     * Horizontal position of the icon
     */
    float mAnchorU;
    /**
     * Vertical position of the icon
     */
    float mAnchorV;
    /**
     * Horizontal position of the info window (shown after click on a marker)
     */
    float mInfoWindowU;
    /**
     * Vertical position of the info window (shown after click on a marker)
     */
    float mInfoWindowV;
    /**
     * Title of the marker used in the info window
     */
    String mTitle;
    /**
     * Subtitle of the marker used in the info window
     */
    String mSnippet;
    /**
     * Marker alpha, [0.0, 1.0] where 0.0 means fully transparent, and 1.0 means fully opaque.
     */
    float mAlpha;
    /**
     * If this marker can be dragged manually
     */
    boolean mDraggable;
    /**
     * If this marker is visible
     */
    boolean mVisible;
    /**
     * Rotation in degree
     */
    float mRotation;
    /**
     * If marker should look like on flat surface
     */
    boolean mFlat;
    /**
     * Hash prime used for generating a hash code
     */
    private static final int HASH_PRIME = 31;
    /**
     * If the info window is visible
     */
    boolean mIsInfoWindowShown;

    /**
     * Public constructor for a marker on a map
     *
     * @param pLocation position of the marker
     */
    public AALMarker(AALLocation pLocation) {
        // Every other field keeps the Java default. Alpha is 0.0, which means fully transparent,
        // visible is false, and the id, icon, title and snippet are null.
        mLocation = pLocation;
    }

    /**
     * Public constructor for a marker on a map
     *
     * @param pLocation position of the marker
     * @param pTitle    of the marker
     */
    public AALMarker(AALLocation pLocation, String pTitle) {
        // Apart from the title, fields keep their defaults as in the single-argument constructor.
        mLocation = pLocation;
        mTitle = pTitle;
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public AALLocation getLocation() {
        return mLocation;
    }

    public void setLocation(AALLocation pLocation) {
        this.mLocation = pLocation;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setIcon(Bitmap pIcon) {
        this.mIcon = pIcon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public float getInfoWindowU() {
        return mInfoWindowU;
    }

    public float getInfoWindowV() {
        return mInfoWindowV;
    }

    /**
     * U and V are fractions of the icon size. See MapMarkerOptions.setAnchor for how the values
     * map to corners.
     */
    public void setAnchorUV(float pAnchorU, float pAnchorV) {
        mAnchorU = pAnchorU;
        mAnchorV = pAnchorV;
    }

    /**
     * Same coordinate convention as the anchor, applied to where the info window attaches.
     */
    public void setInfoWindowUV(float pInfoWindowU, float pInfoWindowV) {
        mInfoWindowU = pInfoWindowU;
        mInfoWindowV = pInfoWindowV;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float pRotation) {
        mRotation = pRotation;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float pAlpha) {
        mAlpha = pAlpha;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String pSnippet) {
        mSnippet = pSnippet;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public void setDraggable(boolean pDraggable) {
        mDraggable = pDraggable;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean pVisible) {
        mVisible = pVisible;
    }

    public boolean isFlat() {
        return mFlat;
    }

    public void setFlat(boolean pFlat) {
        mFlat = pFlat;
    }

    public boolean isInfoWindowShown() {
        return mIsInfoWindowShown;
    }

    public void setInfoWindowShown(boolean pIsInfoWindowShown) {
        mIsInfoWindowShown = pIsInfoWindowShown;
    }

    /**
     * This is a no-op here, and it does not change mIsInfoWindowShown.
     */
    public void hideInfoWindow() {
    }

    /**
     * This is a no-op here, and it does not change mIsInfoWindowShown.
     */
    public void showInfoWindow() {
    }

    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof AALMarker)) {
            return false;
        }
        AALMarker other = (AALMarker) pObject;
        // Id, location, icon, title and snippet may be null. Floats are compared with Float.compare,
        // so NaN equals NaN and 0.0 differs from -0.0.
        return Objects.equals(mId, other.getId()) && Objects.equals(mLocation, other.getLocation()) && Objects.equals(mIcon, other.getIcon())
                && Float.compare(mAnchorU, other.getAnchorU()) == 0 && Float.compare(mAnchorV, other.getAnchorV()) == 0
                && Float.compare(mInfoWindowU, other.getInfoWindowU()) == 0 && Float.compare(mInfoWindowV, other.getInfoWindowV()) == 0
                && Float.compare(mRotation, other.getRotation()) == 0 && Float.compare(mAlpha, other.getAlpha()) == 0
                && Float.compare(mAlpha, other.getAlpha()) == 0 && Objects.equals(mTitle, other.getTitle())
                && Objects.equals(mSnippet, other.getSnippet()) && mDraggable == other.isDraggable() && mVisible == other.isVisible() && mFlat == other.isFlat() && mIsInfoWindowShown == other.isInfoWindowShown();
    }

    @Override
    public int hashCode() {
        // The hash uses only title, icon and location, any of which may be null. Markers that are
        // equal share these fields, so they hash alike.
        return Objects.hashCode(mTitle) * HASH_PRIME + Objects.hashCode(mIcon) * HASH_PRIME + Objects.hashCode(mLocation);
    }
}
