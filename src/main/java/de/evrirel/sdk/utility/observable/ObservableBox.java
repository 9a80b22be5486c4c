package de.evrirel.sdk.utility.observable;

import de.evrirel.sdk.utility.Box;

/**
 * Self-typed, so observers receive this ObservableBox<T> directly as their holder.
 */
public class ObservableBox<T> extends AbstractObservable<ObservableBox<T>> {

    private final Box<T> mValue = new Box<T>();

    public ObservableBox() {
    }

    public ObservableBox(final T pValue) {
	mValue.set(pValue);
    }

    /**
     * Gets the current value
     * 
     * @return The current value
     */
    public synchronized T get() {
	return mValue.get();
    }

    /**
     * Sets a new value in this box. The observer get only notified if the value differs
     * 
     * @param pValue
     */
    public synchronized void set(final T pValue) {
	if (!mValue.contains(pValue)) {
	    final T oldValue = mValue.get();
	    mValue.set(pValue);
	    // Observers get this box as holder and, as pData, a new box holding the previous value.
	    // That new box has no observers and no parent.
	    notifyObservers(new ObservableBox<T>(oldValue));
	}
    }

    /**
     * Checks if this box is filled
     * 
     * @return true if the box holds a value
     */
    public synchronized boolean isFull() {
	return mValue.isFull();
    }

    /**
     * Checks if this box is empty
     * 
     * @return true if the box holds no value
     */
    public synchronized boolean isEmpty() {
	return mValue.isEmpty();
    }
}
