/*
 * Carries a map from connection-state type to state; the getter returns the very map passed to the
 * constructor, so changes to it show through every holder.
 */
package de.evrirel.sdk.utility.event;

import de.evrirel.sdk.utility.MediaConnectionState;
import de.evrirel.sdk.utility.MediaConnectionStateType;

import java.util.HashMap;

public class ConnectionStateChangedEvent {

    private HashMap<MediaConnectionStateType, MediaConnectionState> mCurrentConnectionStateMap;

    public ConnectionStateChangedEvent(HashMap<MediaConnectionStateType, MediaConnectionState> map) {
        mCurrentConnectionStateMap = map;
    }

    public HashMap<MediaConnectionStateType, MediaConnectionState> getCurrentConnectionStateMap() {
        return mCurrentConnectionStateMap;
    }
}
