package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.utility.event.EventManager;
import de.evrirel.sdk.utility.injection.DaggerHelper;

import javax.inject.Inject;

/**
 * The AbstractDialog is the base class for all dialogs.
 */
public abstract class AbstractDialog extends DialogFragment
{
    /**
     * Action when the dialog has been cancelled.
     */
    public final static int DIALOG_ACTION_CANCELLED = 0;
    /**
     * Action when the dialog has been dismissed.
     */
    public final static int DIALOG_ACTION_DISMISSED = 1;
    /**
     * Action when the dialog has been shown to the user.
     */
    public final static int DIALOG_ACTION_SHOW = 2;

    /**
     * Bundle arguments.
     */
    private static final String ARG_DIALOG_TAG_1= "ARG_DIALOG_TAG_1";
    /**
     * Only set when a second tag is given, so getDialogTag2 returns null otherwise.
     */
    private static final String ARG_DIALOG_TAG_2 = "ARG_DIALOG_TAG_2";
    private final static String ARG_STYLE = "ARG_STYLE";
    private final static String ARG_THEME = "ARG_THEME";

    /**
     * Reference to the EventManager, which allows to send information about dialog events.
     */
    @Inject
    protected EventManager mEventManager;

    /**
     * Constructs a new {@link AbstractDialog}
     */
    public AbstractDialog()
    {
        // Default
    }

    /**
     * Constructs a new {@link AbstractDialog}.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param style the style to apply to this dialog
     * @param theme A theme resource to use for this dialog, or 0 for the default
     *              theme.  If this is 0, the default dialog theme will be
     *              used instead
     */
    public AbstractDialog(final String dialogTag, final int style, final int theme)
    {
        // All settings live in the arguments Bundle rather than fields, so they survive the
        // fragment being recreated through the no-argument constructor.
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_DIALOG_TAG_1, dialogTag);
        bundle.putInt(ARG_STYLE, style);
        bundle.putInt(ARG_THEME, theme);
        setArguments(bundle);
    }

    public AbstractDialog(final String dialogTag1, final String dialogTag2, final int style, final int theme)
    {
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_DIALOG_TAG_1, dialogTag1);
        // A null second tag is left out of the Bundle, and reading the key later gives null.
        if (dialogTag2 != null)
        {
            bundle.putString(ARG_DIALOG_TAG_2, dialogTag2);
        }
        bundle.putInt(ARG_STYLE, style);
        bundle.putInt(ARG_THEME, theme);
        setArguments(bundle);
    }

    /**
     * Called from onCreateDialog to specify how the dialog should be displayed.
     * The default is {@link LayoutParams#MATCH_PARENT} width and
     * {@link LayoutParams#WRAP_CONTENT} height,
     * but can be overwritten in each concrete dialog-implementation.
     * @param dialog the dialog to layout.
     */
    public void setLayout(final Dialog dialog)
    {
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                                     LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the dialog-tag. This tag is used to identify a certain instance of dialog.
     * Therefore it should be unique enough.
     * The string is also used as fragment-tag for this dialog..
     * @see android.app.FragmentManager
     * @return the tag-string. It must not be null
     */
    public String getDialogTag()
    {
        // Throws if the no-argument constructor was used and no arguments were set; every
        // getArguments() read below relies on this too.
        return getArguments().getString(ARG_DIALOG_TAG_1);
    }

    public String getDialogTag2()
    {
        return getArguments().getString(ARG_DIALOG_TAG_2);
    }


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before onCreateDialog builds the Dialog, or it has no
        // effect.
        setStyle(getArguments().getInt(ARG_STYLE), getArguments().getInt(ARG_THEME));

        // Injects mEventManager; every event post below would fail with a null manager if this is
        // skipped.
        DaggerHelper.inject(getActivity(), this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        // The theme is passed here directly as well, since this override builds its own Dialog
        // instead of the one DialogFragment would create.
        final Dialog dialog = new Dialog(getActivity(), getArguments().getInt(ARG_THEME));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Content must be set before setLayout and initDialog, which look up views and the window
        // inside it.
        dialog.setContentView(getContentView());
        setLayout(dialog);
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(final DialogInterface dialog)
            {
                mEventManager
                        .post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_SHOW));
            }
        });
        // Runs after the show listener is attached and before the dialog is shown, so subclasses
        // can still change views.
        initDialog(dialog);
        return dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        // A cancel posts CANCELLED here and then DISMISSED when the dialog closes, so listeners
        // see two events.
        super.onCancel(dialog);
        mEventManager
                .post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_CANCELLED));
    }

    @Override
    public void onDismiss(final DialogInterface dialog)
    {
        super.onDismiss(dialog);
        mEventManager
                .post(getEventToBePosted(getDialogTag(), DIALOG_ACTION_DISMISSED));
    }

    /**
     * Adds this dialog to the {@link android.app.FragmentManager}.
     * This is effectively the same as calling:
     * <pre>
     * final android.app.FragmentTransaction ft = manager.beginTransaction();
     * ft.add(dialog, tag);
     * ft.commit()
     * </pre>
     * The tag is defined by {@link #getDialogTag()}.
     * @param manager the fragment-manager
     */
    public void show(final FragmentManager manager)
    {
        // The dialog tag doubles as the fragment tag, so two dialogs sharing a tag cannot be told
        // apart in the FragmentManager.
        super.show(manager, getDialogTag());
    }

    /**
     * Same functionality like {@link #show(FragmentManager)}, but the dialog is added
     * to the given transaction, which is then committed.
     * The tag is defined by {@link #getDialogTag()}.
     * @param transaction the fragment-transaction
     * @return the identifier of the committed transaction
     */
    public int show(final FragmentTransaction transaction)
    {
        return super.show(transaction, getDialogTag());
    }

    /**
     * The content-view which has to be added to the dialog.
     * @return the dialog-layout's resource id
     */
    protected abstract int getContentView();

    /**
     * Initialize the given dialog (set all texts, buttons etc.).
     * @param dialog the new created dialog.
     */
    protected abstract void initDialog(final Dialog dialog);

    /**
     * Return the corresponding EventObject for this type of {@link AbstractDialog}.
     * @param dialogTag tag reference to identify the associated dialog.
     * @param action action which occured on the dialog.
     * @return the abstract dialog that represents the occured action
     */
    abstract protected AbstractDialogEvent getEventToBePosted(final String dialogTag, int action);
}
