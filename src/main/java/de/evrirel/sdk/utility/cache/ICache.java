package de.evrirel.sdk.utility.cache;

/**
 * The Cache is the interface of a storage which stores data
 * with a key. The key is connected to the value. With the key a value can be accessed.
 *
 * @param <KeyType>   Template type of the key.
 * @param <ValueType> Template type of the value.
 */
public interface ICache<KeyType, ValueType> {

    /**
     * Stores the datum value into the cache.
     *
     * @param key   key to register the data
     * @param value data to store
     * @return value which was dropped from the cache to make room, if any
     */
    ValueType push(KeyType key, ValueType value);

    /**
     * Returns the cached data.
     *
     * @param key - key of the provided data
     * @return datum
     */
    ValueType get(KeyType key);

    /**
     * Removes a specific entry.
     *
     * @param key Entry which should be removed.
     */
    void remove(KeyType key);

    /**
     * Clear cached data
     */
    void clearCache();

    /**
     * Reuse cached value later
     *
     * @param key parameter for which the requested data is identified
     */
    void refresh(KeyType key);

    /**
     * Reuse cached value later
     * Replaces the cache with the new value if the old one is still present
     *
     * @param key   parameter for which the requested data is identified
     * @param value The new value that will be used to proceed flow
     */
    void refresh(KeyType key, ValueType value);

    /**
     * Checks whether key exists
     *
     * @param key referring to the object
     * @return {@code true} if a datum is registered with this key
     */
    boolean containsKey(KeyType key);
}
