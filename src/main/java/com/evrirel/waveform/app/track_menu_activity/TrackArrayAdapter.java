package com.evrirel.waveform.app.track_menu_activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrirel.waveform.app.Constants;
import com.evrirel.waveform.app.R;
import com.evrirel.waveform.app.application.WaveformApplication;
import com.evrirel.waveform.app.events.DeleteAudioFile;
import com.evrirel.waveform.app.events.EditAudioFileName;
import com.evrirel.waveform.app.math.MathUtils;
import com.evrirel.waveform.app.structs.Enumerations;
import com.evrirel.waveform.app.structs.Enumerations.TrackMenuMode;

import java.io.File;
import java.util.List;

/**
 * List adapter for track files that shows each file's name and size, and slides the row to reveal
 * an edit or delete button according to the menu mode.
 */
public class TrackArrayAdapter extends ArrayAdapter<File> {
  @SuppressWarnings("unused")
  private static final String TAG = "TrackArrayAdapter";
 
  private Context     					   mContext;
  private Enumerations.TrackMenuMode mTrackMenuMode;
  /**
   * Horizontal offset in pixels that rows slide to; the caller sets it with setTrackMenuMode when
   * the mode changes.
   */
  private float 							   mViewXAxisPosition;

  /**
    TrackArrayAdapter controls the visibility and mode of entry view.
    @param context It is a main context of application. 
    @param pTextViewResourceId Id of used layout.
    @param pProjectCatalogItems List of audio files which available in the projects directory.
  */
  public TrackArrayAdapter(Context context, int pTextViewResourceId, List<File> pProjectCatalogItems ) {
    super(context, pTextViewResourceId, pProjectCatalogItems);

    mViewXAxisPosition = 0;
    mContext           = context;	
    mTrackMenuMode     = TrackMenuMode.defaultMode;
  }

  protected void setViewPosition(float viewXAxisPosition) {
    mViewXAxisPosition = viewXAxisPosition;
  }

  protected float getViewXAxisPosition() {
    return mViewXAxisPosition; 
  }

  protected void setTrackMenuMode(TrackMenuMode trackMenuMode) {
    mTrackMenuMode = trackMenuMode;
  }

  protected TrackMenuMode getTrackMenuMode() {
    return mTrackMenuMode; 
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();	
  }

  /**
    This method updates view for track list item. 
    It calls viewAnimationHandler to execute animation and sets text details for list item.

    @param pPosition Position of item in the list of all items.
    @param pConvertView Layout which contains basic view of the item.
    @param pParent View in which pConvertView is placed.

    @return Returns current list item.
  */
  @Override
  public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
  	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  	if(pConvertView == null){
  	  pConvertView = inflater.inflate(R.layout.trackmenu_entry, null);
  	}

  	// Sizes below 1048576 bytes (1 MB) are shown in KB, larger ones in MB; for example 524288
  	// bytes shows as KB.
  	if(pConvertView != null) {
  		// Runs before the texts are set so the row animation restarts on every rebind, including
  		// for recycled rows.
  		viewAnimationHandler(pPosition, pConvertView);	
  			
     	TextView projectCatalogFileView = pConvertView.findViewById(R.id.trackmenu_track_name);		
  	  projectCatalogFileView.setTypeface(WaveformApplication.normalFontBold);
  	  			
  	  TextView projectCatalogFileInfoView = pConvertView.findViewById(R.id.trackmenu_track_info);
  	  projectCatalogFileInfoView.setTypeface(WaveformApplication.normalFontBold);

  	  projectCatalogFileView.setText(getItem(pPosition).getName());

  	  long iProjectCatalogItemSizeInByte = getItem(pPosition).length();
  	  // String.format uses the default locale, so the decimal separator depends on the device.
  	  String strProjectFileItemSize = iProjectCatalogItemSizeInByte < Constants.SIZE_1MB ? String.format("%.2f KB", MathUtils.getSizeInKB(iProjectCatalogItemSizeInByte)) : String.format("%.2f MB", MathUtils.getSizeInMB(iProjectCatalogItemSizeInByte));
  	  projectCatalogFileInfoView.setText(strProjectFileItemSize);
  	}

  	return pConvertView;
  }

  /**
    This method controls the visibility of the edit and remove buttons which 
    belong to one entry. This is made by checking of setted track menu mode. 
   
    @param trackMenuMode Defines whether the edit or remove button is visible or invisible.
    @param deleteButton  When the button is pressed a DeleteAudioFile event is posted.
    @param editButton    When the button is pressed an EditAudioFileName event is posted.
    @param pPosition     Position of track item in the track list.
  */
  private void TrackMenuModeHandler(Enumerations.TrackMenuMode trackMenuMode, ImageButton deleteButton, ImageButton editButton, final int pPosition) {    		
  	// Each mode hides the other button; a recycled row keeps its old listener until a mode sets a
  	// new one.
  	switch(trackMenuMode) {
  		case defaultMode:
  		  deleteButton.setVisibility(View.GONE);
  		  editButton.setVisibility(View.GONE);
  			break;
  		case editMode:
  		  deleteButton.setVisibility(View.GONE);

  		  editButton.setColorFilter(mContext.getResources().getColor(R.color.audi_black));
  		  editButton.setVisibility(View.VISIBLE);
  		  editButton.setScaleX(0.5f);
  		  editButton.setScaleY(0.5f);
  		  editButton.setOnClickListener(new View.OnClickListener() {
  		    public void onClick(View v) {
  		      // The captured position is the one at bind time, so the event refers to the row
  		      // index from when the view was last bound.
  		      WaveformApplication.getEventBus().post(new EditAudioFileName(pPosition, v));
  				}
  			});
  			break;
  		case deleteMode:
  		  editButton.setVisibility(View.GONE);

  		  deleteButton.setColorFilter(mContext.getResources().getColor(R.color.audi_black));
  		  deleteButton.setVisibility(View.VISIBLE);
  		  deleteButton.setScaleX(0.5f);
  		  deleteButton.setScaleY(0.5f);
  		  deleteButton.setOnClickListener(new View.OnClickListener() {
  		    public void onClick(View v) {
  		      WaveformApplication.getEventBus().post(new DeleteAudioFile(pPosition, v));
  		    }
  		   });
  			break;
  	}
  }

  /**
    Handles the visibility of the edit and remove buttons which belongs to one entry.
    It also call TrackMenuModeHandler which is callback method for animation.

    @param pPosition Position of track item in the track list.
    @param pConvertView Root layout which holds view of track list item.
  */
  private void viewAnimationHandler(final int pPosition, View pConvertView) {
    final View trackItem = pConvertView.findViewById(R.id.trackmenu_entry);	
  	final ImageButton deleteIcon = pConvertView.findViewById(R.id.trackmenu_entry_icon_delete);
  	final ImageButton editIcon = pConvertView.findViewById(R.id.trackmenu_entry_icon_edit);

  	// Leaving edit or delete mode: slides back from the button width to the stored offset, and
  	// hides the buttons only when the animation ends so they stay visible while the row moves.
  	if((deleteIcon.getVisibility() == View.VISIBLE || editIcon.getVisibility() == View.VISIBLE) && (getTrackMenuMode() == TrackMenuMode.defaultMode)) {
  	  	// The button height dimension is used as the starting x offset, on the assumption that
  	  	// buttons are square.
  	  	TranslateAnimation moveViewAnimationToDefaultState = new TranslateAnimation(mContext.getResources().getDimension(R.dimen.buttons_height), getViewXAxisPosition(), 0 , 0);
  	    moveViewAnimationToDefaultState.setDuration(750);
  	    // Keeps the final translation after the animation, since the view itself is not moved.
  	    moveViewAnimationToDefaultState.setFillAfter(true);
 		  moveViewAnimationToDefaultState.setAnimationListener(new Animation.AnimationListener() {
  			public void onAnimationEnd(Animation animation) {
  	      TrackMenuModeHandler(getTrackMenuMode(), deleteIcon, editIcon, pPosition);
  			}

  			public void onAnimationRepeat(Animation animation) {
        }

  			public void onAnimationStart(Animation animation) {
  			}
 		  });
 		  trackItem.startAnimation(moveViewAnimationToDefaultState);
  	} else {
  		// Any other case starts from 0; buttons are shown as soon as the animation starts so they
  		// are revealed as the row slides.
  		TranslateAnimation moveViewAnimationToEditState = new TranslateAnimation(0, getViewXAxisPosition(), 0 , 0);
  		moveViewAnimationToEditState.setDuration(750);
 		  moveViewAnimationToEditState.setFillAfter(true);
 		  moveViewAnimationToEditState.setAnimationListener(new Animation.AnimationListener() { 
 		    public void onAnimationEnd(Animation animation) { }

        @Override
  			public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationStart(Animation animation) {
          TrackMenuModeHandler(getTrackMenuMode(), deleteIcon, editIcon, pPosition);
        }
  		});
  		trackItem.startAnimation(moveViewAnimationToEditState);
  	}
  }
}
