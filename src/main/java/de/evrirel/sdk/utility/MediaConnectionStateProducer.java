/*
 * Keeps the latest MediaConnectionState for each MediaConnectionStateType and announces every
 * change over the EventManager. setConnectionState stores the value and posts a
 * ConnectionStateChangedEvent built from the whole map. The @Produce method lets the Otto bus hand
 * the current map to subscribers as they register. The constructor registers with the EventManager
 * it receives, while posting uses the separately injected mEventManager field.
 */
package de.evrirel.sdk.utility;

import com.squareup.otto.Produce;

import de.evrirel.sdk.utility.event.ConnectionStateChangedEvent;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.logger.L;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaConnectionStateProducer
{
    @Inject
    protected EventManager mEventManager;

    /**
     * Holds one entry per type, so a later setConnectionState for the same type replaces the
     * earlier state.
     */
    HashMap<MediaConnectionStateType, MediaConnectionState> mCurrentConnectionStateMap = new HashMap<>();


    @Inject
    public MediaConnectionStateProducer(EventManager pEventManager)
    {
        pEventManager.register(this);
    }

    public void setConnectionState(MediaConnectionStateType pMediaConnectionStateType, MediaConnectionState pState)
    {
        L.d("Connection State Change: %s = %s", pMediaConnectionStateType, pState);
        mCurrentConnectionStateMap.put(pMediaConnectionStateType, pState);
        sendConnectionChangedEvent(pMediaConnectionStateType);
    }

    public boolean hasConnectionState(MediaConnectionStateType pMediaConnectionStateType)
    {
        return mCurrentConnectionStateMap.containsKey(pMediaConnectionStateType);
    }

    public MediaConnectionState getConnectionStateForTag(MediaConnectionStateType pMediaConnectionStateType)
    {
        return mCurrentConnectionStateMap.get(pMediaConnectionStateType);
    }

    public HashMap<MediaConnectionStateType, MediaConnectionState> getConnectionStates()
    {
        // Returns the map field itself rather than a new map, so callers see later changes and can
        // alter the stored states.
        return mCurrentConnectionStateMap;
    }

    private void sendConnectionChangedEvent(MediaConnectionStateType pType)
    {
        mEventManager.post(new ConnectionStateChangedEvent(mCurrentConnectionStateMap));
    }
    
    @Produce
    public ConnectionStateChangedEvent produceConnectionStateChangedEvent()
    { 
        return new ConnectionStateChangedEvent(mCurrentConnectionStateMap);
    }

}
