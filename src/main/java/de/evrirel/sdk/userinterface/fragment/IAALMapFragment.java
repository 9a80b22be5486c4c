package de.evrirel.sdk.userinterface.fragment;

import android.graphics.Bitmap;
import android.view.View;

import de.evrirel.sdk.userinterface.widget.AudiSearchView;
import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.maps.AALMap;
import de.evrirel.sdk.utility.maps.AALMarker;
import de.evrirel.sdk.utility.maps.MapMarkerOptions;

import java.util.List;

/**
 * Map operations. Markers and polylines are addressed by string ids returned or held by AALMarker.
 */
public interface IAALMapFragment {

	/**
	 * Returns the wrapped map object.
	 * @return
	 * 			the map object.
	 */
	public AALMap getMap();
	
	/**
	 * Returns the current center of the Map.
	 * @return 
	 * 			The Location of the Map.
	 */
	public AALLocation getCenter();
	/**
	 * Returns the radius in meters of the boundingCircle of the map.
	 * @return 
	 * 			The radius of the boundingCircle of the map.
	 */
	public float getBoundingCircleRadiusInMeters(); 
	
	/**
	 * Activates the possibility to show info windows on marker clicks.
	 * @param activate 
	 * 			Flag.
	 */
	public void showInfoWindowOnMarkerClick(boolean activate);
	
	/**
	 * Sets the listener for touch events on the map.
	 */
	public void setOnMapTouchListener(final View.OnTouchListener touchListener);
	
	/**
	 * Sets the listener for clicks on the reload button.
	 */
	public void setOnReloadClickListener(final View.OnClickListener reloadClickListener);

	/**
	 * These setters show or hide the search view and the toggle and reload buttons.
	 */
	public void setSearchViewVisible(boolean activate);
	public void setOnQueryTextListener(final AudiSearchView.OnQueryTextListener queryListener);
	public void setLayerToggleButtonVisible(boolean visibility);
	public void setMapTargetToggleButtonVisible(boolean visibility);
	public void setReloadButtonVisible(boolean visibility);

	/**
	 * Each setter takes one listener of the matching type declared below.
	 */
	public void setOnItemClickListener(final AALOnItemClickListener listener);
	public void setOnItemDragListener(final AALOnItemDragListener listener);
	public void setOnMapLoadedListener(final AALOnMapLoadedListener listener);
	public void setOnMapMoveListener(final AALOnMapMoveListener listener);
	public void setOnMapClickListener(final AALOnMapClickListener listener);
	public void setOnMapLongClickListener(final AALOnMapLongClickListener listener);
	
	public void setOnPoiAndMeToggleStateChangedListener(final AALOnPoiAndMeToggleStateChangedListener listener);
	/**
	 * state takes an AALMapFragment.PoiAndMeBtnState constant.
	 */
	public void setPoiAndMeBtnState(int state, final boolean toCenter);
	public void setPoiAndMeBtnLevelListResource(int levelListResId);
    
    /**
     * Changes the icon of a AALMarker.
     * @param markerId
     * 			The markerId of the marker to be changed.
     * @param bitmap
     * 			The new icon.
     * @return
     * 			Whether the icon was changed.
     */
    public boolean changeMarkerIcon(String markerId, Bitmap bitmap);
    
    /**
     * Adds a marker with custom options.
     * @param markerOptions
     * 			Custom marker options provided by parameter MarkerOptions.
     * @return
     * 			The AALMarker associated with the marker.
     */
    public AALMarker addMarker(MapMarkerOptions markerOptions);
    
    /**
     * Sets a marker with custom options.
     * @param markerOptions
     * 			Custom marker options from parameter MarkerOptions.
     * @return
     * 			The AALMarker that was set up.
     */
    public AALMarker setMarker(MapMarkerOptions markerOptions);
    
    /**
     * Deletes a marker that is stored with AALMarker.
     * @param markerId 
     * 			The markerId of AALMarker.
     * @return 
     * 			True is the marker was deleted. False if it wasn't in the map and failed to be deleted.
     */
    public boolean deleteMarker(final String markerId);
    
    /**
     * Clears all markers from the mapFragment.
     */
    public void clearMarkers();
	
	/**
	 * The given callback is queried for the POI position used by the POI-and-me toggle.
	 */
	public void usePoiAndMeMapTargetToggleButton(final AALPoiPositionCallback poiPositionCallback);
	public void useDefaultMapTargetToggleButton();
	public boolean deactivateMyPositionBtn();

	public boolean showInfoWindow(String markerId);
	public boolean hideInfoWindow(String markerId);
	public void setReloadButtonEnabled(boolean isEnabled);
	
	/**
	 * Returns the id that deletePolyLine expects later.
	 */
	public String addPolyLine(final List<AALLocation> pathPoints, int color, float width);
	
	public boolean deletePolyLine(String polyLineId);
	
	/**
	 * Interface defining a callback for a onItemClick inside the 
	 * mapView.
	 * 
	 */
	public interface AALOnItemClickListener {
		/**
		 * Marker clicks and info window clicks both arrive at this one listener.
		 */
		public void onInfoWindowClick(AALMarker marker);
		public void onMarkerClick(AALMarker marker);
	}
	
	/**
	 * Interface defining a callback for a map load event.
	 * 
	 */
	public interface AALOnMapLoadedListener {
		public void onMapLoaded();
	}
	
	/**
	 * Interface defining a callback for a map move event.
	 * 
	 */
	public interface AALOnMapMoveListener {
		public void onMapMove();
	}
	
	/**
	 * Interface defining a callback for a map click event.
	 * 
	 */
	public interface AALOnMapClickListener {
		public void onMapClick(AALLocation location);
	}
	
	/**
	 * Interface defining a callback for a map long click event.
	 * 
	 */
	public interface AALOnMapLongClickListener {
		public void onMapLongClick(AALLocation location);
	}
	
	/**
	 * Interface defining methods called on a interaction
	 * with a marker of the map.
	 * 
	 */
	public interface AALOnItemDragListener {
		/**
		 * Declares the same methods as AALOnMarkerDragListener, but setOnItemDragListener accepts
		 * only this type.
		 */
		public void onMarkerDrag(AALMarker marker);
		public void onMarkerDragEnd(AALMarker marker);
		public void onMarkerDragStart(AALMarker marker);
	}
	
	/**
	 * Interface defining callbacks for dragging a marker of the map.
	 * 
	 */
	public interface AALOnMarkerDragListener {
		public void onMarkerDrag(AALMarker marker);
		public void onMarkerDragEnd(AALMarker marker);
		public void onMarkerDragStart(AALMarker marker);
	}
	
	/**
	 * Interface defining a callback for a click event of
	 * poiAndMeButton.
	 * 
	 */
	public interface AALOnPoiAndMeToggleStateChangedListener {
		/**
		 * Has the same signature as OnPoiAndMeToggleStateChangedListener, but only this type is
		 * accepted by setOnPoiAndMeToggleStateChangedListener.
		 */
		public boolean onToggleStateChanged(int state);
	}
	
	/**
	 * Interface defining a callback for a state change of
	 * poiAndMeButton.
	 * 
	 */
	public interface OnPoiAndMeToggleStateChangedListener {
		public boolean onToggleStateChanged(int state);
	}
	
	/**
	 * Interface defining a callback for a poiPosition query.
	 * 
	 */
	public interface AALPoiPositionCallback {
		
		public Box<AALLocation> getPoiPosition();
	}
}
