package de.evrirel.sdk.utility.database;

import de.evrirel.sdk.utility.util.ExceptionUtil;

import java.util.List;

public class DbUtil {

    /**
     * Builds an IN selection for the given column from a list of values. String values are quoted.
     *
     * @param pColumnId column name
     * @param pArrayOfIds values to select; must contain at least one element
     * @return the following Formatted string
     * SESSION_ID IN (id1, id2)
     * ‘SESSION_ID’ is the column name, while id1 and id2 are values from the list
     *
     */
    public static <T> String createWhereInSelection(final String pColumnId, final List<T> pArrayOfIds) {
        // Null or empty lists are rejected because "IN ()" is not valid SQL.
        ExceptionUtil.throwExceptionIfNull(pArrayOfIds, "selection arguments are null. Minimum one argument required");
        ExceptionUtil.throwExceptionIfZeroOrLess(pArrayOfIds.size(), "No arguments in the list. minimum one required.");
        // The single placeholder is replaced textually, so no bind arguments are used.
        String strSelection = pColumnId + " IN (?)";
        String idList = "";
        for (int idCounter = 0; idCounter < pArrayOfIds.size(); idCounter++) {
            if (pArrayOfIds.get(idCounter)instanceof String) {
                idList += "'";
            }
            // Single quotes are doubled; for ["a'b", 3] the result is "col IN ('a''b', 3)".
            idList += pArrayOfIds.get(idCounter) instanceof String
                    ? ((String) pArrayOfIds.get(idCounter)).replace("'", "''") : pArrayOfIds.get(idCounter);
            if (pArrayOfIds.get(idCounter)instanceof String) {
                idList += "'";
            }
            if (idCounter < (pArrayOfIds.size() - 1)) {
                idList += ", ";
            }
        }
        // Only the first "?" is replaced because the earlier text has only one; a "?" inside the
        // column name would also be replaced.
        return strSelection.replace("?", idList);
    }
}
