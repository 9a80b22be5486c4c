package de.evrirel.sdk.utility.async.manager;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manager to handle synchronous and asynchronous tasks.
 */
@Singleton
public class ConcurrencyManager
{
    //
    // Fields
    //

    private ExecutorService mExecutorService;

    //
    // Constructor
    //

    @Inject
    public ConcurrencyManager()
    {
        // The cached pool creates threads on demand and reuses idle ones, so every submit path
        // below shares one unbounded pool rather than the AsyncTask default serial executor.
        mExecutorService = Executors.newCachedThreadPool();
        // Each instance starts its own monitoring thread that runs until interrupted; nothing here
        // stops it.
        new ThreadCounter().start();
    }

    //
    // Public methods
    //

    /**
     * Submits a callable to the executor.
     *
     * @param pCallable Callable instance.
     * @param <V>       Template type of the callable and returned value.
     *
     * @return Future instance of the submitted callable.
     */
    public <V> Future<V> submit(final Callable<V> pCallable)
    {
        // The returned Future is the only way to see an exception thrown by the callable.
        return mExecutorService.submit(pCallable);
    }

    /**
     * Starts a task asynchronous.
     *
     * @param pRunnable Runnable instance.
     *
     * @return AsyncTask instance.
     */
    public AsyncTask<Void, Void, Void> submit(final Runnable pRunnable)
    {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(final Void... pVoids)
            {
                // An exception from the runnable ends up in the AsyncTask, not with the caller.
                pRunnable.run();
                return null;
            }
        };
        // An AsyncTask can execute only once, so the returned task must not be executed again by
        // the caller.
        task.executeOnExecutor(mExecutorService, (Void) null);
        return task;
    }

    /**
     * Starts a task asynchronous.
     *
     * @param pTask AsyncTask instance
     */
    public void submit(final AsyncTask<Void, Void, ?> pTask)
    {
        // The task must not have been executed before, or AsyncTask rejects the second start.
        pTask.executeOnExecutor(mExecutorService, (Void) null);
    }

    /**
     * Starts a task asynchronous.
     *
     * @param pTask     AsyncTask instance.
     * @param pArgument Arguments of the AsyncTask.
     */
    public <Params> void submit(final AsyncTask<Params, ?, ?> pTask, Params... pArgument)
    {
        pTask.executeOnExecutor(mExecutorService, pArgument);
    }
}
