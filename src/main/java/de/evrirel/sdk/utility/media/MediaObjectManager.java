package de.evrirel.sdk.utility.media;

import com.squareup.otto.Produce;

import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.event.MediaObjectChangedEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 *
 * Manager responsible for handling MediaObject changes.
 *
 */
@Singleton
public class MediaObjectManager {

	@Inject protected EventManager mEventManager;

	private MediaObject mMediaObject;

	/**
	 * Registration happens in the constructor, so the producer is active from creation. At that
	 * point the injected field is not yet set, which means posting must not happen until member
	 * injection is done.
	 */
	@Inject protected MediaObjectManager(EventManager pEventManager) {
		pEventManager.register(this);
	}

	/**
	 * Set a new MediaObject to be displayed on the media element.
	 *
	 * @param pMediaObject MediaObject
	 */
	public void setMediaObject(MediaObject pMediaObject) {
		// The object is stored before posting, so a subscriber that queries the producer during
		// the event sees the new value. Passing null is allowed and is posted as is.
		mMediaObject = pMediaObject;
		sendMediaChangedEvent();
	}

	/**
	 * Send event about changed mediaobject.
	 */
	private void sendMediaChangedEvent() {
		// This uses the field-injected manager, so it must not run before injectMembers.
		mEventManager.post(new MediaObjectChangedEvent(mMediaObject));
	}

	/**
	 * Produce a new MediaObjectChangedEvent (only for internal event system).
	 *
	 * @return Event
	 */
	@Produce
	public MediaObjectChangedEvent produceMediaObjectChangedEvent() {
		return new MediaObjectChangedEvent(mMediaObject);
	}
}
