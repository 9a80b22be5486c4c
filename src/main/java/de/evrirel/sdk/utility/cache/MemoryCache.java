package de.evrirel.sdk.utility.cache;

import de.evrirel.sdk.utility.BlockingFIFOQueue;
import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Implement of the {@link ICache} interface for the data-storage in the main memory. It is implemented as cache with a
 * max size, when the max size is reached the oldest entries get replaced with the new ones. The time stamp of the last
 * access of an entry is not stored!
 *
 * @param <KeyType>   Template type of the key.
 * @param <ValueType> Template type of the value.
 */
public class MemoryCache<KeyType, ValueType>
        implements ICache<KeyType, ValueType> {

    /* *********************************************************************** */
    /**
     * Fields
     */

    private final BlockingFIFOQueue<KeyType> mFifoQueue;
    /**
     * Values live here while the queue alone decides membership and eviction order; both must
     * change together.
     */
    private final ConcurrentHashMap<KeyType, ValueType> mValueMap;

    /* *********************************************************************** */
    /**
     * Constructor
     */

    /**
     * Creates a memory cache
     *
     * @param maxCacheSize the maximum number of entries in the cache
     */
    public MemoryCache(final int maxCacheSize) {
        // The queue capacity is the entry limit; pushing beyond it returns the oldest key to
        // evict.
        mFifoQueue = new BlockingFIFOQueue<>(maxCacheSize);
        mValueMap = new ConcurrentHashMap<>();
    }

    /* *********************************************************************** */
    /**
     * Methods
     */

    /**
     * Stores the datum value into the cache.
     *
     * @param key   key to register the data
     * @param value data to store
     * @return value which was dropped from the cache to make room, if any
     */
    @Override
    public ValueType push(KeyType key, ValueType value) {
        L.v("put " + key);
        ValueType result = null;
        // Membership is judged by the queue, not the map.
        if (containsKey(key)) {
            L.v("already in ram: " + key);
            // An existing key is moved to the back of the queue and its value replaced; nothing is
            // evicted, so null is returned.
            refresh(key, value);
        } else {
            L.v("not yet in ram: " + key);
            L.v("pushing: " + key);
            // The value is stored before queuing so a concurrent get never finds the key queued
            // without a value.
            mValueMap.put(key, value);
            KeyType dropped = mFifoQueue.push(key);
            //check if a cache-item must be dropped to get room for this one
            if (dropped != null) {
                L.v("dropping " + dropped);
                // Returns the evicted value; for example with size 2 and keys A, B present,
                // pushing C drops A and returns its value.
                result = mValueMap.remove(dropped);
            }
        }
        return result;
    }

    /**
     * Returns the cached data.
     *
     * @param key - key of the provided data
     * @return datum
     */
    @Override
    public ValueType get(KeyType key) {
        L.v("getting: " + key);
        return mValueMap.get(key);
    }

    /**
     * Removes a specific entry.
     *
     * @param key Entry which should be removed.
     */
    @Override
    public void remove(KeyType key) {
        if (containsKey(key)) {
            mFifoQueue.remove(key);
            mValueMap.remove(key);
        }
    }

    /**
     * Clear cached data.
     */
    @Override
    public void clearCache() {
        // Queue first, so membership checks fail before values disappear.
        mFifoQueue.clear();
        mValueMap.clear();
    }

    /**
     * Reuse cached value later
     *
     * @param key parameter for which the requested data is identified
     */
    @Override
    public void refresh(KeyType key) {
        // Only moves the key; the value is unchanged.
        mFifoQueue.requeue(key);
    }

    /**
     * Reuse cached value later
     * Replaces the cache with the new value if the old one is still present
     *
     * @param key   parameter for which the requested data is identified
     * @param value The new value that will be used to proceed flow
     */
    @Override
    public void refresh(KeyType key, ValueType value) {
        // The value is replaced only when requeue reports the key was still present, so an evicted
        // key is not revived.
        if (mFifoQueue.requeue(key)) {
            mValueMap.put(key, value);
        }
    }

    /**
     * Checks if KeyType is contains in the Queue.
     *
     * @param key
     *         Entry which should be checked.
     *
     * @return <true>
     *          if key is contains in the Queue, otherwise <false>.
     */
    @Override
    public boolean containsKey(KeyType key) {
        return mFifoQueue.contains(key);
    }

}
