/*
 * Wraps the media object given at construction so it can be posted on the event bus unchanged.
 */
package de.evrirel.sdk.utility.event;

import de.evrirel.sdk.utility.media.MediaObject;

public class MediaObjectChangedEvent {

    private MediaObject mMediaObject;

    public MediaObjectChangedEvent(MediaObject mediaObject) {
        mMediaObject = mediaObject;
    }

    public MediaObject getCurrentMediaObject() {
        return mMediaObject;
    }
}
