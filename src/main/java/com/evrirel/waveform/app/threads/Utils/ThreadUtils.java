/*
 * Reports whether a thread exists and has not yet terminated.
 */
package com.evrirel.waveform.app.threads.Utils;

public class ThreadUtils {
	public static boolean isThreadAlive(Thread thread){
		// A null thread gives false; an unstarted (NEW) thread counts as alive.
		if(thread != null && thread.getState() != Thread.State.TERMINATED) {
  		return true;
  	} else {
  		return false;
  	}
	}
}
