/*
 * Ties the main screen's controls to recording, loading and cutting tracks. Record starts a
 * RecordingThread whose buffers arrive on the event bus for live drawing, and whose finish
 * callback loads the new file on the UI thread. The track menu returns a chosen or renamed track
 * through onActivityResult, the seek bar picks a block of the loaded file, and the cut dialog's
 * answer comes back on the bus. Bus events arrive only between onResume and onPause.
 */
package com.evrirel.waveform.app.waveform_activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.Display;
import com.evrirel.waveform.app.FAA_Actionbar;
import com.evrirel.waveform.app.FAA_Button;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.application.WaveformApplication;
import com.evrirel.waveform.app.audio.AudioMethods;
import com.evrirel.waveform.app.dialogs.FA_Dialog_Handler;
import com.evrirel.waveform.app.events.AlertDialogCallback;
import com.evrirel.waveform.app.events.NewTmpAudioSampleBufferForDrawing;
import com.evrirel.waveform.app.structs.Enumerations;
import com.evrirel.waveform.app.threads.RecordingThread;
import com.evrirel.waveform.app.threads.Utils.ThreadCallback;
import com.evrirel.waveform.app.threads.Utils.ThreadUtils;
import com.evrirel.waveform.app.track_menu_activity.TrackMenuActivity;
import com.squareup.otto.Subscribe;

import java.io.DataOutputStream;
import java.io.File;

/**
 * The main screen: records the microphone with a live spectrum, loads a track from the track menu and shows
 * its spectrum at the seek bar's position, and cuts a part of the loaded track into a new track.
 */
public class WaveformActivity extends Activity
{
	private WaveformView mWaveformView;
	private FAA_Button mButtonRecord;
	private FAA_Button mButtonTrackMenu;
	private FAA_Button mButtonCut;
	private SeekBar mSeekBar;
	private TextView mTimeTextView;

	/**
	 * A new thread is made for each recording; its finish callback reads the written file's path
	 * back through this field.
	 */
	private RecordingThread mRecordingThread;

	/** The loaded track, null until one is recorded or chosen in the track menu. */
	private File mAudioTrackFile;
	/**
	 * Computed in loadAudioTrack from the data bytes after the header as mono 16-bit PCM;
	 * showAudioTrackAtProgress scales it by the seek fraction for the time label.
	 */
	private int mAudioTrackDurationInMilliSeconds;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waveform);
		Display.defineDensityPaintSizes(getWindowManager());
		FAA_Actionbar.setupActionBar(this, getActionBar(), getString(R.string.app_name), true, findViewById(android.R.id.home));

		// Recordings go to the folder that the track menu lists.
		Constants.TRACK_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + getString(R.string.track_file_path);
		// The result of mkdirs is not checked, so an already existing folder is fine.
		new File(Constants.TRACK_FILE_PATH).mkdirs();

		mWaveformView = findViewById(R.id.waveform_view);
		mTimeTextView = findViewById(R.id.waveform_textview_time);
		mSeekBar = findViewById(R.id.waveform_seekbar);
		mSeekBar.setMax((int) Constants.SEEKBAR_PROGRESS_MAX);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// fromUser is not checked, so setProgress calls from code redraw just as drags do.
				showAudioTrackAtProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});

		mButtonRecord = findViewById(R.id.waveform_button_record);
		mButtonRecord.setState(Enumerations.ButtonState.defaultMode);
		mButtonRecord.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A live thread means this tap is a stop: the thread is only asked to stop, and
				// onRecordingFinished resets the buttons once it reports back.
				if (ThreadUtils.isThreadAlive(mRecordingThread))
				{
					// Stays in action until the thread has finished the file.
					mButtonRecord.setState(Enumerations.ButtonState.inActionMode);
					mRecordingThread.setShouldStopRecording(true);
				}
				else
				{
					startRecording();
				}
			}
		});

		mButtonTrackMenu = findViewById(R.id.waveform_button_tracks);
		mButtonTrackMenu.setState(Enumerations.ButtonState.defaultMode);
		mButtonTrackMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(WaveformActivity.this, TrackMenuActivity.class);
				// The loaded track's file name with its extension, or null before any track is
				// loaded.
				intent.putExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_NAME, mAudioTrackFile != null ? mAudioTrackFile.getName() : null);
				startActivityForResult(intent, Constants.REQUEST_CODE_NEW_AUDIO_TRACK);
			}
		});

		mButtonCut = findViewById(R.id.waveform_button_cut);
		mButtonCut.setState(Enumerations.ButtonState.disabledMode);
		mButtonCut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The entered range does not come back here: the dialog posts an
				// AlertDialogCallback on the event bus, handled in onAlertDialogCallback.
				FA_Dialog_Handler.showAlertDialog(Enumerations.DialogType.dialog_cuttingAudioTrack, getFragmentManager(),
						getString(R.string.dialog_cutting_track_unit), null, WaveformActivity.this);
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		WaveformApplication.getEventBus().register(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		WaveformApplication.getEventBus().unregister(this);
	}

	private void startRecording()
	{
		mButtonRecord.setState(Enumerations.ButtonState.activeMode);
		mButtonRecord.setText(R.string.waveform_button_stop);
		// The track menu and Cut are off while recording, so the loaded track cannot be swapped or
		// cut until the thread reports back.
		mButtonTrackMenu.setState(Enumerations.ButtonState.disabledMode);
		mButtonCut.setState(Enumerations.ButtonState.disabledMode);

		mRecordingThread = new RecordingThread(getApplicationContext(), new ThreadCallback<Boolean>()
		{
			@Override
			public void onFinished(final Boolean isSuccessful)
			{
				// The path is read here from the finished thread, and the view changes are posted
				// with runOnUiThread because views may only be touched on the UI thread.
				final String audioTrackFilePath = mRecordingThread.getAudioTrackFilePath();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						onRecordingFinished(isSuccessful ? audioTrackFilePath : null);
					}
				});
			}
		});
		mRecordingThread.start();
	}

	private void onRecordingFinished(String audioTrackFilePath)
	{
		mButtonRecord.setState(Enumerations.ButtonState.defaultMode);
		mButtonRecord.setText(R.string.waveform_button_record);
		mButtonTrackMenu.setState(Enumerations.ButtonState.defaultMode);

		if (audioTrackFilePath != null)
		{
			loadAudioTrack(new File(audioTrackFilePath));
		}
		else
		{
			// startRecording disabled Cut, so it comes back only if an earlier track is still
			// loaded.
			if (mAudioTrackFile != null)
				mButtonCut.setState(Enumerations.ButtonState.defaultMode);
			FA_Dialog_Handler.showAlertDialog(Enumerations.DialogType.alert_emptyFile, getFragmentManager(), null, null, this);
		}
	}

	@Subscribe
	public void onNewTmpAudioSampleBufferForDrawing(NewTmpAudioSampleBufferForDrawing event)
	{
		AudioMethods.initializeAudioBufferForDrawing(mWaveformView, true, AudioMethods.prepareAudioBufferForDrawing(event.audioBuffer));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled menu or a result without data leaves the loaded track unchanged.
		if (requestCode != Constants.REQUEST_CODE_NEW_AUDIO_TRACK || resultCode != RESULT_OK || data == null)
			return;

		if (Constants.INTENT_RESULT_ACTION_NEW_AUDIO_TRACK.equals(data.getAction()))
		{
			loadAudioTrack(new File(data.getStringExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_PATH)));
		}
		else if (Constants.INTENT_RESULT_ACTION_AUDIO_TRACK_NAME_CHANGED.equals(data.getAction()) && mAudioTrackFile != null)
		{
			// The track menu sends the new name without the extension that the file keeps.
			mAudioTrackFile = new File(mAudioTrackFile.getParentFile(),
					data.getStringExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_NAME) + getString(R.string.audio_format_wav));
			// A rename leaves the bytes alone, so duration and seek position are kept.
			getActionBar().setSubtitle(mAudioTrackFile.getName());
		}
	}

	private void loadAudioTrack(File audioTrackFile)
	{
		mAudioTrackFile = audioTrackFile;
		mAudioTrackDurationInMilliSeconds = AudioMethods.getAudioTrackDurationInMilliSeconds(
				audioTrackFile.length() - Constants.WAV_HEADER_SIZE_IN_BYTE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		getActionBar().setSubtitle(audioTrackFile.getName());
		mButtonCut.setState(Enumerations.ButtonState.defaultMode);
		mSeekBar.setVisibility(View.VISIBLE);
		mSeekBar.setProgress(0);
		// setProgress(0) does not notify the listener when the bar is already at 0, so the first
		// block is drawn directly.
		showAudioTrackAtProgress(0);
	}

	/**
	 * The number of whole spectrum blocks behind the loaded track's header.
	 */
	private long getNumberOfBlocks()
	{
		// Integer division drops a partial block at the end: the header plus 2.5 blocks of data
		// gives 2.
		return (mAudioTrackFile.length() - Constants.WAV_HEADER_SIZE_IN_BYTE) / Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN;
	}

	/**
	 * Shows the spectrum of the loaded track's block at the seek bar's position.
	 */
	private void showAudioTrackAtProgress(int progress)
	{
		if (mAudioTrackFile == null)
			return;

		float part = progress / Constants.SEEKBAR_PROGRESS_MAX;
		long lastBlock = Math.max(0, getNumberOfBlocks() - 1);
		// The fraction is truncated to a whole block, so every read starts on a block boundary
		// after the header; with 86 blocks at full progress, block 85 is read.
		int position = (int) (lastBlock * part) * Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN + Constants.WAV_HEADER_SIZE_IN_BYTE;

		mTimeTextView.setText(AudioMethods.getFormattedTime((long) (mAudioTrackDurationInMilliSeconds * part)));
		AudioMethods.initializeAudioBufferForDrawing(mWaveformView, false,
				AudioMethods.prepareAudioBufferForDrawing(AudioMethods.getAudioBufferFromFile(mAudioTrackFile, position)));
	}

	@Subscribe
	public void onAlertDialogCallback(AlertDialogCallback alertDialogCallback)
	{
		if (alertDialogCallback.alertType != Enumerations.DialogType.dialog_cuttingAudioTrack)
			return;

		// A positive answer carries {begin, end} in seconds; a result of any other type is
		// ignored.
		if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onPositive && alertDialogCallback.result instanceof int[])
		{
			int[] beginAndEndInSeconds = (int[]) alertDialogCallback.result;
			cutAudioTrack(beginAndEndInSeconds[0], beginAndEndInSeconds[1]);
		}
		else if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onNumberFormatException)
		{
			// A field that could not be read as a number gets its own alert, and nothing is cut.
			FA_Dialog_Handler.showAlertDialog(Enumerations.DialogType.alert_wrongNumberFormatException, getFragmentManager(), null, null, this);
		}
	}

	/**
	 * Writes the blocks of the loaded track from begin to end seconds into a new track.
	 */
	private void cutAudioTrack(int beginInSeconds, int endInSeconds)
	{
		// The size of 1000 ms of mono 16-bit PCM, that is, bytes per second; the tests count
		// 88,200.
		long bytesPerSecond = AudioMethods.getAudioTrackSizeInBytes(1000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		long numBlocks = getNumberOfBlocks();
		// Seconds become whole block indices, rounded down: begin 1 and end 3 at 88,200 bytes/s
		// with the tests' 2048-byte blocks give 88,200 / 2048 = 43 and 264,600 / 2048 = 129, so 86
		// blocks.
		int startBlock = (int) (beginInSeconds * bytesPerSecond / Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN);
		// The end is clipped to the whole blocks in the file, so an end past the track stops at
		// its last block.
		int stopBlock = (int) Math.min(numBlocks, endInSeconds * bytesPerSecond / Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN);
		// An empty or reversed range, or a begin at or past the track's end, writes no file.
		if (stopBlock <= startBlock)
			return;

		File cutFile = AudioMethods.createNewTrackFile(getString(R.string.track_file_name), getString(R.string.audio_format_wav), Constants.TRACK_FILE_PATH);
		DataOutputStream outputStream = AudioMethods.createDataOutputStreamOfFile(cutFile);
		AudioMethods.writeWAVHeaderToDataOutputStream(outputStream, (stopBlock - startBlock) * Constants.AUDIO_BUFFER_SAMPLE_SIZE_MIN);
		AudioMethods.initializeAudioTrackCut(mAudioTrackFile, outputStream, startBlock, stopBlock, null);
		AudioMethods.closeDataOutputStream(outputStream);
	}
}
