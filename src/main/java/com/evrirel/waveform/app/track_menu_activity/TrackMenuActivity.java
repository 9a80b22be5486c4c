/*
 * Shows the files of a track folder under the public music directory as a sorted list in a
 * ListView backed by TrackArrayAdapter. A normal tap returns the chosen file's path to the caller
 * and closes the activity. A long press asks whether to delete the file. The edit and delete
 * toolbar buttons switch a mode that is passed to the adapter and shifts the rows by the button
 * height. Rename and delete requests arrive as event-bus events, and dialog answers come back as
 * AlertDialogCallback events, so the @Subscribe handlers only receive them while the activity is
 * registered between onResume and onPause.
 */
package com.evrirel.waveform.app.track_menu_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.FAA_Actionbar;
import com.evrirel.waveform.app.FAA_Button;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.application.WaveformApplication;
import com.evrirel.waveform.app.copyright_info_activity.CopyrightInfoActivity;
import com.evrirel.waveform.app.dialogs.FA_Dialog_Handler;
import com.evrirel.waveform.app.dialogs.exceptions.FileAlreadyExistsException;
import com.evrirel.waveform.app.dialogs.exceptions.FileDeletingFailedException;
import com.evrirel.waveform.app.dialogs.exceptions.FileNameTooLongException;
import com.evrirel.waveform.app.dialogs.exceptions.FileRenamingFailedException;
import com.evrirel.waveform.app.events.AlertDialogCallback;
import com.evrirel.waveform.app.events.DeleteAudioFile;
import com.evrirel.waveform.app.events.EditAudioFileName;
import com.evrirel.waveform.app.files.FileUtils;
import com.evrirel.waveform.app.files.SortFileNameComparator;
import com.evrirel.waveform.app.imprint_info_activity.ImprintInfoActivity;
import com.evrirel.waveform.app.structs.Enumerations;
import com.evrirel.waveform.app.structs.StructDeleteElements;
import com.evrirel.waveform.app.structs.StructRenameElements;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TrackMenuActivity extends Activity
{
	private String TAG = "TrackMenu";

	private FAA_Button mImageButtonEdit;
	private FAA_Button mImageButtonDelete;
	private FAA_Button mImageButtonImprint;
	private FAA_Button mImageButtonCopyright;
	private FAA_Button mImageButtonMenu;

	private ListView 				mTrackMenuListView;
	private TrackArrayAdapter 		mTrackAdapter;

	/**
	 * Replaced by collectTrackFiles before the adapter is built, so the initial empty list is
	 * never shown.
	 */
	private List<File> mTrackFiles = new ArrayList<File>();

	/**
	 * Written only at the end of setTrackMenuMode, so inside that method getTrackMenuMode still
	 * returns the previous mode.
	 */
	private Enumerations.TrackMenuMode mTrackMenuMode = Enumerations.TrackMenuMode.defaultMode;

	/**
	 * Holds the file picked for renaming from onEditAudioFileName until the rename dialog answers
	 * in onAlertDialogCallback, which clears it to null after every callback.
	 */
	private File mTmpAudioTrackFile;

	/**
	 * The file list must be collected first because the adapter is built over it. The ListView
	 * stored here is also what getAudioTrackFileFromAdapterPosition reads, so this must run before
	 * any click or event is handled.
	 */
	private void defineArrayAdapter()
	{
		collectTrackFiles();

		mTrackAdapter = new TrackArrayAdapter(this, R.layout.trackmenu_entry, mTrackFiles);

		mTrackMenuListView = findViewById(R.id.track_menu_list_view);
		mTrackMenuListView.setAdapter(mTrackAdapter);

		mTrackMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onListItemClick(position, view);
			}
		});

		mTrackMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				return onLongListItemClick(position, view);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before defineArrayAdapter and the listener methods, because all
		// of them look up views by id in it.
		setContentView(R.layout.trackmenu);

		defineArrayAdapter();

		ImageView actionBarSymbol = findViewById(android.R.id.home);
		FAA_Actionbar.setupActionBar(this, getActionBar(), getString(R.string.audio_track_menu), false, actionBarSymbol);

		// Each listener method also stores its button in a field, which onRestart, the mode-state
		// methods and the dialog callback rely on.
		listenerOnImageButtonEdit();
		listenerOnImageButtonDelete();
		listenerOnImageButtonImprint();
		listenerOnImageButtonCopyright();
		listenerOnImageButtonMenu();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Paired with the unregister in onPause, this lets the @Subscribe handlers below receive
		// events only while the activity is in the foreground.
		WaveformApplication.getEventBus().register(this); // Register on the event bus
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		WaveformApplication.getEventBus().unregister(this); // Unregister from the event bus
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	public void onRestart()
	{
		super.onRestart();

		mImageButtonImprint.setTextColor(getResources().getColor(R.color.audi_black));
		mImageButtonImprint.setEnabled(true);

		mImageButtonCopyright.setTextColor(getResources().getColor(R.color.audi_black));
		mImageButtonCopyright.setEnabled(true);
	}

	private File getAudioTrackFile()
	{
		return mTmpAudioTrackFile;
	}

	private void setAudioTrackFile(File file)
	{
		mTmpAudioTrackFile = file;
	}

	/**
	 * Default mode puts rows at offset 0. Edit and delete modes offset them by the buttons_height
	 * dimension, in pixels as getDimension returns it. notifyDataSetChanged then redraws the rows
	 * with the new offset.
	 */
	private void slideAllViews(boolean isInDefaultMode)
	{
		if (isInDefaultMode)
		{
			mTrackAdapter.setViewPosition(0);
		}
		else
		{
			mTrackAdapter.setViewPosition(getResources().getDimension(R.dimen.buttons_height));
		}

		mTrackAdapter.notifyDataSetChanged();
	}

	private void listenerOnImageButtonEdit()
	{
		mImageButtonEdit = findViewById(R.id.trackmenu_editbar_imagebutton_edit);
		mImageButtonEdit.setState(Enumerations.ButtonState.defaultMode);

		mImageButtonEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Activate the button
				mImageButtonEdit.setState(Enumerations.ButtonState.activeMode);

				// Pressing edit while already in edit mode toggles back to default. From delete
				// mode it switches straight to edit.
				if (getTrackMenuMode() != Enumerations.TrackMenuMode.editMode)
				{
					setTrackMenuMode(Enumerations.TrackMenuMode.editMode);
				}
				else
				{
					setTrackMenuMode(Enumerations.TrackMenuMode.defaultMode);
				}
			}
		});
	}

	private void listenerOnImageButtonDelete()
	{
		mImageButtonDelete = findViewById(R.id.trackmenu_editbar_imagebutton_delete);
		mImageButtonDelete.setState(Enumerations.ButtonState.defaultMode);

		mImageButtonDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Activate the button
				mImageButtonDelete.setState(Enumerations.ButtonState.activeMode);

				// Works like the edit toggle: delete again returns to default, and from edit mode
				// it switches straight to delete.
				if (getTrackMenuMode() != Enumerations.TrackMenuMode.deleteMode)
				{
					setTrackMenuMode(Enumerations.TrackMenuMode.deleteMode);
				}
				else
				{
					setTrackMenuMode(Enumerations.TrackMenuMode.defaultMode);
				}
			}
		});
	}

	private void listenerOnImageButtonImprint()
	{
		mImageButtonImprint = findViewById(R.id.trackmenu_editbar_imagebutton_imprint);
		mImageButtonImprint.setState(Enumerations.ButtonState.defaultMode);

		mImageButtonImprint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Active the button
				mImageButtonImprint.setState(Enumerations.ButtonState.activeMode);

				// Switch to imprint info view
				Intent intent = new Intent(TrackMenuActivity.this, ImprintInfoActivity.class);
				startActivity(intent);

				// Disabled after the launch so a second tap cannot start another copy until
				// onRestart re-enables it.
				mImageButtonImprint.setEnabled(false);
			}
		});
	}

	private void listenerOnImageButtonCopyright()
	{
		mImageButtonCopyright = findViewById(R.id.trackmenu_editbar_imagebutton_copyright);
		mImageButtonCopyright.setState(Enumerations.ButtonState.defaultMode);

		mImageButtonCopyright.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Active the button
				mImageButtonCopyright.setState(Enumerations.ButtonState.activeMode);

				// Switch to copyright info view
				Intent intent = new Intent(TrackMenuActivity.this, CopyrightInfoActivity.class);
				startActivity(intent);

				mImageButtonCopyright.setEnabled(false);
			}
		});
	}
	
	private void listenerOnImageButtonMenu()
	{
		mImageButtonMenu = findViewById(R.id.trackmenu_editbar_imagebutton_menu);
		mImageButtonMenu.setState(Enumerations.ButtonState.defaultMode);
		
		// Inside the anonymous listener, this would be the listener, so the activity is captured
		// here as the dialog's context.
		final Context context = this;
		
		// The button is handed to the dialog as its data and comes back as the result in the
		// dialog_frequency_behavior branch of onAlertDialogCallback, where its state is reset.
		mImageButtonMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Active the button
				mImageButtonMenu.setState(Enumerations.ButtonState.activeMode);

				// Show the "Frequency Behaviour Alert"
				FA_Dialog_Handler.showAlertDialog(Enumerations.DialogType.dialog_frequency_behavior, getFragmentManager(), null, mImageButtonMenu, context);
			}
		});
	}

	/**
	 * Only taps on an ImageButton are handled; other views are ignored. The button is tinted red,
	 * and the button, adapter and row position are packed for the delete dialog so its callback
	 * can find the file and undo the tint.
	 */
	@Subscribe
	public void onDeleteAudioFile(DeleteAudioFile deleteAudioFile)
	{
		// When clicking on the delete button
		if (deleteAudioFile.tappedView instanceof ImageButton)
		{
			ImageButton imageButton = (ImageButton) deleteAudioFile.tappedView;
			imageButton.setColorFilter(getResources().getColor(R.color.audi_red));

			FA_Dialog_Handler.showAlertDialog(
					Enumerations.DialogType.dialog_deleteAudioTrack,
					getFragmentManager(),
					null,
					new StructDeleteElements(imageButton, mTrackAdapter, deleteAudioFile.adapterItemPosition),
					this);
		}
	}

	/**
	 * Event from the waveform arrayAdapter on edit button click
	 * Open a rename dialog for the tapped audio track
	 */
	@Subscribe
	public void onEditAudioFileName(EditAudioFileName editAudioFileName)
	{
		// The file is kept in mTmpAudioTrackFile rather than sent with the dialog data, and its
		// current name is passed to the dialog as the text to edit.
		if (editAudioFileName.tappedView instanceof ImageButton)
		{
			ImageButton imageButton = (ImageButton) editAudioFileName.tappedView;
			imageButton.setColorFilter(getResources().getColor(R.color.audi_red));

			File audioTrackFile = getAudioTrackFileFromAdapterPosition(editAudioFileName.adapterItemPosition);

			// Stored from ArrayAdapter
			setAudioTrackFile(audioTrackFile);

			FA_Dialog_Handler.showAlertDialog(
					Enumerations.DialogType.dialog_renameAudioTrack,
					getFragmentManager(),
					audioTrackFile.getName(),
					new StructRenameElements(imageButton, null),
					this);
		}
	}

	@Subscribe
	public void onAlertDialogCallback(AlertDialogCallback alertDialogCallback)
	{
		// Each branch checks the result's type before casting, so a result of the wrong type skips
		// that branch's work. After the switch the stored rename file is cleared in every case,
		// including the early break below.
		switch (alertDialogCallback.alertType)
		{
		case dialog_frequency_behavior:

			// The result is the menu button passed when the dialog opened. A positive answer turns
			// the global attenuation flag on and a negative one turns it off; any other callback
			// leaves it as it is.
			if ( (alertDialogCallback.result != null) && (alertDialogCallback.result instanceof View))
			{
				if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onPositive)
				{
					Constants.IS_FREQUENCY_ATTENUATION_ON = true;
				}
				
				if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onNegative)
				{
					Constants.IS_FREQUENCY_ATTENUATION_ON = false;
				}

				mImageButtonMenu.setState(Enumerations.ButtonState.defaultMode);
			}
			
			break;

		case dialog_renameAudioTrack:

			if ( (alertDialogCallback.result != null) && (alertDialogCallback.result instanceof StructRenameElements))
			{
				StructRenameElements structRenameElements = (StructRenameElements) alertDialogCallback.result;

				if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onPositive)
				{
					// With no stored file there is nothing to rename, so the switch is left at
					// once.
					if (getAudioTrackFile() == null)
						break;

					// For option below
					String oldAudioTrackFileName = getAudioTrackFile().getName();

					try
					{
						// Strips a trailing ".wav" before renaming. For example, "take1.wav" has 9
						// characters, so substring(0, 5) gives "take1". The check is
						// case-sensitive, so ".WAV" is kept.
						if (structRenameElements.mNewTrackName.endsWith(".wav"))
						{
							structRenameElements.mNewTrackName = structRenameElements.mNewTrackName.substring(0, structRenameElements.mNewTrackName.length() - 4);
						}

						// The checked exceptions caught below can only come from this call, so on
						// failure the adapter is left untouched. The returned path becomes the new
						// list entry.
						String resultFileName = FileUtils.renameFile(getAudioTrackFile().getPath(), structRenameElements.mNewTrackName);

						// Delete the old file name from the array (if it exists)
						int position = mTrackAdapter.getPosition(getAudioTrackFile());
						// The index is read before removal so the renamed entry can be inserted at
						// the same place; for example, a row at index 2 stays at index 2.
						mTrackAdapter.remove(getAudioTrackFile());

						// Add the new name of the audio track at the same position to the array
						mTrackAdapter.insert(new File(resultFileName), position);

						mTrackAdapter.notifyDataSetChanged();

						//-----------------------------------------------------------------------------------------------
						// Option included if the edit menu mode is started by the waveform!
						// Manage the return value when the file is being changed by the waveform activity
						//-----------------------------------------------------------------------------------------------
						String oldIntentAudioTrackName = getIntent().getStringExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_NAME);

						// If we have a name (could be null)
						if (oldIntentAudioTrackName != null)
						{
							// If the name of the intent is equals to the old name
							if (oldIntentAudioTrackName.equals(oldAudioTrackFileName))
							{
								// Intent the new audio track name, which is currently loaded in the waveform
								Intent intentResult = new Intent();
								// The extra carries the name with ".wav" stripped, not
								// resultFileName.
								intentResult.setAction(Constants.INTENT_RESULT_ACTION_AUDIO_TRACK_NAME_CHANGED);
								intentResult.putExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_NAME, structRenameElements.mNewTrackName);

								// Set the intent
								setResult(RESULT_OK, intentResult);
							}
						}
					}
					catch (FileNameTooLongException fileNameTooLongException)
					{
						// Each rename failure has its own alert type. The list and any result
						// already set stay as they were.
						FA_Dialog_Handler.showAlertDialog(
								Enumerations.DialogType.alert_renamingFile_fileNameTooLong,
								getFragmentManager(),
								null,
								null,
								this);
					}
					catch (FileAlreadyExistsException fileAlreadyExistsException)
					{
						FA_Dialog_Handler.showAlertDialog(
								Enumerations.DialogType.alert_renamingFile_fileAlreadyExists,
								getFragmentManager(),
								null,
								null,
								this);
					}
					catch (FileRenamingFailedException fileRenamingFailedException)
					{
						FA_Dialog_Handler.showAlertDialog(
								Enumerations.DialogType.alert_renamingFile_failed,
								getFragmentManager(),
								null,
								null,
								this);
					}
				}

				// Reset the color of the tapped view to its default color
				if (structRenameElements.mTappedView != null)
				{
					// The rename dialog is only opened from onEditAudioFileName with an
					// ImageButton, whose red tint is removed here. Any other view is treated as a
					// list row.
					if (structRenameElements.mTappedView instanceof ImageButton)
					{
						resetImageButtonColor((ImageButton) structRenameElements.mTappedView);
					}
					else
					{
						resetTextViewColor(structRenameElements.mTappedView);
					}
				}
			}
			break;

		case dialog_deleteAudioTrack:

			// instanceof is false for null, so a missing result skips this branch.
			if (alertDialogCallback.result instanceof StructDeleteElements)
			{
				StructDeleteElements deleteElements = (StructDeleteElements) alertDialogCallback.result;

				// The file is looked up in the adapter by the position stored when the dialog
				// opened.
				if (alertDialogCallback.alertCallback == Enumerations.AlertCallbackType.onPositive)
				{
					// FILE
					File audioFileToDelete = deleteElements.mArrayAdapter.getItem(deleteElements.mAdapterItemPosition);

					try
					{
						// The file is deleted before it is removed from the adapter, so a failed
						// deletion leaves the row in the list.
						FileUtils.deleteFileOnInternalStorage(audioFileToDelete.getAbsolutePath());

						// ARRAY ADAPTER
						deleteElements.mArrayAdapter.remove(audioFileToDelete);

						// Update the adapter
						deleteElements.mArrayAdapter.notifyDataSetChanged();
					}
					catch (FileDeletingFailedException | NullPointerException exc)
					{
						// Deletion errors are ignored
					}
				}

				// Reset the color of the tapped view to its default color
				if (deleteElements.mTappedView != null)
				{
					// The long-press path passes the whole row view, and the event path passes an
					// ImageButton. Each gets its own reset of the red coloring.
					if (deleteElements.mTappedView instanceof ImageButton)
					{
						resetImageButtonColor((ImageButton) deleteElements.mTappedView);
					}
					else
					{
						resetTextViewColor(deleteElements.mTappedView);
					}
				}
			}
			break;

		default:
			break;
		}

		// Clearing here means a file from a cancelled or failed rename is never reused by a later
		// callback.
		setAudioTrackFile(null);
	}

	/**
	 * Undoes the red text set by onListItemClick and onLongListItemClick by looking up both text
	 * views inside the row view.
	 */
	private void resetTextViewColor(View tappedView)
	{
		TextView trackNameTextView = tappedView.findViewById(R.id.trackmenu_track_name);
		if (trackNameTextView != null)
		{
			trackNameTextView.setTextColor(getResources().getColor(R.color.audi_black));
		}

		TextView trackInfoTextView = tappedView.findViewById(R.id.trackmenu_track_info);
		if (trackNameTextView != null)
		{
			trackInfoTextView.setTextColor(getResources().getColor(R.color.audi_black));
		}
	}

	private void resetImageButtonColor(ImageButton tappedView)
	{
		if (tappedView != null)
		{
			tappedView.setColorFilter(getResources().getColor(R.color.audi_black));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Finishing here sets no new result, so the caller gets whatever result was set earlier,
		// for example by renaming the track it has loaded.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Colors the row red, then hands the file's path back to the caller. An item that is not a
	 * File shows the wrong-file-type alert instead.
	 */
	private void onListItemClick(int position, View view)
	{
		TextView trackNameTextView = view.findViewById(R.id.trackmenu_track_name);
		trackNameTextView.setTextColor(getResources().getColor(R.color.audi_red));

		TextView trackInfoTextView = view.findViewById(R.id.trackmenu_track_info);
		trackInfoTextView.setTextColor(getResources().getColor(R.color.audi_red));

		File audioTrackFile = getAudioTrackFileFromAdapterPosition(position);

		if (audioTrackFile != null)
		{
			callWaveformActivityForResult(audioTrackFile.getPath());
		}
		else
		{
			FA_Dialog_Handler.showAlertDialog(
					Enumerations.DialogType.alert_wrongFileType,
					getFragmentManager(),
					null,
					null,
					this);
		}
	}

	private boolean onLongListItemClick(int position, View view)
	{
		TextView trackNameTextView = view.findViewById(R.id.trackmenu_track_name);
		trackNameTextView.setTextColor(getResources().getColor(R.color.audi_red));

		TextView trackInfoTextView = view.findViewById(R.id.trackmenu_track_info);
		trackInfoTextView.setTextColor(getResources().getColor(R.color.audi_red));

		FA_Dialog_Handler.showAlertDialog(
				Enumerations.DialogType.dialog_deleteAudioTrack,
				getFragmentManager(),
				null,
				new StructDeleteElements(view, mTrackAdapter, position),
				this);

		// Returning true consumes the long press, so the normal item click is not also delivered.
		return true;
	}

	private Enumerations.TrackMenuMode getTrackMenuMode()
	{
		return mTrackMenuMode;
	}

	/**
	 * Switching directly between edit and delete first resets to default, so the other toolbar
	 * button drops back to its default state before the new mode is applied.
	 */
	private void setTrackMenuMode(Enumerations.TrackMenuMode trackMenuMode)
	{
		switch (trackMenuMode)
		{
		case editMode:

			if (getTrackMenuMode() == Enumerations.TrackMenuMode.deleteMode)
			{
				setStateDefaultMode();
			}

			setStateEditMode();
			break;

		case deleteMode:

			if (getTrackMenuMode() == Enumerations.TrackMenuMode.editMode)
			{
				setStateDefaultMode();
			}

			setStateDeleteMode();
			break;

		case defaultMode:
			setStateDefaultMode();
			break;

		default:
			break;
		}

		mTrackMenuMode = trackMenuMode;
	}

	private void collectTrackFiles()
	{
		mTrackFiles = null;

		// The folder path is the public music directory with the track_file_path string appended,
		// and it is created when absent.
		File dirFile =
				new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MUSIC) + getResources().getString(R.string.track_file_path));

		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}

		// The defined projection of the track menu; a folder that cannot be listed shows no track
		File[] trackFiles = dirFile.listFiles();
		// listFiles returns null when the folder cannot be listed. An empty array is used instead,
		// giving an empty list rather than a crash.
		mTrackFiles = new ArrayList<File>(Arrays.asList(trackFiles != null ? trackFiles : new File[0]));

		// Sorted with SortFileNameComparator, so adapter positions follow that order.
		Collections.sort(mTrackFiles, new SortFileNameComparator());
	}

	private File getAudioTrackFileFromAdapterPosition(int adapterPosition)
	{
		// Reads through the ListView's own adapter and returns null for any item that is not a
		// File, which callers treat as a wrong file type.
		Object object = mTrackMenuListView.getAdapter().getItem(adapterPosition);

		if (object instanceof File)
		{
			return (File) object;
		}

		return null;
	}

	/**
	 * Marks the edit button active, switches the adapter to edit mode and slides the rows down by
	 * the button height.
	 */
	private void setStateEditMode()
	{
		if (mImageButtonEdit != null)
			mImageButtonEdit.setState(Enumerations.ButtonState.activeMode);
		mTrackAdapter.setTrackMenuMode(Enumerations.TrackMenuMode.editMode);

		slideAllViews(false);
	}

	/**
	 * The delete counterpart of setStateEditMode.
	 */
	private void setStateDeleteMode()
	{
		if (mImageButtonDelete != null)
			mImageButtonDelete.setState(Enumerations.ButtonState.activeMode);
		mTrackAdapter.setTrackMenuMode(Enumerations.TrackMenuMode.deleteMode);

		slideAllViews(false);
	}

	/**
	 * Resets both toolbar buttons and the adapter, and moves the rows back to offset 0.
	 */
	private void setStateDefaultMode()
	{
		if (mImageButtonEdit != null)
			mImageButtonEdit.setState(Enumerations.ButtonState.defaultMode);
		if (mImageButtonDelete != null)
			mImageButtonDelete.setState(Enumerations.ButtonState.defaultMode);
		mTrackAdapter.setTrackMenuMode(Enumerations.TrackMenuMode.defaultMode);

		slideAllViews(true);
	}

	/**
	 * A non-null path is returned to the caller under the new-audio-track action, and the activity
	 * closes. A null path shows the empty-file alert and keeps the menu open.
	 */
	public void callWaveformActivityForResult(String audioTrackPath)
	{
		if ( (audioTrackPath != null) )
		{
			Intent intentResult = new Intent();
			intentResult.setAction(Constants.INTENT_RESULT_ACTION_NEW_AUDIO_TRACK);
			intentResult.putExtra(Constants.INTENT_KEYNAME_AUDIO_TRACK_PATH, audioTrackPath);

			// Set the intent
			setResult(RESULT_OK, intentResult);

			// Close the Track Menu activity
			finish();
		}
		else
		{
			FA_Dialog_Handler.showAlertDialog(
					Enumerations.DialogType.alert_emptyFile,
					getFragmentManager(),
					null,
					null,
					this);
		}
	}
}
