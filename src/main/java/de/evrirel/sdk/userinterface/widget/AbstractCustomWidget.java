/*
 * Base FrameLayout for widgets that runs a subclass's init from every constructor and saves view
 * state as a Bundle. On save, the subclass writes its own entries into a fresh Bundle, and the
 * framework's state is then stored under a reserved key. On restore, that entry goes back to the
 * superclass and is removed before the subclass reads the rest.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractCustomWidget extends FrameLayout {

    /**
     * Reserved bundle key. A subclass entry with this key is overwritten on save and removed
     * before restore.
     */
    private final static String INSTANCE_STATE_KEY_FOR_SUPER_STATE = "superState";

    /**
     * Initilizes the Widget.
     * @param context Context (e.g. Activity)
     * @param attrs AttributeSet
     */
    protected abstract void init(Context context, AttributeSet attrs);

    protected abstract void onSaveInstanceStateAsBundle(final Bundle bundle);

    protected abstract void onRestoreInstanceStateAsBundle(final Bundle bundle);

    public AbstractCustomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init runs inside the base constructor, before a subclass's field initializers execute,
        // so implementations cannot rely on their own initialized fields.
        init(context, attrs);
    }

    public AbstractCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AbstractCustomWidget(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        this.onSaveInstanceStateAsBundle(bundle);
        // The superclass state is put last, so it wins any key clash with subclass entries.
        bundle.putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE));
            // Removed so the subclass sees only its own entries.
            bundle.remove(INSTANCE_STATE_KEY_FOR_SUPER_STATE);
            this.onRestoreInstanceStateAsBundle(bundle);
        } else {
            // Any state that is not a Bundle is passed to the superclass unchanged, and the
            // subclass restore hook is skipped.
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * T is inferred at the call site without a check, so a wrong type fails with
     * ClassCastException where the result is used.
     */
    protected <T extends View> T findViewByIdTyped(final int id) {
        return findViewById(id);
    }
}
