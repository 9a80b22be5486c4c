package de.evrirel.sdk.utility.injection;

import android.os.Bundle;
import android.test.InstrumentationTestRunner;

public abstract class InjectionInstrumentationTestRunner extends InstrumentationTestRunner {

	private boolean waitingTestCase = false;
	private boolean objectGraphCreated = false;
	
	@Override
	public void onCreate(Bundle arguments) {
		// The utility module is added alongside the subclass module, so Context and
		// ContentResolver can be injected in tests.
		DaggerHelper.initObjectGraph(new UtilitiesDaggerModule(getContext()), getDaggerModule());
		objectGraphCreated = true;
		// The flag and notify share this lock with registerForObjectGraphCreation, so a waiting
		// test case is woken.
		synchronized (this) {
			if (waitingTestCase) {
				notify();
				waitingTestCase = false;
			}
		}
		// Called after the graph exists, because the runner may start tests from here.
		super.onCreate(arguments);
	}

	/**
	 * Returns the Dagger module that is added to the object graph next to the
	 * {@link UtilitiesDaggerModule}.
	 */
	protected abstract Object getDaggerModule();

	/**
	 * InjectionInstrumentationTestCase calls this to wait until onCreate() is completed
	 * and the objectGraph is created.
	 */
	final synchronized void registerForObjectGraphCreation() {
		// If the graph already exists, this returns at once without waiting.
		if (!objectGraphCreated) {
			waitingTestCase = true;
			try {
				wait();
			} catch (InterruptedException e) {		
			}	
		}	
	}
}
