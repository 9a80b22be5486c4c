package com.evrirel.waveform.app.threads.Utils;

/**
	Use this abstract class to receive information about
	activity of a thread.
*/
public abstract class ThreadCallback<ResultType> {
	/**
	 * Every hook is a no-op by default, so subclasses override only the events they need.
	 */
	public void onStartProcess(ResultType result) { };
	public void onInvalidParameter(ResultType result) { };
	public void onAudioTrackPositionChanged(int iAudioTracklengthInMs) { };
	public void onFinished(ResultType result) { };
}
