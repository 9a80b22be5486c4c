package de.evrirel.sdk.userinterface;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.utility.logger.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Abstract implementation of the {@link INotificationHelper}. This class should be subclassed and the abstract methods overridden
 * to supply information required to create notifications.
 */
public abstract class AbstractNotificationHelper implements INotificationHelper {

    /**
     * Used as the Context for notifications built by the single-message and list overloads.
     */
    private Application mApplication;
    private NotificationManager mNotificationManager;
    //stores all notifications in a cache
    private static LinkedHashMap<String, NotificationModel> mMessageStack = new LinkedHashMap<>();
    /**
     * Holds the last combined notification built by updateNotification. It is replaced only when a
     * new one is built, so it keeps its previous value after the cache empties.
     */
    private Notification mNotification;

    /**
     * Default constructor
     *
     * @param pApplication         the application used to create the notification
     * @param pNotificationManager the notification manager to show the notification
     */
    public AbstractNotificationHelper(Application pApplication, NotificationManager pNotificationManager) {
        mApplication = pApplication;
        mNotificationManager = pNotificationManager;
    }

    @Override
    public Notification createNotification(String pMessage, String pLaunchActivity, String pTag) {
        Context context = mApplication;
        // A null launch activity falls back to getDefaultLaunchActivity().
        if (pLaunchActivity != null) {
            return createNotificationBuilder(pMessage, getNotificationTitle(), pLaunchActivity, context).build();
        }
        return createNotificationBuilder(pMessage, getNotificationTitle(), getDefaultLaunchActivity(), context).build();
    }

    @Override
    public Notification createNotification(ArrayList<String> pListOfMessages, String pLaunchActivity) {
        return createNotification(pListOfMessages, pLaunchActivity, getNotificationTitle(), mApplication);
    }

    @Override
    public void showNotification(String pMessage, String pLaunchActivity, int pNotificationId) {
        mNotificationManager.notify(pNotificationId, createNotification(pMessage, pLaunchActivity, null));
    }

    @Override
    public void showNotification(int pNotificationId, Notification pNotification) {
        mNotificationManager.notify(pNotificationId, pNotification);
    }

    /**
     * The cache is static, so every helper instance shares it. Adding a tag that is already
     * present replaces its message and activity but keeps its original position. The line order
     * and the chosen launch activity therefore stay the same.
     */
    @Override
    public synchronized void addNotification(String pMessage, String pLaunchActivity, boolean pUpdateNotification, String pTag) {
        L.d("addNotification(): pTag = %s, pMessage = %s", pTag, pMessage);
        //adds a notification to the cache
        mMessageStack.put(pTag, new NotificationModel(pMessage, pLaunchActivity));
        updateNotification();
    }

    @Override
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public synchronized void cancelNotification(String pTag) {
        L.d("cancelNotification(): pTag = %s", pTag);

        //deletes a notification from the cache
        mMessageStack.remove(pTag);
        updateNotification();
    }

    /**
     * Creates a notification combining all existing notifications in the cache and shows the combined notification
     */
    @Override
    public synchronized void updateNotification() {
        // An empty cache gives null here, which cancels the notification under getNotificationID()
        // instead of posting an empty one.
        Notification notification = createNotification(mMessageStack);
        if (notification != null) {
            mNotification = notification;
            showNotification(getNotificationID(), notification);
        } else {
            cancelNotification(getNotificationID());
        }
    }

    /**
     * Cancels the notification with the given id
     *
     * @param pNotificationID the notification id to be cancelled
     */
    private void cancelNotification(int pNotificationID) {
        mNotificationManager.cancel(pNotificationID);
    }

    /**
     * Creates a notification from the messages in the message stack
     *
     * @param pMessageStack the notification cache
     * @return the built notification
     */
    private synchronized Notification createNotification(LinkedHashMap<String, NotificationModel> pMessageStack) {
        L.d("createNotification(): pMessageStack = %s", pMessageStack);

        //build list of all message from the message stack
        ArrayList<String> messages = new ArrayList<>();
        if (pMessageStack.size() > 0) {
            for (NotificationModel model : pMessageStack.values()) {
                messages.add(model.mMessage);
            }
        }
        //get the linked activity associated with the first notification in the message stack
        ArrayList<String> activities = new ArrayList<>();
        // The launch activity comes from the oldest tag still cached, because LinkedHashMap
        // iterates in insertion order. For example, if tags A and then B are added, the
        // notification opens A's activity until A is cancelled. A tag added without an activity
        // falls back to getDefaultLaunchActivity(), as a single message does.
        if (pMessageStack.size() > 0) {
            for (NotificationModel model : pMessageStack.values()) {
                activities.add(model.mLinkedActivity);
            }
            return createNotification(messages, activities.get(0) != null ? activities.get(0) : getDefaultLaunchActivity());
        }
        // This is reached only with an empty cache, and the overload then returns null.
        return createNotification(messages, getDefaultLaunchActivity());
    }

    /**
     * Creates and returns a notification.
     *
     * @param pMessages       list of Strings representing messages to be attached to the notification
     * @param pLaunchActivity the linked activity to launch when clicking the notification
     * @param pTitle          the title of the notification
     * @param pContext        the Context to use for the Notification construction
     * @return the created notification
     */
    public Notification createNotification(ArrayList<String> pMessages, String pLaunchActivity, String pTitle, Context pContext) {
        StringBuilder intentConcat = new StringBuilder();

        // An empty list returns null rather than a notification; updateNotification relies on this
        // to cancel.
        if (pMessages.size() == 0) {
            return null;
        }

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (String pMessage : pMessages) {
            intentConcat.append(", ").append(pMessage);
            inboxStyle.addLine(pMessage);
        }
        // The expanded title always comes from getNotificationTitle(), while the collapsed title
        // is pTitle.
        inboxStyle.setBigContentTitle(getNotificationTitle());


        // The leading separator is cut off. For example, ["A", "B"] builds ", A, B" and shows "A,
        // B". The empty-list return above keeps substring(2) in range.
        NotificationCompat.Builder builder = createNotificationBuilder(intentConcat.substring(2), pTitle, pLaunchActivity, pContext);
        builder.setStyle(inboxStyle);

        return builder.build();
    }

    /**
     * Creates basic notification with attached message, title and intent.
     *
     * @param pMessage        the message to be shown in the notification
     * @param pTitle          the title of the notification
     * @param pLaunchActivity the activity to launch when the notification is clicked
     * @param pContext        the context to use for the notification construction
     * @return the notification builder
     */
    public NotificationCompat.Builder createNotificationBuilder(String pMessage, String pTitle, String pLaunchActivity, Context pContext) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
        builder.setSmallIcon(R.drawable.upnp_ic_stat_notify);
        builder.setContentTitle(pTitle);
        builder.setContentText(pMessage);

        Class activityClass = null;
        try {
            // pLaunchActivity must be a fully qualified class name; after a failed lookup, which is
            // logged, the intent opens the app's launcher activity.
            activityClass = Class.forName(pLaunchActivity);
        } catch (ClassNotFoundException e) {
            L.w(e, "Class not found for Intent in NotificationHelper");
        }

        Intent intent = activityClass != null ? new Intent(pContext, activityClass)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pContext.getPackageName());
        // Both extras are set on every launch intent, whatever the message.
        intent.putExtra("showStatusTab", true);
        intent.putExtra("showCallout", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(pContext);
        // Only the target intent is added, so the stack holds no parent activities.
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here share one
        // PendingIntent, whose extras are replaced by the latest build.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | 2);

        builder.setContentIntent(resultPendingIntent);

        return builder;
    }

    /**
     * Model representating a notification. Consists of a message and its linked activity.
     */
    class NotificationModel {
        final String mMessage;
        final String mLinkedActivity;

        NotificationModel(String pMessage, String pLinkedActivity) {
            this.mMessage = pMessage;
            this.mLinkedActivity = pLinkedActivity;
        }

        @Override
        public String toString() {
            // Only the message is printed, which keeps the cache log in createNotification short.
            return String.format("{mMessage = '%s'}", mMessage);
        }
    }

}
