package de.evrirel.sdk.userinterface.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import de.evrirel.sdk.utility.Box;

/**
 * A button class that is primarily responsible for firing Intents on ClickEvents.
 * 
 */
public class IntentActionButton extends Button {

    /**
     * An empty Box means a click does nothing.
     */
    private Box<Intent> mIntent = new Box<Intent>();

    /**
     * Constructor used for programmatically building the view in Java.
     * 
     * @param activity
     *            The Activity making use of the view
     * @param intent
     *            The intent which you want to be fired when the button is clicked.
     */
    public IntentActionButton(final Activity activity, final Intent intent) {
        super(activity);
        // The intent is stored before init, but init only attaches the click listener, so this
        // order is not required.
        this.setIntent(intent);
        init();
    }

    /**
     * Constructs an IntentActionButton.
     */
    public IntentActionButton(final Context context) {
        super(context);
        init();
    }

    /**
     * Constructs an IntentActionButton.
     * 
     * @param context
     *            The context making use of the view (normally the calling Activity)
     * @param attrs
     *            AttributeSet provided to the view by the layout.
     */
    public IntentActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructs an IntentActionButton.
     */
    public IntentActionButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Getter for the Box containing the Intent.
     * 
     * @return Returns the Box containing the Intent or an empty Box if no Intent has been set yet.
     */
    public Box<Intent> getIntent() {
        return this.mIntent;
    }

    /**
     * Setter for the Intent.
     * 
     * @param intent
     *            Sets the Intent supposed to be fired on ClickEvent
     * 
     */
    public void setIntent(final Intent intent) {
        this.mIntent.set(intent);
    }

    private void init() {
        // Replaces any click listener set by the superclass. A later setOnClickListener call would
        // remove the intent firing.
        this.setOnClickListener(new InnerClickListener());
    }

    private class InnerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Any context starts it; one that is not an Activity starts it in a new task.
            if (IntentActionButton.this.mIntent.isFull()) {
                Context context = IntentActionButton.this.getContext();
                Intent intent = IntentActionButton.this.mIntent.get();
                context.startActivity(context instanceof Activity ? intent : new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }

    }

}
