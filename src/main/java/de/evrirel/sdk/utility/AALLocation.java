/*
 * Holds a geographic point as latitude and longitude in integer millionths of a degree (E6).
 * Getters return the raw E6 values or divide them back into degrees. equals, hashCode and toString
 * use only the two integers. isValid checks both values against the degree ranges and logs the
 * first one that is out of range.
 */
package de.evrirel.sdk.utility;

import de.evrirel.sdk.utility.logger.L;

public class AALLocation
{
    private static final int HASH_PRIME = 31;
    private int mLatitude;
    private int mLongitude;

    public AALLocation(int pLatitude, int pLongitude)
    {
        mLatitude = pLatitude;
        mLongitude = pLongitude;
    }

    public AALLocation(double pLatitude, double pLongitude)
    {
        // The cast truncates toward zero, so 52.5200009 becomes 52520000 and -13.4049999 becomes
        // -13404999.
        mLatitude = (int) (pLatitude * 1E6);
        mLongitude = (int) (pLongitude * 1E6);
    }

    public int getLatitudeE6()
    {
        return mLatitude;
    }

    public double getLatitudeAsNonE6Value()
    {
        return mLatitude / 1E6;
    }

    public int getLongitudeE6()
    {
        return mLongitude;
    }

    public double getLongitudeAsNonE6Value()
    {
        return mLongitude / 1E6;
    }

    public int getLatitude()
    {
        return mLatitude;
    }

    public int getLongitude()
    {
        return mLongitude;
    }

    @Override
    public boolean equals(Object pObject)
    {
        // Null and other types are never equal.
        return pObject instanceof AALLocation && (mLatitude == ((AALLocation) pObject).getLatitude() && mLongitude == ((AALLocation) pObject).getLongitude());
    }

    @Override
    public int hashCode()
    {
        return mLatitude * HASH_PRIME + mLongitude;
    }

    @Override
    public String toString()
    {
        return mLatitude + "," + mLongitude;
    }


    public boolean isValid()
    {

        // Both bounds are inclusive, so exactly -90 or 90 degrees still passes.
        if( (mLatitude/1e6 < -90) || (mLatitude/1e6 > 90) )
        {
            L.w("mLatitude (%s) is invalid!", mLatitude /1e6);
            return false;
        }

        if( (mLongitude/1e6 < -180) || (mLongitude/1e6 > 180) )
        {
            L.w("mLongitude (%s) is invalid!", mLongitude/1e6);
            return false;
        }

        return true;
    }

}
