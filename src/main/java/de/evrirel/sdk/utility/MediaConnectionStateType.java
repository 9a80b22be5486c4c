/*
 * Keys under which media connection states are stored and reported.
 */
package de.evrirel.sdk.utility;

public enum MediaConnectionStateType
{
    MUSICSTREAM, ONLINEMUSIC
}
