package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.ProgressDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

/**
 * The ProgressDialog is a {@link AbstractDialog} and provides a message.
 */
public class ProgressDialog extends AbstractDialog
{
    /**
     * Bundle arguments.
     */
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    /**
     * Constructs a new {@link ProgressDialog}.
     */
    public ProgressDialog()
    {
        // Default
    }

    /**
     * Constructs a new {@link ProgressDialog}.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param style the style to apply to this dialog
     * @param theme A theme resource to use for this dialog, or 0 for the default
     *              theme.  If this is 0, the default dialog theme will be
     *              used instead
     */
    public ProgressDialog(final String dialogTag, final int style, final int theme)
    {
        super(dialogTag, style, theme);
    }

    /**
     * Constructs a new {@link ProgressDialog}.
     * @param message the resource-id of the message, that has to be shown.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param style the style to apply to this dialog
     * @param theme A theme resource to use for this dialog, or 0 for the default
     *              theme.  If this is 0, the default dialog theme will be
     *              used instead
     */
    public ProgressDialog(final int message, final String dialogTag, final int style, final int theme)
    {
        super(dialogTag, style, theme);

        // Holds a resource id here; the other constructor stores a text.
        getArguments().putInt(ARG_MESSAGE, message);
    }

    /**
     * Constructs a new {@link ProgressDialog} that shows the given text.
     * @param message the text of the message, that has to be shown.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param style the style to apply to this dialog
     * @param theme A theme resource to use for this dialog, or 0 for the default theme.
     */
    public ProgressDialog(final String message, final String dialogTag, final int style, final int theme)
    {
        super(dialogTag, style, theme);
        getArguments().putString(ARG_MESSAGE, message);
    }

    /**
     * Changes the message.
     * @param message the message is specified by the certain resource-id.
     */
    public void setMessage(final int message)
    {
        // The Bundle is updated first so the new message also survives the fragment being
        // recreated.
        getArguments().putInt(ARG_MESSAGE, message);
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Re-runs initDialog on the UI thread, so this may be called from any thread;
                // getActivity() and getDialog() must be non-null, so only call it while the dialog
                // is shown.
                initDialog(getDialog());
            }
        };
        getActivity().runOnUiThread(runnable);
    }

    @Override
    protected void initDialog(final Dialog dialog)
    {
        // Without a message the layout's default text stays.
        if (getArguments().containsKey(ARG_MESSAGE))
        {
            final TextView message = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ProgressDialog_Message);
            if (getArguments().get(ARG_MESSAGE) instanceof String)
            {
                message.setText(getArguments().getString(ARG_MESSAGE));
            }
            else
            {
                message.setText(getArguments().getInt(ARG_MESSAGE));
            }
        }
    }

    @Override
    protected int getContentView()
    {
        return R.layout.aal_dialog_progress;
    }

    @Override
    public void setLayout(final Dialog dialog)
    {
        // Fills the whole screen, unlike the base default of wrap-content height.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                     LayoutParams.MATCH_PARENT);
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted(final String dialogTag, final int action)
    {
        return new ProgressDialogEvent(dialogTag, action);
    }
}
