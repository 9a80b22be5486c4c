/*
 * Static helpers for a mono PCM recording kept as a WAV file. createNewTrackFile names a new file
 * and clears any old one, createDataOutputStreamOfFile opens it for buffered appending,
 * writeWAVHeaderToDataOutputStream and writeAudioBufferOnOutputStream fill it, and
 * closeDataOutputStream flushes it. Reads go by fixed-size blocks of AUDIO_BUFFER_SAMPLE_SIZE_MIN
 * bytes placed after the 44-byte header, and initializeAudioTrackCut copies a range of such blocks
 * to another stream. Byte counts and durations convert through Constants.SAMPLE_RATE, and raw
 * little-endian bytes become short samples for a WaveformView.
 */
package com.evrirel.waveform.app.audio;

import android.media.AudioFormat;
import android.text.format.Time;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.math.MathUtils;
import com.evrirel.waveform.app.waveform_activity.WaveformView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioMethods {

	private static String TAG = "AudioMethods";

	//#################################################################################

	public AudioMethods (){
	}

	//--------------------------------------------------------------------------------------------------------------

	public static String getFormattedTime(long pTimeInMilliSeconds) {
		// Formats as minutes:seconds:centiseconds; 125430 ms gives 12543 cs, 125 s and 2 min, then
		// 543 cs, 5 s and finally 43 cs, so "02:05:43". Minutes are not wrapped at 60.
		long centiSeconds = pTimeInMilliSeconds / 10;
		long seconds = centiSeconds / 100;
		long minutes = seconds / 60;
		centiSeconds -= minutes * 60 * 100;
		seconds -= minutes * 60;
		centiSeconds -= seconds * 100;
		return String.format("%02d:%02d:%02d", minutes, seconds, centiSeconds);
	}

	//--------------------------------------------------------------------------------------------------------------

	public static void initializeAudioTrackCut(File 			pCapturingFile,
											   DataOutputStream outputStream,
											   int 				pTrackStartPoint,
											   int 				pTrackStopPoint,
											   Thread			pThread) {

		// The file is closed also when writing fails.
		try (RandomAccessFile lAudioFileRandomAccess = new RandomAccessFile(pCapturingFile, "rw")) {
			// Start block is inclusive and stop block exclusive; with start equal to or beyond
			// stop nothing is written.
			for (int i = pTrackStartPoint; i < pTrackStopPoint; ++i) {
				// Each step reads one fixed-size block; the offset skips the 44-byte WAV header
				// written by WAVHeader, so block i starts at i * AUDIO_BUFFER_SAMPLE_SIZE_MIN +
				// WAV_HEADER_SIZE_IN_BYTE.
				byte[] bytes = getAudioBufferFromAccessFile(lAudioFileRandomAccess, (i * Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN + Constants.WAV_HEADER_SIZE_IN_BYTE));
				// A full block is written even when the read fell short at the end of the file, so
				// the tail is padded with zeros.
				writeAudioBufferOnOutputStream(bytes, Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN, outputStream);
			}
		} catch (IOException e) {}
	}

	//--------------------------------------------------------------------------------------------------------------

	public static byte[] getAudioBufferFromAccessFile(RandomAccessFile pAudioFileRandomAccess, long pPosition) {
		// The buffer always has AUDIO_BUFFER_SAMPLE_SIZE_MIN bytes and starts zeroed.
		byte[] buffer = new byte[Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN];

		try{
			pAudioFileRandomAccess.seek(pPosition);
			// The count returned by read is ignored; a short read past the end leaves the
			// remaining bytes zero, and a null file gives an all-zero buffer.
			pAudioFileRandomAccess.read(buffer);
		}catch ( IOException | NullPointerException e){}

		return buffer;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static byte[] getAudioBufferFromFile(File pCapturingFile, int pPosition) {
		// pPosition is an absolute byte offset here; unlike initializeAudioTrackCut the header
		// size is not added.
		byte[] buffer = new byte[Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN];

		// The file is closed also when seek or read fails.
		try (RandomAccessFile lAudioFileRandomAccess = new RandomAccessFile(pCapturingFile, "rw")) {
			lAudioFileRandomAccess.seek(pPosition);
			lAudioFileRandomAccess.read(buffer);
		}catch (IOException | NullPointerException e){}

		return buffer;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static long getAudioTrackSizeInBytes(int pDurationInMilliSeconds, int pChannelConfig, int pAudioEncoding) {
		long lSizeInSeconds;
		long lNumSample;

		// Only the mono channel configurations (output and input) are accepted; any other value
		// raises an Error.
		if(pChannelConfig != AudioFormat.CHANNEL_OUT_MONO && pChannelConfig != AudioFormat.CHANNEL_IN_MONO) {
			throw new Error(TAG + "getAudioTrackSizeInBytes() - Wrong pChannelConfig: " + pChannelConfig);
		}

		// Integer division drops the fraction, so 2500 ms counts as 2 seconds.
		lSizeInSeconds = pDurationInMilliSeconds / 1000;
		lNumSample = (long) (lSizeInSeconds * (Constants.SAMPLE_RATE * 1));

		switch(pAudioEncoding) {
		case AudioFormat.ENCODING_PCM_16BIT: // 16bit
			// Two bytes per 16-bit sample; 2500 ms gives 2 * SAMPLE_RATE samples and 4 *
			// SAMPLE_RATE bytes.
			lNumSample = lNumSample * 2;
			break;
		case AudioFormat.ENCODING_PCM_8BIT: // 8bit
			break;
		default:
			throw new Error(TAG + "getAudioTrackSizeInBytes() - Wrong pChannelConfig: " + pChannelConfig);
		}

		return lNumSample;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static int getAudioTrackDurationInMilliSeconds(float pSize, int pChannelConfig, int pAudioEncoding) {
		int lDurationInMilliSeconds;

		if(pChannelConfig != AudioFormat.CHANNEL_OUT_MONO && pChannelConfig != AudioFormat.CHANNEL_IN_MONO) {
			throw new Error(TAG + "getAudioTrackDurationInMilliSeconds() - Wrong pChannelConfig: " + pChannelConfig);
		}

		switch(pAudioEncoding) {
		case AudioFormat.ENCODING_PCM_16BIT: // 16bit
			// Turns the byte count into a sample count for 16-bit data; 8-bit data is one byte per
			// sample.
			pSize /= 2.0f;
			break;

		case AudioFormat.ENCODING_PCM_8BIT: // 8bit
			break;

		default:
			throw new Error(TAG + "getAudioTrackDurationInMilliSeconds() - Wrong pChannelConfig: " + pChannelConfig);
		}

		// Samples divided by the rate give seconds, times 1000 give milliseconds, truncated to
		// int; 4 * SAMPLE_RATE bytes at 16 bit give 2000 ms.
		lDurationInMilliSeconds = (int) (pSize / (Constants.SAMPLE_RATE * 1) * 1000);

		return lDurationInMilliSeconds;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static File createNewTrackFile(String pFilePrefix, String pFileExtension, String pFileFolderDestination) {
		File lFile;
		File lDir = new File(pFileFolderDestination);
		String lDateString = getDateString();

		try {
			// The extension is appended as given, so it must carry its own dot.
			String lFileName = pFilePrefix + " " + lDateString + pFileExtension;
			lFile = new File(lDir, lFileName);
			// Streams on this file append, so an old file with the same name is deleted to start
			// the recording empty; names only clash within the same second.
			if(lFile.exists())
				lFile.delete();
		} catch(IllegalArgumentException e) {
			throw new RuntimeException("File name contains less than three characters!", e);
		} catch(NullPointerException e) {
			throw new RuntimeException("File name is null!", e);
		} catch(SecurityException e) {
			throw new RuntimeException("No permission to create file!", e);
		}

		return lFile;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static DataOutputStream createDataOutputStreamOfFile(File pFile) {
		DataOutputStream lDataOutputStream;

		try {
			// Append mode adds to any existing content; the buffer holds data until flushed or
			// closed.
			lDataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pFile, true)));
		} catch(IOException e) {
			throw new RuntimeException("Couldn't buffer outPutStream!", e);
		}

		return lDataOutputStream;
	}

	//--------------------------------------------------------------------------------------------------------------

	public static void writeAudioBufferOnOutputStream(byte[] pAudioBuffer, int pNumBytes, DataOutputStream pDataOutputStream) {
		int i;

		// A null stream makes the call a no-op.
		if(pDataOutputStream != null) {

			try {
				// Writes the first pNumBytes bytes one at a time; a count larger than the array
				// throws ArrayIndexOutOfBoundsException.
				for(i=0; i<pNumBytes; i++) {
                    pDataOutputStream.writeByte(pAudioBuffer[i]);
                }
			} catch(IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Couldn't DataOutputStream.writeShort!", e);
			}
		}
	}

	//--------------------------------------------------------------------------------------------------------------

	public static short[] prepareAudioBufferForDrawing(byte[] pAudioBufferByte) {
		short lShortArray[] = null;
		byte[] lAudioBufferByte = null;

		if(pAudioBufferByte != null) {
			// Limits the input to 2 * NUM_DRAWING_SAMPLES_IN_SHORT bytes, two per 16-bit sample.
			lAudioBufferByte = MathUtils.cutOffEntriesAfterDesiredSize(pAudioBufferByte, 2 * Constants.NUM_DRAWING_SAMPLES_IN_SHORT);
			// Integer division drops an odd trailing byte.
			short[] lArray = new short[lAudioBufferByte.length / 2]; // to turn bytes to shorts as little endian.
			ByteBuffer.wrap(lAudioBufferByte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(lArray);

			// Returns null for null input or fewer than NUM_DRAWING_SAMPLES_IN_SHORT samples, so
			// callers must check before drawing.
			if(lArray.length >= Constants.NUM_DRAWING_SAMPLES_IN_SHORT)
				lShortArray = lArray;
		}

		return lShortArray;
	}

	//------------------------------------------------------------------------------------------------------------------
	//------------------------------------------------------------------------------------------------------------------

	public synchronized static boolean initializeAudioBufferForDrawing(WaveformView   pWaveformView,
                                                                       boolean       pForceUpdate,
                                                                       short[]		 dataBuffer) {
        // Synchronized on the class, so concurrent callers update views one after another.
        boolean lNewDataAvailable = false;

        if(dataBuffer != null && pWaveformView != null) {

            // A too-short buffer does not replace the view's data, but updateAudioData still runs
            // below on the data it already holds.
            if(dataBuffer.length >= Constants.NUM_DRAWING_SAMPLES_IN_SHORT) {
                dataBuffer = MathUtils.cutOffEntriesAfterDesiredSize(dataBuffer, Constants.NUM_DRAWING_SAMPLES_IN_SHORT);

                if(pWaveformView != null)
                    pWaveformView.setAudioBuffer(dataBuffer);
            }

            lNewDataAvailable = pWaveformView.updateAudioData(pForceUpdate);
        }

        return lNewDataAvailable;
	}

	//------------------------------------------------------------------------------------------------------------------

	public static void writeWAVHeaderToDataOutputStream(OutputStream pOutputStream, int pAudioBufferSize) {
		// The header always declares one channel at Constants.SAMPLE_RATE; pAudioBufferSize is the
		// byte length of the data chunk.
		int lSampleRate			= (int) Constants.SAMPLE_RATE;
		int lOutputNumChannels  = 1;

		try {
			// An IOException here is swallowed, leaving the stream without a header.
			pOutputStream.write(WAVHeader(pAudioBufferSize, lOutputNumChannels, lSampleRate));
		}catch (IOException e){}
	}

	//------------------------------------------------------------------------------------------------------------------

	public static byte[] WAVHeader(long audioDataSize, int numChannels, long sampleRate){
		// The RIFF size field counts everything after itself: the 44-byte header minus 8 plus the
		// data, hence data + 36.
		long totalDataSize = audioDataSize + 36;
		// Byte rate is computed from Constants.SAMPLE_RATE, not the sampleRate parameter, assuming
		// 16 bits per sample.
		long bytesPerSecond = (long) Constants.SAMPLE_RATE * numChannels * 16 / 8;

		// 44 bytes: RIFF chunk, a 16-byte PCM fmt chunk with channel count 1, block align 2 and 16
		// bits, then the data chunk header; each multi-byte field is written little-endian by
		// shifting 8 bits at a time.
		return new byte[]{
				(byte)'R',
				(byte)'I',
				(byte)'F',
				(byte)'F',
				(byte)(totalDataSize & 0xff),
				(byte)((totalDataSize >> 8) & 0xff),
				(byte)((totalDataSize >> 16) & 0xff),
				(byte)((totalDataSize >> 24) & 0xff),
				(byte)'W',
				(byte)'A',
				(byte)'V',
				(byte)'E',
				(byte)'f',
				(byte)'m',
				(byte)'t',
				(byte)' ',
				(byte)16,
				(byte)0,
				(byte)0,
				(byte)0,
				(byte)1,
				(byte)0,
				(byte)1,
				(byte)0,
				(byte)(sampleRate & 0xff),
				(byte)((sampleRate >> 8) & 0xff),
				(byte)((sampleRate >> 16) & 0xff),
				(byte)((sampleRate >> 24) & 0xff),
				(byte)(bytesPerSecond & 0xff),
				(byte)((bytesPerSecond >> 8) & 0xff),
				(byte)((bytesPerSecond >> 16) & 0xff),
				(byte)((bytesPerSecond >> 24) & 0xff),
				(byte)2,
				(byte)0,
				(byte)16,
				(byte)0,
				(byte)'d',
				(byte)'a',
				(byte)'t',
				(byte)'a',
				(byte)(audioDataSize & 0xff),
				(byte)((audioDataSize >> 8) & 0xff),
				(byte)((audioDataSize >> 16) & 0xff),
				(byte)((audioDataSize >> 24) & 0xff)
		};
	}

	//------------------------------------------------------------------------------------------------------------------

	public static void checkNumSampledSignals(int pNumSampledSignals) {
		// Only evenness is checked: 6 passes and 7 throws.
		if((pNumSampledSignals % 2) != 0) {
			throw new IllegalArgumentException("checkNumSampledSignals() - pNumSampledSignals: " + pNumSampledSignals + " is not a power of 2!");
		}
	}

	//------------------------------------------------------------------------------------------------------------------

	public static void closeDataOutputStream(DataOutputStream pDataOutputStream) {
		try {
			// Closing flushes the buffered bytes; a null stream throws NullPointerException, which
			// is not caught.
			pDataOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    //------------------------------------------------------------------------------------------------------------------

	public static String getDateString() {
		// Reads the current wall-clock time in the device time zone.
		Time now = new Time(Time.getCurrentTimezone());
		now.setToNow();

		String lYear 	= String.format("%02d", now.year);
		// Time.month is 0-based, so January becomes "01".
		String lMonth 	= String.format("%02d", now.month + 1);
		String lDay 	= String.valueOf(now.monthDay);
		String lHour 	= String.format("%02d", now.hour);
		String lMinute 	= String.format("%02d", now.minute);
		String lSecond 	= String.format("%02d", now.second);
		// Produces year-MM-d HH-mm-ss with no colons or slashes, so it fits into the file name
		// built by createNewTrackFile; the day is not zero-padded.
		String lDateString = lYear + "-" + lMonth + "-" + lDay + " " + lHour + "-" + lMinute + "-" + lSecond;

		return lDateString;
	}

}
