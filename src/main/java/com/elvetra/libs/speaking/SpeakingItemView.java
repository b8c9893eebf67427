/*
 * Shows one speaking-practice row: the numbered word, its pronunciation and meaning, up to five
 * stars, and buttons to hear, record and replay. Recording is timed with two Handlers. A record
 * tap shows the recording layout; 100 ms later startHandler begins recording through the adapter
 * and queues a stop message carrying the entry, which stopHandler handles after the entry's
 * recording duration. The stop button can end a recording early by removing that pending message.
 * Because list views are recycled, the recording state lives on the entry, and bindEntry rebuilds
 * the layout from it and from the stored recorded flag.
 */
package com.elvetra.libs.speaking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.DrawableRes;
import com.elvetra.tienganhlopx.games.GameResourceIds;
import com.elvetra.tienganhlopx.games.IdRes;
import com.elvetra.tienganhlopx.games.LayoutRes;

public class SpeakingItemView extends LinearLayout{

	/**
	 * Shared adapter that owns the recorder and audio player used by every row.
	 */
	final SpeakingAdapter adapter;
	/**
	 * Replaced on each bindEntry; listeners read it and position at click time, so they act on the
	 * word currently bound.
	 */
	GameWordEntry entry;
	int position;
	
	View container;
	View recordUp;
	TextView wordText;
	TextView transText;
	TextView meanText;
	ImageView starImage1, starImage2, starImage3, starImage4, starImage5;
	LinearLayout recordingLayout, recordUnderLayout;
    ImageButton stopRecordButton;
	
	/**
	 * Runs on the looper of the thread that built the view. It reveals the stop button only once
	 * recording begins, and passes the entry as the message object so the matching stop can be
	 * found or cancelled.
	 */
	Handler startHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m){
			stopRecordButton.setVisibility(View.VISIBLE);
			stopRecordButton.setClickable(true);
			adapter.startRecording(entry.getName());
			entry.setRecording(true);
			stopHandler.sendMessageDelayed(stopHandler.obtainMessage(0, entry),  adapter.getRecordingDuration(entry));
			return false;
		}
	});
	
	Handler stopHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message m){
			// Uses the entry carried by the message, not the field, since the view may have been
			// rebound to another word while recording.
			GameWordEntry recorded = (GameWordEntry) m.obj;
			recorded.setRecording(false);
			// The layout is reset only when this view still shows the recorded word; otherwise
			// bindEntry draws the new word's state.
			if(recorded == entry){
				recordingLayout.setVisibility(View.GONE);
	            recordUp.setVisibility(View.GONE);
				stopRecordButton.setVisibility(View.INVISIBLE);
				stopRecordButton.setClickable(false);
				recordUnderLayout.setVisibility(View.VISIBLE);
			}
			adapter.releaseRecorder();
			SpeakingAdapter.setExampleRecorded(adapter.activity, recorded.getName(), true);
			// Plays back the fresh recording automatically; the early stop button does not.
			adapter.playRecording(recorded.getName());
			return false;
		}
	});
	
	public SpeakingItemView(SpeakingAdapter adapter, Context context){
		super(context);
		
		this.adapter = adapter;
		
		final View view = View.inflate(context, LayoutRes.item_speaking, this);
        container = view.findViewById(IdRes.ln_speaking);
        starImage1 = (ImageView)view.findViewById(IdRes.img_star1);
        starImage2 = (ImageView)view.findViewById(IdRes.img_star2);
        starImage3 = (ImageView)view.findViewById(IdRes.img_star3);
        starImage4 = (ImageView)view.findViewById(IdRes.img_star4);
        starImage5 = (ImageView)view.findViewById(IdRes.img_star5);
        wordText = (TextView)view.findViewById(IdRes.tv_word);
        transText = (TextView)view.findViewById(IdRes.tv_trans);
        meanText = (TextView)view.findViewById(IdRes.tv_mean);
        // Forwards a tap on the stars to the adapter's listener with no parent or view, the bound
        // position, and the entry id as the item id.
        view.findViewById(IdRes.ln_star).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(adapter.itemClickListener != null){
					adapter.itemClickListener.onItemClick(null, null, position, entry.getId());					
				}
			}        	
        });
        
        recordUp = view.findViewById(IdRes.record_up);
        recordingLayout = (LinearLayout) view.findViewById(IdRes.ln_recording);
        recordUnderLayout = (LinearLayout) view.findViewById(IdRes.ln_record_under);
        
        stopRecordButton = (ImageButton) view.findViewById(IdRes.stop_record);
       	
        view.findViewById(IdRes.img_sound).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View clicked) {
				adapter.playEntryAudio(entry);
			}
		});
        
        recordUp.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				recordUp.setVisibility(View.GONE);
				recordUnderLayout.setVisibility(View.GONE);
				recordingLayout.setVisibility(View.VISIBLE);
                // The stop button stays hidden until startHandler runs, 100 ms later.
                stopRecordButton.setVisibility(View.INVISIBLE);
				stopRecordButton.setClickable(true);
				
				// update number correct
				entry.setNum_correct(entry.getNum_correct() + 1);
				
				startHandler.sendEmptyMessageDelayed(0,  100);
			}        	
        });
        
                
        stopRecordButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Removes only the pending stop for the bound entry; a stop queued on this view
				// for a word it showed earlier still fires.
				stopHandler.removeMessages(0, entry);
				entry.setRecording(false);
				recordingLayout.setVisibility(View.GONE);
                recordUp.setVisibility(View.GONE);
				recordUnderLayout.setVisibility(View.VISIBLE);
				stopRecordButton.setVisibility(View.INVISIBLE);
				stopRecordButton.setClickable(false);
				// Releasing the recorder ends the recording; a new one is built on the next record
				// tap.
				adapter.releaseRecorder();
				SpeakingAdapter.setExampleRecorded(adapter.activity, entry.getName(), true);
			}
        	
        });        
               
        view.findViewById(IdRes.play_sound_recorded).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Plays the user's recording, then the reference audio after the recording
				// duration.
				adapter.playWithDelay(entry);
			}
		});
        
        // Same flow as the recordUp button, reached from the layout shown once a recording exists.
        view.findViewById(IdRes.record_under).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				recordUp.setVisibility(View.GONE);
				recordUnderLayout.setVisibility(View.GONE);
				recordingLayout.setVisibility(View.VISIBLE);
                stopRecordButton.setVisibility(View.INVISIBLE);
				stopRecordButton.setClickable(true);
				
				startHandler.sendEmptyMessageDelayed(0,  100);
				
				// update number correct
				entry.setNum_correct(entry.getNum_correct() + 1);
			}
        });
	}
	
	/**
	 * Called by SpeakingAdapter.getView for both new and recycled views.
	 */
	public void bindEntry(GameWordEntry entry, int position){
		this.entry = entry;
		this.position = position;
		
		// An entry still recording keeps the recording layout; otherwise the stored flag chooses
		// between the first-record button and the replay and re-record layout.
		if(entry.isRecording()){
			recordUp.setVisibility(View.GONE);
			recordUnderLayout.setVisibility(View.GONE);
			recordingLayout.setVisibility(View.VISIBLE);
		}else{
			if(SpeakingAdapter.isExampleRecorded(adapter.activity, entry.getName())){
				recordUp.setVisibility(View.GONE);
				recordUnderLayout.setVisibility(View.VISIBLE);
			}else{
				recordUp.setVisibility(View.VISIBLE);
				recordUnderLayout.setVisibility(View.GONE);
			}
			
			recordingLayout.setVisibility(View.GONE);
		}
		
		// Even and odd rows alternate backgrounds.
		if(position % 2 == 0){
			container.setBackgroundResource(GameResourceIds.background_item_speaking);
		}else{
			container.setBackgroundResource(GameResourceIds.background_item_dark);
		}
		
		// Positions are shown 1-based, so position 0 shows "1. " before the word.
		wordText.setText((position + 1) + ". " + entry.getName());
		transText.setText(entry.getPro());
		meanText.setText(entry.getMean());
		
		// All five stars are reset first because a recycled view may still show the previous
		// word's stars. Then the first N turn on: a star value of 3 lights stars 1 to 3, and 5 or
		// more lights all five.
		starImage1.setImageResource(DrawableRes.item_speaking_star_off2);
    	starImage2.setImageResource(DrawableRes.item_speaking_star_off2);
		starImage3.setImageResource(DrawableRes.item_speaking_star_off2);
		starImage4.setImageResource(DrawableRes.item_speaking_star_off2);
		starImage5.setImageResource(DrawableRes.item_speaking_star_off2);
		
		if(entry.getStar() > 0){
			starImage1.setImageResource(DrawableRes.item_speaking_star_on);
		}
		
		if(entry.getStar() > 1){
			starImage2.setImageResource(DrawableRes.item_speaking_star_on);
		}
		
		if(entry.getStar() > 2){
			starImage3.setImageResource(DrawableRes.item_speaking_star_on);
		}
		
		if(entry.getStar() > 3){
			starImage4.setImageResource(DrawableRes.item_speaking_star_on);
		}
		
		if(entry.getStar() > 4){
			starImage5.setImageResource(DrawableRes.item_speaking_star_on);
		}
	}
}
