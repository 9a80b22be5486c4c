/*
 * Base class for the SDK's map fragments. It joins fragment injection support, sensor events and
 * the IAALMapFragment contract, and holds constants that implementations share: camera animation
 * times in milliseconds, zoom levels, a default map center, padding for fitting bounds, and the
 * POI-and-me button states.
 */
package de.evrirel.sdk.userinterface.fragment;

import android.hardware.SensorEventListener;

import de.evrirel.sdk.utility.AALLocation;
import de.evrirel.sdk.utility.injection.InjectionSupportFragment;

abstract public class AALMapFragment extends InjectionSupportFragment implements SensorEventListener, IAALMapFragment {

	//animation times
	public static final int CAMERA_ANIMATION_TIME_TO_MY_POSITION = 500;
	public static final int CAMERA_ANIMATION_TIME_TO_HEADING = 500;
	public static final int CAMERA_ANIMATION_TIME_TOGGLE_POI_AND_ME = 500;
	public static final int CAMERA_ANIMATION_TIME_FOCUS_ON_MARKER = 500;

	//zoom levels
	public static final int DEFAULT_ZOOM_LEVEL = 5;
	public static final int DEFAULT_MY_LOCATION_ZOOM_LEVEL = 15;
	public static final int DEFAULT_POI_ZOOM_LEVEL = 15;

	//default map center
	public static final AALLocation DEFAULT_MAP_CENTER = new AALLocation(50.966806d, 10.757733d);

	//pixel padding for LatLngBounds
	public static final int PADDING_HORIZONTAL_POI_AND_ME_LATLNGBOUNDS = 70;
	public static final int PADDING_VERTICAL_POI_AND_ME_LATLNGBOUNDS = 200;

	/**
	 * Int codes 0 to 3, usable as the state argument of setPoiAndMeBtnState.
	 */
	public interface PoiAndMeBtnState {
		static final int POI = 0;
		static final int POI_AND_ME = 1;
		static final int INACTIVE = 2;
		static final int DEACTIVATED = 3;
	}

	/**
	 * Public no-argument constructor, needed because the platform recreates fragments through it.
	 */
	public AALMapFragment() {
		super();
	}
}
