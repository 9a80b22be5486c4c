package de.evrirel.sdk.utility;

import de.evrirel.sdk.utility.util.ExceptionUtil;

import java.util.Arrays;

/**
 * This class is a very simple box, that has a wrapped variable.
 * It can contain a null value and therefore can be used for reference access.
 * This can be used to pass a value reference into a method.
 * The wrapping of the target variable or objects is done by a new field mContent.
 *
 * @param <T> The type of the wrapped variable or object.
 */
public class Box<T>
{
    private T mContent;

    public Box()
    {

    }

    /**
     * Constructor. The pValue is the value that should be wrapped and passed by reference.
     *
     * @param pValue
     */
    public Box(T pValue)
    {

        mContent = pValue;
    }

    /**
     * Delegates to set(Box), which rejects copying a box into itself.
     */
    public Box(Box<T> pBox)
    {
        set(pBox);
    }

    public T get()
    {

        return mContent;
    }

    public void set(T pContent)
    {

        mContent = pContent;
    }

    public void set(Box<T> pContentBox)
    {
        // Copies the wrapped reference rather than sharing the box, so later changes to
        // pContentBox do not affect this one.
        ExceptionUtil.throwExceptionIfEquals(pContentBox, "pContentBox", this, "this");
        mContent = pContentBox.get();
    }


    @Override
    public String toString()
    {
        Class<T> clazz;
        String vResult;
        T vItem;

        if (isFull())
        {
            vItem = get();
            clazz = (Class<T>) vItem.getClass();
            if (clazz.isArray())
            {
                // Wrapping the array lets deepToString print reference and primitive arrays
                // alike; the outer brackets of the wrapper are cut off again.
                vResult = Arrays.deepToString(new Object[]{vItem});
                vResult = vResult.substring(1, vResult.length() - 1);
            }
            else
            {
                vResult = vItem.toString();
            }
        }
        else
        {
            vResult = "NULL";
        }

        return "Box {" +
                "mContent = " + vResult +
                "}";
    }

    public boolean isEmpty()
    {
        return mContent == null;
    }

    public boolean isFull()
    {
        return mContent != null;
    }

    public void clear()
    {
        mContent = null;
    }

    public boolean contains(T pToCompare)
    {
        // An empty box contains only null. A full box compares with the content's own equals.
        return (isEmpty() && pToCompare == null) || (isFull() && mContent.equals(pToCompare));
    }

    public boolean containsSameAs(Box<T> pBoxToCompare)
    {
        return contains(pBoxToCompare.get());
    }
}
