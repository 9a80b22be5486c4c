package de.evrirel.sdk.utility;

import android.os.Bundle;

import java.io.IOException;

/**
 * Registration and local broadcast of push messages. Receivers listen for
 * NOTIFICATION_INTENT_RECEIVE.
 */
public interface IPushNotification
{
    // The intent will have the following extras:
    // data: Bundle with contains the information sent in the push notification
    // from: The smart server associated with the notifications
    String NOTIFICATION_INTENT_RECEIVE = "de.evrirel.sdk.utility.notification.intent.RECEIVE";

    /**
     * Register Drive Link for push notifications from the Meta module
     * @param senderId The id of the sender as configured on the smart server.
     * @return The RegistrationID, needed to unregister the application. If already registered, it will return the old RegistrationID
     */
    public String register(String senderId) throws IOException;

    /**
     * Broadcast an intent to Drive Link, with the data of this notification
     * @param data The data for the notification
     */
    void sendBroadcast(final Bundle data);
}
