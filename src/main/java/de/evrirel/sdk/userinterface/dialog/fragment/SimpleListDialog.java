package de.evrirel.sdk.userinterface.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.evrirel.sdk.ui.R;
import de.evrirel.sdk.userinterface.dialog.event.AbstractDialogEvent;
import de.evrirel.sdk.userinterface.dialog.event.SimpleListDialogEvent;
import de.evrirel.sdk.utility.util.ViewUtil;

/**
 * The SimpleListDialog is a {@link AbstractDialog} and provides a simple list of items,
 * where the user can navigate by clicking on one of the entries.
 */
public class SimpleListDialog extends AbstractDialog
{
    /**
     * @see AbstractDialog for more dialog actions!
     *
     * Action when the user clicked one of the items.
     */
    public final static int DIALOG_ACTION_ITEM_SELECTED = 3;

    /**
     * Bundle arguments.
     */
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_ITEM_LIST = "ARG_ITEM_LIST";

    /**
     * index of the selected item (only interesting, if DIALOG_ACTION_ITEM_SELECTED is the action).
     */
    public final static String EVENT_INFO_INDEX_OF_SELECTED_ITEM = "EVENT_INFO_INDEX_OF_SELECTED_ITEM";

    /**
     * Constructs a new {@link SimpleListDialog}.
     */
    public SimpleListDialog()
    {
        // Default
    }

    /**
     * Constructs a new {@link SimpleListDialog}.
     * @param title the resource-id of the title, that has to be shown.
     * @param itemList array of strings, that has to be shown as items.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param style the style to apply to this dialog
     * @param theme A theme resource to use for this dialog, or 0 for the default
     *              theme.  If this is 0, the default dialog theme will be
     *              used instead
     */
    public SimpleListDialog(final int title, final String[] itemList, final String dialogTag,
                            final int style, final int theme)
    {
        super(dialogTag, style, theme);

        // Always stored, so initDialog reads it with getInt without any check.
        getArguments().putInt(ARG_TITLE, title);
        getArguments().putStringArray(ARG_ITEM_LIST, itemList);
    }

    @Override
    protected int getContentView()
    {
        return R.layout.aal_dialog_simple_list;
    }

    @Override
    protected void initDialog(final Dialog dialog)
    {
        final TextView title = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_SimpleListDialog_Title);
        final ListView list = ViewUtil.findViewByIdTyped(dialog, R.id.sdk_SimpleListDialog_List);

        // Treated as a resource id; 0 is not a valid id.
        title.setText(getArguments().getInt(ARG_TITLE));
        list.setAdapter(new ArrayAdapter<String>(getActivity(),
                                                 android.R.layout.simple_selectable_list_item,
                                                 getArguments().getStringArray(ARG_ITEM_LIST)));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
                                    final long idInList)
            {
                // The position is the row index in the item array, so it can be used on the same
                // array as passed to the constructor.
                final SimpleListDialogEvent event = new SimpleListDialogEvent(getDialogTag(),
                                                                        DIALOG_ACTION_ITEM_SELECTED,
                                                                        position);
                mEventManager.post(event);
                // Posts ITEM_SELECTED before dismissing, so listeners see it ahead of DISMISSED,
                // which carries index -1.
                dismiss();
            }
        });
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted(final String dialogTag, final int action)
    {
        // Events built here use the constructor without an index, so show, cancel and dismiss
        // report -1.
        return new SimpleListDialogEvent(dialogTag, action);
    }
}
