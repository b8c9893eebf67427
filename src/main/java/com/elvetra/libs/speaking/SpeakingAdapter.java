/*
 * Drives a list of words to practise speaking, handing each row to a SpeakingItemView that calls
 * back into this adapter for audio work. The adapter owns one MediaRecorder shared by all rows. It
 * records the user's voice into a cache file named after the word, and plays it back or follows it
 * with the reference audio through TextToSpeechHelper. A per-word flag in shared preferences
 * remembers which words already have a recording, so rows show the right controls after being
 * recycled.
 */
package com.elvetra.libs.speaking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.MediaPlayerManager;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SpeakingAdapter extends BaseAdapter{

	Activity activity;
	private ArrayList<GameWordEntry> entries;
	private EntryProLesson lesson;
    /**
     * Created by startRecording when null, reset when reused, and set to null by releaseRecorder.
     */
    private MediaRecorder recorder;
    private TextToSpeechHelper audioPlayer;
    
    
    public SpeakingAdapter(Activity a, ArrayList<GameWordEntry> entries, EntryProLesson lesson, boolean showStar){
    	activity = a;
		this.entries = entries;
		this.lesson = lesson;
		audioPlayer = new TextToSpeechHelper(a);
		
		// Copies stored progress for this lesson onto the entries before any row is drawn; the
		// database is closed right after.
		LibDatabase db = new LibDatabase(a);
    	db.syncWordProgress(this.entries, lesson.getId());
    	db.closeDatabase();
    }
    
    /**
     * Row views read this field directly when their star area is tapped.
     */
    AdapterView.OnItemClickListener itemClickListener = null;
    public void setItemClickListener(AdapterView.OnItemClickListener l){
    	itemClickListener = l;
    }
    
    @Override
    public int getCount(){
    	// A null list counts as empty.
    	return (entries == null) ? 0 : entries.size();
    }

    @Override
    public Object getItem(int i){
        return getEntry(i);
	}
    
    public GameWordEntry getEntry(int i){
    	return entries.get(i);
    }

	@Override
	public long getItemId(int i){
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewgroup){
		final int position = i;
		final GameWordEntry entry = (GameWordEntry)entries.get(i);

		SpeakingItemView v;
		
		// Recycled views are cast to SpeakingItemView, the only view type this adapter creates.
		if(view == null){
			v = new SpeakingItemView(SpeakingAdapter.this, activity);
		}else{
			v = (SpeakingItemView)view;
		}
		
		v.bindEntry(entry, position);
		
		return v;
	}
	
	/**
	 * Recording time in milliseconds is 3000 plus 200 per trimmed character. "hello world" has 11
	 * characters, giving 5200. A null entry, an empty name or an all-space name gets 3000.
	 */
	int getRecordingDuration(final GameWordEntry entry){
		if(entry == null || entry.getName().equals("")){
			return 3000;
		}else{
			return (entry.getName().trim().length()) * 200 + 3000;
		}
	}
	
	void playEntryAudio(GameWordEntry entry){
		entry.playAudio(activity, audioPlayer);
	}
	
	/**
	 * Shuts down the speech helper shared by every row.
	 */
	public void stopAudio(){
		audioPlayer.shutdown();
	}
	
	/**
	 * Release errors are ignored; clearing the field makes the next startRecording build a new
	 * recorder.
	 */
	final void releaseRecorder(){
        if(recorder != null){
            try{
                recorder.release();
            }catch(Exception exception) { /*releasing*/ }
            recorder = null;
        }
    }
	
	void playRecording(final String text){
		// Lowercases the text and turns spaces, hyphens and slashes into underscores, the same way
		// startRecording does, so playback finds the file that recording wrote. For example,
		// "Good-bye / Sir" becomes "good_bye___sir.mp3".
		String file_name = text.trim().toLowerCase(Locale.getDefault()); 
    	if(file_name.contains(" ")){        		
    		file_name = file_name.replace(" ", "_");
    	}
    	if(file_name.contains("-")){        		
    		file_name = file_name.replace("-", "_");
    	}
    	if(file_name.contains("/")){        		
    		file_name = file_name.replace("/", "_");
    	}
    	file_name = file_name + ".mp3";
    	File file = StorageUtils.findFile(activity, "record", file_name);
    	// Does nothing when no recording exists yet.
    	if(file != null){
			MediaPlayerManager.play(activity, file.getAbsolutePath());
		}
	}
	
	void startRecording(final String text){
		String file_name = text.trim().toLowerCase(Locale.getDefault());
    	if(file_name.contains(" ")){        		
    		file_name = file_name.replace(" ", "_");
    	}
    	if(file_name.contains("-")){        		
    		file_name = file_name.replace("-", "_");
    	}
    	if(file_name.contains("/")){        		
    		file_name = file_name.replace("/", "_");
    	}
    	file_name = file_name + ".mp3";
        if(recorder != null){
            recorder.reset();
        }else{
            recorder = new MediaRecorder();
        }
        // MediaRecorder needs the source, then the output format, then the encoder, in this order,
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        File file = StorageUtils.createCacheFile(activity, "record", file_name);
        recorder.setOutputFile(file.getAbsolutePath());
        // A failed prepare or start is only logged; the recorder stays assigned until
        // releaseRecorder.
        try{
            recorder.prepare();
            recorder.start();
        } catch(Exception exception) {
        	exception.printStackTrace();
        }
    }
	
	/**
	 * Plays the user's recording, then after the recording duration plays the reference audio from
	 * the Timer's background thread. Cancelling after the single run ends that thread.
	 */
	final void playWithDelay(final GameWordEntry entry){
		playRecording(entry.getName());		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run() {
				playEntryAudio(entry);
				timer.cancel();
			}
		}, getRecordingDuration(entry));
	}
	
	/**
	 * The key replaces only spaces and hyphens, the same as setExampleRecorded, so slashes stay in
	 * the key even though the file name rule turns them into underscores.
	 */
	static boolean isExampleRecorded(Context context, final String text){
		SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REF", Activity.MODE_PRIVATE);
		String key = text.trim().toLowerCase(Locale.getDefault());
    	if(key.contains(" ")){        		
    		key = key.replace(" ", "_");
    	}
    	if(key.contains("-")){        		
    		key = key.replace("-", "_");
    	}
		return sharedPreferences.getBoolean("IS_RECORDED_EXAMPLE" + key, false);
	}
	
	static public void setExampleRecorded(Context context, final String text, boolean isRecorded){
		SharedPreferences.Editor ed = context.getSharedPreferences("MY_REF", Activity.MODE_PRIVATE).edit();
		String key = text.trim().toLowerCase(Locale.getDefault());
    	if(key.contains(" ")){        		
    		key = key.replace(" ", "_");
    	}
    	if(key.contains("-")){        		
    		key = key.replace("-", "_");
    	}
		ed.putBoolean("IS_RECORDED_EXAMPLE" + key, isRecorded);
		// commit writes synchronously before returning.
		ed.commit();
	}
}
