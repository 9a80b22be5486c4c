package com.evrirel.waveform.app.threads;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.application.WaveformApplication;
import com.evrirel.waveform.app.audio.AudioMethods;
import com.evrirel.waveform.app.dialogs.exceptions.FileDeletingFailedException;
import com.evrirel.waveform.app.events.NewTmpAudioSampleBufferForDrawing;
import com.evrirel.waveform.app.files.FileUtils;
import com.evrirel.waveform.app.threads.Utils.ThreadCallback;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records microphone audio into a WAV file on its own thread until setShouldStopRecording(true) is
 * called, then reports success through the callback.
 */
public class RecordingThread extends Thread {
    @SuppressWarnings("unused")
    private static final String TAG = "RecordingThread";

    Context                                         mContext;
    ThreadCallback                                  mThreadCallback;
    /**
     * Written by another thread to stop the loop, so it is volatile.
     */
    private volatile boolean                        mShouldStopRecording;
    private String                                  mAudioTrackFilePath;
    int                                             mNumSignalSampled = 0;

    /**
       @param context Receive a reference of ApplicationClass.
       @param threadCallback Callback, which is used to get information about activity of this thread.
     */
    public RecordingThread(Context context, ThreadCallback threadCallback) {
       mContext         = context;
       mThreadCallback  = threadCallback;
       // Cleared here, not in run, so a stop asked for before run begins is kept.
       setShouldStopRecording(false);
    }

    public String getAudioTrackFilePath() {
      return mAudioTrackFilePath;
    }

    public boolean getIsStopRecording() {
      return mShouldStopRecording;
    }

    private void setAudioTrackFilePath(String audioTrackFilePath) {
      mAudioTrackFilePath = audioTrackFilePath;
    }
   
    @Override
    public void run() {
   		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
   		
   		File fTemp = AudioMethods.createNewTrackFile(
   			mContext.getResources().getString(R.string.track_file_name),
   			mContext.getResources().getString(R.string.audio_format_wav),
   			Constants.TRACK_FILE_PATH
   		);
   		    
   		// This byte count is the array each read fills; the AudioRecord internal buffer is at least
   		// as large and at least the device's minimum.
   		int bufferSize = Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN;
   		byte[] buffer = new byte[bufferSize];
   		
   		// Create a new AudioRecord object to record the audio.
      AudioRecord recorder = new AudioRecord(
         MediaRecorder.AudioSource.MIC,
         (int)Constants.SAMPLE_RATE,
         AudioFormat.CHANNEL_IN_MONO,
         AudioFormat.ENCODING_PCM_16BIT,
         Math.max(bufferSize, AudioRecord.getMinBufferSize((int)Constants.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT))
      );
   		
   		// If the recorder failed to initialise, nothing is written and the file length check below
   		// decides the result.
   		if(recorder.getState() == AudioRecord.STATE_INITIALIZED){	    
         recorder.startRecording();
         setAudioTrackFilePath(fTemp.getPath());				
         DataOutputStream dataOutputStream = AudioMethods.createDataOutputStreamOfFile(fTemp);								
         // The header is written with a zero data length first and rewritten once the real file
         // length is known.
         AudioMethods.writeWAVHeaderToDataOutputStream(dataOutputStream, 0);	
         

   			while(!getIsStopRecording()) {		// Audio recording thread loop.
           // Asks for 2 bytes per 16-bit sample; the buffer must hold at least that many bytes or
           // read returns an error code.
           mNumSignalSampled = recorder.read(buffer, 0, 2 * Constants.NUM_DRAWING_SAMPLES_IN_SHORT);
      		 // Negative error codes are skipped so they are never used as a byte count when
      		 // writing.
      		 if(mNumSignalSampled != AudioRecord.ERROR_INVALID_OPERATION && mNumSignalSampled != AudioRecord.ERROR_BAD_VALUE && mNumSignalSampled != AudioRecord.ERROR) {
            // The same array is posted for drawing and then refilled by the next read, so
            // subscribers see whatever it holds at that moment.
            WaveformApplication.getEventBus().post(new NewTmpAudioSampleBufferForDrawing(buffer));
            AudioMethods.writeAudioBufferOnOutputStream(buffer, mNumSignalSampled, dataOutputStream);
      		 }
   			}
   			
      	recorder.stop();          // Stop the recording.
      	recorder.release();       // Release the current AudioRecord object.
      	
      	// The stream is closed before the header is rewritten so buffered samples are in the file
      	// when its length is read.
      	AudioMethods.closeDataOutputStream(dataOutputStream);
   			
      	// Update WAV header and replace the preliminary information by current one.
   	   try {
           RandomAccessFile randomAccessFile = new RandomAccessFile(fTemp, "rw");
           randomAccessFile.seek(0);
           // The data size is the file length less the header, in mono at the configured sample rate.
           randomAccessFile.write(AudioMethods.WAVHeader(randomAccessFile.length() - Constants.WAV_HEADER_SIZE_IN_BYTE, 1, (long)Constants.SAMPLE_RATE));
           randomAccessFile.close();
   	   } catch (IOException e) { }
   		}
   		
      boolean bSuccessful = true;
         
   	  // Recordings smaller than 100 KB are discarded.
   	  if(fTemp.length() < Constants.AUDIO_TRACK_SIZE_MIN_IN_BYTE) {
   	    // Delete the created file because the audio recording is too short
   	    try {
    	      // Deletes fTemp itself, which exists also when initialisation failed and the stored
    	      // path stayed null.
    	      FileUtils.deleteFileOnInternalStorage(fTemp.getPath());
   	    } catch (FileDeletingFailedException e) {
   	    }
       
   	    setAudioTrackFilePath(null);	// Set to null, what shows that audio recording failed.
         bSuccessful = false;
   	  } else {
   		  bSuccessful = true;
   	  }
         
   	  // Reports true only when the file reached at least AUDIO_TRACK_SIZE_MIN_IN_BYTE (100 KB).
   	  mThreadCallback.onFinished(bSuccessful);
    }

    public void setShouldStopRecording(boolean shouldStopRecording) {
      mShouldStopRecording = shouldStopRecording;
    }
}
