/*
 * Runs the review settings screen, which has four list settings, each stored in AppPrefs as an
 * index and shown as a summary label, and four on/off settings backed by checkboxes. Tapping a
 * list row opens a single-choice dialog that saves the picked index and then calls updateSummaries
 * to redraw every summary. Tapping a checkbox row flips its box, and the box's change listener
 * saves the new state. onCreate must find the checkboxes before updateSummaries runs, because that
 * method sets two of them.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.elvetra.libs.net.AppPrefs;

public class SettingReviewActivity extends Activity{
  public static int requestCode=1223;
 protected static final String TAG = "SettingReviewActivity";

  
  /**
   * Looked up in onCreate; they must be assigned before updateSummaries, which calls setChecked on
   * the auto-repeat and display-note boxes.
   */
  CheckBox autoRepeatCheck;
  CheckBox displayNoteCheck;
  CheckBox soundCheck;
  CheckBox flashcardCheck;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutRes.setting_review);
      
      flashcardCheck = (CheckBox) findViewById(IdRes.check_review_setting_flashcard);
      autoRepeatCheck=(CheckBox) findViewById(IdRes.check_review_setting_auto_repeat);
      displayNoteCheck=(CheckBox) findViewById(IdRes.check_review_setting_display_note);
      soundCheck=(CheckBox) findViewById(IdRes.check_review_setting_sound);
      // Fills all four summary rows and two of the boxes from AppPrefs; it runs before any change
      // listener is attached, so this first setChecked does not write back to preferences.
      updateSummaries();
      findViewById(IdRes.ln_review_setting_time_move).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showTimeMoveDialog();
          
        }
      });
      
      findViewById(IdRes.ln_review_setting_time_off).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showTimeOffDialog();
        }
      });
      
      findViewById(IdRes.ln_review_setting_number_sound).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showNumberSoundDialog();
        }
      });
      
      findViewById(IdRes.ln_review_setting_delay_display).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showDelayDisplayDialog();
        }
      });
      
      // Each checkbox is loaded from AppPrefs before its OnCheckedChangeListener is set, so
      // loading the stored value does not trigger a save.
      autoRepeatCheck.setChecked(AppPrefs.isReviewAutoRepeat(this));
      
      findViewById(IdRes.ln_review_setting_auto_repeat).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          // The whole row acts as a toggle: flipping the box fires the listener below, so taps on
          // the row and direct taps on the box both save through the same path.
          autoRepeatCheck.setChecked(!autoRepeatCheck.isChecked());
        }
      });
      // Writes each change straight to AppPrefs; there is no save step, so leaving the screen
      // keeps whatever was last toggled.
      autoRepeatCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPrefs.setReviewAutoRepeat(SettingReviewActivity.this,isChecked);
        }
      });
      
      
      // The flash-card, display-note and sound boxes follow the same load, toggle and save pattern
      // as auto-repeat.
      flashcardCheck.setChecked(AppPrefs.isReviewFlashCard(this));
      
      findViewById(IdRes.ln_review_setting_flashcard).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          flashcardCheck.setChecked(!flashcardCheck.isChecked());
        }
      });
      flashcardCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPrefs.setReviewFlashCard(SettingReviewActivity.this,isChecked);
        }
      });
      
      
      displayNoteCheck.setChecked(AppPrefs.isReviewDisplayNote(this));
      
      findViewById(IdRes.ln_review_setting_display_note).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          displayNoteCheck.setChecked(!displayNoteCheck.isChecked());
        }
      });
      
      displayNoteCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPrefs.setReviewDisplayNote(SettingReviewActivity.this,isChecked);
          
        }
      });
      
      soundCheck.setChecked(AppPrefs.isReviewSound(this));
      findViewById(IdRes.ln_review_setting_sound).setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          soundCheck.setChecked(!soundCheck.isChecked());
        }
      });
      
      soundCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPrefs.setReviewSound(SettingReviewActivity.this,isChecked);
          
        }
      });
      
      
  }
  
  

  
  /**
   * Reads each stored index from AppPrefs and shows the matching label from its string array, then
   * re-syncs the auto-repeat and display-note boxes. It is called from onCreate and after every
   * dialog choice, so the rows stay in step with what was just saved.
   */
  public void updateSummaries(){
    TextView tv=(TextView) findViewById(IdRes.txt_review_setting_time_move);
    String[] ar=getResources().getStringArray(ResourceIds.review_setting_time_move_array);
    int c=AppPrefs.getReviewTimeMove(this);
    // Only the upper end is limited: an index past the array, e.g. 5 with three labels, shows the
    // last label ar[2] instead of throwing.
    if(c>ar.length-1) c=ar.length-1;
    tv.setText(ar[c]);
    
    tv=(TextView) findViewById(IdRes.txt_review_setting_time_off);
    ar=getResources().getStringArray(ResourceIds.review_setting_time_off_array);
    c=AppPrefs.getReviewTimeOff(this);
    if(c>ar.length-1) c=ar.length-1;
    tv.setText(ar[c]);
    
    tv=(TextView) findViewById(IdRes.txt_review_setting_number_sound);
    ar=getResources().getStringArray(ResourceIds.review_setting_number_sound_array);
    c=AppPrefs.getReviewNumberSound(this);
    if(c>ar.length-1) c=ar.length-1;
    tv.setText(ar[c]);
    
    tv=(TextView) findViewById(IdRes.txt_review_setting_delay_display);
    ar=getResources().getStringArray(ResourceIds.review_setting_delay_display_array);
    c=AppPrefs.getReviewDelayDisplay(this);
    if(c>ar.length-1) c=ar.length-1;
    tv.setText(ar[c]);
    
    // Once onCreate has attached listeners, setChecked fires them only when the box state differs
    // from the stored value, and then the listener just saves that same value back.
    autoRepeatCheck.setChecked(AppPrefs.isReviewAutoRepeat(this));
    
    displayNoteCheck.setChecked(AppPrefs.isReviewDisplayNote(this));
    
  }
  
  /**
   * Opens a single-choice list of the time-move labels with the stored choice pre-selected; the
   * three methods below repeat this pattern with their own array and AppPrefs getter and setter.
   */
  final void showTimeMoveDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.review_setting_time_move);
    String[] values=getResources().getStringArray(ResourceIds.review_setting_time_move_array);
    // Clamped with Math.min like the summary so the pre-selected position exists in the list; e.g.
    // stored 4 with three labels pre-selects item 2.
    int c=Math.min(AppPrefs.getReviewTimeMove(this), values.length-1);
    builder.setSingleChoiceItems(values, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                // Saves the clicked position, not the label, so the order of the array entries
                // defines what each stored number means.
                AppPrefs.setReviewTimeMove(SettingReviewActivity.this,item);   
                dialog.dismiss();
                // Redraws the summaries after dismissal so the row shows the label just chosen.
                updateSummaries();
               }
           });
    builder.show();
  }
  
  final void showTimeOffDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.review_setting_time_off);
    String[] values=getResources().getStringArray(ResourceIds.review_setting_time_off_array);
    int c=Math.min(AppPrefs.getReviewTimeOff(this), values.length-1);
    builder.setSingleChoiceItems(values, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                AppPrefs.setReviewTimeOff(SettingReviewActivity.this,item);   
                dialog.dismiss();
                updateSummaries();
               }
           });
    builder.show();
  }
  
  final void showNumberSoundDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.review_setting_number_sound);
    String[] values=getResources().getStringArray(ResourceIds.review_setting_number_sound_array);
    int c=Math.min(AppPrefs.getReviewNumberSound(this), values.length-1);
    builder.setSingleChoiceItems(values, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                AppPrefs.setReviewNumberSound(SettingReviewActivity.this,item);   
                dialog.dismiss();
                updateSummaries();
               }
           });
    builder.show();
  }
  
  final void showDelayDisplayDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.review_setting_delay_display);
    String[] values=getResources().getStringArray(ResourceIds.review_setting_delay_display_array);
    int c=Math.min(AppPrefs.getReviewDelayDisplay(this), values.length-1);
    builder.setSingleChoiceItems(values, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                AppPrefs.setReviewDelayDisplay(SettingReviewActivity.this,item);   
                dialog.dismiss();
                updateSummaries();
               }
           });
    builder.show();
  }

}
