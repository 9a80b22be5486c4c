/*
 * Carries one string; the constructor replaces the empty default, even with null.
 */
package de.evrirel.sdk.utility.event;

public class VinEvent {

    private String mVin = "";

    public VinEvent(String vin) {
        mVin = vin;
    }

    public String getVin() {
        return mVin;
    }

}
