/*
 * Possible states of a media connection, kept per connection type.
 */
package de.evrirel.sdk.utility;

public enum MediaConnectionState
{
    Connected, Disconnected, Deactivated
}
