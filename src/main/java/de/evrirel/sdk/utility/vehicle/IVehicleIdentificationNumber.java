/*
 * Supplies a vehicle's identification number as one string identifier.
 */
package de.evrirel.sdk.utility.vehicle;

public interface IVehicleIdentificationNumber {

	String getIdentifier();
}
