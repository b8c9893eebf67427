/*
 * Plays a local audio file with a looping MediaPlayer and reports position and size to the
 * caller's Handler. prepareSource must come first: it sets the file, estimates size and duration
 * from the file length and the bitrate, and starts a thread that calls publishProgress every 300
 * ms. startPlayback then creates and starts the player, after which publishProgress refines the
 * bitrate from the real duration. stopAndRelease sets the volatile stopped flag, which ends the
 * polling loop and turns later seeks into no-ops.
 */
package elvetra.co.hoctienganh.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.elvetra.libs.common.AppLog;
import com.elvetra.libs.common.RemoteLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import elvetra.co.hoctienganh.entry.AudioUpdateEntry;

public class StreamingAudioPlayer {
    /**
     * Assumed kbps for the first duration estimate; publishProgress replaces it once a player
     * exists.
     */
    private int bitrateKbps = 26;
    /**
     * The what value of the completion message; progress messages keep the default what of 0.
     */
    static int COMPLETION_MSG = 2;

    private MediaPlayer player;
    private int downloadedKb;
    private int bytesReadKb = 0;
    private File audioFile;
    private final Context context;
    private final ImageView playButton;
    volatile boolean stopped = false;
    private float durationSec;
    private final Handler handler = new Handler();
    private int pendingPosition = 0;
    Handler progressHandler;

    public StreamingAudioPlayer(Context context, ImageView playButton,
                                Handler progressHandler) {
        this.context = context;
        this.playButton = playButton;
        this.progressHandler = progressHandler;
    }

    public void prepareSource(String path) {
        stopped = false;
        audioFile = new File(path);
        File downloadedFile = new File(path);
        if (downloadedFile.exists()) {
            // Example: a 52000-byte file gives downloadedKb 50 and durationSec 52000 / 1000 * 8 /
            // 26 = 16.
            double b = downloadedFile.length();
            downloadedKb = (int) (b / 1024);
            durationSec = (int) (b / 1000 * 8 / bitrateKbps);
            // The whole file is already local, so read equals downloaded and the secondary
            // progress is 100%.
            bytesReadKb = downloadedKb;
        }

        // Each call starts another polling thread. It loops until stopped is set and is paced by
        // the 300 ms sleep after each publishProgress.
        new Thread(new Runnable() {
            public void run() {
                while (!stopped) {
                    publishProgress();
                    AppUtil.sleepMillis(300);
                }
            }
        }).start();
    }

    /**
     * Any exception from the player skips the update.
     */
    final void publishProgress() {
        if (stopped) {
            return;
        }
        AudioUpdateEntry msg = new AudioUpdateEntry();
        int time = 0;
        try{
            if (player != null) {
                time = player.getCurrentPosition();
            }
        }catch(Exception e) {
            return;
        }
        try{
            if (player != null) {
                msg.setTime_ms(time);
                msg.setTime(time / 1000F);
                // The bitrate is recomputed as file bits over the player's duration: 52000 bytes
                // and 16000 ms give 416 / 16 = 26.
                bitrateKbps = (int) ((audioFile.length() * 8L / 1000F) / (player
                        .getDuration() / 1000F));
            }
        }catch(Exception e) {
            return;
        }

        int totalSizeKb = downloadedKb;
        // Duration is re-derived from the size in KB using 1024 bytes per KB and 1000 bits per
        // kbit: 50 KB at 26 kbps gives 51200 / 1000F * 8 / 26 = 15.75 s.
        durationSec = (totalSizeKb * 1024 / 1000F * 8 / bitrateKbps);
        msg.setTotalTime(durationSec);
        msg.setRead(bytesReadKb);
        msg.setTotalRead(totalSizeKb);
        try{
            if (player != null) {
                // Position as a percent of the estimated duration: 7875 ms over 15.75 s gives 50.
                msg.setProgress((int) (time / 1000F / durationSec * 100));
            }
        }catch(Exception e) {

        }
        // For a file under 1 KB both values are 0; 0 / 0F is NaN, and casting NaN to int gives 0.
        msg.setSecond_progress((int) (bytesReadKb / (float) totalSizeKb * 100));
        // The message is sent from the polling thread, and the handler delivers it on its own
        // looper.
        Message m = progressHandler.obtainMessage();
        m.obj = msg;
        progressHandler.sendMessage(m);
    }

    public void startPlayback() {
        // The call does nothing but report remotely if prepareSource was never called or the file
        // has gone.
        if (audioFile == null) {
            RemoteLogger.reportUnexpected("StreamingMediaPlayer",
                    "downloadingMediaFile = null", context);
            return;
        }
        if (!audioFile.exists()) {
            RemoteLogger.reportUnexpected("StreamingMediaPlayer",
                    "downloadingMediaFile not exist\n" + audioFile.getAbsolutePath(),
                    context);
            return;
        }

        try {
            AppLog.logInfo("StreamingMediaPlayer", "startMediaPlayer start");
            player = createPlayer(audioFile);
            // On completion the player rewinds to the start and sends COMPLETION_MSG through the
            // caller's handler.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                    final Message message = progressHandler.obtainMessage();
                    message.what = COMPLETION_MSG;
                    progressHandler.sendMessage(message);
                }
            });
            player.setLooping(true);
            player.start();
            scheduleProgressUpdate();
            // The button is enabled only after start succeeds; stopAndRelease disables it again.
            playButton.setEnabled(true);
        } catch (Exception ex) {
            AppLog.reportException("StreamingMediaPlayer", ex, context);
        }
    }

    /**
     * setDataSource and prepare run synchronously. If either throws, the finally block releases
     * the player and the exception reaches startPlayback's catch. The stream is closed in both
     * cases, since MediaPlayer does not need the caller's descriptor once setDataSource returns.
     */
    private MediaPlayer createPlayer(File file) throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logDebug("StreamingMediaPlayer", "Error in MediaPlayer: (" + what +") with extra (" + extra +")" );
                // Returning false reports the error as unhandled, which makes MediaPlayer also
                // invoke the completion listener.
                return false;
            }
        });
        FileInputStream fis = null;
        boolean prepared = false;
        try {
            fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            mediaPlayer.prepare();
            prepared = true;
        } finally {
            if (!prepared) {
                mediaPlayer.release();
            }
            if (fis != null) {
                fis.close();
            }
        }
        return mediaPlayer;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * Reposts itself every second on the handler created with this object, doing no other work.
     * The chain ends once the player stops playing or stopped is set.
     */
    final void scheduleProgressUpdate() {
        if (stopped) {
            return;
        }
        if (player.isPlaying()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    scheduleProgressUpdate();
                }
            }, 1000);
        }
    }

    public void stopAndRelease() {
        // Each player call swallows its own exception, so release still runs after a failed stop.
        // stopped is set last and ends the polling loop within one 300 ms cycle.
        playButton.setEnabled(false);
        if (player != null) {
            AppLog.logInfo("StreamingMediaPlayer", "pause and release");
            try{
                player.stop();
            }catch(Exception e) {

            }
            try{
                player.release();
            }catch(Exception e) {

            }
            player = null;
        }
        stopped = true;
    }

    public void seekToPercent(int percent) {
        if (stopped) {
            return;
        }
        if (player != null) {
            // The percent is mapped over the estimated durationSec (50% of 15.75 s gives 7875 ms).
            // Positions at or past the player's reported duration are ignored.
            int pos = (int) (percent / 100F * durationSec * 1000);
            try{
                if (pos < player.getDuration()) {
                    AppLog.logInfo("StreamingMediaPlayer", "seek from outside to " + pos);
                    player.seekTo(pos);
                }
            }catch(Exception e) {

            }
        }
    }

    public void seekToMs(int pos) {
        if (stopped) {
            return;
        }
        if (player != null) {
            try{
                // Unlike seekToPercent, a successful seek publishes progress at once, so the UI
                // does not wait for the next poll.
                if (pos < player.getDuration()) {
                    AppLog.logInfo("StreamingMediaPlayer", "seek from outside to " + pos);
                    player.seekTo(pos);
                    publishProgress();
                }
            }catch(Exception e) {

            }
        }
    }
}
