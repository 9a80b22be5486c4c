package de.evrirel.sdk.utility;

import android.app.Notification;

import java.util.ArrayList;

/**
 * Manages one current notification at a time. The title, ID and Notification getters refer to that
 * managed notification.
 */
public interface INotificationHelper
{

    /*
    Sets the LaunchActivity. This will bring the given Activity to the Foreground when NotificationHelperActivity percieves a NotificationClick Event
    @see getDefaultLaunchActivity
     */
    public void setLaunchActivity(String pLaunchActivityClassString);

    /*
    Returns the default LaunchActivity. This will bring the given Activity to the Foreground when NotificationHelperActivity percieves a NotificationClick Event
    The result may be set by setLaunchActivity
    @see setLaunchActivity
     */
    public String getDefaultLaunchActivity();

    /*
    Returns the Notification that is currently being managed
     */
    public Notification getNotification();

    /*
    Returns the NotificationTitle that is currently being managed
    */
    public String getNotificationTitle();

    /*
    Returns the NotificationID that is currently being managed
    */
    public int getNotificationID();

    /*
    Sets the current NotificationID. This may be neccesarry to create multiple Notifications
    */
    public void setNotificationID(int pNotificationID);

    /**
     * Builds a Notification from the title, content and ticker text.
     */
    public Notification createNotification(String pNotificationTitle, String pContentText, String pTickerText);

    // Builds a Notification.
    public Notification createNotification(ArrayList<String> pNotificationTextList, String pNotificationTitle);

    /**
     * Shows the currently managed notification again after its data has changed.
     */
    public void updateNotification();

    /**
     * pLaunchActionActivity names the activity to open when the notification is clicked.
     */
    public void addNotification(String pNotificationTitle, String pContentText, boolean pIsOngoing, String pLaunchActionActivity);

    public void showNotification(int pNotificationId, Notification pNotification);

    public void cancelNotification(String pNotificationClass);

    public void showNotification(String pNotificationTitle, String pNotificationTickerText, int pIconResource);
}
