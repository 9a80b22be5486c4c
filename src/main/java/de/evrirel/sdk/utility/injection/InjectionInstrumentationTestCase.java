/*
 * Test case base that waits for the injecting runner to build the object graph, then injects its
 * own fields.
 */
package de.evrirel.sdk.utility.injection;

import android.test.InstrumentationTestCase;

public abstract class InjectionInstrumentationTestCase extends InstrumentationTestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Other runners skip the wait, so the graph must already exist.
        if (getInstrumentation() instanceof InjectionInstrumentationTestRunner) {
            ((InjectionInstrumentationTestRunner) getInstrumentation()).registerForObjectGraphCreation();
        }
        DaggerHelper.inject(this);
    }
}
