package de.evrirel.sdk.utility;

import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A bounded blocking FIFO queue.
 *
 * @param <T> The type contained in this queue.
 */
public class BlockingFIFOQueue<T> extends ArrayBlockingQueue<T>
{
    private static final long serialVersionUID = 3634884002224178224L;

    public BlockingFIFOQueue(int capacity, boolean fair, Collection<? extends T> c)
    {
        super(capacity, fair, c);
    }

    public BlockingFIFOQueue(int capacity, boolean fair)
    {
        super(capacity, fair);
    }

    public BlockingFIFOQueue(int capacity)
    {
        super(capacity);
    }

    /**
     * Brings the object back to the end of the queue.
     *
     * @param pItem The object to brings back to end.
     * @return True, if the object was in the queue before and is now on the end.
     * False, if the object was never part of the queue.
     */
    public boolean requeue(T pItem)
    {
        // Short-circuit order matters. A null item is rejected before remove, and offer runs only
        // if remove found the item. After a successful remove there is always room for the offer.
        return pItem != null && remove(pItem) && offer(pItem);
    }

    /**
     * Adds the item to the end of the queue. If the queue is full, the head is removed first.
     *
     * @return The removed head, or null if the queue was not full.
     */
    public T push(T pItem)
    {
        T vReturnValue = null;
        // If a concurrent producer refills the freed slot before the offer, the next head is
        // removed and the offer tried again, so pItem is never dropped.
        while (!offer(pItem))
        {
            vReturnValue = poll();
        }

        return vReturnValue;
    }
}
