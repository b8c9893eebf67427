/*
 * Shows a swipeable review of word entries passed in the "entries" extra, with a page label and
 * seek bar kept in step with the pager. Optional features include a sound on each page change and
 * timed auto-advance. A sleep timer stops auto-play, and so does unplugging the audio output. The
 * play button's click handler is the one place that flips the shared playing flag and its icon.
 * The handlers and the receiver stop playback by clicking it. onCreate must finish building the
 * views before setupPager runs. onResume rereads the timing settings every time the screen
 * returns.
 */
package com.elvetra.libs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvetra.libs.adapter.ProWordPagerAdapter;
import com.elvetra.libs.adapter.WordReviewItem;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.net.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;

public class ReviewActivityApp extends Activity {
	protected static final String TAG = "ReviewActivityApp";
	ArrayList<EntryProWord> entries;
	ViewPager viewPager;
	ProWordPagerAdapter adapter;
	/**
	 * Stays -1 until onCreate replaces it with the "color" extra, or with the main color resource
	 * when that extra is absent.
	 */
	int color = -1;
	TextView indexText, timeText;
	SeekBar seekBar;
	ImageView playButton;
	/**
	 * Read by playHandler, offHandler and noisyReceiver. It changes only through startAutoPlay and
	 * stopAutoPlay.
	 */
	boolean playing = false;
	@Override
	@SuppressLint("SetTextI18n")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(LayoutRes.review_activity);
		
		// Without extras there is no word list, so the activity closes before any view is wired.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		entries = (ArrayList<EntryProWord>) getIntent().getExtras().getSerializable("entries");

		// An empty list shows a message and finishes once it is dismissed. Returning here skips
		// registering the receiver and creating the adapter, which onDestroy relies on.
		if (entries == null || entries.size() < 1) {
			DialogUtils.showMessage(getString(StringRes.game_not_enough_word, 1), this, new Handler(new Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					return false;
				}
			}));
			return;
		}

		// The list is shuffled in place before the adapter is built, so page order follows the
		// shuffled list.
		if(AppPrefs.isShuffleGame(this)) {
			Collections.shuffle(entries);
		}
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		color = getIntent().getIntExtra("color", getResources().getColor(ColorRes.main));
		
		AdUtils.setStatusBarColor(this,color);
		
		indexText = (TextView) findViewById(IdRes.tv_item_index);
		timeText = (TextView) findViewById(IdRes.tv_item_time);
		
		seekBar = (SeekBar) findViewById(IdRes.seekbar_index);
		seekBar.setVisibility(View.INVISIBLE);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// The page changes only when the thumb is released. For example, progress 3 jumps to
			// page index 2 without animation.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// progress is the 1-based page number
				viewPager.setCurrentItem(seekBar.getProgress() - 1, false);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
		});

		findViewById(IdRes.ln_page).setBackgroundColor(color);

		String title = getIntent().getStringExtra("title");
		TextView txt = (TextView) findViewById(IdRes.txtTitle);

		if (title != null) {
			txt.setText(getString(StringRes.review) + " " + title);
		} else {
			txt.setText(StringRes.review);
		}
		findViewById(IdRes.imgBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(IdRes.viewPager);

		viewPager.setOffscreenPageLimit(1);

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageSelected(int position) {

				// Ignores late page events while the activity is closing.
				if (isFinishing()) {
					return;
				}

				updateIndicator();

				if (viewPager != null && AppPrefs.isReviewSound(ReviewActivityApp.this)) {
					// Finds the page whose tag equals its position. findViewWithTag returns null
					// if that page is not currently attached.
					final WordReviewItem item = (WordReviewItem) viewPager.findViewWithTag(position);
					if (item != null) {
						// Sound starts 200 ms after the page is selected.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								item.playSound();
							}
						}, 200);
					}

				}

			}
		});

		playButton = (ImageView) findViewById(IdRes.btnPlay);
		playButton.setVisibility(View.INVISIBLE);
		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles both the icon and the play state. Other code stops playback by calling
				// performClick so the icon stays in sync.
				if(!playing) {
					playButton.setImageResource(DrawableIds.ic_pause);
					startAutoPlay();
				} else {
					playButton.setImageResource(DrawableIds.ic_play);
					stopAutoPlay();
				}
			}
		});
		
		findViewById(IdRes.btnSetTimeMove).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReviewActivityApp.this,SettingReviewActivity.class);
				startActivity(intent);
			}
		});
		
		// Fires when audio output is about to become noisy, such as when headphones are unplugged.
		// It pauses auto-play.
		IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY); 
		registerReceiver(noisyReceiver, intentFilter);
		
		setupPager();
	}

	private void setupPager() {
		// A single entry gets no seek bar or play button. The maximum equals the entry count, so
		// progress 1..n maps to pages 0..n-1.
		if(entries.size() < 2) {
			seekBar.setVisibility(View.GONE);
			playButton.setVisibility(View.GONE);
		} else {
			seekBar.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
		}
		seekBar.setMax(entries.size());
		seekBar.setSecondaryProgress(seekBar.getMax());
		adapter = new ProWordPagerAdapter(this, entries);
		viewPager.setAdapter(adapter);
		updateIndicator();
	}
	BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (isFinishing()) {
				return;
			}
			if(playing && playButton != null) {
				playButton.performClick();
			}
		}
	};
	

	/**
	 * Sleep timer: message 9 arrives after the configured delay and stops auto-play, but leaves
	 * the activity open.
	 */
	Handler offHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			
			if (isFinishing()) {
				return false;
			}
			
			if(playing) {
				playButton.performClick();
			}
			
			return false;
		}
	});
	/**
	 * Skips the super call, so no view or fragment state is saved.
	 */
	@SuppressLint("MissingSuperCall") @Override
	protected void onSaveInstanceState(Bundle outState) {
		//do nothing
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		String[] values = getResources().getStringArray(ResourceIds.review_setting_time_move_array);
		
		// Clamps the saved choice to the last label. For example, a saved 7 with 5 labels shows
		// values[4].
		int index = Math.min(AppPrefs.getReviewTimeMove(this), values.length - 1);
		
		if(timeText != null) {
			timeText.setText(values[index]);
		}
		
		int off = AppPrefs.getReviewTimeOff(this);
		if(off > 0) {
			int[] array = getResources().getIntArray(ResourceIds.review_setting_time_off_value);
			// Array values are in minutes. For example, 15 becomes 900000 ms.
			long seconds = array[Math.min(off, array.length -1)] * 60 * 1000; 
			// Removing first keeps a single pending timer, so each resume restarts the countdown.
			offHandler.removeMessages(9);
			offHandler.sendEmptyMessageDelayed(9, seconds);
		} else {
			// A setting of 0 or less cancels any running sleep timer.
			offHandler.removeMessages(9);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void stopAutoPlay() {
		playing = false;
		playHandler.removeMessages(0);
	}
	
	Handler playHandler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Clears duplicate queued steps so that only one advance is pending at a time.
			playHandler.removeMessages(0);
			
			if(!playing) {
				return false;
			}
			
			int itemIndex = viewPager.getCurrentItem();
			// Wraps around. With 5 pages, being on index 4 sets -1 so the pager moves to page 0.
			if(itemIndex == adapter.getCount() - 1) {
				itemIndex = -1;
			}
			
			viewPager.setCurrentItem(itemIndex + 1);
			
			int time = AppPrefs.getReviewTimeMoveOffset(ReviewActivityApp.this) * 1000;
			AppLog.logInfo("track_time", "time = "+time);
			// Without auto-repeat, the wrap to page 0 still happens and then playback stops
			// instead of being rescheduled.
			if(itemIndex == -1 && !AppPrefs.isReviewAutoRepeat(ReviewActivityApp.this) && playing) {
				playButton.performClick();
				return false;
			}
			
			playHandler.sendEmptyMessageDelayed(0, time);
			
			return false;
		}
	});
	protected void startAutoPlay() {
		playing = true;
		// The first advance waits the configured delay rather than moving at once.
		playHandler.sendEmptyMessageDelayed(0, AppPrefs.getReviewTimeMoveOffset(this) * 1000);
	}
	

	@Override
	protected void onDestroy() {
		
		// adapter is only set once the receiver has been registered
		if (adapter != null) {
			adapter.release();
		}
		// Cancels both timers so their handlers cannot fire after the views are gone.
		offHandler.removeMessages(9);
		stopAutoPlay();
		
		if (adapter != null) {
			unregisterReceiver(noisyReceiver);
		}
		
		super.onDestroy();
	}

	void updateIndicator() {
		// Shows a 1-based position, such as "3 / 10", and sets the seek bar to the same number.
		indexText.setText((viewPager.getCurrentItem() + 1) + " / " + entries.size());
		seekBar.setProgress(viewPager.getCurrentItem() + 1);
	}

	
	
	
}
