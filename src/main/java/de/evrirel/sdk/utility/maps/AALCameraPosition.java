/*
 * Mutable value holding a map camera's tilt, zoom, bearing and target location, which the map
 * interface's camera calls take and return. Equality and hashing combine all four fields.
 */
package de.evrirel.sdk.utility.maps;

import de.evrirel.sdk.utility.AALLocation;

public class AALCameraPosition {

    private static final int hashPrime = 31;
    private float mTilt;
    private float mZoom;
    private float mBearing;
    private AALLocation mTarget;

    public AALCameraPosition(float pTilt, float pZoom, float pBearing, AALLocation pTarget) {
        mTilt = pTilt;
        mZoom = pZoom;
        mBearing = pBearing;
        mTarget = pTarget;
    }

    public float getTilt() {
        return mTilt;
    }

    public void setTilt(float pTilt) {
        mTilt = pTilt;
    }

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float pZoom) {
        mZoom = pZoom;
    }

    public float getBearing() {
        return mBearing;
    }

    public void setBearing(float pBearing) {
        mBearing = pBearing;
    }

    public AALLocation getLocation() {
        return mTarget;
    }

    public void setLocation(AALLocation pTarget) {
        mTarget = pTarget;
    }

    @Override
    public boolean equals(Object pOther) {
        // Null and other types are never equal.
        if (!(pOther instanceof AALCameraPosition)) {
            return false;
        }
        AALCameraPosition otherCameraPosition = (AALCameraPosition) pOther;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0; a null target
        // here throws NullPointerException.
        return Float.compare(mTilt, otherCameraPosition.getTilt()) == 0 && Float.compare(mZoom, otherCameraPosition.getZoom()) == 0 && Float.compare(mBearing, otherCameraPosition.getBearing()) == 0 && mTarget.equals(otherCameraPosition.getLocation());
    }

    @Override
    public int hashCode() {
        // The sum is computed in float and then truncated to int: bearing 0, tilt 0, zoom 10 and a
        // target hash of 5 give 0 + 0 + (310 + 5) = 315.0, so 315.
        return (int) (mBearing * hashPrime + mTilt * hashPrime + (mZoom * hashPrime + mTarget.hashCode()));
    }

    @Override
    public String toString() {
        return mTilt + ", " + mZoom + ", " + mBearing + "," + mTarget.toString();
    }
}
