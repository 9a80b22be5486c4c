package de.evrirel.sdk.userinterface.dialog.event;

/**
 * Is a specific implementation of a dialog-event.
 *
 * A {@link SimpleListDialogEvent} will be thrown by the following
 * actions on a {@link de.evrirel.sdk.userinterface.dialog.fragment.SimpleListDialog}:
 *
 * <ul>
 * <li>AbstractDialog.DIALOG_ACTION_CANCELLED: occurs the dialog is cancelled.</li>
 * <li>AbstractDialog.DIALOG_ACTION_SHOW: occurs, when the dialog has been shown to the user.</li>
 * <li>AbstractDialog.DIALOG_ACTION_DISMISSED: occurs, when the dialog has been dismissed.</li>
 * <li>SimpleListDialog.DIALOG_ACTION_ITEM_SELECTED: occurs, when the user cliced one of the
 * list-items.</li>
 * </ul>
 */
public class SimpleListDialogEvent extends AbstractDialogEvent
{
    /**
     * Index of the selected item (only if DIALOG_ACTION_ITEM_SELECTED is the action).
     */
    private int mIndexOfSelectedItem = -1;

    /**
     * Creates a new {@link SimpleListDialogEvent}.
     * @param dialogTag tag reference to identify the associated dialog.
     * @param action action which has been performed on the dialog.
     */
    public SimpleListDialogEvent(final String dialogTag, final int action)
    {
        super(dialogTag, action);
    }

    /**
     * Creates a new {@link SimpleListDialogEvent}.
     * @param dialogTag tag reference to identify the associated dialog.
     * @param action action which has been performed on the dialog.
     * @param indexOfSelectedItem index of the selected item. Interesting only if
     *                SimpleListDialog.DIALOG_ACTION_ITEM_SELECTED is the given action.
     */
    public SimpleListDialogEvent(final String dialogTag, final int action,
                                 final int indexOfSelectedItem)
    {
        super(dialogTag, action);

        // Without this constructor the index stays -1, which is what every show, cancel and
        // dismiss event carries.
        this.mIndexOfSelectedItem = indexOfSelectedItem;
    }

    /**
     * Returns the index of the selected item (only if DIALOG_ACTION_ITEM_SELECTED is the action).
     * @return the index of the selected item (only if DIALOG_ACTION_ITEM_SELECTED is the action).
     */
    public int getIndexOfSelectedItem()
    {
        // Holds a real position only for DIALOG_ACTION_ITEM_SELECTED; for other actions it is -1,
        // so test the action before using it as a list index.
        return mIndexOfSelectedItem;
    }
}
