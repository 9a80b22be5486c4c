package de.evrirel.sdk.utility.observable;

/**
 * The interface for observers of a box
 */
public interface IObserver<T> {

    /**
     * Callback when the box was updated
     * 
     * @param pDataHolder
     */
    public void onUpdate(T pDataHolder);
}
