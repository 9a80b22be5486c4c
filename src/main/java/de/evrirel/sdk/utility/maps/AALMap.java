package de.evrirel.sdk.utility.maps;

import android.graphics.Point;
import android.location.Location;

import de.evrirel.sdk.utility.AALLocation;

/**
 * <p>Interface of the map instance used in the map element</p>
 */
public interface AALMap {

    /**
     * The meaning of the int value is defined by the implementing map.
     */
    void moveCamera(int value);

    /**
     * <p>Center map on given point</p>
     * <p/>
     * param location The location to move the map to.
     */
    void moveCamera(AALLocation location);

    /**
     * Moves the camera to the specified camera position.
     *
     * @param cameraPosition center to move the map to.
     */
    void moveCamera(AALCameraPosition cameraPosition);

    /**
     * <p>Animate the map from its current position to the given new one</p>
     * <p/>
     * param location The location to move the map to.
     */
    void animateCamera(AALLocation location);

    /**
     * <p>Animate the map from its current position to the given new one for a given time</p>
     * <p/>
     * param location The location to move the map to.
     * param duration The time of the animation in ms.
     */
    void animateCamera(AALLocation location, int duration);

    /**
     * <p>Animate the map from its current position to the given new one for a given time and calls the callback on completion</p>
     * <p/>
     * param location The location to move the map to.
     * param duration The time of the animation in ms.
     * param cancelableCallback This callback is called with success or cancel.
     */
    void animateCamera(AALLocation location, int duration, AALCancelableCallback cancelableCallback);

    /**
     * <p>Animate the map from its current position to the given new one</p>
     * <p/>
     * param cameraPosition to move the map to.
     */
    void animateCamera(AALCameraPosition cameraPosition);

    /**
     * <p>Animate the map from its current position to the given new one for a given time</p>
     * <p/>
     * param cameraPosition to move the map to.
     * param duration The time of the animation in ms.
     */
    void animateCamera(AALCameraPosition cameraPosition, int duration);

    /**
     * <p>Animate the map from its current position to the given new one for a given time and calls the callback on completion</p>
     * <p/>
     * param cameraPosition to move the map to.
     * param duration The time of the animation in ms.
     * param cancelableCallback This callback is called with success or cancel.
     */
    void animateCamera(AALCameraPosition cameraPosition, int duration, AALCancelableCallback cancelableCallback);

    /**
     * Fits the camera to all locations in the bounds, keeping padding pixels free at the edges.
     */
    void moveCamera(AALLatLngBounds bounds, int padding);

    void animateCamera(AALLatLngBounds bounds, int padding);

    /**
     * Same as the padding overload, but fits against the given width and height instead of the map
     * view size.
     */
    void moveCamera(AALLatLngBounds bounds, int width, int height, int padding);

    void animateCamera(AALLatLngBounds bounds, int width, int height, int padding);

    /**
     * Padding is given separately for the horizontal and vertical edges.
     */
    void animateCamera(AALLatLngBounds bounds, int width, int height, int paddingHorizontal, int paddingVertical);

    void setMyLocationEnabled(boolean enabled);

    /**
     * Returns the current camera state as tilt, zoom, bearing and target.
     */
    AALCameraPosition getCameraPosition();

    /**
     * Converts a geographic location into a pixel point on the map view.
     */
    Point getScreenLocation(AALLocation location);

    /**
     * @return The users location
     */

    Location getMyLocation();
}
