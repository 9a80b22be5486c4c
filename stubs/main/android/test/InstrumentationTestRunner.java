/*
 * Stand-in for the on-device android.test.InstrumentationTestRunner, which no served package holds and
 * android-all 15 lacks. InjectionInstrumentationTestRunner uses only onCreate(Bundle) and getContext(),
 * both of android.app.Instrumentation; this stand-in starts no tests of its own.
 */
package android.test;

import android.app.Instrumentation;

public class InstrumentationTestRunner extends Instrumentation {
}
