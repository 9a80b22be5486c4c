/*
 * Lets subclasses choose which concrete AALMapFragment getMapFragment returns.
 */
package de.evrirel.sdk.userinterface.fragment;

public abstract class AALMapFragmentFactory {

	public abstract AALMapFragment getMapFragment();

}
