package de.evrirel.sdk.utility.vehicle;

public abstract class IVehicleStorage {

	/**
	 * Loads the stored vehicle with the given id.
	 * 
	 * @param vehicleId
	 *            id of the vehicle to load
	 * @return {@link IVehicle}
	 */
	public abstract IVehicle loadVehicle(String vehicleId);

	/**
	 * Stores the given vehicle.
	 * 
	 * @param vehicle
	 *            IVehicle to store
	 */
	protected abstract void storeVehicle(IVehicle vehicle);

	/**
	 * Deletes the vehicle from the storage.
	 * 
	 * @param vehicle
	 *            IVehicle to delete
	 */
	public abstract void deleteVehicle(IVehicle vehicle);

}
