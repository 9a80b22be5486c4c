/*
 * Keeps a tracking on/off flag, which starts enabled, and a table of custom metric callbacks keyed
 * by integer index. Callbacks supply their metric value as a string through
 * ICustomMetricCallback.getValue. The three-argument trackEvent forwards to the four-argument form
 * with a null value.
 */
package de.evrirel.sdk.utility;

import android.app.Application;
import android.util.SparseArray;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TrackingManager
{

    private boolean mIsTrackingEnabled = true;
    /**
     * SparseArray maps int keys without boxing. Registering again at the same index replaces the
     * earlier callback, and unregistering an absent index does nothing.
     */
    private SparseArray<ICustomMetricCallback> mCustomMetricCallbacks = new SparseArray<>();

    @Inject
    public TrackingManager(Application pContext)
    {
    }

    public boolean isTrackingEnabled()
    {
        return mIsTrackingEnabled;
    }

    public void setTrackingEnabled(boolean pIsTrackingEnabled)
    {
        this.mIsTrackingEnabled = pIsTrackingEnabled;
    }

    public void registerCustomMetric(int pIndex, ICustomMetricCallback pCustomMetricCallback)
    {
        mCustomMetricCallbacks.put(pIndex, pCustomMetricCallback);
    }

    public void unregisterCustomMetric(int pIndex)
    {
        mCustomMetricCallbacks.remove(pIndex);
    }

    public void trackEvent(String pCategory, String pAction, String pLabel)
    {
        trackEvent(pCategory, pAction, pLabel, null);
    }

    public void trackScreen(String pScreenName)
    {

    }

    public void trackEventWithTiming(String pCategory, String pVariable, String pLabel, long pValue)
    {

    }

    public void setLogLevel(LogLevel pLogLevel)
    {
    }

    public void setTrackingId(String pTrackingId)
    {
    }

    public void trackEvent(String pCategory, String pAction, String pLabel, Long pValue)
    {
        //do nothing
    }

    public enum LogLevel
    {
        VERBOSE, INFO, WARNING, ERROR
    }

    public interface ICustomMetricCallback
    {
        String getValue();
    }
}
