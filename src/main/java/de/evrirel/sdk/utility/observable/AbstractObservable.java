package de.evrirel.sdk.utility.observable;

import java.util.HashSet;
import java.util.Set;

/**
 * A generic implementation for an observable.
 * An observable has access to the owner (The calling object O). The Observer has access to the Observable O that fired that event.
 */
public abstract class AbstractObservable<O extends AbstractObservable<O>> {

    /**
     * Plain observers get only onUpdate(O); the second set also gets attach/detach callbacks and
     * the new value. Both are HashSets, so attaching the same observer twice registers it once.
     */
    private final Set<IObserver<O>> mObservers = new HashSet<IObserver<O>>();
    private final Set<IObserverWithNewValue<O>> mObserverWithNewValue = new HashSet<IObserverWithNewValue<O>>();
    /**
     * When set, each notification is passed on to this parent after the local observers, so a
     * whole chain of parents fires.
     */
    private AbstractObservable<O> mParentObservable;

    public AbstractObservable() {
    }

    public AbstractObservable(final AbstractObservable<O> pParent) {
	mParentObservable = pParent;
    }

    public void setParentObservable(final AbstractObservable<O> pParent) {
	mParentObservable = pParent;
    }

    public AbstractObservable<O> getParentObservable() {
	return this.mParentObservable;
    }

    public boolean hasParentObservable() {
	return mParentObservable != null;
    }

    /**
     * Attaches an observer
     * 
     * @param pObserver
     */
    @SuppressWarnings("unchecked")
    public synchronized void attach(final IObserverWithNewValue<O> pObserver) {
	// onAttach runs before the observer is added. If it throws, the observer is never registered.
	pObserver.onAttach((O) this);
	mObserverWithNewValue.add(pObserver);
    }

    /**
     * Attaches an observer
     * 
     * @param pObserver
     */
    public synchronized void attach(final IObserver<O> pObserver) {
	mObservers.add(pObserver);
    }

    /**
     * Attach an observer and notify him in the same thread
     * 
     * @param pObserver
     */
    @SuppressWarnings("unchecked")
    public synchronized void attachAndNotify(final IObserver<O> pObserver) {
	attach(pObserver);
	pObserver.onUpdate((O) this);
    }

    /**
     * Attach an observer and notify him in the same thread
     * 
     * @param pObserver
     */
    @SuppressWarnings("unchecked")
    public synchronized void attachAndNotify(final IObserverWithNewValue<O> pObserver) {
	attach(pObserver);
	pObserver.onUpdate((O) this);
    }

    /**
     * Detaches an observer
     * 
     * @param pObserver
     */
    public synchronized void detach(final IObserver<O> pObserver) {
	mObservers.remove(pObserver);
    }

    /**
     * Detaches an observer
     * 
     * @param pObserver
     */
    @SuppressWarnings("unchecked")
    public synchronized void detach(final IObserverWithNewValue<O> pObserver) {
	// onDetach is called even if the observer was never attached.
	pObserver.onDetach((O) this);
	mObserverWithNewValue.remove(pObserver);
    }

    /**
     * Notify all observers with the new data
     * 
     * @param pData
     */
    @SuppressWarnings("unchecked")
    public synchronized void notifyObservers(final AbstractObservable<O> pData) {
	// Copy the observer in a new list to avoid ConcurrentModificationException
	final Set<IObserver<O>> observers = new HashSet<IObserver<O>>(mObservers);
	// Plain observers are always called before value observers. The order within each set follows
	// HashSet iteration and is not fixed.
	for (final IObserver<O> observer : observers) {
	    observer.onUpdate((O) this);
	}

	final Set<IObserverWithNewValue<O>> observerWithNewValues = new HashSet<IObserverWithNewValue<O>>(mObserverWithNewValue);
	for (final IObserverWithNewValue<O> observer : observerWithNewValues) {
	    observer.onUpdate((O) this, (O) pData);
	}

	if (mParentObservable != null) {
	    // The parent gets pData but passes itself as holder to its own observers. A loop of
	    // parents would recurse without end, so the chain must not loop.
	    mParentObservable.notifyObservers(pData);
	}
    }
}
