/*
 * Wraps another Cursor and passes almost every Cursor call on to it, but may answer column-name
 * lookups from a map built from a projection. The inner cursor and that map each sit in a Box, so
 * either may be absent. Each forwarding call unwraps the inner cursor through get, which validates
 * the box with ExceptionUtil before returning it. Besides the plain close, close with a
 * CursorHelper hands closing to that helper's background executor and returns at once.
 */
package de.evrirel.sdk.utility.database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import de.evrirel.sdk.utility.Box;
import de.evrirel.sdk.utility.util.ExceptionUtil;

import java.util.HashMap;

/**
 * Class to decorate {@link Cursor}'s with helper functions.
 */
public class DbResultCursor
        implements Cursor {

    //
    // Fields
    //

    private Box<HashMap<String, Integer>> mColumnIndexMap;
    /**
     * The no-argument constructor leaves this empty; hasInnerCursor lets callers check before
     * making any forwarding call.
     */
    private Box<Cursor> mInnerCursor;

    //
    // Constructors
    //

    public DbResultCursor() {
        // Both boxes are created here, and the other constructors chain through this(), so later
        // set calls always find a box.
        mColumnIndexMap = new Box<HashMap<String, Integer>>();
        mInnerCursor = new Box<Cursor>();
    }

    public DbResultCursor(Cursor pInnerCursor) {
        this();
        this.mInnerCursor.set(pInnerCursor);
    }

    public DbResultCursor(Cursor pInnerCursor, String[] pProjection) {
        this(pInnerCursor);
        // Each projection name maps to its position; for {"_id", "title"} that gives _id to 0 and
        // title to 1. These indexes are only right if the inner cursor's columns come in the same
        // order as the projection.
        mColumnIndexMap.set(CursorHelper.projectionArrayToIndexMap(pProjection));
    }

    //
    // Overridden public methods
    //

    @Override
    public void close() {
        get().close();
    }

    public void close(final CursorHelper pCursorHelper) {
        // The close runs on the ConcurrencyManager executor, so the cursor may still be open when
        // this returns. An IllegalArgumentException from close is logged there instead of reaching
        // the caller.
        pCursorHelper.closeCursorAsync(get());
    }

    @Override
    public void copyStringToBuffer(final int pColumnIndex, final CharArrayBuffer pCharArrayBuffer) {
        get().copyStringToBuffer(pColumnIndex, pCharArrayBuffer);
    }

    @Override
    public void deactivate() {
        get().deactivate();
    }

    @Override
    public byte[] getBlob(final int pColumnIndex) {
        return get().getBlob(pColumnIndex);
    }

    @Override
    public int getColumnCount() {
        return get().getColumnCount();
    }

    @Override
    public int getColumnIndex(final String pColumnName) {
        // The projection map is consulted first. Names not in it fall back to the inner cursor,
        // which returns -1 for an unknown column.
        if (mColumnIndexMap.isFull() && mColumnIndexMap.get().containsKey(pColumnName)) {
            return mColumnIndexMap.get().get(pColumnName);
        } else {
            return get().getColumnIndex(pColumnName);
        }
    }

    @Override
    public int getColumnIndexOrThrow(final String pColumnName)
            throws IllegalArgumentException {
        // This goes through this class's own getColumnIndex so the projection map applies; with
        // the map above, "title" yields 1 without asking the inner cursor.
        int columnIndex = getColumnIndex(pColumnName);
        // A result of -1 means neither the map nor the inner cursor knows the name.
        if (columnIndex < 0) {
            throw new IllegalArgumentException("Could not find column " + pColumnName + "!");
        }
        return columnIndex;
    }

    @Override
    public String getColumnName(final int pColumnIndex) {
        return get().getColumnName(pColumnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return get().getColumnNames();
    }

    @Override
    public int getCount() {
        return get().getCount();
    }

    @Override
    public double getDouble(final int pColumnIndex) {
        return get().getDouble(pColumnIndex);
    }

    @Override
    public Bundle getExtras() {
        return get().getExtras();
    }

    @Override
    public float getFloat(final int pColumnIndex) {
        return get().getFloat(pColumnIndex);
    }

    @Override
    public int getInt(final int pColumnIndex) {
        return get().getInt(pColumnIndex);
    }

    @Override
    public long getLong(final int pColumnIndex) {
        return get().getLong(pColumnIndex);
    }

    @Override
    public int getPosition() {
        return get().getPosition();
    }

    @Override
    public short getShort(final int pColumnIndex) {
        return get().getShort(pColumnIndex);
    }

    @Override
    public String getString(final int pColumnIndex) {
        return get().getString(pColumnIndex);
    }

    @Override
    public int getType(final int pColumnIndex) {
        return get().getType(pColumnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return get().getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return get().isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return get().isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return get().isClosed();
    }

    @Override
    public boolean isFirst() {
        return get().isFirst();
    }

    @Override
    public boolean isLast() {
        return get().isLast();
    }

    @Override
    public boolean isNull(final int pColumnIndex) {
        return get().isNull(pColumnIndex);
    }

    @Override
    public boolean move(final int pOffset) {
        return get().move(pOffset);
    }

    @Override
    public boolean moveToFirst() {
        return get().moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return get().moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return get().moveToNext();
    }

    @Override
    public boolean moveToPosition(final int pPosition) {
        return get().moveToPosition(pPosition);
    }

    @Override
    public boolean moveToPrevious() {
        return get().moveToPrevious();
    }

    @Override
    public void registerContentObserver(final ContentObserver pObserver) {
        get().registerContentObserver(pObserver);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver pObserver) {
        get().registerDataSetObserver(pObserver);
    }

    @Deprecated
    @Override
    public boolean requery() {
        return get().requery();
    }

    @Override
    public void setExtras(final Bundle pExtras) {
        get().setExtras(pExtras);
    }

    @Override
    public Bundle respond(final Bundle pExtras) {
        return get().respond(pExtras);
    }

    @Override
    public void setNotificationUri(final ContentResolver pCr, final Uri pUri) {
        get().setNotificationUri(pCr, pUri);
    }

    @Override
    public void unregisterContentObserver(final ContentObserver pObserver) {
        get().unregisterContentObserver(pObserver);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver pObserver) {
        get().unregisterDataSetObserver(pObserver);
    }

    private Cursor get() {
        // This check runs on every forwarded call, so a wrapper with no inner cursor fails at the
        // first use, not at construction.
        ExceptionUtil.throwExceptionIfNullOrEmpty(mInnerCursor, "innerCursor");
        return mInnerCursor.get();
    }

    public boolean hasInnerCursor()
    {
        // Becomes true once a cursor is passed to a constructor.
        return mInnerCursor.isFull();
    }

    @Override
    public Uri getNotificationUri()
    {
        // This call is not forwarded: it returns null regardless of any Uri given to
        // setNotificationUri.
        return null;
    }
}
