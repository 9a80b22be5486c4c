package de.evrirel.sdk.utility.destinations;

import android.text.TextUtils;

/**
 * Base class that defines common members for destinations.<br>
 * Use the included {@link de.evrirel.sdk.utility.destinations.PointOfInterest.Builder} Builder to create instances of this
 * class.
 * 
 * @see PointOfInterest.Builder
 *
 */
public class PointOfInterest {
    private String mId;
    private double mLatitude;
    private double mLongitude;
    private int    mGeoType;

    private String mStreet;
    private String mPostal;
    private String mLocality;
    private String mCountry;

    private int    mAddressType;
    private String mFirstName;
    private String mLastName;

    /**
     * Only the Builder calls this, so every instance has passed its checks: latitude and longitude
     * are nonzero and the last name is non-empty.
     */
    private PointOfInterest(String id, double latitude, double longitude, int geoType, String street, String postal,
            String locality, String country, int addressType, String firstName, String lastName) {
        mId = id;
        mLatitude = latitude;
        mLongitude = longitude;
        mGeoType = geoType;
        mStreet = street;
        mPostal = postal;
        mLocality = locality;
        mCountry = country;
        mAddressType = addressType;
        mFirstName = firstName;
        mLastName = lastName;
    }

    /**
     * Getter for the destinations id.
     */
    public String getId() {
        return mId;
    }

    /**
     * Getter for the destinations latitude.
     */
    public Double getLatitude() {
        // Autoboxed from the primitive field, so this never returns null.
        return mLatitude;
    }

    /**
     * Getter for the destinations longitude.
     */
    public Double getLongitude() {
        // Autoboxed from the primitive field, so this never returns null.
        return mLongitude;
    }

    /**
     * Getter for the destinations geo-type.
     */
    public int getGeoType() {
        return mGeoType;
    }

    /**
     * Getter for the destinations street.
     */
    public String getStreet() {
        return mStreet;
    }

    /**
     * Getter for the destinations postal code.
     */
    public String getPostal() {
        return mPostal;
    }

    /**
     * Getter for the destinations locality.
     */
    public String getLocality() {
        return mLocality;
    }

    /**
     * Getter for the destinations country.
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * Getter for the destinations address-type.
     */
    public int getAddressType() {
        return mAddressType;
    }

    /**
     * Getter for the contact first name. 
     * Always {@code null} if destination has no contact.
     */
    public String getFirstName() {
        return mFirstName;
    }

    /**
     * Getter for the contact last name. 
     * Always {@code null} if destination has no contact.
     */
    public String getLastName() {
        return mLastName;
    }

    /**
     * Determines whether the destinations contact has a first name or not.
     */
    public boolean hasFirstName() {
        // An empty string counts as no first name, the same as null.
        return this.mFirstName != null && !this.mFirstName.isEmpty();
    }

    /**
     * Determines whether the destinations contact has geographical data or not.
     */
    public boolean hasGeoData() {
        // Zero means unset here, matching the Builder, which rejects a 0 coordinate.
        return this.mLatitude != 0D && this.mLatitude != 0D && this.mGeoType != 0;
    }

    /**
     * Determines whether the destination has an address type or not.
     */
    public boolean hasAddressType() {
        // Zero means no address type was set, since the Builder field defaults to 0.
        return this.mAddressType != 0;
    }

    public String toString() {
        // Only the coordinates are printed, so contact names do not appear in this output.
        return "{ latitude: " + this.mLatitude + ", longitude: " + this.mLongitude + " }";
    }

    /**
     * Builder for generating destinations. An exception of type {@link IllegalArgumentException} will be thrown in case
     * provided arguments do not fulfill the data-requirements (e.g. latitude = 0).<br>
     * 
     * <pre>
     * <code>
     * PointOfInterest.Builder poiDestinationBuilder = new PointOfInterest.Builder();
     * PointOfInterest poiDestinationObject = poiDestinationBuilder.latitude(48.0d).longitude(11.0d)
     * 															   .lastName("Example").create();
     * </code>
     * </pre>
     * 
     * @see PointOfInterest
     */
    public static class Builder {
        /**
         * Unset numeric fields stay 0, which create() and the has* checks read as missing.
         */
        private String id;
        private double latitude;
        private double longitude;
        private int    geoType;
        private String locality;
        private String street;
        private String country;
        private String postal;
        private int    addressType;
        private String firstName;
        private String lastName;

        /**
         * Sets the destinations id.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Sets the destinations latitude.
         */
        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * Sets the destinations longitude.
         */
        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Sets the destinations geo-type. Use to set the reference point of the location you want the media-navigation
         * system to navigate to for this destinations geo-coordinates.<br>
         * See {@link de.evrirel.sdk.utility.destinations.PointOfInterestGeoType} for available GeoTypes.
         */
        public Builder geoType(int geoType) {
            this.geoType = geoType;
            return this;
        }

        /**
         * Sets the destinations locality.
         */
        public Builder locality(String locality) {
            this.locality = locality;
            return this;
        }

        /**
         * Sets the destinations street.
         */
        public Builder street(String street) {
            this.street = street;
            return this;
        }

        /**
         * Sets the destinations country.
         */
        public Builder country(String country) {
            this.country = country;
            return this;
        }

        /**
         * Sets the destinations postal code.
         */
        public Builder postal(String postal) {
            this.postal = postal;
            return this;
        }

        /**
         * Sets the destinations address-type.
         * See {@link de.evrirel.sdk.utility.destinations.PointOfInterestAddressType} for available address-types.
         */
        public Builder addressType(int addressType) {
            this.addressType = addressType;
            return this;
        }

        /**
         * Sets the first name of the destinations contact.
         */
        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * Sets the last name of the destinations contact.
         */
        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Creates a new immutable {@link PointOfInterest} object with provided data.<br>
         * An exception of type {@link IllegalArgumentException} will be thrown if latitude or longitude is 0 or the
         * last name is empty.
         * 
         * @see PointOfInterest
         * @see Builder#latitude(double)
         * @see Builder#longitude(double)
         * @see Builder#lastName(String)
         */
        public PointOfInterest create() {
            // A real coordinate of exactly 0 (the equator) is rejected too, because 0 stands for
            // unset.
            if (this.latitude == 0D) {
                throw new IllegalArgumentException("Latitude wasn't initialized.");
            }
            // A real coordinate of exactly 0 (the prime meridian) is rejected too, because 0
            // stands for unset.
            if (this.longitude == 0D) {
                throw new IllegalArgumentException("Longitude wasn't initialized.");
            }
            // Both null and "" fail this check, so a contact always has some last name.
            if (TextUtils.isEmpty(this.lastName)) {
                throw new IllegalArgumentException("Last name wasn't initialized.");
            }
            // The first name, id and address fields are optional and may be passed on as null or
            // 0.
            return new PointOfInterest(this.id, this.latitude, this.longitude, this.geoType, this.street, this.postal,
                    this.locality, this.country, this.addressType, this.firstName, this.lastName);
        }
    }
}
