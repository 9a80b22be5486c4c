package com.evrirel.waveform.app.events;

/**
 * Posted on the event bus by the recording thread with each buffer of recorded PCM bytes.
 */
public class NewTmpAudioSampleBufferForDrawing {
	/**
	 * Raw PCM bytes; WaveformActivity converts them with prepareAudioBufferForDrawing before
	 * plotting.
	 */
	public final byte[] audioBuffer;

	public NewTmpAudioSampleBufferForDrawing(byte[] audioBuffer) {
		this.audioBuffer = audioBuffer;
	}
}
