package de.evrirel.sdk.utility.database;

import java.util.Objects;

/**
 * An utility class with useful methods for constructing database queries.
 */
public class QueryHelperUtil {

    /**
     * Marker prefix; escapeNull and unescapeNull must agree on it.
     */
    private static final String NULL_ESCAPE_STRING = "NULL";

    /**
     *
     * @param pObject may be null
     *
     * @return the {@link #toString()} representation of the given param,
     * or {@code null} if the given member is null
     */
    public static String toStringOrNull(final Object pObject){

        return pObject == null ? null : pObject.toString();
    }

    /**
     * Escapes a string that begins with the text "NULL" or is {@code null} itself by another {@code NULL} at the
     * beginning.<br/>
     * This method must always be used to escape strings for database insertions unless those are specifically handled
     * by the database handling class, for example database table columns that contain and need to differentiate {@code
     * null} and the string "NULL".
     * @param pString a string that should be escaped for database insertion. May be null.
     * @return the string itself if it does not start with "NULL". Otherwise, "NULL" is returned for a {@code
     * null} input and any other string gets another {@code NULL} at the beginning.
     */
    public static String escapeNull(final String pString) {
        // Round trip: null becomes "NULL", "NULLX" becomes "NULLNULLX", and unescapeNull reverses
        // both.
        if (pString == null) {
            //a null string is escaped by "NULL".
            return NULL_ESCAPE_STRING;
        } else if (pString.startsWith(NULL_ESCAPE_STRING)) {
            //A string beginning with NULL will be given a second null so its
            //opposite version can be deciphered on retrieval.
            return NULL_ESCAPE_STRING + pString;
        } else {
            //A string not beginning with NULL can be retrieved as it is.
            return pString;
        }
    }

    /**
     * Unescapes a string that has been escaped by {@link #escapeNull} before being inserted into the database.
     *
     * @param pEscapedString a string that must not be {@code null}.
     *
     * @return the unescaped string. A "NULL" string is therefore returned as {@code null}, and a string that
     * starts with "NULLNULL" has the first NULL removed. Any other string is unchanged.
     */
    public static String unescapeNull(final String pEscapedString) {

        Objects.requireNonNull(pEscapedString, "A null escaped string can't be null");

        final String unescapedString;
        if (NULL_ESCAPE_STRING.equals(pEscapedString)) {
            //Any escaped string only containing NULL indicates that it has been null.
            unescapedString = null;
        } else if(pEscapedString.startsWith(NULL_ESCAPE_STRING + NULL_ESCAPE_STRING)) {
            //Al escaped string comprising of NULLNULL(...) has been doubled to indicate
            //that the original string had started with "NULL". Therefore, it will be
            //un-doubled.
            unescapedString = pEscapedString.substring(NULL_ESCAPE_STRING.length());
        } else {
            //No string beginning with NULL means that it can be imported as it was.
            unescapedString = pEscapedString;
        }

        return unescapedString;
    }
}
