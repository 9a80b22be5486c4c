package de.evrirel.sdk.userinterface;

import android.app.Notification;

import java.util.ArrayList;

/**
 * Contract for a helper that merges tagged messages into one notification posted under
 * getNotificationID(). Each tag holds at most one message. Adding or cancelling a tag rebuilds and
 * reposts the combined notification, or cancels it once no tag is left. Launch activities are
 * fully qualified class names. In AbstractNotificationHelper a null launch activity falls back to
 * getDefaultLaunchActivity(), and the list overload returns null for an empty list. The
 * showNotification overloads post directly and bypass the tag cache.
 */
public interface INotificationHelper {

    /**
     * Builds and returns a Notification based on the given parameters.
     *
     * @param pMessage        the message for the notification to show
     * @param pLaunchActivity the fully qualified activity path for the intent when the notification is clicked.
     * @param pTag            the tag for the notification
     * @return the built notification
     */
    Notification createNotification(String pMessage, String pLaunchActivity, String pTag);

    /**
     * Builds and returns a Notification that consists of a list of messages.
     *
     * @param pListOfMessages a list of String instances, where each String is a message to be shown on the notification
     * @param pLaunchActivity the fullyqualified activity path for the intent when the notification is clicked.
     * @return the built notification
     */
    Notification createNotification(ArrayList<String> pListOfMessages, String pLaunchActivity);

    /**
     * Creates and shows a notification based on the given parameters.
     *
     * @param pMessage        the message to be shown on the notification
     * @param pLaunchActivity the fully qualified activity path for the intent when the notification is clicked.
     * @param pNotificationID the notification ID to be shown
     */
    void showNotification(String pMessage, String pLaunchActivity, int pNotificationID);

    /**
     * Shows a notification based on the given parameters
     *
     * @param pNotificationID the notification ID to be shown
     * @param pNotification   the notification to be shown
     */
    void showNotification(int pNotificationID, Notification pNotification);

    /**
     * Adds a notification to the queue, which when added is updated to the OS
     *
     * @param pMessage            the message to be shown in the notification
     * @param pLaunchActivity     the fully qualified activity path for the intent when the notification is clicked.
     * @param pIncreasePriority   a flag passed along with the notification
     * @param pNotificationTag    the string to tag the notification
     */
    void addNotification(String pMessage, String pLaunchActivity, boolean pIncreasePriority, String pNotificationTag);

    /**
     * Returns the notification that is associated to the notification helper
     */
    Notification getNotification();

    /**
     * Cancel the notification and removes it from queue, which when cancelled is also updated to the OS
     *
     * @param pNotificationTag the string to tag the notification
     */
    void cancelNotification(String pNotificationTag);

    /**
     * Update the notification based on the current queue
     */
    void updateNotification();

    /**
     * Returns the notification title
     */
    String getNotificationTitle();

    /**
     * Set the launch activity to be used when creating notification
     *
     * @param pLaunchActivity the launch activity
     */
    void setLaunchActivity(String pLaunchActivity);

    /**
     * Get the linking activity to be used when creating notification
     *
     * @return the launch activity
     */
    String getDefaultLaunchActivity();

    /**
     * Sets the notification ID, to distinguish between multiple notifications
     *
     * @param pNotificationID the ID representing the notification
     */
    void setNotificationID(int pNotificationID);

    /**
     * Returns the notification ID associated to this {@link de.evrirel.sdk.userinterface.INotificationHelper}
     *
     * @return the notification ID
     */
    int getNotificationID();
}
