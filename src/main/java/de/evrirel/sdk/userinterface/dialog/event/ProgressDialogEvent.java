package de.evrirel.sdk.userinterface.dialog.event;

/**
 * Is a specific implementation of a dialog-event.
 *
 * A {@link ProgressDialogEvent} will be thrown by the following
 * actions on a {@link de.evrirel.sdk.userinterface.dialog.fragment.ProgressDialog}:
 *
 * <ul>
 * <li>AbstractDialog.DIALOG_ACTION_CANCELLED: occurs the dialog is cancelled.</li>
 * <li>AbstractDialog.DIALOG_ACTION_SHOW: occurs, when the dialog has been shown to the user.</li>
 * <li>AbstractDialog.DIALOG_ACTION_DISMISSED: occurs, when the dialog has been dismissed.</li>
 * </ul>
 */
public class ProgressDialogEvent extends AbstractDialogEvent
{
    /**
     * Creates a new {@link ProgressDialogEvent}.
     * @param dialogTag tag reference to identify the associated dialog.
     * @param action action which has been performed on the dialog.
     */
    public ProgressDialogEvent(final String dialogTag, final int action)
    {
        // Posted for show, cancel and dismiss only; this dialog sends no action of its own.
        super(dialogTag, action);
    }
}
