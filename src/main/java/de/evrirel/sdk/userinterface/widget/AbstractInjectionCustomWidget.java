/*
 * Widget base whose construction-time init hands each new instance and its context to DaggerHelper
 * for member injection, so injected fields are set once the base constructor returns.
 */
package de.evrirel.sdk.userinterface.widget;

import android.content.Context;
import android.util.AttributeSet;

import de.evrirel.sdk.utility.injection.DaggerHelper;

public abstract class AbstractInjectionCustomWidget extends AbstractCustomWidget {

    public AbstractInjectionCustomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractInjectionCustomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractInjectionCustomWidget(Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, final AttributeSet attrs) {
        // Subclasses overriding init must call this to keep injection.
        DaggerHelper.inject(context, this);
    }

}
