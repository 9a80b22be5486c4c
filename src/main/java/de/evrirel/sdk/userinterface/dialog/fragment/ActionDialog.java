/*
 * Builds a dialog with an optional title, an optional message, up to two action buttons and a
 * cancel button, all set from an ActionDialogBuilder. The constructor copies each builder value
 * into the fragment's argument Bundle, so the settings survive the fragment being recreated
 * through its no-argument constructor. AbstractDialog.onCreateDialog sets the content view and
 * then calls initDialog, which reads the values back. Each text is stored under one key, either as
 * an int resource id or as a String, and initDialog picks the matching setText overload by the
 * stored value's class. Pressing an action button posts an ActionDialogEvent with
 * DIALOG_ACTION_INVOKE and dismisses the dialog.
 */
package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.ActionDialogBuilder;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.ActionDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

/**
 * The ActionDialog is a {@link AbstractDialog} and provides convenient handling of
 * one, two or three buttons for user-interaction.
 */
public class ActionDialog extends AbstractDialog
{
    /**
     * @see AbstractDialog for more dialog actions!
     *
     * Action when the user clicked the "ok"/"action"-button.
     */
    public final static int DIALOG_ACTION_INVOKE = 3;

    /**
     * Bundle arguments.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private static final String ARG_ACTION_BUTTON_LABEL_1 = "ARG_ACTION_BUTTON_LABEL_1";
    private static final String ARG_ACTION_BUTTON_LABEL_2 = "ARG_ACTION_BUTTON_LABEL_2";
    private static final String ARG_CANCEL_BUTTON_LABEL = "ARG_CANCEL_BUTTON_LABEL";


    /**
     * Constructs a new {@link ActionDialog}.
     */
    public ActionDialog()
    {
        // Default
    }

    /**
     * Constructs a new {@link ActionDialog}.
     * @param builder configuration of the dialog.
     */
    public ActionDialog(final ActionDialogBuilder builder)
    {
        // Passes both tags; AbstractDialog stores the second only when it is non-null, and action
        // button 2 later posts under it.
        super(builder.getDialogTag1AsString(), builder.getDialogTag2AsString(), builder.getStyleResourceId(), builder.getThemeResourceId());

        // A non-zero resource id wins over a string, and when neither is set the key is left out,
        // which makes initDialog hide that view. The same rule holds for the message and all three
        // button labels below.
        if (builder.getTitleAsInteger() != 0)
        {
            getArguments().putInt(ARG_TITLE, builder.getTitleAsInteger());
        }
        else if (builder.getTitleAsString() != null)
        {
            getArguments().putString(ARG_TITLE, builder.getTitleAsString());
        }

        if (builder.getMessageAsInteger() != 0)
        {
            getArguments().putInt(ARG_MESSAGE, builder.getMessageAsInteger());
        }
        else if (builder.getMessageAsString() != null)
        {
            getArguments().putString(ARG_MESSAGE, builder.getMessageAsString());
        }

        if (builder.getActionButtonLabel1AsInteger() != 0)
        {
            getArguments().putInt(ARG_ACTION_BUTTON_LABEL_1, builder.getActionButtonLabel1AsInteger());
        }
        else if (builder.getActionButtonLabel1AsString() != null)
        {
            getArguments().putString(ARG_ACTION_BUTTON_LABEL_1, builder.getActionButtonLabel1AsString());
        }

        if (builder.getActionButtonLabel2AsInteger() != 0)
        {
            getArguments().putInt(ARG_ACTION_BUTTON_LABEL_2, builder.getActionButtonLabel2AsInteger());
        }
        else if (builder.getActionButtonLabel2AsString() != null)
        {
            getArguments().putString(ARG_ACTION_BUTTON_LABEL_2, builder.getActionButtonLabel2AsString());
        }

        if (builder.getCancelButtonLabelAsInteger() != 0)
        {
            getArguments().putInt(ARG_CANCEL_BUTTON_LABEL, builder.getCancelButtonLabelAsInteger());
        }
        else if (builder.getCancelButtonLabelAsString() != null)
        {
            getArguments().putString(ARG_CANCEL_BUTTON_LABEL, builder.getCancelButtonLabelAsString());
        }
    }

    @Override
    protected int getContentView()
    {
        // The layout must provide the two action button ids, the cancel button, title and message
        // ids and the topPanel id that initDialog looks up.
        return R.layout.aal_dialog_action;
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted(final String dialogTag, final int action)
    {
        // AbstractDialog uses this for the show, cancel and dismiss events, so these, like the
        // invoke events, arrive as ActionDialogEvent.
        return new ActionDialogEvent(dialogTag, action);
    }

    @Override
    protected void initDialog(final Dialog dialog)
    {
        // Called from onCreateDialog after setContentView, so these views already exist in the
        // dialog.
        final Button actionButton1 = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ActionDialog_InvokeAction_1);
        final Button actionButton2 = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ActionDialog_InvokeAction_2);
        final Button cancelButton = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ActionDialog_Cancel);
        final TextView title = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ActionDialog_Title);
        final TextView message = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_ActionDialog_Message);

        if (getArguments().containsKey(ARG_TITLE))
        {
            // The class check picks the overload: a stored Integer goes to setText(int), which
            // loads the string resource, while a stored String is shown as it is.
            if (getArguments().get(ARG_TITLE).getClass().equals(Integer.class))
            {
                title.setText(getArguments().getInt(ARG_TITLE));
            }
            else if (getArguments().get(ARG_TITLE).getClass().equals(String.class))
            {
                title.setText(getArguments().getString(ARG_TITLE));
            }
        }
        else
        {
            // With no title the top panel is hidden too, and the height is forced to 0 so the
            // title takes no space.
            title.setVisibility(View.GONE);
            title.setHeight(0);
            ViewUtil.findViewByIdTyped(dialog, R.id.topPanel).setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_MESSAGE))
        {
            if (getArguments().get(ARG_MESSAGE).getClass().equals(Integer.class))
            {
                message.setText(getArguments().getInt(ARG_MESSAGE));
            }
            else if (getArguments().get(ARG_MESSAGE).getClass().equals(String.class))
            {
                message.setText(getArguments().getString(ARG_MESSAGE));
            }
        }
        else
        {
            message.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_1))
        {
            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(Integer.class))
            {
                actionButton1.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_1));
            }
            else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_1).getClass().equals(String.class))
            {
                actionButton1.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_1));
            }

            // The listener is set only when a label exists, so a hidden button never posts an
            // event.
            actionButton1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Posts under the first tag; the following dismiss also runs
                    // AbstractDialog.onDismiss, so listeners see DIALOG_ACTION_INVOKE and then
                    // DIALOG_ACTION_DISMISSED.
                    mEventManager.post(new ActionDialogEvent(getDialogTag(), DIALOG_ACTION_INVOKE));
                    dismiss();
                }
            });
        }
        else
        {
            actionButton1.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_2))
        {
            // Set VISIBLE here, so the button shows whatever visibility the layout gives it.
            actionButton2.setVisibility(View.VISIBLE);

            if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(Integer.class))
            {
                actionButton2.setText(getArguments().getInt(ARG_ACTION_BUTTON_LABEL_2));
            }
            else if (getArguments().get(ARG_ACTION_BUTTON_LABEL_2).getClass().equals(String.class))
            {
                actionButton2.setText(getArguments().getString(ARG_ACTION_BUTTON_LABEL_2));
            }

            actionButton2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Uses the second tag so listeners can tell the two action buttons apart; when
                    // no second tag was given, getDialogTag2 returns null and the event carries a
                    // null tag.
                    mEventManager.post(new ActionDialogEvent(getDialogTag2(), DIALOG_ACTION_INVOKE));
                    dismiss();
                }
            });
        }
        else
        {
            actionButton2.setVisibility(View.GONE);
        }

        if (getArguments().containsKey(ARG_CANCEL_BUTTON_LABEL))
        {
            if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(Integer.class))
            {
                cancelButton.setText(getArguments().getInt(ARG_CANCEL_BUTTON_LABEL));
            }
            else if (getArguments().get(ARG_CANCEL_BUTTON_LABEL).getClass().equals(String.class))
            {
                cancelButton.setText(getArguments().getString(ARG_CANCEL_BUTTON_LABEL));
            }

            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Cancelling rather than dismissing makes the fragment post
                    // DIALOG_ACTION_CANCELLED through onCancel, followed by
                    // DIALOG_ACTION_DISMISSED when the dialog closes.
                    dialog.cancel();
                }
            });
        }
        else
        {
            // With no cancel label the dialog has no cancel button, and only the back key or
            // touching outside can cancel it.
            cancelButton.setVisibility(View.GONE);
        }
    }
}
