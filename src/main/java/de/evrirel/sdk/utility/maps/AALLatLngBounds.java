/*
 * Ordered location list for the map's bounds-based camera moves; equality follows list order and
 * counts duplicates.
 */
package de.evrirel.sdk.utility.maps;

import de.evrirel.sdk.utility.AALLocation;

import java.util.ArrayList;
import java.util.List;

public class AALLatLngBounds {

    public List<AALLocation> mLocations;
    private static final int hashPrime = 31;

    public AALLatLngBounds(){
        mLocations = new ArrayList<>();
    }

    public void include(AALLocation pLatlng){
        mLocations.add(pLatlng);
    }

    public void remove(AALLocation pLatlng){
        // Removes only the first equal element; if none matches, the list is unchanged.
        mLocations.remove(pLatlng);
    }

    @Override
    public boolean equals(Object pOther){
        if (pOther instanceof AALLatLngBounds) {
            AALLatLngBounds otherLatLngBounds = (AALLatLngBounds) pOther;
            return mLocations.equals(otherLatLngBounds.mLocations);
        }
        return false;
    }

    @Override
    public int hashCode(){
        int hashValue = 0;
        for (AALLocation latLng: mLocations) {
            // The first hash seeds the value and is then added again times 31: hashes [2, 3] give
            // 2, then 64, then 157, and an empty list gives 0.
            if(hashValue == 0)
                hashValue = latLng.hashCode();
            hashValue += latLng.hashCode() * hashPrime;
        }
        return hashValue;
    }
}
