package de.evrirel.sdk.userinterface.dialog.event;

/**
 * The AbstractDialogEvent is the base class for all type-specific DialogEvents.
 * Each DialogEvent has to extend this class.
 */
public abstract class AbstractDialogEvent
{
    /**
     * The action which occured on the dialog.
     */
    private final int mAction;

    /**
     * The tag reference to identify the {@link de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog}.
     */
    private final String mDialogTag;

    /**
     * Creates a new {@link AbstractDialogEvent}.
     * @param dialogTag the tag, which identifies the associated dialog.
     * @param action the action which occured on the dialog.
     */
    public AbstractDialogEvent(final String dialogTag, final int action)
    {
        this.mDialogTag = dialogTag;
        this.mAction = action;
    }

    /**
     * The action which occured on the dialog.
     * @return the action which occured on the dialog.
     */
    public int getAction()
    {
        return mAction;
    }

    /**
     * Returns the tag reference to identify the associated {@link de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog}.
     * @return the tag reference to identify the associated {@link de.evrirel.sdk.userinterface.dialog.fragment.AbstractDialog}.
     */
    public String getDialogTag()
    {
        return mDialogTag;
    }

    @Override
    public String toString()
    {
        final String format = "{DialogTag: '%s', Action: %d}";
        return String.format(format, mDialogTag, mAction);
    }


    public boolean hasTag(final String tag)
    {
        // Throws a NullPointerException when this event was built with a null tag; a null argument
        // on a non-null tag just yields false.
        return getDialogTag().equals(tag);
    }

    /**
     * With no arguments the loop never runs and the result is false, so callers must name at least
     * one action to ever match.
     */
    public boolean hasAction(final int... actions)
    {
        boolean isOne = false;
        for (int i = 0; i < actions.length; i++)
        {
            final int action = actions[i];
            if (action == getAction())
            {
                isOne = true;
                break;
            }
        }
        return isOne;
    }
}
