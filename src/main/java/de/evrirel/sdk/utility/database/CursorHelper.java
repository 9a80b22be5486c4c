package de.evrirel.sdk.utility.database;

import android.database.Cursor;

import de.evrirel.sdk.utility.async.manager.ConcurrencyManager;
import de.evrirel.sdk.utility.logger.L;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class handling Cursor related activities.
 */
@Singleton
public class CursorHelper
{
    //
    // Fields
    //

    @Inject
    protected ConcurrencyManager mConcurrencyManager;

    //
    // Constructor
    //

    @Inject
    public CursorHelper()
    {
        //Required for DI
    }

    //
    // Public methods
    //

    /**
     * Converts the {@link Cursor} to a {@link List} or {@link String} with all values of the cursor.
     *
     * @param pCursor     {@link Cursor} which should be converted.
     * @param pColumnName Name of the column in which the value should be added.
     * @param pCloseAble  Should the cursor be closed.
     *
     * @return {@link List} with the {@link String} values stored inside the {@link Cursor}.
     */
    public static List<String> convertColumnToStringList(final Cursor pCursor, final String pColumnName,
            final boolean pCloseAble)
    {
        int columnIndex = pCursor.getColumnIndexOrThrow(pColumnName);
        return convertColumnToStringList(pCursor, columnIndex, pCloseAble);
    }

    /**
     * Converts the {@link Cursor} to a {@link List} or {@link String} with all values of the cursor.
     *
     * @param pCursor      {@link Cursor} which should be converted.
     * @param pColumnIndex Index of the column in which the value should be added.
     * @param pCloseAble   Should the cursor be closed.
     *
     * @return {@link List} with the {@link String} values stored inside the {@link Cursor}.
     */
    public static List<String> convertColumnToStringList(final Cursor pCursor, final int pColumnIndex,
            final boolean pCloseAble)
    {
        List<String> result = new LinkedList<String>();

        // Always starts from the first row regardless of the cursor's current position; an empty
        // cursor yields an empty list.
        pCursor.moveToFirst();
        while (!pCursor.isAfterLast())
        {
            String foundEntry = pCursor.getString(pColumnIndex);
            // Null cells are skipped, so the list can be shorter than the row count.
            if (foundEntry != null)
            {
                result.add(foundEntry);
            }
            pCursor.moveToNext();
        }

        // The cursor is left after the last row when not closed.
        if (pCloseAble)
        {
            pCursor.close();
        }

        return result;
    }

    /**
     * Closes a given {@link Cursor} asynchronously.
     *
     * @param pCursor
     *         {@link Cursor} to be closed
     */
    public void closeCursorAsync(final Cursor pCursor)
    {
        // Closing runs on the shared pool, so the cursor may still be open when this returns.
        mConcurrencyManager.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    pCursor.close();
                }
                catch (IllegalArgumentException pE)
                {
                    L.e(pE, "IllegalArgumentException during async cursor close: ");
                }
            }
        });
    }

    /**
     * Maps each column name of the projection to its index, or returns {@code null} for a {@code null} projection.
     */
    public static HashMap<String, Integer> projectionArrayToIndexMap(final String[] pProjection)
    {
        HashMap<String, Integer> result = null;

        if (pProjection != null)
        {
            result = new HashMap<String, Integer>();
            for (int i = 0; i < pProjection.length; i++)
            {
                // Duplicate column names keep the last index.
                result.put(pProjection[i], i);
            }
        }

        return result;
    }
}
