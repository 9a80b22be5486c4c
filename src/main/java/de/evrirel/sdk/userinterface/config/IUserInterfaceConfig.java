package de.evrirel.sdk.userinterface.config;

/**
 * Interface class for user interface configuration
 */
public interface IUserInterfaceConfig {

    /**
     * Returns the orientation used when a screen does not request its own; the value meaning is
     * defined by implementations.
     */
    public int getDefaultScreenOrientation();
}
