package de.evrirel.sdk.userinterface.dialog.event;

/**
 * Is a specific implementation of a dialog-event.
 *
 * A {@link ActionDialogEvent} will be thrown by the following
 * actions on a {@link de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog}:
 *
 * <ul>
 * <li>AbstractDialog.DIALOG_ACTION_CANCELLED: occurs the dialog is cancelled.</li>
 * <li>AbstractDialog.DIALOG_ACTION_SHOW: occurs, when the dialog has been shown to the user.</li>
 * <li>AbstractDialog.DIALOG_ACTION_DISMISSED: occurs, when the dialog has been dismissed.</li>
 * <li>ActionDialog.DIALOG_ACTION_INVOKE: occurs, when the user cliced one of the
 * action-buttons.</li>
 * </ul>
 */
public class ActionDialogEvent extends AbstractDialogEvent
{
    /**
     * Creates a new {@link ActionDialogEvent}.
     * @param dialogTag tag reference to identify the associated dialog.
     * @param action action which has been performed on the dialog.
     */
    public ActionDialogEvent(final String dialogTag, final int action)
    {
        // Action values are plain ints shared across dialog types, so an ActionDialog's INVOKE (3)
        // equals SimpleListDialog's ITEM_SELECTED; check the event class before the action.
        super(dialogTag, action);
    }
}
