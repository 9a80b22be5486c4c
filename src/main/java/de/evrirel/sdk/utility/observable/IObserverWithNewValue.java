/*
 * Observer that also gets a second value and attach and detach callbacks.
 */
package de.evrirel.sdk.utility.observable;

public interface IObserverWithNewValue<T> extends IObserver<T> {

    public void onUpdate(T pDataHolder, T pNewValue);

    public void onAttach(T pDataHolder);

    public void onDetach(T pDataHolder);
}
