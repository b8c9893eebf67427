/*
 * Shows one audio lesson's sentence list while a streaming player plays the lesson's cached audio,
 * highlighting and scrolling to the sentence at the current time. Background threads load the
 * sentence list and look up the cached audio file, then post results to main-thread handlers:
 * playlistHandler fills the adapter, and checkHandler either prepares the player or starts a
 * download screen whose result comes back through onActivityResult with request code 103. The
 * player posts progress to progressHandler, which updates the time labels, seek bar and highlight,
 * and can advance to the next lesson when auto-next is on. Previous and next cycle through the
 * lesson list passed in the intent, wrapping at both ends.
 */
package elvetra.co.hoctienganh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.StorageUtils;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.net.AppPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import elvetra.co.hoctienganh.adapter.PlayAdapter;
import elvetra.co.hoctienganh.entry.AudioUpdateEntry;
import elvetra.co.hoctienganh.entry.EntryProPlay;
import elvetra.co.hoctienganh.lesson.BaseLessonListFragment;
import elvetra.co.hoctienganh.playlist.ListHeaderView;
import elvetra.co.hoctienganh.settings.AppSettings;
import elvetra.co.hoctienganh.util.AppUtil;
import elvetra.co.hoctienganh.util.EntryLoader;
import elvetra.co.hoctienganh.util.LanguageHelper;
import elvetra.co.hoctienganh.util.StreamingAudioPlayer;

public class AudioLessonDetailActivity extends Activity implements OnClickListener {
    private ImageView imgAutoNext;
    private ImageView btnPrevious;
    PlayAdapter adapter;

    ListView listView;
    View footerView;
    EntryProLesson lesson;
    ArrayList<EntryProPlay> plays;
    ArrayList<EntryProLesson> lessons;

    TextView titleText;

    SeekBar progressBar;
    TextView txtTimeTotal;
    TextView txtTime;
    ImageView iconMenu;

    ImageView btnPlay;
    ImageView btnNext;

    ListHeaderView headerView;
    LinearLayout nativeAdLayout;

    /**
     * Index in plays of the last highlighted sentence; it stays -1 until updateHighlight first
     * runs.
     */
    int currentIndex = -1;
    /**
     * Chooses which screen openPlayer opens; set by startGame and startSpeaking just before
     * startPlayback.
     */
    boolean gameMode = false;
    /**
     * Set by the play button handler; read by updateHighlight to allow auto-scroll, and by the
     * noisy receiver and startPlayback to decide whether a click is needed to pause.
     */
    boolean isPlaying = false;
    StreamingAudioPlayer player = null;
    /**
     * Consumed once by preparePlayer, which opens the game or speaking screen after preparing the
     * source and then clears it.
     */
    boolean playWhenReady = false;
    /**
     * Position of lesson within lessons, from the "pos" extra; with the default -1 the first next
     * goes to 0 and the first previous wraps to the last lesson.
     */
    int lessonIndex = -1;
    /**
     * Both are set when a lesson switch has to wait for its audio file; downloading keeps progress
     * updates from writing the time labels until onActivityResult clears it.
     */
    boolean playAfterDownload = false;
    boolean downloading = false;

    /**
     * Runs on the main thread with the AudioUpdateEntry messages the player posts while it plays.
     */
    Handler progressHandler = new Handler(new Callback() {

        @SuppressWarnings({"unchecked", "deprecation"})
        @Override
        public boolean handleMessage(Message msg) {
            AudioUpdateEntry e = (AudioUpdateEntry) msg.obj;

            int totalTime = 0;
            int time = 0;

            if (e != null) {
                totalTime = (int) e.getTotalTime();
                time = (int) e.getTime();
            }

            // A null entry leaves totalTime at 0, so this return also keeps the e dereferences
            // below from running on null.
            if (totalTime == 0) {
                return false;
            }

            if (!downloading) {
                txtTimeTotal.setText(AppUtil.formatTime(totalTime));
                txtTime.setText(AppUtil.formatTime(time));
            }

            progressBar.setProgress(e.getProgress());
            progressBar.setSecondaryProgress(e.getSecond_progress());

            // Highlighting uses the millisecond time, while the labels and the end check use the
            // values from getTime and getTotalTime.
            updateHighlight(e.getTime_ms());

            // When the reported time reaches the total and auto-next is on, this acts like
            // pressing next; for example, a total of 95 and a time of 95 switches lessons.
            if (time >= totalTime && AppSettings.getAutoNextAudio(AudioLessonDetailActivity.this)) {
                onClick(btnNext);
            }

            return false;
        }
    });

    /**
     * Receives the sentence list that loadPlayData builds on a background thread; an empty or null
     * list closes the screen.
     */
    Handler playlistHandler = new Handler(new Callback() {
        @Override
        public boolean handleMessage(Message message) {
            plays = (ArrayList<EntryProPlay>) message.obj;

            if (plays == null || plays.size() == 0) {
                finish();

                return false;
            }

            // The adapter is created once and reused, so a lesson switch only swaps its data.
            if (adapter == null) {
                adapter = new PlayAdapter(AudioLessonDetailActivity.this, false);
                adapter.setShowDescription(false);
                listView.setAdapter(adapter);
            }

            adapter.setPlays(plays);
            adapter.notifyDataSetChanged();

            listView.setVisibility(View.VISIBLE);
            return false;
        }
    });
    /**
     * Receives ACTION_AUDIO_BECOMING_NOISY, for example when headphones are unplugged, and pauses
     * by clicking the play button, which toggles only when isPlaying is true.
     */
    BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;

            if (isPlaying && btnPlay != null)
                btnPlay.performClick();
        }
    };

    /**
     * Receives the audio path that downloadLesson looked up off the main thread: with a file
     * present the player is prepared, otherwise the download screen is requested.
     */
    Handler checkHandler = new Handler(new Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String path = (String) message.obj;

            if (path != null && !path.equals(""))
                preparePlayer();
            else // download
                requestDownload();

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson_detail);

        AppPrefs.incrementOpenCount(this);

        findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.lesson_header));

        AdUtils.setStatusBarColor(this, getResources().getColor(R.color.lesson_header));

        // Registered before the null-lesson check, so a screen that closes at once still
        // unregisters the receiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, intentFilter);

        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        lessons = (ArrayList<EntryProLesson>) getIntent().getSerializableExtra("entries");

        if (lesson == null) {
            finish();

            return;
        }

        lessonIndex = getIntent().getIntExtra("pos", -1);

        findViewById(R.id.imgBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView = (ListView) findViewById(R.id.listview);
        footerView = findViewById(R.id.footer);

        // The sentence list loads in the background while the rest of the views are set up;
        // playlistHandler attaches the adapter when it arrives.
        loadPlayData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list's header takes position 0, so sentence i sits at position i + 1; a tap
                // on the header gives -1, which seekToPlay rejects.
                int pos = arg2 - 1;
                seekToPlay(pos);
            }
        });

        titleText = (TextView) findViewById(R.id.txtTitle);
        titleText.setText(lesson.getName());
        findViewById(R.id.button_translate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stays null until the sentence list has loaded.
                if (adapter == null) return;
                adapter.toggleDescription();
                adapter.notifyDataSetChanged();
            }
        });

        if (!LanguageHelper.isSupportedLanguage(this)) {
            findViewById(R.id.button_translate).setVisibility(View.GONE);
        } else {
            findViewById(R.id.button_translate).setVisibility(View.VISIBLE);
        }

        iconMenu = (ImageView) findViewById(R.id.icon_menu);
        iconMenu.setVisibility(View.GONE);

        btnPlay = (ImageView) findViewById(R.id.button_play);

        btnPrevious = (ImageView) findViewById(R.id.btnprevious);
        btnNext = (ImageView) findViewById(R.id.btnNext);
        progressBar = (SeekBar) findViewById(R.id.player_progress_bar);
        menuGame = (LinearLayout) findViewById(R.id.menu_game);
        menuSpeaking = (LinearLayout) findViewById(R.id.menu_speaking);

        imgAutoNext = (ImageView) findViewById(R.id.img_auto_next);
        imgLockAutoScroll = (ImageView) findViewById(R.id.img_lock_auto_scroll);

        // Without a lesson list, previous, next and auto-next get disabled icons and no click
        // listener.
        if (lessons == null || lessons.size() == 0) {
            btnPrevious.setImageResource(R.drawable.skip_back_disable);
            btnNext.setImageResource(R.drawable.skip_forward_disable);
            imgAutoNext.setImageResource(R.drawable.repeat);
        } else {
            btnPrevious.setOnClickListener(this);
            btnNext.setOnClickListener(this);
            imgAutoNext.setOnClickListener(this);

            if (AppSettings.getAutoNextAudio(this)) {
                imgAutoNext.setImageResource(R.drawable.repeat_all);
            } else {
                imgAutoNext.setImageResource(R.drawable.repeat);
            }
        }

        if (!AppSettings.getAutoScroll(this)) {
            imgLockAutoScroll.setImageResource(R.drawable.ic_unlock_auto);
        } else {
            imgLockAutoScroll.setImageResource(R.drawable.ic_lock_auto);
        }

        imgLockAutoScroll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored auto-scroll setting; updateHighlight reads it on every progress
                // update.
                AppSettings.setAutoScroll(AudioLessonDetailActivity.this, !AppSettings.getAutoScroll(AudioLessonDetailActivity.this));

                if (!AppSettings.getAutoScroll(AudioLessonDetailActivity.this)) {
                    imgLockAutoScroll.setImageResource(R.drawable.ic_unlock_auto);
                    Toast.makeText(AudioLessonDetailActivity.this, R.string.not_auto_scroll, Toast.LENGTH_SHORT).show();
                } else {
                    imgLockAutoScroll.setImageResource(R.drawable.ic_lock_auto);
                    Toast.makeText(AudioLessonDetailActivity.this, R.string.auto_scroll, Toast.LENGTH_SHORT).show();
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the finger is lifted, passing the bar's progress value
                // as a percentage.
                if (seekBar != null && player != null)
                    player.seekToPercent(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        txtTimeTotal = (TextView) findViewById(R.id.txtTimeTotal);
        txtTime = (TextView) findViewById(R.id.txtTime);
        btnPlay.setOnClickListener(this);

        findViewById(R.id.icon_star).setVisibility(View.GONE);

        // Returns early when the audio is not cached yet; the file is fetched only when playback
        // or a game is requested.
        preparePlayer();

        initHeader();
    }

    /**
     * Adds the header holding the game and speaking buttons, plus a native ad when a network is
     * available and the app is not purchased.
     */
    protected void initHeader() {
        headerView = new ListHeaderView(this);

        headerView.setOnGameOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startGame();
            }
        });

        headerView.setOnSpeakingOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeaking();
            }
        });

        listView.addHeaderView(headerView);

        if (AdUtils.isNetworkAvailable(this) && !AppPrefs.isPurchased(this)) {
            nativeAdLayout = (LinearLayout) headerView.findViewById(R.id.ln_native_ad);
            AdLoader.showNativeAd(nativeAdLayout, this, getString(R.string.ad_native), R.drawable.btn_round_main_selector, getResources().getColor(R.color.main), true);
        }
    }

    /**
     * Pauses any current playback, then opens the game or speaking screen. If the audio is
     * missing, it sets playWhenReady and starts the lookup and download chain; after the download
     * succeeds, onActivityResult calls preparePlayer, which opens the screen. Without loaded
     * sentences it shows an error dialog.
     */
    protected void startPlayback() {
        if (isPlaying) {
            btnPlay.performClick();
        }

        if (plays != null && plays.size() > 0) {
            String path = AppUtil.getAudioFile(getApplicationContext(), lesson.getMd5());

            if (path == null || path.equals(""))    // handler for request download
            {
                // Makes preparePlayer also open the chosen screen once the file exists, after
                // preparing the source.
                playWhenReady = true;
                downloadLesson();
            } else   // play audio, audio file exists
            {
                openPlayer();
            }
        } else
        {
            DialogUtils.showMessage(R.string.error_title, R.string.error, this);
        }

    }

    /**
     * Hands the lesson and its sentences to the game screen or the pro screen according to
     * gameMode.
     */
    protected void openPlayer() {
        if (gameMode)
            BaseLessonListFragment.startGame(this, lesson, plays, this);
        else
            BaseLessonListFragment.startPro(this, lesson, plays, this);
    }

    /**
     * Prepares a fresh player for the current lesson's cached file, or does nothing when no file
     * exists. Any earlier player is released first, so only one holds the audio. Exceptions are
     * reported through AppLog and not rethrown, and an exception before the reset leaves
     * playWhenReady set.
     */
    final void preparePlayer() {
        btnPlay.setEnabled(true);
        String path = AppUtil.getAudioFile(this, lesson.getMd5());

        if (path == null || path.equals("")) return;

        try {

            if (player != null) {
                player.stopAndRelease();
            }

            // The player gets the play button and progressHandler, which is how progress updates
            // reach this screen.
            player = new StreamingAudioPlayer(this.getApplicationContext(), btnPlay, progressHandler);

            player.prepareSource(path);
            if (playWhenReady) {
                openPlayer();
            }

            playWhenReady = false;
        } catch (Exception ex) {
            AppLog.reportException("AudioLessonDetailActivity", ex, this);
        }

    }

    /**
     * The player is released here as well as in onDestroy.
     */
    @Override
    public void finish() {
        if (player != null) {
            player.stopAndRelease();
            // Clearing the reference makes the release in onDestroy skip a player that was already
            // released here.
            player = null;
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) adapter.cancelImageLoads();

        if (player != null) {
            player.stopAndRelease();
            player = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is ignored.
        try {
            unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException e) {
            // do nothing
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
    }

    /**
     * This method does not download. It looks up the cached audio path on a new thread and posts
     * it to checkHandler, which starts the download screen only when the path is empty.
     */
    private void downloadLesson() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String path = AppUtil.getAudioFile(getApplicationContext(), lesson.getMd5());

                Message msg = checkHandler.obtainMessage(0, path);
                checkHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * With no network it shows a blocking dialog and returns. Otherwise it creates a cache file
     * named by the lesson's md5 and starts the download screen with that destination and two
     * source URLs built from the lesson id, under request code 103.
     */
    protected void requestDownload() {
        if (!AppUtil.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder
                    .setMessage(R.string.error_no_network)
                    .setPositiveButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();
            return;
        }

        File file = StorageUtils.createCacheFile(this, "audio", lesson.getMd5());
        String fileName = file.getAbsolutePath();
        Intent i = new Intent(this.getApplicationContext(), ActivityDownloadLibs.class);

        String url_root = "http://lessons-a.example/lesson_audio/" + lesson.getId() + ".mp3";
        String url_root2 = "http://lessons-b.example/lesson_audio/" + lesson.getId() + ".mp3";

        i.putExtra("des", fileName);
        i.putExtra("url", url_root);
        i.putExtra("url2", url_root2);

        this.startActivityForResult(i, 103);
    }

    /**
     * For request 103, result 200 means the file is in place and result 3 means no storage card
     * was found; downloading is cleared for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (103 == requestCode) {
            if (resultCode == 200) {
                preparePlayer();

                // After a lesson switch with auto-next off, the button is only enabled. In every
                // other case, play is clicked so the new audio starts.
                if (playAfterDownload && !AppSettings.getAutoNextAudio(this)) {
                    btnPlay.setEnabled(true);
                } else {
                    this.onClick(btnPlay);
                }

                playAfterDownload = false;
                btnPlay.setEnabled(true);
            } else if (resultCode == 3) {
                DialogUtils.showMessage(R.string.not_found_sdcard, this);
            }
        }

        downloading = false;
    }

    /**
     * Ignores positions outside plays. It marks the tapped sentence to show its description and
     * seeks there, unless there is no player or the sentence's start time is negative.
     */
    void seekToPlay(int pos) {
        if (plays == null || pos < 0 || pos > plays.size() - 1) return;

        EntryProPlay p = plays.get(pos);
        p.setShownDes(true);
        // The adapter is not null here, because playlistHandler sets plays and then creates the
        // adapter in the same message.
        adapter.notifyDataSetChanged();

        if (player != null && p.getStartTime() >= 0)
            player.seekToMs(p.getStartTime());
    }

    /**
     * Marks each sentence as played when its start time is earlier than currentTime + 500 ms, and
     * keeps the last such index. For example, with starts at 0, 3000 and 7000 ms and a time of
     * 2600, 3000 < 3100, so sentences 0 and 1 are played and rs is 1. A time of 0 or less marks
     * none played and leaves rs at 0.
     */
    final void updateHighlight(int currentTime) {
        if (plays == null) return;

        int rs = 0;

        for (int i = 0; i < plays.size(); i++) {
            EntryProPlay p = plays.get(i);

            if (currentTime <= 0 || p.getStartTime() >= currentTime + 500)
            {
                p.setPlayed(false);
            } else {
                rs = i;
                p.setPlayed(true);
            }
        }

        // The list is redrawn when the highlighted index changes, and always at index 0, so a
        // reset to the start also refreshes.
        if (currentIndex != rs || rs == 0)
        {
            currentIndex = rs;
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        if (!isPlaying || !AppSettings.getAutoScroll(this)) return;    // no auto scroll if stopped

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();

        // Auto-scroll jumps straight to the row when it is at or above the first visible row. When
        // the row is at or past the second-to-last visible one, it smooth-scrolls two rows beyond
        // it; for example, with visible rows 3 to 10, index 9 scrolls toward 11.
        int index = currentIndex + 1; // skip header
        if (index <= first) listView.setSelection(index);
        else if (index >= last - 1) listView.smoothScrollToPosition(index + 2);
    }

    /**
     * Reads lesson's id when the thread runs, so it loads the sentences of whichever lesson is
     * current at that moment.
     */
    public void loadPlayData() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ArrayList<EntryProPlay> entries = EntryLoader.loadEntries(lesson.getId(), AudioLessonDetailActivity.this);

                Message msg = playlistHandler.obtainMessage(0);
                msg.obj = entries;

                playlistHandler.sendMessage(msg);
            }
        });

        thread.start();
    }

    LinearLayout menuGame;

    LinearLayout menuSpeaking;

    ImageView imgLockAutoScroll;

    /**
     * Moves to the previous lesson, wrapping from 0 to the last one; with 5 lessons, index 0
     * becomes 4. It stops the underlying media player by resetting it, then either prepares the
     * new file or marks a pending download and starts the lookup.
     */
    private void playPrevious() {
        if (lessons == null || lessons.size() == 0) // no list
        {
            return;
        }

        lessonIndex--;

        if (lessonIndex < 0) lessonIndex = lessons.size() - 1;

        lesson = lessons.get(lessonIndex);

        loadPlayData();
        titleText.setText(lessons.get(lessonIndex).getName());

        this.isPlaying = false;
        this.btnPlay.setImageResource(R.drawable.btn_play_);

        if (player != null && player.getPlayer() != null) {
            if (player.getPlayer().isPlaying()) {
                player.getPlayer().pause();
            }

            player.getPlayer().reset();
        }

        String path = AppUtil.getAudioFile(getApplicationContext(), lesson.getMd5());

        if (path == null || path.equals("")) {
            downloading = true;
            playAfterDownload = true;
            downloadLesson();
        } else {
            preparePlayer();
        }

        btnPlay.setEnabled(true);
    }

    /**
     * Moves to the next lesson, wrapping from the last one to 0, and stops the current audio the
     * same way playPrevious does.
     */
    private void playNext() {
        if (lessons == null || lessons.size() == 0) // no list
        {
            return;
        }

        lessonIndex++;

        if (lessonIndex >= lessons.size()) lessonIndex = 0;

        if (lesson == null) return;

        lesson = lessons.get(lessonIndex);

        loadPlayData();
        titleText.setText(lesson.getName());

        this.isPlaying = false;
        this.btnPlay.setImageResource(R.drawable.btn_play_);

        if (player != null && player.getPlayer() != null) {
            if (player.getPlayer().isPlaying()) {
                player.getPlayer().pause();
            }

            player.getPlayer().reset();
        }

        String path = AppUtil.getAudioFile(getApplicationContext(), lesson.getMd5());

        if (path == null || path.equals("")) {
            downloading = true;
            playAfterDownload = true;
            downloadLesson();
        } else {
            preparePlayer();

            // When auto-next is on and the file already exists, a one-shot timer posts to
            // autoNextHandler after 2 seconds, giving the new source time to prepare before play
            // is clicked.
            if (AppSettings.getAutoNextAudio(this)) {
                final Timer timerPreload = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        autoNextHandler.sendEmptyMessage(0);
                        timerPreload.cancel();
                    }
                };
                timerPreload.schedule(timerTask, 2 * 1000);
            }
        }

        btnPlay.setEnabled(true);
    }

    /**
     * Carries the timer's signal from its background thread to the main thread, where clicking
     * play touches the views.
     */
    Handler autoNextHandler = new Handler(new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            AudioLessonDetailActivity.this.onClick(btnPlay);
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnprevious: {
                playPrevious();
                break;
            }

            case R.id.button_play: {
                // Play with no cached file starts the lookup and download chain instead of
                // toggling.
                String path = AppUtil.getAudioFile(getApplicationContext(), lesson.getMd5());

                if (path == null || path.equals("")) {
                    downloadLesson();
                    return;
                }

                if (player == null) return;
                // The flag is set from the player state before it changes. The icon then follows the actual
                // play or pause.
                this.isPlaying = player.getPlayer() == null || !player.getPlayer().isPlaying();

                // A player whose underlying media player is not created yet is started through
                // startPlayback; otherwise play and pause toggle on the existing media player.
                if (player.getPlayer() != null) {
                    if (player.getPlayer().isPlaying()) {
                        player.getPlayer().pause();

                        this.btnPlay.setImageResource(R.drawable.btn_play_);
                    } else {
                        player.getPlayer().start();

                        this.btnPlay.setImageResource(R.drawable.btn_pause);
                    }
                } else {
                    player.startPlayback();
                    this.btnPlay.setImageResource(R.drawable.btn_pause);
                }

                break;
            }

            case R.id.btnNext: {
                playNext();
                break;
            }

            // Flips the stored auto-next setting, which progressHandler, playNext and
            // onActivityResult read.
            case R.id.img_auto_next: {
                AppSettings.setAutoNextAudio(this, !AppSettings.getAutoNextAudio(this));

                if (AppSettings.getAutoNextAudio(this)) {
                    imgAutoNext.setImageResource(R.drawable.repeat_all);
                    Toast.makeText(this, R.string.repeat_all, Toast.LENGTH_SHORT).show();
                } else {
                    imgAutoNext.setImageResource(R.drawable.repeat);
                    Toast.makeText(this, R.string.repeat_1, Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }

    /**
     * Flags game mode, then opens the game screen once the audio is available.
     */
    void startGame() {
        gameMode = true;
        startPlayback();
    }

    /**
     * Clears game mode, so openPlayer opens the pro screen.
     */
    void startSpeaking() {
        gameMode = false;
        startPlayback();
    }

}
