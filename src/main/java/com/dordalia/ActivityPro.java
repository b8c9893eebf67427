/*
 * Shows a lesson's word list, lets the user record each word against a speech recognizer, and
 * scores each attempt into stars. onCreate builds the list, a JSGF grammar over the entry names
 * and the title, then starts recognizing if record permission is already granted. canRecord arms
 * one attempt under a four-second busy lock. The recognizer callbacks stop the engine, score the
 * word through loadRecordedSamples and refresh the list. The inherited fields entries, lesson,
 * currentWord, busy and speechEngine carry the state between these calls, and currentWord must be
 * set by canRecord before a result can be scored.
 */
package com.dordalia;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.R;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.net.AppPrefs;

import edu.cmu.pocketsphinx.Hypothesis;

/**
 * Implements OnClickListener only for the three practice buttons in the list header.
 */
public class ActivityPro	extends  BaseRecogActivity  implements View.OnClickListener


{
	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		dictName = getString(R.string.vocab_dic);
		
		
		
		
				
		setContentView(R.layout.activity_pro);
		
	
		// Without both a lesson and its entries nothing below can work, so the activity closes
		// before counting an open or building any views.
		if (lesson == null || entries == null)
		{
			finish();
			return;
			
		}
	
		AppPrefs.incrementOpenCount(this);

		AppLog.logInfo("MyRecognizer", "activity pro onCreate");

		// The caller can tint the status bar and header through the color extra, and the main
		// color resource is the fallback.
		final int ButtonColor = getIntent().getIntExtra("color", getResources().getColor(R.color.main));
		AdUtils.setStatusBarColor(ActivityPro.this, ButtonColor);
		findViewById(R.id.header).setBackgroundColor(ButtonColor);		
			
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
			
		});
		
		findViewById(R.id.imgMenu).setVisibility(View.GONE);
		
		wordListView = (ListView) findViewById(R.id.listview);
		wordListView.setCacheColorHint(0);
		wordListView.setBackgroundColor(getResources().getColor(R.color.background_color));

		final boolean displayHeader =getIntent().getBooleanExtra("display_header", false);



		
		
		View header = null;

		// The practice header appears only for a non-empty list when the display_header extra is
		// true; otherwise a 4-unit spacer is added as the header instead.
		if (entries.size() != 0  && displayHeader   )
		{
			header = new  ProHeaderView(this, lesson);

			header.findViewById(R.id.btn_pro_read).setOnClickListener(this);
			header.findViewById(R.id.btn_pro_listen).setOnClickListener(this);
			header.findViewById(R.id.btn_pro_write).setOnClickListener(this);
			// A lesson id of -1 keeps the header view but hides its content.
			if (lesson.getId() == -1  )
				{
				((ProHeaderView) header).hideContent();
				}



		}
		else
		{
			
			header = AdUtils.createSpacerView(this,4);
				;
		}
		wordListView.addHeaderView(header);
		
		View footer = AdUtils.createSpacerView(this,4);
	
		wordListView.addFooterView(footer);
		
		wordAdapter = new WordListAdapter(this, entries);
		wordListView.setAdapter(wordAdapter);
		
		if (getActionBar()!=null)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		statusView = ((TextView) findViewById(R.id.txtTitle));

		// Called once here so the title shows its counts before any recording happens.
		onRecognitionFinished();
					
		// menuKey holds the grammar text, which is empty when there are no entries.
		menuKey = buildGrammar();

			
		
		if (entries.size() == 0)
		{
			
			findViewById(R.id.txt_empty).setVisibility(View.VISIBLE);
			wordListView.setVisibility(View.GONE);
		}
		else
		{
			
			AdLoader.loadBanner(this, (ViewGroup)findViewById(R.id.lnAdmob));
			// Recognition starts here only when permission is already granted; otherwise this
			// method starts nothing.
			if (checkRecordPermission()) 
			{
				startRecognizing();

			}
		}

		
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();

		AppLog.logInfo("MyRecognizer", "activity pro onResume");


	}
	
	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:

	            finish();
	            break;
	     
        }
        return true;
    }
	
	
	public void handleWordTap(EntryProWord pWord, Handler textView) 
	{
		if (isFinishing())
			return;
			
				
	}


	
	 @Override
	public  void onClick(View view) 
	{
	
		// The header buttons act only under one specific package name; in any other package the
		// click is ignored.
		if (  !getPackageName().equals("com.elvetra.phatamtienganh"))
		{
			return;
		}
		
		
		// The practice request goes out as a local broadcast carrying the entries, the lesson and
		// an id of 1, 2 or 3 for read, listen or write; a click from any other view sends it with
		// no id.
		Intent intent = new Intent("start_practice");

	
		intent.putExtra("entries", entries);
		
		intent.putExtra("lesson", lesson);

	
		if (view.getId() == R.id.btn_pro_read) {
			
			intent.putExtra("id", 1);

					
		} 
		else if (view.getId() == R.id.btn_pro_listen) 
		{
			
			intent.putExtra("id", 2);

			
			
		} 
		else if (view.getId() == R.id.btn_pro_write) 
		{
			intent.putExtra("id", 3);

			
		}
	
		LocalBroadcastManager.getInstance(ActivityPro.this).sendBroadcast(intent);

		

			
		
	}


	
	
	
	
	/**
	 * Counts entries whose star value is above 2; for example, stars 3, 1 and 5 give 2.
	 */
	protected int countStarredWords() 
	{
		
		if (entries == null)
			return 0;
		int pre_star = 0;
		
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i).getStar() > 2)
				pre_star++;
		}
		
		return pre_star;
	}


	
	@Override
	protected void onRecognitionFinished() 
	{

		
		
        if (entries == null)
			return;
		   
 		int counted_starred_words = countStarredWords() ;
		String dict_name = lesson.getName();
		
		
		
		// Lesson id 1401 and negative ids show only the total, as "Name (10)"; any other id shows
		// starred over total, as "Name (3/10)".
		if (lesson.getId() == 1401 || lesson.getId() < 0)
			statusView.setText(dict_name +" (" + entries.size() + ")");
		else
			statusView.setText(dict_name +" ("+counted_starred_words+"/"+entries.size()+")");

		if (getActionBar() != null)
			this.setTitle(statusView.getText());

		
		
		
	}



	
	
	@Override
	public void onItemPlayWithHandler(EntryProWord item, Handler textView)
	{
	
		
		
		// Playback is skipped while a recording attempt holds the busy lock.
		if (busy == 1)
			return;
		if (item == null)
			return;
		
	
		
		
		
		// One package plays the entry's mp3 through the local player, and every other package lets
		// the entry play itself with commonHelper.
		if (getPackageName().equals("com.elvetra.tienganhlop13")) {
			playAudio(item.getMp3(), item.getName());

		} 
		else 
		{

			item.playAudio(this, commonHelper);
		}
		
	}

	MediaPlayer player;
	
	/**
	 * Reuses a single MediaPlayer; if reset throws, the player is dropped and a new one is
	 * created. Under one package the path is opened as an asset file descriptor, otherwise it goes
	 * straight to setDataSource. Any failure while loading falls back to speaking the word.
	 */
	protected void playAudio(String pMp3, String pWord) {
	

		
		if (pMp3 == null || pMp3.equals(""))
			return;

		
		try {
			if (player != null)
				player.reset();
		} catch (Exception e) {
			player = null;
		}

		if (player == null)
			player = new MediaPlayer();

		try {
			if (getPackageName().equals("com.elvetra.tienganhlop13")) {
				AssetFileDescriptor afd = getAssets().openFd(pMp3);
					
	
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			} else {
				player.setDataSource(pMp3);
			}
				
			// Playback is started from the prepared listener rather than right after prepare.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer arg0) {
					try {
						arg0.start();
						
					} catch (Exception e) {

					}
				}

			});

			player.prepare();

		} catch (Exception e) {
			// fall back to the helper when the audio cannot be played
			commonHelper.speak(this, pWord);
		}

	}

	
	@Override
	public void onRecordStart(final int pos, Handler theView) {
		
		if (busy == 1)
			return;
		
		// A pos past the last index is ignored.
		if (entries == null || pos > entries.size()-1 )
			return;
		
		final EntryProWord word = entries.get(pos);
	
		// The user's recording plays first, then the callback plays the reference audio of the
		// same word.
		playRecording(word.getName(), new ActionCallback()
		{
			@Override
			public void onComplete()
			{
				onItemPlayWithHandler(word, null);
			}
		});
	
	}
	



	
    @Override
    protected void refreshWordList() {
		
		super.refreshWordList();

	}




	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// The player is released here, and the field is cleared so a later playAudio call would
		// build a fresh one.
		if (player != null) {
			player.release();
			player = null;
		}
		
		
		
		
		
	}



	
	
	@Override
	public void onItemSelected(int paramInt)
	{
	
	}





	@Override
	public void onItemPlay(final int pSelectedWord)
	{
		
	}







	/**
	 * Refuses while busy, without an engine, or for an empty name. Otherwise it takes the busy
	 * lock before the engine starts, so a second try within four seconds is refused even when
	 * startRecognition returns false.
	 */
	@Override
	public boolean canRecord(EntryProWord pWord)
	{
		if (busy ==1)
		{
			return false;
		} 
		
		if ( pWord== null || speechEngine == null  || pWord.getName().equals(""))
		{
			return false;
		}
		
		busy = 1;

		// release the busy flag after 4 seconds
		new android.os.Handler().postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				
				busy = 0;
				
			}
		}, 	4000);
		
		playStartSound();
		
	
				

		currentWord = pWord;
		
		// The recognition timeout is derived from the word text and logged with it.
		int duration = estimateDurationMs(pWord.getName());
		AppLog.logInfo("MyRecognizer", "word = " +pWord.getName()+"; timeout = " +duration);
		
		if (speechEngine.startRecognition(duration, pWord.getName()))
		{
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Builds a JSGF grammar whose single public rule lists every normalized entry name as an
	 * alternative. For example, two entries give "public <item> = A | B ;", where A and B are
	 * their normalized names. Duplicate names become duplicate alternatives.
	 */
	private String buildGrammar()
	{
		if (entries == null || entries.size() == 0)
			return "";
		
		StringBuilder builder = new StringBuilder();
		
		
		builder.append("#JSGF V1.0;\n");
		builder.append("grammar menu;\n");
		
		
		builder.append("public <item> = " + PocketRecognizer.normalizeText(entries.get(0).getName()));
		
		for (int i=1;i<entries.size();i++)
		{
			builder.append(" | " + PocketRecognizer.normalizeText(entries.get(i).getName())) ;
		}
		builder.append(" ; \n");
		
				
		return builder.toString();
		
	}



	
	@Override
	public void onItemRecorded(EntryProWord pSelectedWord) 
	{
		
		if (speechEngine != null)
		{
		speechEngine.stopRecognition();
		}
		
		refreshList();
		
		
		
	}
	
	
	private void refreshList()
	{
		
		// Resets the selected index to -1 before redrawing the list.
		wordAdapter.setSelectedIndex(-1);
		wordAdapter.notifyDataSetChanged();
		
	}

	
	@Override
	public void onPartialResult(Hypothesis hypothesis)
	{
	
		if (hypothesis == null)
			return;
		
		String text = hypothesis.getHypstr();

		AppLog.logInfo("MyRecognizer", "onPartialResult text = "+text);

		
		// multi-word entries are not stopped on a partial result
		if (currentWord != null && currentWord.getName().contains(" ") == true)
			return;
		
		// For a single-word target, any non-empty partial hypothesis stops the engine at once.
		if (text !=null && text.length() > 0)
		{
			
			if (speechEngine != null )
			{
			
			speechEngine.stopRecognition();
			}
			
		}
		
	}

	
	
	@Override
	public void onResult(Hypothesis hypothesis)
	{
		
		super.onResult(hypothesis);
		
		if (isFinishing())
			return;

		 
	
	        if (currentWord == null   || wordAdapter == null)
			return;
	       
	        currentWord.setRecording(false);

        	// pre_star starts at -1, so a null hypothesis counts as a failure without being
        	// scored, and a score of 0 also fails.
        	int pre_star = -1;
			if (hypothesis != null)
			{
			String text  = hypothesis.getHypstr();
			
 		    	AppLog.logInfo("MyRecognizer", "onResult = "+text);
			
			
         	pre_star = loadRecordedSamples(text);
			
			}
			
        	if (pre_star <= 0)
			{
        		showRecognizeFailed();
        		playFailSound();
				
			}
        	else
        	{
        		playRightSound();
        	}
			
	
			// The row is redrawn in both cases so the cleared recording state and any new star
			// show.
			wordAdapter.notifyDataSetChanged();
		
		
		
	}

	private int loadRecordedSamples(String text)
	{
		// The score uses the attempt count as it was before this attempt, together with the
		// package name and the current starred total.
		int pre_star = PocketRecognizer.computeScore(currentWord.getName(), text,   currentWord.getTrying(), getPackageName(), countStarredWords()) ;
		
		
		currentWord.setTrying(currentWord.getTrying() + 1);
		currentWord.setStar(pre_star);
		// The entry is saved with its new attempt count and star before the title counts are
		// recomputed, and the score is returned to the caller.
		dataHelper.addWordEntry(currentWord);
		
		if (getPackageName().equals("com.elvetra.phatamtienganh"))
		{
			handleWordTap(currentWord,null);
		}
		
		onRecognitionFinished();

		
		return pre_star;
	}

	@Override
	public void onError(Exception e)
	{

		if (isFinishing())
			return;
		
	       
        // Errors arriving without a current word, adapter or engine are dropped without clearing
        // any state.
        if (currentWord == null   || wordAdapter == null    || speechEngine == null)
		return;
       
        currentWord.setRecording(false);

		wordAdapter.notifyDataSetChanged();

		AppLog.logDebug("MyRecognizer", "onError = "+e.getMessage());

		speechEngine.stopRecognition();

		
	}




	@Override
	public void onEndOfSpeech()
	{
		AppLog.logInfo("MyRecognizer", "onEndOfSpeech");
		
	}




	@Override
	public void onTimeout()
	{

		if (isFinishing())
			return;
	
		if (currentWord == null   || wordAdapter == null    || speechEngine == null)
			return;
       
        currentWord.setRecording(false);
        // A timeout is scored with empty text, so it counts as an attempt and is saved like any
        // result, but unlike onResult it plays no sound.
        loadRecordedSamples("");
		wordAdapter.notifyDataSetChanged();

		AppLog.logDebug("MyRecognizer", "onTimeout");

		speechEngine.stopRecognition();
		
	}




	
	
	
	

}
