/*
 * Runs a conversation speaking settings screen with two list settings: a person chosen from the
 * labels in the "persons" string-array intent extra, and a difficulty level from difficulty_array.
 * Both store the chosen index in AppPrefs. Each dialog saves the pick, closes, and calls
 * updateSummaries to redraw both rows. The screen closes itself when no persons are supplied.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetra.libs.net.AppPrefs;

public class SettingSpeakingConversationActivity extends Activity{
  /**
   * Labels taken from the launching intent; onCreate's check leaves them non-empty, and every
   * later persons[...] lookup relies on that.
   */
  String[] persons;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutRes.setting_speaking_conversation);
      
      persons=getIntent().getStringArrayExtra("persons");
      if(persons==null || persons.length==0) {
        // finish() does not stop onCreate, so the return is needed; without it updateSummaries
        // would index a null or zero-length persons array.
        finish();
        return;
      }
      
      findViewById(IdRes.btnClose).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
      
      updateSummaries();
      
      findViewById(IdRes.ln_setting_person).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showPersonDialog();
        }
      });
      
      findViewById(IdRes.ln_setting_difficult).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showDifficultyDialog();
        }
      });
      
  }
  
  final void showPersonDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.choose_how_speaking);
    // The stored person index is not tied to this list, so a launch with fewer persons gets the
    // last one pre-selected; e.g. stored 3 with two persons selects item 1.
    int c=Math.min(AppPrefs.getSpeakingPerson(this), persons.length-1);
    builder.setSingleChoiceItems(persons, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                AppPrefs.setSpeakingPerson(SettingSpeakingConversationActivity.this,item);   
                dialog.dismiss();
                updateSummaries();
               }
           });
    builder.show();
  }
  
  final void showDifficultyDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(StringRes.choose_dificulty);
    String[] values=getResources().getStringArray(ResourceIds.difficulty_array);
    int c=Math.min(AppPrefs.getSpeakingDifficulty(this), values.length-1);
    builder.setSingleChoiceItems(values, c,  new DialogInterface.OnClickListener() {                  
               public void onClick(DialogInterface dialog, int item) {
                AppPrefs.setSpeakingDifficulty(SettingSpeakingConversationActivity.this,item);   
                dialog.dismiss();
                updateSummaries();
               }
           });
    builder.show();
  }
  
  
  public void updateSummaries(){
    TextView tv=(TextView) findViewById(IdRes.txt_setting_person);
    int c=AppPrefs.getSpeakingPerson(this);
    // Same upper clamp as the dialog, so in that case the summary shows persons[1].
    if(c>persons.length-1) c=persons.length-1;
    tv.setText(persons[c]);
    
    tv=(TextView) findViewById(IdRes.txt_setting_difficult);
    String[] ar=getResources().getStringArray(ResourceIds.difficulty_array);
    c=AppPrefs.getSpeakingDifficulty(this);
    if(c>ar.length-1) c=ar.length-1;
    tv.setText(ar[c]);
  }
}
