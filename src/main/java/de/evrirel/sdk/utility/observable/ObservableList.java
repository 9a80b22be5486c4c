/*
 * Wraps a List so that every mutating call is forwarded to the backing list and then fires
 * notifyObservers(this), while read-only calls forward without notifying. Observers receive this
 * same list both as the source and, for IObserverWithNewValue, as the new value, so no earlier
 * state is passed on. Notification happens after the change, even when the call reports that
 * nothing changed.
 */
package de.evrirel.sdk.utility.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ObservableList<T> extends AbstractObservable<ObservableList<T>> implements List<T> {

	private final List<T> mList;

	/**
	 * Keeps the given list itself, not a copy, so changes made directly on pList reach this list
	 * without notifying anyone.
	 */
	public ObservableList(final List<T> pList) {
		mList = pList;
	}

	public ObservableList() {
		mList = new ArrayList<T>();
	}

	@Override
	public void add(final int location, final T object) {
		// Index rules and exceptions come from the backing list; if it throws, no notification is
		// sent.
		mList.add(location, object);
		notifyObservers(this);
	}

	@Override
	public boolean add(final T object) {
		final boolean result = mList.add(object);
		notifyObservers(this);
		return result;
	}

	@Override
	public boolean addAll(final int location, final Collection<? extends T> collection) {
		final boolean result = mList.addAll(location, collection);
		notifyObservers(this);
		return result;
	}

	@Override
	public boolean addAll(final Collection<? extends T> collection) {
		final boolean result = mList.addAll(collection);
		notifyObservers(this);
		return result;
	}

	@Override
	public void clear() {
		mList.clear();
		notifyObservers(this);
	}

	@Override
	public boolean contains(final Object object) {
		return mList.contains(object);
	}

	@Override
	public boolean containsAll(final Collection<?> collection) {
		return mList.containsAll(collection);
	}

	@Override
	public T get(final int location) {
		return mList.get(location);
	}

	@Override
	public int indexOf(final Object object) {
		return mList.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return mList.isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		// Iterators, list iterators and subList are views of the backing list, so changes made
		// through them reach mList without notifying observers.
		return mList.iterator();
	}

	@Override
	public int lastIndexOf(final Object object) {
		return mList.lastIndexOf(object);
	}

	@Override
	public ListIterator<T> listIterator() {
		return mList.listIterator();
	}

	@Override
	public ListIterator<T> listIterator(final int location) {
		return mList.listIterator(location);
	}

	@Override
	public T remove(final int location) {
		final T result = mList.remove(location);
		notifyObservers(this);
		return result;
	}

	@Override
	public boolean remove(final Object object) {
		// Notification does not depend on result: removing an absent object still fires every
		// observer.
		final boolean result = mList.remove(object);
		notifyObservers(this);
		return result;
	}

	@Override
	public boolean removeAll(final Collection<?> collection) {
		final boolean result = mList.removeAll(collection);
		notifyObservers(this);
		return result;
	}

	@Override
	public boolean retainAll(final Collection<?> collection) {
		final boolean result = mList.retainAll(collection);
		notifyObservers(this);
		return result;
	}

	@Override
	public T set(final int location, final T object) {
		final T result = mList.set(location, object);
		notifyObservers(this);
		return result;
	}

	@Override
	public int size() {
		return mList.size();
	}

	@Override
	public List<T> subList(final int start, final int end) {
		return mList.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return mList.toArray();
	}

	@Override
	public <T1> T1[] toArray(final T1[] array) {
		return mList.toArray(array);
	}

	@Override
	public String toString() {
		// Prints the name of the backing class's first type variable, for example E for an
		// ArrayList, not the runtime element type.
		return String.format("ObservableList<%s> {mList: %s}", mList.getClass().getTypeParameters()[0].getName(), mList);
	}
}
