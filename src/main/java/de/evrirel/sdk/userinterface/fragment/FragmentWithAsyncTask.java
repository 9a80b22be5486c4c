package de.evrirel.sdk.userinterface.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;

import de.evrirel.sdk.utility.logger.L;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This Fragment runs asynchronous tasks in background, deals correctly with
 * dialogs launched while activity is paused and guaranteeing orderly execution
 * of two or more AsyncTasks in a single tread.
 * 
 */
public abstract class FragmentWithAsyncTask<Params, Result> extends Fragment {
	//~ Instance fields
	// -------------------------------------------------------------------------

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * An AsyncTask can run only once. Each new run needs reset() before execute(), and a second
	 * execute() on the same task throws IllegalStateException.
	 */
	private AsyncTask<Params, Void, Result> task = null;
	private Result backgroundResult = null;
	private Exception backgroundException = null;
	private boolean executeOnPostExecute = false;
	private boolean executeOnCancelled = false;

	//~ Constructors
	// ---------------------------------------------------------------------------

	public FragmentWithAsyncTask() {
		// Creates the first task here, so task is never null afterwards; onDestroy and execute
		// rely on that.
		reset();
		// Retained across configuration changes, so an outcome arriving while the activity is
		// recreated is stored and delivered in onActivityCreated.
		super.setRetainInstance(true); // survive to configuration changes
	}
	//~ Methods
	// --------------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Delivers an outcome stored while the fragment was not added. Only one is delivered: an
		// exception before a result (null included), and a result before a cancel.
		if (backgroundException != null) {
			onException(backgroundException);
		}
		else if (executeOnPostExecute) {
			onPostExecute(backgroundResult);
		}
		else if (executeOnCancelled) {
			onCancelled();
		}

		// Cleared so a stored outcome is delivered once only.
		backgroundException = null;
		backgroundResult = null;
		executeOnPostExecute = false;
		executeOnCancelled = false;
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		// Cancels with interruption. The outcome then goes to onCancelled instead of
		// onPostExecute. The executor's thread ends once the task is done.
		task.cancel(true);
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Invoked on the UI thread after the background task has finished.
	 * 
	 * @param result result of method doInBackground(..)
	 */
	protected void onPostExecute(Result result) {}

	/**
	 * Invoked asynchronously on the UI thread immediately after the task is
	 * cancelled.
	 */
	protected void onCancelled() {}

	/**
	 * Invoked on the UI thread to process Exceptions throwed by doInBackground.
	 * 
	 * @param e instance of exception throwed by doInBackground
	 */
	protected void onException(Exception e) {}

	/**
	 * Put Fragment on standby for launching a new AsyncTask, cancelling any
	 * previous AsyncTask still under execution.
	 */
	public final void reset() {
		if (task != null) {
			// An earlier task still running is cancelled with interruption before it is replaced.
			task.cancel(true);
		}

		task = new FragmentAsyncTask();
		backgroundResult = null;
		backgroundException = null;
		executeOnPostExecute = false;
		executeOnCancelled = false;
	}

	/**
	 * Explicitly to execute AsyncTask. To ensure orderly execution, this
	 * Fragment is designed to execute background AsynTasks using a single
	 * Executor instance.
	 * 
	 * @param params
	 */
	public void execute(Params... params) {
		// All runs share one single-thread executor, so they queue and complete in call order.
		task.executeOnExecutor(executor, params);
	}

	//~ Abstract Methods
	// -----------------------------------------------------------------------------

	/**
	 * The real task to be executed in background using a previously defined
	 * executor.
	 * 
	 * @param params
	 * @return
	 */
	protected abstract Result doInBackground(Params... params) throws Exception;

	//~ Inner Classes
	// ----------------------------------------------------------------------------

	/**
	 * Wrapper AsyncTask to ensure invocation of listeners only when the
	 * containing fragments are resumed.
	 * 
	 */
	private class FragmentAsyncTask extends AsyncTask<Params, Void, Result> {

		/**
		 * Holds the exception thrown by the subclass, because the framework hands only the result
		 * to onPostExecute.
		 */
		private Exception bgExc = null;
		//~ Methods
		// ----------------------------------------------------------------------------

		/** {@inheritDoc} */
		@Override
		protected Result doInBackground(Params... params) {
			Result result = null;

			try {
				result = FragmentWithAsyncTask.this.doInBackground(params);
			}
			catch (Exception e) {
				L.w(e, "Exception while doInBackground(..)");
				// Caught instead of rethrown, so it reaches onException on the UI thread. The
				// result stays null.
				bgExc = e;
			}

			return result;
		}

		/** {@inheritDoc} */
		@Override
		protected void onPostExecute(Result result) {
			// Callbacks run only while the fragment is added and not being removed. Otherwise the
			// outcome is stored for onActivityCreated.
			if (FragmentWithAsyncTask.this.isAdded() && !FragmentWithAsyncTask.this.isRemoving()) {
				L.v("Activity ready, executing callback");

				if (backgroundException != null) {
					FragmentWithAsyncTask.this.onException(backgroundException);
				}
				else if (bgExc != null) {
					FragmentWithAsyncTask.this.onException(bgExc);
				}
				else {
					FragmentWithAsyncTask.this.onPostExecute(result);
				}
			}
			else {
				L.v("Activity not ready, postponing callback");
				backgroundResult = result;
				backgroundException = bgExc;
				executeOnPostExecute = true;
			}
		}

		/** {@inheritDoc} */
		@Override
		protected void onCancelled() {
			// Checks only isAdded, unlike onPostExecute, which also checks isRemoving.
			if (FragmentWithAsyncTask.this.isAdded()) {
				FragmentWithAsyncTask.this.onCancelled();
			}
			else {
				executeOnCancelled = true;
			}
		}
	}
}
