/*
 * Stand-in for the device's contacts provider (authority "com.android.contacts"), which
 * de.evrirel.sdk.userinterface.widget.autocomplete.ContactsAutocompleteAdapter queries. It holds a few contacts and
 * answers queries with their display names; runs and tests register it for that authority.
 */
package contactsprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Answers every query with the same three contacts, ignoring the uri, projection, selection,
 * arguments and sort order that the device's contacts provider honours, and refuses all writes.
 */
public class ContactsProviderStandIn extends ContentProvider {

    public static final String[] DISPLAY_NAMES = {"Anna Schmidt", "Joanna Weber", "Max Mustermann"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
        for (int i = 0; i < DISPLAY_NAMES.length; i++) {
            contacts.addRow(new Object[]{i + 1, DISPLAY_NAMES[i]});
        }
        return contacts;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.Contacts.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }
}
