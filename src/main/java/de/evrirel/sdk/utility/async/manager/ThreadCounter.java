/*
 * Runs a background loop that logs native-heap and Java-runtime memory figures and the active
 * thread count about once a minute, until the thread is interrupted; the log level rises with the
 * thread count.
 */
package de.evrirel.sdk.utility.async.manager;

import android.os.Debug;

import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.StringUtil;

/**
 * Thread to count the active threads. The element is used to
 * pick up thread explosions earlier.
 */
public class ThreadCounter
        extends Thread {
    @Override
    public void run() {
        while (!isInterrupted()) {
            // Thread.activeCount is only an estimate of live threads in this thread's group.
            int threadCount = Thread.activeCount();
            //Memory logging
            L.i("Memory: heap allocated = %s  Available = %s  (%s free)",
                    StringUtil.humanReadableByteCount(Debug.getNativeHeapAllocatedSize(), false),
                    StringUtil.humanReadableByteCount(Debug.getNativeHeapSize(), false),
                    StringUtil.humanReadableByteCount(Debug.getNativeHeapFreeSize(), false)
            );
            L.i("Memory: Runtime Total  = %s  MaxMemory = %s  (%s free)",
                    StringUtil.humanReadableByteCount(Runtime.getRuntime().totalMemory(), false),
                    StringUtil.humanReadableByteCount(Runtime.getRuntime().maxMemory(), false),
                    StringUtil.humanReadableByteCount(Runtime.getRuntime().freeMemory(), false));

            // Bands are half-open: 29 logs at debug, 30 and 59 at info, 60 and 99 at warning, 100
            // or more at error.
            if (threadCount < 30) {
                L.d("Number of active threads is %d.", threadCount);
            } else if (threadCount < 60) {
                L.i("Number of active threads is %d.", threadCount);
            } else if (threadCount < 100) {
                L.w("Number of active threads is %d, which could be a problem!", threadCount);
            } else {
                L.e("Number of active threads is %d, which is critically high!", threadCount);
            }

            try {
                // 60 * 1000 milliseconds is one minute between reports.
                Thread.sleep(60 * 1000);
            } catch (final InterruptedException pE) {
                L.w(pE, "ThreadCounter has been interrupted");
                // Catching InterruptedException clears the interrupted flag, so it is set again
                // here; otherwise the while check would keep looping after an interrupt.
                interrupt();
            }
        }
    }
}
