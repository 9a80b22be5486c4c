/*
 * Stand-in for the on-device android.test.InstrumentationTestCase, which no served package holds and
 * android-all 15 lacks. Only the members that InjectionInstrumentationTestCase uses, plus the hook
 * through which a runner hands its instrumentation in.
 */
package android.test;

import android.app.Instrumentation;

/**
 * Unlike Android's class, this one does not extend JUnit's TestCase.
 */
public abstract class InstrumentationTestCase {

    private Instrumentation mInstrumentation;

    public void injectInstrumentation(Instrumentation instrumentation) {
        mInstrumentation = instrumentation;
    }

    public Instrumentation getInstrumentation() {
        return mInstrumentation;
    }

    protected void setUp() throws Exception {
    }
}
