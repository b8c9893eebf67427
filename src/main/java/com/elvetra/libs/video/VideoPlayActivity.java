/*
 * Plays one video, passed as the "entry" extra, from its local file if that exists, or else
 * streams it from its URL; it also lets the user download or delete the local copy. onCreate
 * registers a receiver that pauses playback when audio becomes noisy, and onDestroy unregisters
 * it. onCreate then builds the header, the size label and the download button, and calls playVideo
 * unless the file is absent and the device is offline. The download button's icon follows whether
 * the file exists: it is refreshed shortly after each resume and right after a delete.
 * startDownload is static and needs only a Context and an entry.
 */
package com.elvetra.libs.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvetra.libs.ColorRes;
import com.elvetra.libs.DrawableIds;
import com.elvetra.libs.IdRes;
import com.elvetra.libs.LayoutRes;
import com.elvetra.libs.StringRes;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.common.AdLoader;
import com.elvetra.libs.common.AdUtils;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.entry.VideoEntry;
import com.elvetra.libs.net.AppPrefs;

public class VideoPlayActivity extends Activity {

	View progressBar;
	VideoEntry video;
	VideoView videoView;
	ImageView downloadButton;

	/**
	 * Hides the progress bar on any message without reading its contents, unless the activity is
	 * finishing.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@SuppressLint({ "InlinedApi", "NewApi" })
		@Override
		public boolean handleMessage(Message message) {
			if (isFinishing())
				return false;

			progressBar.setVisibility(View.GONE);

			return false;
		}
	});
	
	@SuppressLint("NewApi")
	private void showNoNetworkDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringRes.app_name);
		builder.setMessage(StringRes.error_no_network);

		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Volume keys then adjust the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// Registered before the null check below, so it is in place even when onCreate finishes
		// early, and onDestroy unregisters it either way.
		registerReceiver(noisyReceiver, intentFilter);
	
		video = (VideoEntry) getIntent().getSerializableExtra("entry");
		if(video == null){
			finish();
			return;
		}

		setContentView(LayoutRes.activity_video_play);
		
		// Counted only for a valid entry, after the null check.
		AppPrefs.incrementOpenCount(this);
		
		// set top bar color
		int color = getIntent().getIntExtra(
				"PUT_DATA_COLOR_HEADER", -1);
		if (color == -1)
			color = getResources().getColor(ColorRes.video_header);

		View viewHeader = findViewById(IdRes.header);
		viewHeader.setBackgroundColor(color);
		AdUtils.setStatusBarColor(this, color);
		
		TextView txtTitle = (TextView) findViewById(IdRes.txtTitle);
		txtTitle.setText(video.getName());
		// Lets long video names wrap instead of being cut to one line.
		txtTitle.setSingleLine(false);
		
		//FILE SIZE
		TextView txt_size = (TextView) findViewById(IdRes.txt_size);
		txt_size.setText(video.getSize_file_string());
		downloadButton = (ImageView)findViewById(IdRes.img_download);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(video == null)
					return;
				// One button does both jobs: it deletes an existing file or starts a download,
				// matching the icon set by updateDownloadButton.
				if(video.isFileExist()){
					showDeleteDialog();
				}else{
					startDownload(VideoPlayActivity.this, video);
				}
			}
		});
		videoView = (VideoView) findViewById(IdRes.video_view);
		progressBar = findViewById(IdRes.progressBar);
		View btnBack = findViewById(IdRes.imgBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no local file and no network, onCreate stops once the dialog is shown, so neither
		// playback nor the banner ad starts.
		if (!video.isFileExist() && !AdUtils.isNetworkAvailable(this)) {
			showNoNetworkDialog();
			return;
		}
		
		playVideo();
		//admob
		AdLoader.loadBanner(this, (ViewGroup)findViewById(IdRes.lnAdmob));
	}

	@Override
	protected void onDestroy() {
		try{
			// Any exception from unregistering is swallowed, so super.onDestroy is still reached.
			unregisterReceiver(noisyReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * OK deletes the local file and switches the icon straight away; cancel leaves the file alone.
	 */
	protected void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringRes.app_name);
		builder.setMessage(StringRes.delete_file_ask);
		
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				video.deleteFile();
				updateDownloadButton();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Offline, it only shows a message. Otherwise it asks for confirmation, and only OK starts
	 * ActivityDownloadLibs.
	 */
	public static void startDownload(final Context context, final VideoEntry entry){
		if(! AdUtils.isNetworkAvailable(context)){
			DialogUtils.showMessage(StringRes.error_no_network, context);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringRes.app_name);
		builder.setMessage(StringRes.download_file_ask);
		
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(context, ActivityDownloadLibs.class);
						// Both url extras carry getUrl_low. des is getFile_path, the same path
						// playVideo plays from when the file exists.
						intent.putExtra("url", entry.getUrl_low());
						intent.putExtra("url2", entry.getUrl_low());
						intent.putExtra("des", entry.getFile_path());
						context.startActivity(intent);
					}
				});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * OK finishes the screen, because there is no source to play.
	 */
	protected void showFileMissingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringRes.error_title);
		builder.setMessage(StringRes.error_file_not_exist);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.show();
	}
	
	@Override
	protected void onResume() {
		// The refresh runs 500 ms after resume on a new main-thread Handler and is skipped if the
		// activity is finishing by then. A file downloaded or removed while the screen was hidden
		// then shows the right icon.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					updateDownloadButton();
				}
			}
		}, 500);
		super.onResume();
	}

	void updateDownloadButton(){
		if (video != null && video.isFileExist()) {
			downloadButton.setImageResource(DrawableIds.delete);
		} else {
			downloadButton.setImageResource(DrawableIds.download);
		}
	}
	
	/**
	 * Attaches a MediaController and prefers the local file over the stream. The progress bar
	 * hides once the player reports it is prepared.
	 */
	private void playVideo(){
		String url = video.getUrl_low();
		
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				findViewById(IdRes.progressBar).setVisibility(View.GONE);
			}
		});

		// shouldPlay stays false if neither source applies or if setting the source throws; the
		// file-missing dialog then appears instead of start().
		boolean shouldPlay = false;
		Uri uri = null;
		try {
			if (video.isFileExist()) {
				videoView.setVideoPath(video.getFile_path());
				shouldPlay = true;
			} else if (URLUtil.isValidUrl(url)) {
				uri = Uri.parse(url);
				videoView.setVideoURI(uri);
				shouldPlay = true;
			}
		} catch (Exception e) {
		}

		if (shouldPlay) {
			videoView.start();
		} else {
			showFileMissingDialog();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// skips the default state saving
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // pause player on noisy audio
        	if(isFinishing())
        		return;
        	// videoView is null if the broadcast comes before onCreate reaches its lookup, or
        	// after onCreate returned early.
        	if(videoView != null && videoView.isPlaying())
        		videoView.pause();
        }
    };
}
