package de.evrirel.sdk.utility.vehicle;

public interface IVehicle {

	/**
	 * Identifies this vehicle.
	 */
	IVehicleIdentificationNumber getVehicleIdentificationNumber();

	/**
	 * Stores all vehicle related settings.
	 */
	void persist();
}
