/*
 * Shared base for the speech-recognition practice activities. onCreate reads a lesson and a word
 * list from the intent and closes the screen when both are missing; otherwise it prepares the
 * audio manager, the helpers and three feedback sounds. startRecognizing shows a progress dialog
 * and runs RecogSetupTask, which calls setupRecognizer off the UI thread and then calls
 * onRecognitionFinished and refreshWordList back on it. Recording permission flows through
 * checkRecordPermission and then onRequestPermissionsResult under request code 1. playRecording
 * replays a cached recording at raised volume, VolumeRestoreCallback restores the volume, and
 * onDestroy releases every held resource.
 */
package com.dordalia;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetra.libs.EventIds;
import com.elvetra.libs.LessonProgressSaver;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.chatstore.LibDatabase;
import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.TextToSpeechHelper;
import com.elvetra.libs.entry.EntryProLesson;
import com.elvetra.libs.entry.EntryProWord;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public abstract class BaseRecogActivity extends Activity implements SpeakItemListener, edu.cmu.pocketsphinx.RecognitionListener {
    /**
     * Music-stream volume captured just before playRecording raises it; VolumeRestoreCallback
     * writes it back when playback completes.
     */
    int savedVolume;
    AudioManager audioManager;
    private PcmPlayer player;

    /**
     * Left empty and without a call to super, so nothing is put into the bundle for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * File name of the pronunciation dictionary inside the synced assets folder; it must be set
     * before setupRecognizer runs.
     */
    protected String dictName;
    /**
     * Built on a background thread by RecogSetupTask and set to null there if setup throws;
     * onDestroy cancels and releases it.
     */
    protected PocketRecognizer speechEngine;

    /**
     * Each feedback player stays null when creation fails, and the play methods then return
     * without sound.
     */
    protected MediaPlayer startSoundPlayer;
    protected MediaPlayer rightSoundPlayer;
    protected MediaPlayer failSoundPlayer;

    @Override
    protected void onCreate(@Nullable Bundle inState) {
        super.onCreate(inState);
        PocketRecognizer.loadReplacements(this);
        lesson = (EntryProLesson) getIntent().getSerializableExtra("entry");
        entries = (ArrayList<EntryProWord>) getIntent().getSerializableExtra("entries");
        // Either extra is enough to continue; with neither there is nothing to practise, so the
        // activity closes before any resource is created.
        if (entries == null && lesson == null) {
            finish();
            return;
        }
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        commonHelper = new TextToSpeechHelper(this);
        dataHelper = new LibDatabase(this);

        try{
            // MediaPlayer.create returns null on failure, so setVolume then throws and the catch
            // leaves the field null instead of crashing onCreate.
            startSoundPlayer = MediaPlayer.create(this, EventIds.recog_start);
            startSoundPlayer.setVolume(0.4f, 0.4f);
        }catch (Exception ex){
            startSoundPlayer = null;
        }
        try{
            rightSoundPlayer = MediaPlayer.create(this, EventIds.answer_right);
            rightSoundPlayer.setVolume(0.4f, 0.4f);
        }catch (Exception ex){
            rightSoundPlayer = null;
        }
        try{
            failSoundPlayer = MediaPlayer.create(this, EventIds.answer_fail);
            failSoundPlayer.setVolume(0.4f, 0.4f);
        }catch (Exception ex){
            failSoundPlayer = null;
        }
    }

    /**
     * Cleared back to 0 by ClearBusyRunnable 400 ms after each recognition result.
     */
    protected int busy = 0;
    protected TextView statusView;
    protected ListView wordListView;
    protected LibDatabase dataHelper;
    protected TextToSpeechHelper commonHelper;
    protected WordListAdapter wordAdapter;
    protected ProgressDialog progressDialog;
    protected ArrayList<EntryProWord> entries;
    protected EntryProLesson lesson;
    /**
     * Passed as the value of the recognizer's "menu" option in setupRecognizer, so it must hold
     * its final value before startRecognizing is called.
     */
    protected String menuKey = "";
    protected EntryProWord currentWord = null;

    /**
     * Shows a fresh progress dialog and starts recognizer setup; RecogSetupTask dismisses the
     * dialog when it finishes.
     */
    protected void startRecognizing() {
        // A dialog cannot be shown for an activity that is finishing, so the call is ignored in
        // that state.
        if (this.isFinishing()) {
            return;
        }
        // Dismissing an earlier dialog first keeps a repeated call from leaving a stale dialog on
        // screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(StringRes.processing));
        progressDialog.show();

        // The thread-pool executor lets setup run at once instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new RecogSetupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void finish() {
        // Progress is saved on every finish, including the early exit in onCreate and a permission
        // denial, before the playingAll flag is cleared.
        LessonProgressSaver.saveLessonProgress(entries, lesson, this, 2);
        ActivityProConversation.playingAll = false;
        super.finish();
    }

    protected void showRecognizeFailed() {
        Toast.makeText(this, StringRes.recognize_fail, Toast.LENGTH_LONG).show();
    }

    /** Plays the start sound and returns its duration in ms, or 0 if it can't be played. */
    protected int playStartSound() {
        if (startSoundPlayer == null) {
            return 0;
        }
        try{
            startSoundPlayer.start();
            return startSoundPlayer.getDuration();
        }catch (Exception ex){
            return 0;
        }
    }

    protected void playRightSound() {
        if (rightSoundPlayer == null){
            return;
        }
        try{
            rightSoundPlayer.start();
        }catch (Exception ex){

        }
    }

    protected void playFailSound() {
        if (failSoundPlayer == null){
            return;
        }
        try{
            failSoundPlayer.start();
        }catch (Exception ex){

        }
    }

    int bestPartialStar = 0;

    @Override
    public void onRecognitionReady() {

    }

    /**
     * Returns true only when recording is already allowed; otherwise it asks for permission and
     * the answer arrives in onRequestPermissionsResult under request code 1.
     */
    protected boolean checkRecordPermission() {
        int rc = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);
        if (rc != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
            return false;
        }
        return true;
    }

    /**
     * Plays the user's own cached recording of a word; callback runs after playback, or at once
     * when no usable recording exists.
     */
    protected void playRecording(String word, ActionCallback callback) {
        short[] data = null;
        try {
            data = loadRecordedSamples(word);
        }catch (IOException ex){
            AppLog.logDebug("Recog", ex.toString());
        }
        // Calling the callback here too means callers that chain on it keep going even without a
        // recording.
        if (data == null){
            if (callback != null){
                callback.onComplete();
            }
            return;
        }
        // Stopping the earlier player keeps two recordings from playing over each other.
        if (player != null){
            player.stop();
        }
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is raised to at least half of the maximum and then boosted by 1.6. With a maximum
        // of 15: 7 * 1.6 = 11.2, so 11. The original savedVolume is the value restored afterwards.
        int baseVolume = savedVolume;
        if (baseVolume < (maxVolume/2)){
            baseVolume = (maxVolume /2);
        }

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (baseVolume*1.6f), 0);

        // VolumeRestoreCallback wraps the caller's callback, so the volume is restored before that
        // callback runs.
        player = new PcmPlayer(data, new VolumeRestoreCallback(this, callback));
        player.play();

    }

    /** Reads the cached raw recording of a word as little-endian 16-bit samples, dropping the last 200 bytes. */
    private short[] loadRecordedSamples(String word) throws FileNotFoundException {
        // The name is normalized the same way as elsewhere, so the same word always maps to the
        // same file under my_audio in the external cache.
        word = PocketRecognizer.normalizeText(word);
        File dir = getExternalCacheDir();
        if (dir == null){
            return null;
        }
        dir = new File(dir, "my_audio" + File.separator + word + ".raw");
        if (!dir.exists()){
            return null;
        }
        InputStream in = new FileInputStream(dir);
        byte[] tmp = null;
        try{
            tmp = IOUtils.toByteArray(in);
        }catch (Exception ex){

        }
        try{
            in.close();
        }catch (Exception ex){

        }
        // Returns null when the read failed or the file has no more than 200 bytes. Example: 1000
        // bytes become 800 after the trim, and 800 bytes give 400 samples.
        if (tmp == null || tmp.length <= 200){
            return null;
        }
        byte[] newData = new byte[tmp.length - 200];
        System.arraycopy(tmp, 0, newData, 0, tmp.length - 200);
        // asShortBuffer counts whole pairs only, so an odd trailing byte is dropped; for example,
        // 801 bytes give 400 samples.
        ShortBuffer buf = ByteBuffer.wrap(newData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] arr = new short[buf.limit()];
        buf.get(arr);
        return arr;
    }

    @Override
    public void onResult(edu.cmu.pocketsphinx.Hypothesis s) {
        // busy is cleared 400 ms after each final result, not at once, through a Handler bound to
        // the calling thread's looper.
        new Handler().postDelayed(new ClearBusyRunnable(this), 400);
    }

    protected void refreshWordList(){
        if (wordAdapter != null){
            wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook run on the UI thread by RecogSetupTask after setup, whether setup succeeded or failed;
     * it does nothing by default.
     */
    protected void onRecognitionFinished(){

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // On grant, setup starts as if permission had been there all along; a denial or an
                // empty result (a cancelled request) closes the activity.
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecognizing();
                } else {
                    finish();
                }
        }
    }

    protected int idleCount = 0;
    /**
     * Estimates playback time as 2200 ms plus 50 ms for each space-separated word, capped at 3200
     * ms. Examples: 4 words give 2400, and 20 or more give 3200. A null path gives 2200, and an
     * empty string counts as one word, giving 2250.
     */
    public static int estimateDurationMs(String path){
        if (path == null){
            return 2200;
        }
        String words[] = path.split(" ");
        int lenSoundPaths = 2200 + (words.length * 50);
        if (lenSoundPaths > 3200){
            lenSoundPaths = 3200;
        }
        return lenSoundPaths;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            dataHelper.closeDatabase();
        }
        if (commonHelper != null) {
            commonHelper.shutdown();
        }
        // Recognition is cancelled before the recorder is released, so no listener callback
        // arrives after teardown.
        if (speechEngine != null) {
            speechEngine.cancelRecognition();
            speechEngine.releaseRecorder();
        }

        // Each release is guarded and the field is nulled, so the play methods return early after
        // destruction.
        if (startSoundPlayer != null){
            try{
                startSoundPlayer.release();
            }catch (Exception ex){

            }
            startSoundPlayer = null;
        }
        if (rightSoundPlayer != null){
            try{
                rightSoundPlayer.release();
            }catch (Exception ex){

            }
            rightSoundPlayer = null;
        }
        if (failSoundPlayer != null){
            try{
                failSoundPlayer.release();
            }catch (Exception ex){

            }
            failSoundPlayer = null;
        }
    }

    /**
     * Runs on the RecogSetupTask background thread with the folder that pocketsphinx assets were
     * synced to; raw recognizer logs go to an "audio" folder in the external cache.
     */
    protected void setupRecognizer(File assetsDir) throws IOException {
        File menuGrammar = new File(getExternalCacheDir(), "audio");
        menuGrammar.mkdirs();
        speechEngine = RecognizerConfig.create()
                .setAcousticModel(new File(assetsDir, "en-us-ptm"))
                .setDictionary(new File(assetsDir, dictName))
                .setRawLogDir(menuGrammar)
                .build();

        speechEngine.addListener(this);
        // The same name "menu" is used for both calls, so setSearch selects the search that
        // setOption has just configured.
        speechEngine.setOption("menu", menuKey);
        speechEngine.setSearch("menu");
    }

}
